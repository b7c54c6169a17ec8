package obnonia.qlmobile.view;

/**
 * Interface: BooleanListener
 * Callback receiving a boolean value.
 *
 */
public interface BooleanListener {
    /**
     * Receives the new on or off state after a toggle.
     */
    void onToggle(boolean state);
}
