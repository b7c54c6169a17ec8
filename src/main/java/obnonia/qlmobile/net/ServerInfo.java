/*
 * Plain holder for one server's name, host, port and buffer size.
 */
package obnonia.qlmobile.net;

public class ServerInfo
{
	public String name = "UnKnown";
	public String host;
	public int port;
	public long bufferSize = 0x10000000;//大小256M
}
