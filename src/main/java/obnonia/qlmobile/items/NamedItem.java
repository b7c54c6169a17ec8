/*
 * A key paired with a label; toString returns only the label.
 */
package obnonia.qlmobile.items;

public class NamedItem {
    public String key;
    public String label;

    @Override
    public String toString()
    {
        return label;
    }
}
