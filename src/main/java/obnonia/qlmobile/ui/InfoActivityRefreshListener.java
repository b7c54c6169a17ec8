/*
 * Opens the shared search window over the news list. The activity's helper becomes the app's main
 * handler first, so getInstance receives that helper.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.view.View;

class InfoActivityRefreshListener implements View.OnClickListener { final InfoActivity activity; InfoActivityRefreshListener(InfoActivity activity){this.activity=activity;}
		@Override
		public void onClick(View arg0) {
			activity.app.setMainHandler(activity.helper);
			Handler mainHandler = activity.app.getMainHandler();
			SearchWindow sw = SearchWindow.getInstance(activity.app, activity.context, mainHandler, activity.listView);
			sw.show();
		}
	}
