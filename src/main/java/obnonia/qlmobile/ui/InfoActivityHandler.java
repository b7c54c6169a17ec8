/*
 * Handles results for the information screen. For what 100 or 101, arg1 chooses the action: 12
 * marks the quote login as done and refreshes the market data, 85 rebuilds the nav bar, and 86
 * refreshes the news list. What 102 closes the progress indicator and ends loading. What 103
 * switches to the stock view. Every path calls the base handler exactly once.
 */
package obnonia.qlmobile.ui;

import android.os.Message;
import android.widget.LinearLayout;

import obnonia.qlmobile.datong.R;

class InfoActivityHandler extends MessageHandler { final InfoActivity activity; InfoActivityHandler(InfoActivity activity, BaseActivity base){super(base);this.activity=activity;}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
			case 101: {
				switch (msg.arg1) {
				case 12: {
					activity.app.quoteLoggedIn = true;
					activity.refreshMarketData();
					activity.marketAdapter.notifyDataSetChanged();
					super.handleMessage(msg);
					return;
				}
				case 85: {
					activity.navDataList = activity.app.getPushItemsP();
					// marketSelected holds the number of nav entries here, and the width below
					// uses it.
					activity.marketSelected = activity.navDataList.size();

					LinearLayout navLayout = (LinearLayout) activity
							.findViewById(R.id.layout_webnav);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) navLayout
							.getLayoutParams();
					// The nav strip is made wide enough for every entry. For example, a column
					// width of 80 with 6 entries gives 480.
					params.width = activity.webNavColumnWidth * activity.marketSelected;
					navLayout.setLayoutParams(params);

					// 刷新gridview
					activity.refreshWebNav();
					// 默认选中第一条数据
					activity.webNavGrid.setSelection(activity.webNavSelected);
					activity.webNavAdapter.setSelectedIndex(activity.webNavSelected);
					activity.webNavAdapter.notifyDataSetChanged();

					// 请求列表信息
					if (activity.webNavSelected == 0
							&& activity.webNavFrame == null) {
						// The first page is requested here only on a first load: the first entry
						// is selected and no nav cell has been tapped yet. The nav click and
						// scroll listeners request later pages.
						int id = (Integer) activity.webNavIds
								.get(activity.webNavSelected);
						activity.requestPage(id, activity.startPos, activity.pageSize);
					}
					activity.closeProgress();
					super.handleMessage(msg);
					return;
				}
				// A page has arrived. Clearing loading lets the scroll listener request more rows,
				// and the footer is hidden.
				case 86: {
					if (activity.loading) {
						activity.loading = false;
					}
					if (activity.listAdapter != null) {
						activity.listAdapter.setFooterVisible(false);
					}
					activity.refreshListData();
					super.handleMessage(msg);
					return;
				}
				default:
					super.handleMessage(msg);
					return;
				}
			}
			// Same cleanup as arg1 86, but without refreshing the list.
			case 102:
				activity.closeProgress();
				if (activity.loading) {
					activity.loading = false;
				}
				if (activity.listAdapter != null) {
					activity.listAdapter.setFooterVisible(false);
				}
				super.handleMessage(msg);
				return;
			case 103:
				activity.app.mainTabHost.changeToStockInfo(17);
				break;
			}
			super.handleMessage(msg);
		}
	}
