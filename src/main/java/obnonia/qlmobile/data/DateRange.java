package obnonia.qlmobile.data;

/**
 * Service information of the quote server: a validity range (start and end date) and the name,
 * short name and code it belongs to.
 */
public class DateRange {
    public int start;
    public int end;
    public String name = "";
    public String shortName = "";
    public String code = "";

    /** The range last received. */
    public DateRange getRange() {
        return this;
    }
}
