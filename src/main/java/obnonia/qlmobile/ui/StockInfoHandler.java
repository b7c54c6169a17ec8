/*
 * Main-thread message handler for the stock info screen. It reads msg.what, arg1 and arg2 and
 * updates the activity's views, its settings view or app state to match. Data messages 100 and 101
 * are sent on by activity.viewType to the trend, k-line, detail, longHu, broker, settings or radar
 * view.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.DateRange;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

/**
 * Dispatches stock info messages by msg.what. Cases that break also pass the message to
 * MessageHandler, but cases that return skip it.
 */
class StockInfoHandler extends MessageHandler
{

	final StockInfoActivity activity;

	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{

		case 81:
			// Even arg1 shows the stockinfo images and odd arg1 shows the imgbutton ones, so a
			// rising arg1 makes the buttons alternate; for example, 4 picks stockinfo and 5 picks
			// imgbutton.
			if(msg.arg1 % 2 == 0)
			{
			    activity.prevStockButton.setBackgroundResource(R.drawable.stockinfo_prev);
			    activity.nextStockButton.setBackgroundResource(R.drawable.stockinfo_next);
			} else
			{
			    activity.prevStockButton.setBackgroundResource(R.drawable.imgbutton_stockinfo_prev);
			    activity.nextStockButton.setBackgroundResource(R.drawable.imgbutton_stockinfo_next);
			}
			break;
		case 100:
		case 101:
			Logger.debug(activity.LOG_TAG, "handleMessage--->MSG_UPDATE_DATA, ViewType = " + activity.viewType);
			Logger.debug(activity.LOG_TAG, "handleMessage--->MSG_UPDATE_DATA = [" + msg.arg2 + ", " + msg.arg1 + "]");
			// Progress is closed for every 100 or 101 message before any arg check runs.
			activity.closeProgress();
			// With arg2 150, arg1 4 and 3 end settingView's progress and stop. Arg1 1 shows a dialog
			// whose confirm requests alert data, then falls through to the view refresh below.
			if(msg.arg2 == 150 && msg.arg1 == 4)
			{
			activity.settingView.hideProgress();
				(new AlertDialog.Builder(activity.app.mainTabHost)).setTitle("\u63D0\u793A").setMessage((String)msg.obj).setPositiveButton("\u786E\u5B9A", new NoopDialogClickListener(this)).create().show();
				break;
			}
			if(msg.arg2 == 150 && msg.arg1 == 1)
			{
				(new AlertDialog.Builder(activity.app.mainTabHost)).setTitle("\u63D0\u793A").setMessage((String)msg.obj).setPositiveButton("\u786E\u5B9A", new ConfirmRefreshListener(this)).create().show();
			} else
			if(msg.arg2 == 150 && msg.arg1 == 3)
			{
			activity.settingView.hideProgress();
				if(activity.viewType == 9)
				    activity.settingView.refreshSettings();
				break;
			}
			// Arg1 0 resets the tab bar, and only when lastQuoteTag is 100 and rightsAc is 0 does
			// it set backFromStockInfo and switch the tab host to stock info 0.
			if(msg.arg1 == 0)
			{
			    activity.resetTabBar();
				if(QLMobile.lastQuoteTag == 100 && activity.app.rightsAc == 0)
				{
				    activity.app.backFromStockInfo = true;
				    activity.app.mainTabHost.changeToStockInfo(0);
				}
				return;
			}
			// Arg1 8 only logs the fields of the service date range.
			if(msg.arg1 == 8)
			{
				DateRange dateRange = activity.app.serviceDateRange.getRange();
				Logger.debug(activity.LOG_TAG, "MSG_UPDATE_DATA--->8, obj start = " + dateRange.start + ", end = " + dateRange.end + ", name_short = " + dateRange.shortName + ", name = " + dateRange.name + ", code = " + dateRange.code);
				return;
			}
			// The viewType checks run in order and the first match wins; any other viewType, such
			// as 5, goes to the last branch, which writes the price board content into
			// radarContentText.
			if(activity.viewType == 1)
			{
			    activity.trendView.setZhuliFlag(activity.zhuliFlag);
			    activity.trendView.refreshData();
				break;
			}
			if(activity.viewType == 2)
			{
				// Only what 100 resets the k-line view before the redraw, while 101 redraws the
				// existing state with the current period and zhuli flag.
				if(100 == msg.what)
				    activity.kLineView.reset();
			    activity.kLineView.setPeriod(activity.klinePeriod);
			    activity.kLineView.setZhuliFlag(activity.zhuliFlag);
			    activity.kLineView.redraw();
				break;
			}
			if(activity.viewType == 3)
			{
			    activity.detailView.refresh();
				break;
			}
			if(activity.viewType == 4)
			{
			    activity.longHuView.updateAllData();
				break;
			}
			if(activity.viewType == 8)
			{
			    activity.brokerView.updateAllData();
				break;
			}
			if(activity.viewType == 9)
			{
			    activity.settingView.refreshAll();
				break;
			}
			if(activity.viewType == 6)
			{
			    activity.refreshRadarList();
				break;
			} else
			{
				String symbolText;
                symbolText= activity.app.getPriceBoard().content;
				activity.radarContentText.setText(symbolText);
				break;
			}

		case 103:
			activity.closeProgress();
			activity.nameView.setText(activity.stockInfo.name);
			activity.codeView.setText(activity.stockInfo.code);
			activity.resetTabBar();
			break;
		// Rights are reset before the log line, so the logged rightsAc is the new value; unlike
		// 103, this case does not reset the tab bar.
		case 104:
			activity.app.resetRights();
			Logger.debug("StockInfoActivity", "handleMessage--->MSG_RELOGIN, m_l2rights = " + activity.app.rightsAc);
			activity.closeProgress();
			activity.nameView.setText(activity.stockInfo.name);
			activity.codeView.setText(activity.stockInfo.code);
			break;
		case 111:
			Logger.info(activity.LOG_TAG, "MSG_REFRESH_BACKFROMSEARCH");
		    // 111 marks the watchlist as changed before refreshing the buttons, while 112 only
		    // refreshes them.
		    activity.app.watchlistChanged = true;
		    activity.updateAddDelButtons();
			break;
		case 112:
			Logger.info(activity.LOG_TAG, "MSG_UPDATE_BUTTON_BACKFROMSEARCH");
		    activity.updateAddDelButtons();
			break;
		// -100 and 102 end settingView's progress only when it exists.
		case -100:
		case 102:
			if(activity.settingView != null)
			    activity.settingView.hideProgress();
			break;

		}
		// Any what value not handled above also reaches MessageHandler here.
		super.handleMessage(msg);
	}

	StockInfoHandler(StockInfoActivity activity, BaseActivity baseActivity)
	{
		super(baseActivity);
		this.activity = activity;
	}
}
