/*
 * Handles message 100 by refreshing the activity's stock names, but only when the app's codeQuotes
 * holds at least one entry; other codes are ignored.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class TradeKeepHVListPollHandler extends Handler {
   final TradeKeep_HVList_Base activity;

   TradeKeepHVListPollHandler(TradeKeep_HVList_Base activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message aMessage) {
      switch(aMessage.what) {
      case 100:
         if (activity.app.codeQuotes.size() >= 1) {
            activity.refreshStockNames();
         }
      default:
      }
   }
}
