/*
 * Implements the bonus code callback by calling SetBonusLayout.requestFundInfo to look up the
 * entered code.
 */
package obnonia.qlmobile.view.fund;

class SetBonusCodeListener implements SetBonusCodeCallback {
    final SetBonusLayout setBonusLayout;

    SetBonusCodeListener(SetBonusLayout layout) {
        this.setBonusLayout = layout;
    }

    @Override
    public void onSetBonusCodeEntered(String code) {
        this.setBonusLayout.requestFundInfo(code);
    }
}
