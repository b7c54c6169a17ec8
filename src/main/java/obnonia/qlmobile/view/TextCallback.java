package obnonia.qlmobile.view;

/**
 * Callback for updating TextView.
 */
public interface TextCallback
{
    /**
     * Receives the new text. What is shown for null or empty text is up to the implementer.
     */
    void onText(String txt);
}
