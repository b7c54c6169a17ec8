/*
 * Receives an entered exchange code. ExchangeCodeListener implements it for ExchangeLayout.
 */
package obnonia.qlmobile.view.fund;

public interface ExchangeCodeCallback {
    public void onExchangeCodeEntered(String code);
}
