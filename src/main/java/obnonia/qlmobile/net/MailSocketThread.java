/*
 * Keeps one connection to the server chosen by MailService and fails over through the service's
 * server list. Other threads append outgoing bytes to a fixed send buffer through queueSendData.
 * About once a second, the run loop reconnects if the service is pending or the channel is down,
 * then flushes queued bytes. It also reads into a receive buffer and passes that buffer to
 * service.handlePacket, which reports how many bytes it consumed. After 60 s without activity it
 * asks the service for a heartbeat, and it drops the connection when data sent gets no reply
 * within 120 s. The channel and buffers are guarded by this thread's monitor.
 */
package obnonia.qlmobile.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import obnonia.qlmobile.tools.Logger;

public class MailSocketThread extends Thread {
	SocketChannel channel;
	final MailService service;
	/**
	 * Bytes queued but not yet written; only the first sendLength bytes are valid.
	 */
	private byte[] sendBuffer;
	private int sendLength;
	/**
	 * Received bytes accumulate here until handlePacket consumes whole packets; recvLength counts
	 * the valid prefix.
	 */
	byte[] recvBuffer;
	int recvLength;
	/**
	 * Staging buffer shared by writes and reads, so at most 8292 bytes move per call.
	 */
	ByteBuffer directBuffer;
	/**
	 * Time of the last queue, send or receive; drives the 60 s heartbeat.
	 */
	private long lastActivityTime;
	/**
	 * Time of the first send since data was last received, or -1 when none is outstanding; drives
	 * the 120 s timeout.
	 */
	private long pendingSince;

	public synchronized boolean isConnected() {
		return (this.channel != null && this.channel.isConnected());
	}

	public MailSocketThread(MailService service) {
		super();
		this.service = service;
		// Set here so the run loop does not exit before its first pass.
		service.running = true;
		this.sendBuffer = new byte[8292];
		this.sendLength = 0;
		this.recvBuffer = new byte[16484];
		this.recvLength = 0;
		this.directBuffer = ByteBuffer
				.allocateDirect(8292);
		this.lastActivityTime = System.currentTimeMillis();
		this.pendingSince = -1;
	}


	/**
	 * Resets the service timers and session id even when no channel is open. Queued and partly
	 * received bytes are discarded, so nothing stale is sent on the next connection.
	 */
	public synchronized void closeConnect() {
		service.resetTimers();
		service.sessionId = 0;
		if (channel != null) {
			Logger.info(MailService.TAG, "closeConnect");
			this.lastActivityTime = System.currentTimeMillis();
			this.pendingSince = -1;
			this.sendLength = 0;
			this.recvLength = 0;
			this.directBuffer.clear();
			try {
				this.channel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.channel = null;
		}
	}


	/**
	 * Returns 0 once connected and -1 on error, on a 20 s timeout, or when the service stops
	 * during the wait. The channel is published under the lock only after it is connected, so
	 * isConnected never sees a half-open socket.
	 */
	protected int connect() {
		int ret = -1;
		service.lastSendTime = System.currentTimeMillis();
		Logger.debug(MailService.TAG, "--------------------------------------");
		Logger.debug(MailService.TAG, "connect..." + service.serverHost + ":"
				+ service.serverPort);
		SocketChannel channel = null;
		try {
			channel = SocketChannel.open();
			channel.configureBlocking(false);
			InetAddress inetAddress = InetAddress
					.getByName(service.serverHost);
			Logger.debug(MailService.TAG, "ip:  " + inetAddress.getHostAddress());
			channel.connect(new InetSocketAddress(inetAddress.getHostAddress(),
					service.serverPort));
			long beginConnect = System.currentTimeMillis();
			while (!channel.finishConnect() && service.running) {
				if (System.currentTimeMillis() - beginConnect >= 20000L) {
					closeChannel(channel);
					return ret;
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			Logger.error(MailService.TAG, "connect IOException");
			closeChannel(channel);
			return ret;
		}
		if (channel.isConnected()) {
			synchronized (this) {
				this.channel = channel;
			}
			Logger.info(MailService.TAG, "connect successed");
			ret = 0;
		} else {
			Logger.error(MailService.TAG, "connect failed");
			closeChannel(channel);
		}
		return ret;
	}

	private static void closeChannel(SocketChannel channel) {
		if (channel == null) {
			return;
		}
		try {
			channel.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int queueSendDataWithFlag(byte[] data, int offset, int length,
			boolean bFlag) {
		synchronized (this) {
			// All-or-nothing: data that would overflow the send buffer is rejected whole, with -1.
			// On success the new queued length is returned.
			if (this.sendLength + length > this.sendBuffer.length) {
				return -1;
			}
			System.arraycopy(data, offset, this.sendBuffer, this.sendLength,
					length);
			this.sendLength += length;
			this.lastActivityTime = System.currentTimeMillis();
			return this.sendLength;
		}
	}

	public int queueSendData(byte[] data, int offset, int length) {

		return queueSendDataWithFlag(data, offset, length, false);
	}

	@Override
	public void run() {
		while (service.running) {
			try {
				// Sleeps up to ten 100 ms slices, checking running between them, so a stop is
				// noticed within about 100 ms.
				for (int i = 0; i < 10; i++) {
					if (!service.running) {
						break;
					}
					sleep(100);
				}
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (!service.running) {
				break;
			}
			// 连接有错误或未连接时切换服务器地址重连
			if (service.pending || !isConnected()) {
				Logger.debug(MailService.TAG, "pushServerList.size() = "
						+ service.pushServerList.size() + ", mIndex = "
						+ service.pendingCount);
				// pendingCount indexes pushServerList. An out-of-range index skips reconnecting
				// for this round.
				if (service.pendingCount >= service.pushServerList.size()
						|| service.pendingCount < 0) {
					continue;
				}
				String addr = (String) service.pushServerList
						.get(service.pendingCount);
				// Closed first so the old channel and its buffers are reset before the address
				// changes.
				closeConnect();
				service.pending = false;
				service.setServerAddress(addr);

				if (service.serverHost == null) {
					if (null == addr || addr.length() == 0) {
						synchronized (this) {
							this.sendLength = 0;
						}
						continue;
					}
					service.setServerAddress(addr);
				}

				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				int nRet = connect();

				// On failure, moves to the next address and retries on the next pass. When the
				// last address fails, the index stays put, so that address is retried. Example:
				// with three servers failing, indexes 0 and 1 are tried once, then 2 repeatedly.
				if (nRet != 0) {
					if (service.pendingCount < service.pushServerList
							.size() - 1) {
						service.pendingCount++;
						addr = (String) service.pushServerList
								.get(service.pendingCount);
						service.setServerAddress(addr);
						Logger.error("socket", "socket+++");
						continue;
					}
				} else {
					// Success restarts failover at the first address and logs in again when a user
					// name is set.
					service.pendingCount = 0;

					if (service.userName != null
							&& service.userName.trim().length() > 0) {
						service.sendLoginRequest(service.loginInfo,
								service.userName, service.password);
					}
				}
			}
			if (this.channel != null) {
				String str;
				if (this.sendLength > 0) {
					// The snapshot is taken under the lock so that a concurrent queueSendData
					// cannot change sendBuffer mid-copy.
					synchronized (this) {
						this.directBuffer.clear();
						this.directBuffer.put(this.sendBuffer, 0, this.sendLength);
						this.directBuffer.flip();
					}

					this.lastActivityTime = System.currentTimeMillis();
					if (this.pendingSince == -1) {
						this.pendingSince = this.lastActivityTime;
					}
					str = "";
					for (int i = 0; i < this.directBuffer.limit(); i++) {
						str = str + this.directBuffer.get(i) + " ";
					}

					Logger.debug(MailService.TAG, "sendsize:" + this.sendLength);
					synchronized (this) {
						try {
							// Writes may be partial, so the unwritten tail is shifted to the
							// front. Example: 100 queued and 60 written leaves 40 bytes at offset
							// 0.
							int written = this.channel.write(this.directBuffer);
							this.sendLength -= written;
							System.arraycopy(this.sendBuffer, written,
									this.sendBuffer, 0, this.sendLength);
						} catch (IOException e) {
							Logger.error(MailService.TAG, "网络连接失败！");
							// Setting pending makes the next pass close the channel and reconnect.
							service.pending = true;
							continue;
						}
					}
				}
				int nReadSize;
				try {
					synchronized (this) {
						this.directBuffer.clear();
						nReadSize = this.channel.read(this.directBuffer);
						this.directBuffer.flip();
					}
					// A read of -1 means the peer closed the stream.
					if (nReadSize < 0) {
						Logger.error(MailService.TAG, "readsize:" + nReadSize);
						service.pending = true;
						continue;
					}
				} catch (IOException e) {
					Logger.error(MailService.TAG, "接收数据异常！");
					service.pending = true;
					continue;
				}
				if (nReadSize > 0) {
					// Any reply clears the outstanding-send timer.
					this.pendingSince = -1;
					this.lastActivityTime = System.currentTimeMillis();
					Logger.debug(MailService.TAG, "readsize:" + nReadSize);
					// A receive buffer that would overflow is treated as a broken stream, which
					// forces a reconnect.
					if (this.recvLength + nReadSize > this.recvBuffer.length) {
						Logger.error(MailService.TAG, "数据有误...");
						service.pending = true;
						continue;
					}
					this.directBuffer.get(this.recvBuffer, this.recvLength,
							nReadSize);
					this.recvLength = (nReadSize + this.recvLength);
					// 逐个处理已收到的数据包，剩余字节移到缓冲区开头
					while (service.running) {
						int i = service.handlePacket(this.recvBuffer,
								this.recvLength);
						if (i < 0) {
							break;
						}
						if (i <= 0)
							break;
						int nLeftBytes = this.recvLength - i;
						if (nLeftBytes <= 0) {
							this.recvLength = 0;
							break;
						}
						System.arraycopy(this.recvBuffer, i, this.recvBuffer, 0,
								nLeftBytes);
						this.recvLength = nLeftBytes;
					}
				}
			}
			long now = System.currentTimeMillis();
			// Idle for 60 s since the last queue, send or receive.
			if (now - this.lastActivityTime >= 60000L) {
				service.sendHeartbeat();
			}
			// A send without any reply for 120 s drops the connection and marks it pending so the
			// next pass reconnects.
			if (this.pendingSince > 0
					&& now - this.pendingSince >= 120000L) {
				Logger.error(MailService.TAG, "请求数据超时！");
				service.serverAddress.bufferSize = 268435457L;
				closeConnect();
				service.pending = true;
			}
		}
		// Runs once the service stops, releasing the channel.
		closeConnect();
	}
	
	public void destroy() {
		Logger.error("mail", "mailThread---destroy");
		service.stopSelf();
	}
	
	/**
	 * The JVM queries this handler when the thread dies from an uncaught exception, so the service
	 * is stopped in that case too.
	 */
	@Override
	public UncaughtExceptionHandler getUncaughtExceptionHandler() {
		Logger.error("mail", "mailThread---getUncaughtException");
		service.stopSelf();
		return super.getUncaughtExceptionHandler();
	}
}
