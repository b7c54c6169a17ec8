package obnonia.qlmobile.view.fund;

class ExchangeCodeListener implements ExchangeCodeCallback {
    final ExchangeLayout exchangeLayout;

    ExchangeCodeListener(ExchangeLayout layout) {
        this.exchangeLayout = layout;
    }

    /**
     * Passes an entered code back to the layout's restoreCode.
     */
    @Override
    public void onExchangeCodeEntered(String code) {
        this.exchangeLayout.restoreCode(code);
    }
}
