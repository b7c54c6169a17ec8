/*
 * One server entry with host, port, name, priority and measured response time.
 */
package obnonia.qlmobile.iptest;

public class ServerAddress {
	public String host;
	public int port;
	public String name = "UnKnown";
	public long responseTime = 0x10000000;
	public int testDate;
    public int priority;
}
