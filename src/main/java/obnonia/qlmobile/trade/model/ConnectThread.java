/*
 * Runs one connection attempt on its own thread. It makes sure the connection has a running
 * NetSendThread. When not yet connected, it opens sockets to the trade host list through a
 * SocketChannelPool and hands the first channel won to that send thread. It then calls
 * exchangeKey. When no channel arrives within 20 seconds, it posts message 204 to the connection
 * handler and returns before exchangeKey.
 */
package obnonia.qlmobile.trade.model;

import android.os.Message;

import java.util.ArrayList;

import obnonia.qlmobile.net.SocketChannelPool;
import obnonia.qlmobile.net.SocketSession;
import obnonia.qlmobile.tools.Logger;

class ConnectThread extends Thread
{
	final TradeConnection connection;
	
	public ConnectThread (TradeConnection connection)
	{
		this.connection = connection;
	}
	
	@Override
	public void run()
	{
		Logger.info("trade", "ConnectThread run");
		// 启动Socket发送接收线程
		if((connection.channel != null) && connection.channel.running)
		{
			Logger.error("trade", "ConnectThread--->NetSendThread existed" );
			connection.channel.closeConnection();
			connection.channel.running = true;
			connection.channel.resetSendLength();
		}
		else
		{
			Logger.error("trade", "ConnectThread--->NetSendThread==null" );
			connection.channel = new NetSendThread(
					connection);
			// A new send thread idles in 50 ms sleeps until a channel is assigned below.
			connection.channel.running = true;
			
			connection.channel.start();
		}
		
		// 连接至服务器
		if (!connection.isConnected())
		{
			Logger.info("trade", "run--->IsConnected() = " + connection.isConnected());
			// For broker code (qsdm) 103 the host list is narrowed by the region text in each entry.
			// Region 1 keeps "大陆" hosts and region 2 keeps "香港" hosts. Any other region keeps the
			// full list.
			if (connection.app.qsdm == 103)
			{
				connection.app.auxCodes = connection.app.tradeCodes;
				connection.app.auxCodeCount = connection.app.tradeCodeCount;
				ArrayList hL = new ArrayList();
				ArrayList hW = new ArrayList();
				
				//归类香港和大陆服务器
				for (int i = 0; i < connection.app.auxCodeCount; i++)
				{
					// With region 1 or 2, entries holding neither text are dropped, and an entry
					// holding both goes only to hL. Example: tradeCodes {"X 香港", "Y 大陆", "Z"} with
					// region 1 leaves auxCodes {"Y 大陆"} and a count of 1.
					String hh = connection.app.auxCodes[i];
					if (hh.contains("香港"))
					{
						hL.add(hh);
					}
					else if (hh.contains("大陆"))
					{
						hW.add(hh);
					}
				}
				
				if (connection.app.serverRegion == 1)
				{
					String[] arr1 = (String[]) hW.toArray(new String[hW.size()]);
					connection.app.auxCodes = arr1;
					connection.app.auxCodeCount = hW.size();
				}
				else if (connection.app.serverRegion == 2)
				{
					String[] arr = (String[]) hL.toArray(new String[hL.size()]);
					connection.app.auxCodes = arr;
					connection.app.auxCodeCount = hL.size();
				}
			}
			
			// 连接池
			SocketChannelPool connectPool = new SocketChannelPool();
			// Only broker code 103 connects to the narrowed list. All other types use the full
			// list.
			if (connection.app.qsdm == 103)
			{
				connectPool.connectAll( connection.app.auxCodes,	connection.app.auxCodeCount);
			}
			else
			{
				connectPool.connectAll( connection.app.tradeCodes,	connection.app.tradeCodeCount);
			}
			
			// The session receives the first channel the pool hands out, along with its state.
			// takeChannel waits at most 20,000 ms, and closeAll runs whatever the result.
			SocketSession session = new SocketSession();
			// 等待连接池中分配socket管道
			boolean success = connectPool.takeChannel(session, 20 * 1000);
			
			// 清空连接池
			connectPool.closeAll();
			
			// 判断socket管道连接情况
			if (success && (session.channel != null))
			{
				// 将状态码更新为分配的管道状态码
				TradeConnection.setSessionState(connection, session.state);
				
				synchronized (this)
				{
					// 将分配到的管道赋值为发送线程当前管道
					connection.channel.channel = session.channel;
				}
			}
			else
			{
				Logger.error("trade", "Connect Failed!");
				Logger.verbose("trade", "send MSG_DISCONNECT");
				// 网络连接失败
				Message msg = connection.handler.obtainMessage(
						204, 0, 0, 0);
				connection.handler.sendMessage(msg);
				return;
			}	
			
		}
		else
		{
			Logger.info("trade", "run--->IsConnected() = " + connection.isConnected());
		}
		
		// 网络接通后发送登录帧
		try
		{
			Thread.sleep(0);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		
		connection.exchangeKey(connection.app.versionInfo);
		
		Logger.info("trade", "ConnectThread end" );
	}
}
