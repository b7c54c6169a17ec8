/*
 * Dispatches trade adapter messages for TradeKeep_Base by code: 200 goes to procUnknownMsg, 201 to
 * 204 go to the error, lock, timeout and disconnect handlers, and 210 goes to procMessage. Every
 * message then reaches the base Handler.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class TradeKeepHandler extends Handler {
   final TradeKeep_Base activity;

   TradeKeepHandler(TradeKeep_Base activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message aMessage) {
      switch(aMessage.what) {
      case 200:
         activity.procUnknownMsg(aMessage);
         break;
      case 201:
         activity.procRetError(aMessage);
         break;
      case 202:
         activity.procLock(aMessage);
         break;
      case 203:
         activity.procTimeout(aMessage);
         break;
      case 204:
         activity.procDisconnect(aMessage);
         break;
      case 210:
         activity.procMessage(aMessage);
      }

      super.handleMessage(aMessage);
   }
}
