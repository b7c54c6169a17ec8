/*
 * Routes messages for SH_TradeTransfer_HVList_Base by their what code: 200 to update, 201 to
 * onErrorReply, 202 to lock, 203 to timeout, 204 to disconnect and 210 to openDetail.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

class TransferHVListHandler extends Handler {

    final SH_TradeTransfer_HVList_Base hvListBase;

    TransferHVListHandler(SH_TradeTransfer_HVList_Base hvListBase) {
        this.hvListBase = hvListBase;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                hvListBase.onUpdateData(msg);
                break;

            case 201:
                hvListBase.onErrorReply(msg);
                break;

            case 202:
                hvListBase.onLock(msg);
                break;

            case 203:
                hvListBase.onTimeout(msg);
                break;

            case 204:
                hvListBase.onDisconnect(msg);
                break;

            case 210:
                hvListBase.openDetail(msg);
                break;
        }

        // Codes not listed reach only the base Handler, which is called after every message.
        super.handleMessage(msg);
    }
}
