package obnonia.qlmobile.view.fund;

/**
 * Passes an entered code to the layout's requestFundInfo, which looks the fund up.
 */
class OrderPlaceLayoutCodeListener implements OrderPlaceCodeCallback {
    final OrderPlaceLayout layout;

    OrderPlaceLayoutCodeListener(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    public void onCodeEntered(String code) {
        layout.requestFundInfo(code);
    }
}
