/*
 * Holds a socket channel, null at first, with an integer state starting at 0.
 */
package obnonia.qlmobile.net;

import java.nio.channels.SocketChannel;

public class SocketSession 
{
	public SocketChannel channel = null;
	public int state = 0;
}
