package obnonia.qlmobile.data;

/**
 * One quote field ready for display: its text and the colour to draw it in.
 */
public class FieldValue {
    public String text;
    public int color;

    public FieldValue(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
