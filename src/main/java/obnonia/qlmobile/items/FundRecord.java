package obnonia.qlmobile.items;

/**
 * One row of the fund list with a fixed header: the fund code, seven shown columns and the
 * extra value its detail button carries.
 */
public class FundRecord {
    public String code = "";
    public String columnTwo = "";
    public String columnThree = "";
    public String columnFour = "";
    public String columnFive = "";
    public String columnSix = "";
    public String columnSeven = "";
    public String columnEight = "";
    public String tagExtra = "";
}
