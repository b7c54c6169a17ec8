package obnonia.qlmobile.data;

/**
 * One news item of a list: its id, date, time, title and summary.
 */
public class DetailItem {
    public String detailId = "";
    public int date;
    public int time;
    public String title = "";
    public String summary = "";
    public String addition = "";
}
