/*
 * Closes the manager popup on any touch of the view this listener is attached to.
 */
package obnonia.qlmobile.ui;

import android.view.MotionEvent;
import android.view.View;

/** 点选其它地方使菜单消失 */
class PopupTouchDismissListener implements View.OnTouchListener {
	final MainTabHost tabHost;
	PopupTouchDismissListener(MainTabHost owner) {
		this.tabHost = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (tabHost.managerPopup.isShowing()) {
			tabHost.managerPopup.dismiss();
		}
		// Returns false so the touch is not consumed and the view still handles it as usual.
		return false;
	}
}
