/*
 * Callback through which a component hands back a single string value.
 */
package obnonia.qlmobile.view;

public interface ValueCallback
{
	public abstract void onValue(String value);
}
