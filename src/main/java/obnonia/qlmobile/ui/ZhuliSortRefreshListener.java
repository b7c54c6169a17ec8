/*
 * Opens the search window over the sort list. The list's helper is made the app's main handler,
 * and whatever handler the app then returns is passed to SearchWindow together with the list view.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.view.View;

class ZhuliSortRefreshListener implements View.OnClickListener {
	final ZhuliSortList sortList;
	ZhuliSortRefreshListener(ZhuliSortList sortList) {
		this.sortList = sortList;
	}
	public void onClick(View view) {
		sortList.app.setMainHandler(sortList.helper);
		Handler handler = sortList.app.getMainHandler();
		SearchWindow s = SearchWindow.getInstance(sortList.app, sortList.context, handler, sortList.listView);
		s.show();
	}

}
