package obnonia.qlmobile.data;

/**
 * A news or notice text with its date and time.
 */
public class ConfigState {
    public int status;
    public int date;
    public int time;
    public String title = "";
    public String content = "";
}
