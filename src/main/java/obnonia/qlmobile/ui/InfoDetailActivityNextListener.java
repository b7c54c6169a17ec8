/*
 * Steps to the next detail item and requests its detail using the item's addition. Past the last
 * item, the position is clamped back and only the nav buttons update.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.data.DetailItem;

class InfoDetailActivityNextListener implements View.OnClickListener { final InfoDetailActivity activity; InfoDetailActivityNextListener(InfoDetailActivity activity){this.activity=activity;}
		@Override
		public void onClick(View v) {
			activity.curPos++;
			if (activity.curPos > activity.items.size() - 1) {
				activity.curPos = activity.items.size() - 1;
				activity.updateNavButtons();
			} else {
				activity.requestDetail(activity.reqId,
						((DetailItem) activity.items.get(activity.curPos)).addition);
			}
		}
	}
