/*
 * Receives a fund code entered on the bonus-setting form.
 */
package obnonia.qlmobile.view.fund;

public interface SetBonusCodeCallback {
    public void onSetBonusCodeEntered(String code);
}
