/*
 * Single-method callback through which a text string is handed over.
 */
package obnonia.qlmobile.view;

public interface ListTextCallback
{
    void onText(String text);
}
