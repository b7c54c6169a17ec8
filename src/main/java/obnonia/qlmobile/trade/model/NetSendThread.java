/*
 * Drives one socket in a polling loop. Each pass writes whatever bytes callers queued with
 * addSendData, then reads what is available, buffers it and feeds it to connection.parseFrame,
 * posting each ready result to connection.handler. Both directions share the connection's single
 * directBuffer, so the send step finishes before the read step reuses it. Write, read, parse and
 * buffer-overflow failures end the loop, and each of those paths tries to post message 204. A pass
 * that neither sent nor received sleeps 50 ms, and that is also how the thread waits while no
 * channel is set.
 */
package obnonia.qlmobile.trade.model;

import android.os.Message;

import java.io.IOException;
import java.nio.channels.SocketChannel;

import obnonia.qlmobile.tools.Logger;

//*************************************************************
//	网络请求线程
//*************************************************************
public class NetSendThread extends Thread
{
	final TradeConnection connection;
	
	boolean 			running = true;
	public synchronized boolean  IsConnected()
	{
		return(channel != null && channel.isConnected());
	}
	SocketChannel 		channel;		// 网络连接管道
	/**
	 * Bytes queued by addSendData and not yet written; at most 8100 bytes can wait between passes.
	 */
	private byte[] 		sendBuffer = new byte[8100];
	private int 		sendLength = 0;
	/**
	 * Keeps received bytes that do not yet make a whole frame, across reads; receiveLength counts
	 * them.
	 */
	private byte[] 		receiveBuffer = new byte[16200];	
	private int 		receiveLength = 0;

	private long 		lastSendTime = System.currentTimeMillis();
	private long 		lastReceiveTime = System.currentTimeMillis();
	private long 		lastReadTime = -1;
	private SocketChannel[]	channelPool;
	private Message     pendingMessage;
	
	public NetSendThread(TradeConnection connection)
	{
		this.connection = connection;
		channelPool = new SocketChannel[10];
	}
	// 关闭网络连接
	final synchronized void closeConnection()
	{
		// Also zeroes the connection's sessionId and requestSeq. Buffers, timestamps and the
		// directBuffer are only reset when a channel is open.
		Logger.info("trade", "NetSendThread--->closeNetThread 1" );
		running = false;
		connection.sessionId = 0;
		connection.requestSeq = 0;
		
		if (channel != null)
		{
			Logger.info("trade", "NetSendThread--->closeNetThread 2" );
			lastSendTime = System.currentTimeMillis();
			lastReceiveTime = System.currentTimeMillis();
			lastReadTime = -1;
			running = false;
			sendLength = 0;
			receiveLength = 0;
			connection.directBuffer.clear();
			try
			{
				this.channel.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			channel = null;
		}
	}
	
	 // 重设发送指针
	public void resetSendLength()
	{
		sendLength = 0;
	}

	// 增加一条数据
	public int addSendData(byte[] buffer, int offset, int len)
	{
		// 超出缓冲区容量
		if( sendLength + len > sendBuffer.length)
		{	
			// Returns -1 and queues nothing when the bytes would pass 8100. Example: 8000 queued
			// plus 200 fails, while 8000 plus 100 returns 8100.
			Logger.error("trade", "addSendData->buffer is not enough!");
			return -1;
		};
		
		synchronized (this)
		{
			System.arraycopy(buffer, offset, sendBuffer, sendLength, len );
			sendLength += len;
		}
		
		return sendLength;
	}

	@Override
	public void run()
	{
		// 读写返回码
	    int size;
		boolean sleep;

        while(running)
        {
        	sleep = true;

		    if(channel != null)
		    {
		    	// 发送数据
		    	if(sendLength > 0)
		    	{
		    		Logger.verbose("trade", "send: sendsize = " + sendLength);
		    		synchronized (this)
		    		{
			    		connection.directBuffer.clear();
				    	connection.directBuffer.put(sendBuffer, 0, sendLength);		
				    	connection.directBuffer.flip();
				    	// Clearing the count under the lock lets callers queue new bytes while
				    	// this batch is written.
				    	sendLength = 0;
		    		}
		    		
		    		synchronized (this)
		    		{
			    		try 
			    		{
			    			channel.write(connection.directBuffer);
						} catch (Exception e) 
						{
							e.printStackTrace();
							Logger.error("trade", "send data IOException...");
							closeConnection();
							if(connection.handler != null)
							{
								connection.handler.sendMessage(connection.handler.obtainMessage(204, 0, 0, 0));
							}
							break;
						}
				    	
				    	sleep = false;
		    		}
		    	}

		    	// 接收数据
		    	try 
		    	{
		    		synchronized (this)
		    		{
				    	// Clearing first makes the read start at position 0. flip then limits the
				    	// buffer to the bytes just read, and a read of 0 leaves nothing to parse.
				    	connection.directBuffer.clear();
				    	
				    	
				    	try 
				    	{
				    		size = channel.read(connection.directBuffer);
				    	} 
				    	catch (Exception e) 
				    	{
				    		e.printStackTrace();
							Logger.error("trade", "receive data IOException...");
							Logger.verbose("trade", "send MSG_DISCONNECT");
							Message msg = connection.handler.obtainMessage(204, 0,
									0, 0);
							connection.handler.sendMessage(msg);
							break;
						}
					    
				    	connection.directBuffer.flip();
					}
			    	
			    	// A negative count from SocketChannel.read means the peer closed the stream:
			    	// the connection is closed, 204 posted, and the loop ends.
			    	if(size < 0)
			    	{
			    		Logger.error("trade", "readsize:"+size);
			    		closeConnection();
			    		connection.handler.sendMessage(connection.handler.obtainMessage(204, 0, 0, 0));
			    		break;
			    	}
			    	else if(size>0)
			    	{
			    		lastReadTime = -1;
			    		sleep = false;
			    		Logger.verbose("trade", "readsize:"+size);
			    		//解析桢数据
			    		int ret = -1;
			    		boolean error = false;
			    		// A read that would push the buffered bytes past 16200 is treated as an
			    		// error and is not parsed.
			    		if(receiveLength+size > receiveBuffer.length){
			    			Logger.error("trade", "数据有误...size = "+size+", mReadSize = "+receiveLength+", mReadData.length = "+receiveBuffer.length);
			    			error = true;
			    		}else
			    		{
			    			connection.directBuffer.get(receiveBuffer, receiveLength, size);
			    			receiveLength+= size;
			    			int len = receiveLength ;
				    		while(running){
				    			// parseFrame returns the bytes used by a whole frame, 0 when more
				    			// data is needed, or a negative value for a bad frame. resultReady
				    			// is reset so that only frames which set it post a message.
				    			connection.resultReady = false;
				    			ret = connection.parseFrame(receiveBuffer,len);
				    			Logger.verbose("trade", "decode size:"+len+"  ret:"+ret);
				    			if(ret < 0){
				    				error = true;
				    				Logger.error("trade", "解析数据错误");
				    				break;
				    			}else
				    			if(ret > 0)
				    			{
				    				//解析出一桢结果
				    				if (connection.resultReady && connection.handler != null)
				    				{
				    					pendingMessage = connection.handler.obtainMessage(connection.resultStatus,
				    							connection.replyCode, 0, connection.resultData);
				    					connection.handler.sendMessage(pendingMessage);
				    				}

				    				//继续解析下一桢以检测出完整数据
				    				int restLen = len - ret;
				    				if(restLen > 0)
				    				{
				    					// Leftover bytes move to the front. Example: 10 buffered
				    					// plus 30 read gives 40; a 25-byte frame leaves 15 at
				    					// index 0, and if the next parse returns 0, receiveLength
				    					// becomes 15.
				    					System.arraycopy(receiveBuffer, ret, receiveBuffer, 0, restLen);
				    					len = restLen;
				    				}
				    				else
				    				{
				    					len = 0;
				    					break;	
				    				}
				    			}
				    			else
				    			{
				    				//数据不够
				    				break;	
				    			}
				    			
				    		}
				    		
				    		//没解析出完整桢，需保留未处理的数据
				    		receiveLength = len;
			    		}
			    		
			    		if(error)
			    		{
			    			closeConnection();
			    			if(connection.handler != null)
			    			{
			    				Message msg = connection.handler.obtainMessage(204, 0, 0, 0);
			    				connection.handler.sendMessage(msg);
			    			}
			    			break;
			    		}
			    	}
		    	}
		    	catch (Exception ex)
		    	{
		    		ex.printStackTrace();
		    		Logger.error("trade", "recieve: " + ex.getMessage() );
		    		// closeConnection clears running, so the loop ends after this pass even
		    		// without a break.
		    		closeConnection();
		            if(connection.handler != null)
		            {
		            	Message msg = connection.handler.obtainMessage(204, 0, 0, 0);
		            	connection.handler.sendMessage(msg);
		            }
				}
		    }

            // 进入睡眠
		    if(sleep)
		    {
            	try 
            	{
					Thread.sleep(50);	
				} 
            	catch (InterruptedException e) 
				{
				}
		    }
        }
	}
}
