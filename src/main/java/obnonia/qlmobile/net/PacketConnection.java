package obnonia.qlmobile.net;

import android.os.Handler;

/**
 * Socket loop of Mail_Request. The mail server addresses are the type-5 entries of the login
 * reply (app.hqCodes, "host:port|..."), tried in order. Queued frames are sent, replies are split
 * with Mail_Request.handlePacket and each finished result is posted to its handler. A heartbeat
 * goes out after 60 s without traffic; connecting resets the session id.
 * The loop itself is SocketLoopThread's.
 */
public class PacketConnection extends SocketLoopThread {
	private static final String TAG = "PacketConnection";
	final Mail_Request request;
	private String[] list;
	private int count;

	public PacketConnection(Mail_Request request) {
		super(TAG);
		this.request = request;
	}

	public int queueSend(byte[] data, int offset, int length) {
		return queue(data, offset, length);
	}

	/** As queueSend; the flag changes nothing. */
	public int queueSendWithFlag(byte[] data, int offset, int length, boolean flag) {
		return queue(data, offset, length);
	}

	public void close() {
		closeChannel();
	}

	/** Takes the address list as it is when connecting starts. */
	@Override
	boolean connect() {
		list = request.app.hqCodes;
		count = request.app.hqCodeCount;
		return super.connect();
	}

	@Override
	String address(int index) {
		return index < count ? list[index] : null;
	}

	@Override
	void resetSession() {
		request.sessionId = 0;
	}

	@Override
	int decodePacket(byte[] buffer, int length) {
		return request.handlePacket(buffer, length);
	}

	@Override
	void postResult() {
		if (request.resultReady) {
			request.resultReady = false;
			if (request.handler != null)
				request.handler.obtainMessage(request.status, request.childType, request.errorCode,
						request.result).sendToTarget();
		}
	}

	@Override
	Handler handler() {
		return request.handler;
	}

	@Override
	void sendHeartbeat() {
		request.sendHeartbeat();
	}
}
