package obnonia.qlmobile.data;

/**
 * A pushed service message (price alarm or notice).
 */
public class AlertMessage {
    public int payloadType;
    public int moduleCode;
    public String title = "";
    public String singleCode = "";
    public String tag = "";
}
