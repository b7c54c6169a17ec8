/*
 * Button callback for a dialog: which 1 clears the activity stack and finishes, then falls through
 * to return true; 0 returns true with no action; any other value returns false.
 */
package obnonia.qlmobile.ui;

class PriceAlarmDialogCallback implements ButtonCallback {
	final System_PriceAlarm activity;
	PriceAlarmDialogCallback(System_PriceAlarm a)
	{
		activity=a;
	}
	@Override
	public boolean onButtonClick(int which) {
		switch (which) {
			case 1:
				activity.app.clearActivityStack();
				activity.finish();
			case 0:
				break;
			default:
				return false;
		}
		return true;
	}
}
