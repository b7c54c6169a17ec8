package obnonia.qlmobile.view.fund;

class ExchangeCodeListener implements ExchangeCodeCallback {
    final ExchangeLayout exchangeLayout;

    ExchangeCodeListener(ExchangeLayout layout) {
        this.exchangeLayout = layout;
    }

    /**
     * Passes an entered code to the layout's requestFundInfo, which looks the fund up.
     */
    @Override
    public void onExchangeCodeEntered(String code) {
        this.exchangeLayout.requestFundInfo(code);
    }
}
