package obnonia.qlmobile.net;

/**
 * Paging of a sorted stock page (reply 145/17): the server-side total, the first row's position
 * and the rows in this reply.
 */
public class PushSettings {
	public int count;
	public int startIndex;
	public int stockNum;
	public int marketType;
}
