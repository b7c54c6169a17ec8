package obnonia.qlmobile.items;

/**
 * One row of a fund list: five shown columns.
 */
public class FundRow {
    public String column0 = "";
    public String column1 = "";
    public String column2 = "";
    public String column3 = "";
    public String column4 = "";
}
