/*
 * Click handler that makes System_QSYYBList request its data again by calling requestData.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class QSYYBListButtonListener implements View.OnClickListener {
	final System_QSYYBList yybList;
	QSYYBListButtonListener(System_QSYYBList yybList) {
		this.yybList = yybList;
	}
	public void onClick(View v) {
		yybList.requestData();
	}
}
