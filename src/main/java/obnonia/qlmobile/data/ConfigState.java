package obnonia.qlmobile.data;

/**
 * A news or notice text with its date and time.
 */
public class ConfigState {
    public int time;
    public int date;
    public String title = "";
    public String content = "";
}
