package obnonia.qlmobile.net;

import android.os.Handler;

/**
 * Socket loop of one global_net_class (certify, quote or price-alarm server). Connects to the
 * first reachable entry of the client's address list ("host:port|name..."), dropping the ones
 * that fail; sends the queued frames, splits the received bytes into frames with
 * client.decodePacket and posts every finished result to the client's handler. A heartbeat
 * (0/0) goes out after 60 s without traffic. Connecting resets the client's session id; when
 * the quote link of a login reconnects, the fast reconnect (144/0) with the session of the link
 * before goes out first. The loop itself is SocketLoopThread's.
 */
public class SocketThread extends SocketLoopThread {
	private static final String TAG = "SocketThread";
	final global_net_class client;

	public SocketThread(global_net_class client) {
		super(TAG);
		this.client = client;
	}

	public int write(byte[] data, int offset, int length) {
		return queue(data, offset, length);
	}

	/** As write; the flag changes nothing. */
	public int writeWithFlag(byte[] data, int offset, int length, boolean flag) {
		return queue(data, offset, length);
	}

	public void closeConnect() {
		closeChannel();
	}

	@Override
	boolean connect() {
		int session = client.sessionId;
		client.connecting = true;
		boolean ok = super.connect();
		client.connecting = false;
		if (ok && session != 0 && client == client.app.quoteNetClient && client.app.quoteLoggedIn) {
			byte[] buf = new byte[1024];
			queueFirst(buf, 0, RequestSender.buildReconnectRequest(buf, 0, client.app.appInfo,
					client.app.userAccount, session));
		}
		return ok;
	}

	/** The list head: a failed entry is removed, an empty list is restored. */
	@Override
	String address(int index) {
		return client.addressListSize > 0 ? client.addressList[0] : null;
	}

	@Override
	void addressFailed() {
		client.removeAddress(0);
	}

	@Override
	void addressesExhausted() {
		client.resetAddressList();
	}

	@Override
	void resetSession() {
		client.sessionId = 0;
	}

	@Override
	int decodePacket(byte[] buffer, int length) {
		return client.decodePacket(buffer, length);
	}

	@Override
	void postResult() {
		if (client.dataReady) {
			client.dataReady = false;
			if (client.handler != null)
				client.handler.obtainMessage(client.resultState, client.errorChildType,
						client.resultCode, client.result).sendToTarget();
		}
	}

	@Override
	Handler handler() {
		return client.handler;
	}

	@Override
	void sendHeartbeat() {
		client.sendHeartbeat();
	}
}
