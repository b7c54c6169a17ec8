/*
 * Connects to up to ten addresses in parallel and queues channels in the order they connect.
 * connectAll starts one ConnectThread per address, tagged with its index. Each thread calls
 * addChannel on success and markConnectDone when it finishes. takeChannel gives the oldest queued
 * channel and its tag to a SocketSession and can first poll until a channel arrives, all threads
 * finish, or waitTime runs out. closeAll cancels the threads and closes queued channels.
 */
package obnonia.qlmobile.net;

import java.io.IOException;
import java.nio.channels.SocketChannel;

import obnonia.qlmobile.tools.Logger;

public class SocketChannelPool {
	private SocketChannel[] channels;
	private int[] channelTags;
	private int channelCount;

	private String[] hosts;
	private int threadCount;
	private ConnectThread[] threads;
	private int finishedCount;
	static final String logTag = SocketChannelPool.class.getSimpleName();

	public SocketChannelPool() {
		this.channels = new SocketChannel[10];
		this.channelTags = new int[10];
		this.channelCount = 0;

		this.hosts = new String[10];
		this.threadCount = 0;
		this.threads = new ConnectThread[10];
	}

	/**
	 * Cancelling closes any connect still in progress. The counters are reset so the pool can be
	 * reused by connectAll.
	 */
	public synchronized void closeAll() {
		for (int i = 0; i < this.threadCount; i++) {
			this.threads[i].cancel();
			this.threads[i] = null;
			this.hosts[i] = null;
		}
		this.threadCount = 0;

		for (int i = 0; i < this.channelCount; i++) {
			try {
				this.channels[i].close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.channels[i] = null;
			this.channelTags[i] = 0;
		}
		this.channelCount = 0;
		this.finishedCount = 0;
	}

	public synchronized void connectAll(String[] addresses, int count) {
		this.finishedCount = 0;
		// Capped at the array size. Example: 12 addresses start 10 threads, and the last two are
		// ignored.
		this.threadCount = Math.min(this.hosts.length, count);
		for (int i = 0; i < this.threadCount; i++) {
			this.hosts[i] = addresses[i];
			this.threads[i] = new ConnectThread(this);
			this.threads[i].configure(this.hosts[i], i);
			this.threads[i].start();
		}
	}

	final synchronized void markConnectDone() {
		this.finishedCount += 1;
	}

	public boolean takeChannel(SocketSession session, int waitTime) {
		// Polls every 10 ms without the lock. The loop ends early when every thread has finished
		// with nothing connected. Example: three threads that all timed out give a finished count
		// of 3, equal to the thread count, so the method returns false at once.
		if ((this.channelCount == 0) && (waitTime > 0)) {
			long now = System.currentTimeMillis();
			while ((System.currentTimeMillis() - now < waitTime)
					&& (this.finishedCount != this.threadCount)
					&& (this.channelCount <= 0)) {
				try {
					Thread.sleep(10L);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
			}

		}

		synchronized (this) {
			if (this.channelCount > 0) {
				SocketChannel channel = this.channels[0];
				int tag = this.channelTags[0];
				// Shifts the rest left so that channels stay first-in, first-out.
				for (int i = 1; i < this.channelCount; i++) {
					this.channels[(i - 1)] = this.channels[i];
					this.channelTags[(i - 1)] = this.channelTags[i];
				}
				this.channelCount -= 1;
				this.channels[this.channelCount] = null;
				session.channel = channel;
				// The tag is the index of the address in connectAll's array, and it is stored as
				// the session state.
				session.state = tag;
				return true;
			}
		}
		return false;
	}

	synchronized int addChannel(SocketChannel channel, int tag) {
		if (this.channelCount < this.channels.length) {
			this.channels[this.channelCount] = channel;
			this.channelTags[this.channelCount] = tag;
			this.channelCount += 1;

			Logger.debug(logTag, "addSocketChannel : " + this.channelCount);

			return this.channelCount;
		}
		// The pool is full at ten channels, and -1 is returned.
		return -1;
	}
}
