/*
 * An empty marker interface with no methods; CallbackHolder stores one as its callback.
 */
package obnonia.qlmobile.callbacks;

public interface Token {}
