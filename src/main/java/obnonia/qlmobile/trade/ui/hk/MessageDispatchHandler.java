/*
 * Routes messages to the change-order owner by their what code: 200 response, 201 error, 203
 * timeout, 204 disconnect, 202 lock, 210 open detail; other codes are skipped. Every message is
 * still passed to the base Handler afterwards.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class MessageDispatchHandler extends Handler {
	
	final private HGT_TradeBuySell_ChangeOrder_Base owner;
	
	/**
	 * 界面调度消息处理机
	 * 
	 * @param owner		改单界面实例
	 */
	MessageDispatchHandler(HGT_TradeBuySell_ChangeOrder_Base owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 200: {
				// 如果网络完成
				owner.handleResponse(message);
				break;
			}
			case 203: {
				// 如果超时
				owner.handleTimeout(message);
				break;
			}
			case 201: {
				owner.handleErrorMessage(message);
				break;
			}
			case 204: {
				// 如果断开连接
				owner.handleDisconnect(message);
				break;
			}
			case 202: {
				// 锁屏
				owner.handleLock(message);
				break;
			}
			case 210:
				owner.openDetail(message);
				break;
			default:
				break;
		}
		super.handleMessage(message);
	}

}
