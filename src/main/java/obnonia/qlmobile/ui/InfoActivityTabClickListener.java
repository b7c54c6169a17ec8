/*
 * Switches between the two information tabs. Tapping the already active tab does nothing.
 * Otherwise the nav bar is scrolled back and reselected, and the loaded items, app titles and
 * paging start are cleared, so the next nav response starts from an empty list.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.Button;

import obnonia.qlmobile.datong.R;

class InfoActivityTabClickListener implements View.OnClickListener { final InfoActivity activity; InfoActivityTabClickListener(InfoActivity activity){this.activity=activity;}
		@Override
		public void onClick(View v) {
			Button btn = (Button) v;
			// infoButton3 holds the tab that was tapped last.
			if (activity.infoButton3 == btn) {
				return;
			} else if (activity.infoButton1 == btn) {
				activity.pageIndex = 1;
				activity.infoButton1.setBackgroundResource(R.drawable.btn_title_h);
				activity.infoButton2.setBackgroundResource(R.drawable.btn_title);
				// 请求导航数据
				activity.showProgress();
				// Tab 1 requests list 9301 and tab 2 requests list 1. Each highlights its own
				// button and shows progress until the handler closes it.
				activity.requestList(9301);
			} else if (activity.infoButton2 == btn) {
				activity.pageIndex = 2;
				activity.infoButton1.setBackgroundResource(R.drawable.btn_title);
				activity.infoButton2.setBackgroundResource(R.drawable.btn_title_h);
				activity.showProgress();
				activity.requestList(1);
			}

			activity.infoButton3 = btn;

			// 滚动条重置
			activity.webNavScroll.scrollTo(0, 0);
			// WebNav控件重置
			activity.webNavSelected = 0;
			activity.webNavGrid.setSelection(activity.webNavSelected);
			activity.webNavAdapter.setSelectedIndex(activity.webNavSelected);
			activity.webNavAdapter.notifyDataSetChanged();
			// With webNavFrame null and the first entry selected, the nav-data handler requests
			// the first page again.
			activity.webNavFrame = null;

			// ArrayList内容清空，请求数据分页参数重置

			activity.listItems.clear();
			activity.app.infoTitles.clear();
			activity.app.infoItemList.clear();
			activity.startPos = 0;// 分页数据起始位置
		}
	}
