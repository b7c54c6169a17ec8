package obnonia.qlmobile.trade.ui;

import android.os.Message;

import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.MessageHandler;

class TradeDtklHandler extends MessageHandler{
	
	final TradeDTKLActivity1 dtklActivity;

	TradeDtklHandler(TradeDTKLActivity1 tradedtklactivity1, BaseActivity baseactivity)
	{
		super(baseactivity);
        dtklActivity = tradedtklactivity1;
	}

	public void handleMessage(Message message)
    {
        // Listing default first changes nothing, since it is still taken only for codes outside
        // 200 to 204. Code 200 only closes the progress indicator.
        switch(message.what)
        {
        default:
            break;

        case 204:
        	dtklActivity.procDisconnect(message);
            break;

        case 203:
        	dtklActivity.procTimeout(message);
            break;

        case 202:
        	dtklActivity.procLock(message);
            break;

        case 201:
        	dtklActivity.procRetError(message);
            break;

        case 200:
        	dtklActivity.closeProgress();
            break;
        }
        // Every message, handled or not, also reaches MessageHandler.handleMessage.
        super.handleMessage(message);
    }

}
