/*
 * Click handler that closes the System_QSYYBList screen by finishing it.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class QSYYBListCloseListener implements View.OnClickListener {
	final System_QSYYBList yybList;
	QSYYBListCloseListener(System_QSYYBList yybList) {
		this.yybList = yybList;
	}
	public void onClick(View v) {
		yybList.finish();
	}
}
