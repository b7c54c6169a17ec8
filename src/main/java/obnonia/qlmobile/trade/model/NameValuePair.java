/*
 * Plain holder pairing a name with an int value, both set by the constructor.
 */
package obnonia.qlmobile.trade.model;

public class NameValuePair {
    public int value;
    public String name;

    public NameValuePair(String str, int i) {
        this.value = i;
        this.name = str;
    }
}
