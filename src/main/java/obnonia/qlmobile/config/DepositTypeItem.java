package obnonia.qlmobile.config;

/**
 * A deposit type of the deposit form.
 */
public class DepositTypeItem {
    public int type;
    public String name = "";

    @Override
    public String toString() {
        return name;
    }
}
