/*
 * Action run to confirm the bonus-mode setting. SetBonusConfirmListener implements it.
 */
package obnonia.qlmobile.view.fund;

public interface SetBonusConfirmAction {
    public void confirmSetBonus();
}
