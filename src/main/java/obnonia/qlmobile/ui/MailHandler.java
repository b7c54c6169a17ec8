/*
 * Message handler for the mail screen: after the base handler runs, it branches on msg.what and,
 * for what 100, on msg.arg1. It turns replies into activity updates such as refreshing tabs,
 * closing the progress indicator, requesting more data or setting the receive toggle. What 1774
 * and 1775 reload tab 2 and tab 1, and 1776 fills the broker detail list from one group and pushes
 * its view.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;

class MailHandler extends MessageHandler {

    final MailActivity activity;

    MailHandler(MailActivity activity, BaseActivity baseactivity) {
        super(baseactivity);
        this.activity = activity;
    }

	public void handleMessage(Message msg)
    {
        // The base handler sees every message before any case here does.
        super.handleMessage(msg);
        Logger.info(MailActivity.TAG, "handleMessage--->msg.what = " + msg.what);
        switch(msg.what)
        {
        default:
            break;

        case 100:
            Logger.info(MailActivity.TAG, "handleMessage.MSG_UPDATE_DATA--->msg.arg1 = " + msg.arg1);
            // arg1 values 100, 101 and 103 do nothing and 102 only logs; any arg1 not tested here
            // falls to the last branch, which reloads tab 2.
            if(msg.arg1 == 100 || msg.arg1 == 101)
            {
                // no action for these results
            } else
            if(msg.arg1 == 102)
            {
                Logger.debug("mail", "do Delete!");
            } else
            if(msg.arg1 == 103)
            {
                // no action for this result
            } else
            if(msg.arg1 == 104)
            {
                // Results 104 and 109 both refresh the titles and tab 1 and close the progress;
                // only 104 also clears needRefresh.
                activity.needRefresh = false;
                activity.updateTabTitles();
                activity.refreshTab(1);
                activity.closeProgress();
            } else
            if(msg.arg1 == 29)
            {
                Logger.debug(MailActivity.TAG, "MSG_UPDATE_DATA--->29  unReceiveBrokers = " + msg.obj);
                if(msg.obj != null)
                {
                    // The list logged as unReceiveBrokers replaces filterText, and the toggle is
                    // checked unless the current broker's id occurs in it; e.g. with list "3;8"
                    // and broker 8 the toggle is unchecked.
                    activity.filterText = msg.obj.toString();
                    if(activity.filterText == null || !activity.filterText.contains(activity.currentBroker.id))
                    {
                        if(activity.receiveToggle != null)
                        {
                            activity.receiveToggle.setChecked(true);
                        }
                    } else
                    if(activity.receiveToggle != null)
                    {
                        activity.receiveToggle.setChecked(false);
                    }
                } else
                if(activity.receiveToggle != null)
                {
                    // With no list the toggle is checked.
                    activity.receiveToggle.setChecked(true);
                }
                activity.closeProgress();
            } else
            if(msg.arg1 == 106)
            {
                Logger.warn(MailActivity.TAG, "MSG_UPDATE_DATA--->106 send huizhi ok!");
            } else
            if(msg.arg1 == 107)
            {
                activity.needRefresh = false;
                // 107 clears needRefresh and asks for mail status; 108 asks for read mails.
                activity.requestMailStatus();
            } else
            if(msg.arg1 == 108)
            {
                activity.requestReadMails();
            } else
            if(msg.arg1 == 109)
            {
                activity.updateTabTitles();
                activity.refreshTab(1);
                activity.closeProgress();
            } else
            {
                activity.loadTabData(2);
            }
            break;

        case 1774:
            activity.loadTabData(2);
            break;

        case 1775:
            activity.loadTabData(1);
            break;

        case 1776:
            String s = msg.obj.toString();
            // The detail list is cleared before the lookup, so an unknown group key leaves it
            // empty.
            activity.brokerDetailList.clear();
            ArrayList arraylist;
            if((arraylist = (ArrayList)activity.groupedBrokers.get(s)) == null)
            {
                Logger.debug(MailActivity.TAG, "initViewBroker_2--->ary_member==null!");
            } else
            {
                activity.brokerDetailList.addAll(arraylist);
                if(activity.brokerDetailAdapter != null)
                    activity.brokerDetailAdapter.notifyDataSetChanged();
                activity.pushNavView(activity.brokerDetailListView);
                activity.closeProgress();
            }
            break;
        }
    }
}
