/*
 * Opens the shared search window over the stock list. The list's helper is installed as the app's
 * main handler first, so getInstance receives that helper.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.view.View;

class HongkongListRefreshListener implements View.OnClickListener { final HongkongList list; HongkongListRefreshListener(HongkongList list){this.list=list;}
		@Override
		public void onClick(View v) {
			list.app.setMainHandler(list.helper);
			Handler mainHandler = list.app.getMainHandler();
			SearchWindow sw = SearchWindow.getInstance(list.app, list.context, mainHandler, list.stockList);
			sw.show();
		}
	}
