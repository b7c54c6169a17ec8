/*
 * Plain mutable record; text fields start empty and numbers start at zero.
 */
package obnonia.qlmobile.crypto;

/**
 * One news entry.
 */
public class NewsItem {
    public int status;
    public int date;
    public String title = "";
    public String content = "";
    public String extra = "";
}
