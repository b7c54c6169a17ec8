/*
 * Steps back one detail item and requests its detail. Below the first item, the position is
 * clamped to 0 and only the nav buttons update.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.data.DetailItem;

class InfoDetailActivityPrevListener implements View.OnClickListener { final InfoDetailActivity activity; InfoDetailActivityPrevListener(InfoDetailActivity activity){this.activity = activity;}
		@Override
		public void onClick(View v) {
			activity.curPos--;
			if (activity.curPos < 0) {
				activity.curPos = 0;
				activity.updateNavButtons();
			} else {
				activity.requestDetail(activity.reqId,
						((DetailItem) activity.items.get(activity.curPos)).addition);
			}
		}
	}
