/*
 * Single-method callback that hands one selected string to the implementer.
 */
package obnonia.qlmobile.view;

/**
 * Listener: StringListener
 *
 */
public interface StringListener {
    void onStringSelected(String string);
}
