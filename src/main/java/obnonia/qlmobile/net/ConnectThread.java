/*
 * Opens one non-blocking socket connection on its own thread and polls finishConnect every 10 ms.
 * Polling ends on success, on cancel, or after a 60 s timeout. A connected channel is handed to
 * the owning pool together with this thread's tag. Every exit path then calls markConnectDone,
 * which lets the pool's takeChannel stop waiting once all threads have reported. configure must
 * run before start so that the address, tag and running flag are set.
 */
package obnonia.qlmobile.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;

class ConnectThread extends Thread {
	SocketChannel channel;
	int channelTag;
	String address;
	/**
	 * Cleared by cancel to stop the polling loop from another thread.
	 */
	public boolean running = false;
	final SocketChannelPool pool;

	public ConnectThread(SocketChannelPool socketChannelPool) {
		this.pool = socketChannelPool;
	}

	final void configure(String address, int tag) {
		this.address = address;
		this.channelTag = tag;
		this.running = true;
	}

	/**
	 * Closing the channel makes a pending finishConnect throw, which ends run through the catch
	 * block. Once the channel has been handed to the pool, the field is null and the pool's copy
	 * is left open.
	 */
	public void cancel() {
		this.running = false;
		if (this.channel != null)
			try {
				this.channel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	@Override
	public void run() {
		Logger.debug(SocketChannelPool.logTag, "NetThread start:" + this.address);
		this.channel = null;
		try {
			this.channel = SocketChannel.open();
			this.channel.configureBlocking(false);
			Logger.error(SocketChannelPool.logTag, "start addr-ADDR:  "+ this.address);
			// Keeps field 1 of the '|'-separated string, then splits it on ':' into the host
			// (field 1) and the port (field 2).
			this.address = TextUtil.getField(this.address, 1, '|');
			String ip = TextUtil.getField(this.address, 1, ':');
			int port = TextUtil.getIntField(this.address, 2, ':');

			Logger.error(SocketChannelPool.logTag, "测试----" + this.address + "//" + ip + "//" + port);
			
			InetAddress inetAddress = InetAddress.getByName(ip);
			InetSocketAddress serverAddress = new InetSocketAddress(
					inetAddress.getHostAddress(), port);
			Logger.debug(SocketChannelPool.logTag, "begin connect... " + this.address + ", ip = " + ip + ", port = " + port);
			boolean bSuccess = this.channel.connect(serverAddress);
			Logger.debug(SocketChannelPool.logTag, "connect end.  ret:" + bSuccess
					+ " :" + this.address);

			long beginConnect = System.currentTimeMillis();
			while (this.running) {
				if (this.channel.finishConnect()) {
					Logger.error(SocketChannelPool.logTag, "connect success  socket:" + this.address);
					Logger.error(SocketChannelPool.logTag, "mSocketChannel = " + this.channel);
					this.pool.addChannel(this.channel, this.channelTag);
					// Cleared so that neither cancel nor the catch block closes a channel that the
					// pool now owns.
					this.channel = null;
					break;
				}

				// The timeout is measured from the connect call; closing here falls through to
				// markConnectDone.
				if (System.currentTimeMillis() - beginConnect >= 60000L) {
					Logger.error(SocketChannelPool.logTag, "timeout: " + this.address);
					this.channel.close();
					break;
				}

				try {
					Thread.sleep(10L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(SocketChannelPool.logTag, "connect Exception:" + this.address);

			if (this.channel != null) {
				try {
					this.channel.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		Logger.verbose(SocketChannelPool.logTag, "NetThread end:" + this.address);
		// Runs after success, timeout, cancel or exception alike, so the pool's finished count
		// always reaches the thread count.
		this.pool.markConnectDone();
	}
}
