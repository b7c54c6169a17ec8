package obnonia.qlmobile.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import android.os.Handler;

import obnonia.qlmobile.tools.Logger;

/**
 * Socket loop shared by SocketThread (global_net_class) and PacketConnection (Mail_Request).
 * Connects to the first reachable entry of the subclass's address list ("host:port|..."); sends
 * the queued frames, splits the received bytes into frames with decodePacket and posts every
 * finished result. A heartbeat goes out after 60 s without traffic. A failure closes the socket
 * and posts -100 with a text to the client's handler; connecting resets the client's session id.
 */
abstract class SocketLoopThread extends Thread {
	private final String tag;
	public boolean running;
	private SocketChannel channel;
	private final byte[] sendBuffer = new byte[8292];
	private int sendLength;
	private final byte[] recvBuffer = new byte[16484];
	private int recvLength;
	private final ByteBuffer directBuffer = ByteBuffer.allocateDirect(8292);
	private long lastActivityTime;

	SocketLoopThread(String tag) {
		this.tag = tag;
		this.lastActivityTime = System.currentTimeMillis();
	}

	/** The index-th address to try ("host:port|..."), or null when there is none left. */
	abstract String address(int index);

	/** Called after the address just tried failed. */
	void addressFailed() {
	}

	/** Called when the address list ran out without a connection. */
	void addressesExhausted() {
	}

	/** Resets the client's session id: a new link takes the one of its first reply. */
	abstract void resetSession();

	/** Hands the received bytes to the client; returns the bytes used, 0 for more, < 0 on error. */
	abstract int decodePacket(byte[] buffer, int length);

	/** Posts the client's finished result, if any, to its handler. */
	abstract void postResult();

	abstract Handler handler();

	abstract void sendHeartbeat();

	public synchronized boolean isConnected() {
		return channel != null && channel.isConnected();
	}

	/** Queues a frame; returns the queue length, or -1 when it does not fit. */
	synchronized int queue(byte[] data, int offset, int length) {
		if (length < 0 || sendLength + length > sendBuffer.length)
			return -1;
		System.arraycopy(data, offset, sendBuffer, sendLength, length);
		sendLength += length;
		lastActivityTime = System.currentTimeMillis();
		return sendLength;
	}

	/** Queues a frame before the ones already queued; returns the queue length, or -1. */
	synchronized int queueFirst(byte[] data, int offset, int length) {
		if (length < 0 || sendLength + length > sendBuffer.length)
			return -1;
		System.arraycopy(sendBuffer, 0, sendBuffer, length, sendLength);
		System.arraycopy(data, offset, sendBuffer, 0, length);
		sendLength += length;
		return sendLength;
	}

	synchronized void closeChannel() {
		running = false;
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

	/** Tries the addresses in order until one connects. */
	boolean connect() {
		resetSession();
		for (int i = 0; running; i++) {
			String addr = address(i);
			if (addr == null)
				break;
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
				Logger.info(tag, "connected " + addr);
				return true;
			} catch (Exception e) {
				Logger.error(tag, "connect " + addr + " failed: " + e);
				try {
					if (ch != null)
						ch.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				addressFailed();
			}
		}
		addressesExhausted();
		return false;
	}

	private void fail(String text) {
		boolean wasRunning = running;
		closeChannel();
		Handler handler = handler();
		if (wasRunning && handler != null)
			handler.obtainMessage(-100, text).sendToTarget();
	}

	@Override
	public void run() {
		if (!connect()) {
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
						int sent = channel.write(directBuffer);
						sendLength -= sent;
						System.arraycopy(sendBuffer, sent, sendBuffer, 0, sendLength);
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
						int used = decodePacket(recvBuffer, recvLength);
						postResult();
						if (!running)
							break;
						if (used < 0) {
							Logger.error(tag, "decode error " + used);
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
					sendHeartbeat();
				Thread.sleep(20);
			} catch (Exception e) {
				Logger.error(tag, "socket error: " + e);
				fail("网络连接失败！");
				break;
			}
		}
	}
}
