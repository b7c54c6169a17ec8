package obnonia.qlmobile.config;

/**
 * A gender choice of the fund account form.
 */
public class GenderItem {
    public String name;
    public String code;

    public GenderItem(String name, String code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public String toString() {
        return name;
    }
}
