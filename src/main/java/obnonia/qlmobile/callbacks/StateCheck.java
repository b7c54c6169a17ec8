/*
 * A single readiness query whose implementations report whether some state is ready.
 */
package obnonia.qlmobile.callbacks;

public interface StateCheck {
    public boolean isReady();
}
