package obnonia.qlmobile.view.fund;

/**
 * Passes an entered code back to the layout's restoreCode.
 */
class OrderPlaceLayoutCodeListener implements OrderPlaceCodeCallback {
    final OrderPlaceLayout layout;

    OrderPlaceLayoutCodeListener(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    public void onCodeEntered(String code) {
        layout.restoreCode(code);
    }
}
