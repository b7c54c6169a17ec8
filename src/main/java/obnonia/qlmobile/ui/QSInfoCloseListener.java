/*
 * Click handler that closes the System_QSInfo screen by finishing it.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class QSInfoCloseListener implements View.OnClickListener {
	final System_QSInfo qsInfo;
	QSInfoCloseListener(System_QSInfo qsInfo) {
		this.qsInfo = qsInfo;
	}
	public void onClick(View v) {
		qsInfo.finish();
	}
}
