package obnonia.qlmobile.data;

/**
 * One news item of a list (reply fields 20 time, 21 date, 32 id, 23 title, 36 summary, 37 the
 * id its detail is requested by).
 */
public class DetailItem {
    public int time;
    public int date;
    public int id;
    public String title = "";
    public String summary = "";
    public String addition = "";
}
