/*
 * Receives a fund code entered on the order form.
 */
package obnonia.qlmobile.view.fund;

public abstract interface OrderPlaceCodeCallback {
	public abstract void onCodeEntered(String code);
}
