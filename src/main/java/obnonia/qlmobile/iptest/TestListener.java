/*
 * Callback receiving the type of the server list whose results were just saved.
 */
package obnonia.qlmobile.iptest;

public interface TestListener {
    public void onTestFinished(int type);
}
