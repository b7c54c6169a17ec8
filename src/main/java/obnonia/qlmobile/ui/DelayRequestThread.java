package obnonia.qlmobile.ui;

import obnonia.qlmobile.tools.Logger;

public class DelayRequestThread extends Thread {
	
	final SearchWindow searchWindow;
	
	public DelayRequestThread(SearchWindow searchWindow) {
		super();
		this.searchWindow = searchWindow;
	}
	
	@Override
	public void run() {
		// Polls every 500 ms. A flag set during a sleep is acted on at the next wake, unless the
		// window was closed meanwhile: a search sent then would take the replies of the screen
		// that the closing opened.
		while (!searchWindow.stopped) {
			try {
				sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (searchWindow.requestPending && !searchWindow.stopped) {
				Logger.info("SearchWnd",
						"DelayRequestThread--->send request! txt = "
						+ searchWindow.searchEdit.getText().toString());
				// Sends the edit box text as it is now, not as it was when the request was
				// scheduled.
				searchWindow.sendRequest(searchWindow.searchEdit.getText().toString());
				searchWindow.requestPending = false;
			}
		}
	}
}
