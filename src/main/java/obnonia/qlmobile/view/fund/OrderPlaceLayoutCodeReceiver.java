package obnonia.qlmobile.view.fund;

/**
 * Passes an entered code to the layout's requestFundInfo, which looks the fund up.
 */
class OrderPlaceLayoutCodeReceiver implements OrderPlaceCodeCallback {
    final OrderPlaceLayout layout;

    OrderPlaceLayoutCodeReceiver(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    public void onCodeEntered(String code) {
        layout.requestFundInfo(code);
    }
}
