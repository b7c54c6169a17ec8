/*
 * Holds a fixed reference to one account-opening activity.
 */
package obnonia.qlmobile.trade.fund;

class ActivityRef {
	final OpenAccount2Activity activity;
	
	ActivityRef(OpenAccount2Activity activity) {
		this.activity = activity;
	}
}
