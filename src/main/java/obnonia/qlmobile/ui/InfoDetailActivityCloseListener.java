/*
 * Closes the detail screen by telling the app's tab host to go back one step.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class InfoDetailActivityCloseListener implements View.OnClickListener { final InfoDetailActivity activity; InfoDetailActivityCloseListener(InfoDetailActivity activity){this.activity=activity;}
		@Override
		public void onClick(View v) {
			activity.app.mainTabHost.goBack();
		}
	}
