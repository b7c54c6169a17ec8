package obnonia.qlmobile.config;

/**
 * One agreement of the trade rights page (risk disclosure, delisting...), from section f_121.
 */
public class AccountOption {
    public int type;
    public String name = "";
    public boolean riskDisclosed;
    public boolean needsMarket;
    public String contentFile = "";
    public boolean showStatus;

    /** Spinners show the name. */
    @Override
    public String toString() {
        return name;
    }
}
