/*
 * Declares no methods, so implementing this interface requires no code.
 */
package obnonia.qlmobile.view;

public interface ListStateListener {
}
