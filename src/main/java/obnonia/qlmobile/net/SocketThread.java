package obnonia.qlmobile.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import obnonia.qlmobile.tools.Logger;

/**
 * Socket loop of one global_net_class (certify, quote or price-alarm server). Connects to the
 * first reachable entry of the client's address list ("host:port|name..."), dropping the ones
 * that fail; sends the queued frames, splits the received bytes into frames with
 * client.decodePacket and posts every finished result to the client's handler. A heartbeat
 * (0/0) goes out after 60 s without traffic. Closing resets the client's session id.
 */
public class SocketThread extends Thread {
	private static final String TAG = "SocketThread";
	final global_net_class client;
	public boolean running;
	private SocketChannel channel;
	private final byte[] sendBuffer = new byte[8292];
	private int sendLength;
	private final byte[] recvBuffer = new byte[16484];
	private int recvLength;
	private final ByteBuffer directBuffer = ByteBuffer.allocateDirect(8292);
	private long lastActivityTime;

	public SocketThread(global_net_class client) {
		this.client = client;
		this.lastActivityTime = System.currentTimeMillis();
	}

	public synchronized boolean isConnected() {
		return channel != null && channel.isConnected();
	}

	public int write(byte[] data, int offset, int length) {
		return writeWithFlag(data, offset, length, false);
	}

	/** Queues a frame; returns the queue length, or -1 when it does not fit. */
	public synchronized int writeWithFlag(byte[] data, int offset, int length, boolean flag) {
		if (length < 0 || sendLength + length > sendBuffer.length)
			return -1;
		System.arraycopy(data, offset, sendBuffer, sendLength, length);
		sendLength += length;
		lastActivityTime = System.currentTimeMillis();
		return sendLength;
	}

	public synchronized void closeConnect() {
		running = false;
		client.sessionId = 0;
		sendLength = 0;
		recvLength = 0;
		if (channel != null) {
			try {
				channel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			channel = null;
		}
	}

	/** Tries the address list in order; a failed entry is removed, an empty list is restored. */
	private boolean connect() {
		while (running && client.addressListSize > 0) {
			String addr = client.addressList[0];
			int bar = addr.indexOf('|');
			if (bar >= 0)
				addr = addr.substring(0, bar);
			int colon = addr.lastIndexOf(':');
			SocketChannel ch = null;
			try {
				ch = SocketChannel.open();
				ch.configureBlocking(false);
				InetAddress ia = InetAddress.getByName(addr.substring(0, colon).trim());
				ch.connect(new InetSocketAddress(ia, Integer.parseInt(addr.substring(colon + 1).trim())));
				long begin = System.currentTimeMillis();
				while (!ch.finishConnect()) {
					if (!running || System.currentTimeMillis() - begin >= 20000L)
						throw new IOException("connect timeout");
					Thread.sleep(10);
				}
				synchronized (this) {
					if (!running) {
						ch.close();
						return false;
					}
					channel = ch;
				}
				Logger.info(TAG, "connected " + addr);
				return true;
			} catch (Exception e) {
				Logger.error(TAG, "connect " + addr + " failed: " + e);
				try {
					if (ch != null)
						ch.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				client.removeAddress(0);
			}
		}
		client.resetAddressList();
		return false;
	}

	private void postResult() {
		if (client.dataReady) {
			client.dataReady = false;
			if (client.handler != null)
				client.handler.obtainMessage(client.resultState, client.errorChildType,
						client.resultCode, client.result).sendToTarget();
		}
	}

	private void fail(String text) {
		boolean wasRunning = running;
		closeConnect();
		if (wasRunning && client.handler != null)
			client.handler.obtainMessage(-100, text).sendToTarget();
	}

	@Override
	public void run() {
		client.connecting = true;
		boolean ok = connect();
		client.connecting = false;
		if (!ok) {
			fail("网络连接失败！");
			return;
		}
		lastActivityTime = System.currentTimeMillis();
		while (running) {
			try {
				int n;
				synchronized (this) {
					if (channel == null)
						break;
					if (sendLength > 0) {
						directBuffer.clear();
						directBuffer.put(sendBuffer, 0, sendLength);
						directBuffer.flip();
						while (directBuffer.hasRemaining())
							channel.write(directBuffer);
						sendLength = 0;
					}
					directBuffer.clear();
					n = channel.read(directBuffer);
					directBuffer.flip();
				}
				if (n < 0) {
					fail("网络连接已断开！");
					break;
				}
				if (n > 0) {
					lastActivityTime = System.currentTimeMillis();
					if (recvLength + n > recvBuffer.length) {
						fail("数据有误！");
						break;
					}
					directBuffer.get(recvBuffer, recvLength, n);
					recvLength += n;
					while (recvLength > 0) {
						int used = client.decodePacket(recvBuffer, recvLength);
						postResult();
						if (!running)
							break;
						if (used < 0) {
							Logger.error(TAG, "decode error " + used);
							fail("数据有误！");
							break;
						}
						if (used == 0)
							break;
						recvLength -= used;
						System.arraycopy(recvBuffer, used, recvBuffer, 0, recvLength);
					}
					continue;
				}
				if (System.currentTimeMillis() - lastActivityTime >= 60000L)
					client.sendHeartbeat();
				Thread.sleep(20);
			} catch (Exception e) {
				Logger.error(TAG, "socket error: " + e);
				fail("网络连接失败！");
				break;
			}
		}
	}
}
