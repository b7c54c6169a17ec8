package obnonia.qlmobile.view.fund;

/**
 * Passes an entered code back to the layout's restoreCode.
 */
class OrderPlaceLayoutCodeReceiver implements OrderPlaceCodeCallback {
    final OrderPlaceLayout layout;

    OrderPlaceLayoutCodeReceiver(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    public void onCodeEntered(String code) {
        layout.restoreCode(code);
    }
}
