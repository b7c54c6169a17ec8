package obnonia.qlmobile.view.fund;

/**
 * Passes an entered code back to the layout's restoreCode.
 */
class OrderPlaceLayoutCodeWatcherListener implements OrderPlaceCodeCallback {
    final OrderPlaceLayout layout;

    OrderPlaceLayoutCodeWatcherListener(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    public void onCodeEntered(String code) {
        layout.restoreCode(code);
    }
}
