package obnonia.qlmobile.config;

/**
 * An account opening flag of the fund account form; flag "1" needs no customer name.
 */
public class FundFlagItem {
    public String name;
    public String flag;
    public String value;

    public FundFlagItem(String name, String flag, String value) {
        this.name = name;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public String toString() {
        return name;
    }
}
