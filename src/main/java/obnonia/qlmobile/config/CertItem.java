package obnonia.qlmobile.config;

/**
 * A certificate type of the fund account form: its name and code.
 */
public class CertItem {
    public String name;
    public String code;

    public CertItem(String name, String code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public String toString() {
        return name;
    }
}
