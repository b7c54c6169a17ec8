package obnonia.qlmobile.model;

import java.io.Serializable;

/**
 * A broker contact of the mail pages (an adviser or a group of them), or a message service
 * entry of the broker's server list. Passed between screens as an Intent extra.
 */
public class Broker implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id = "";
    public String name = "";
    public int type;
    public String sortKey = "";
    public boolean isGroup;
    public boolean checked;
    public boolean showArrow;
    public String phone;
    public String mobile;
    public String address;
    public String jobTitle;

    // message service entry
    public String iconUrl;
    public String serverAddress;
    public String serverParam;
    public String httpResult;
    public String commClass;
    public String hqAddress;
    public String hqParam;
    public String surveyUrl;
    public boolean enabled;
    public boolean tradePush;
    public boolean bindEditable;
    public String localCommand;
    public int subjectId;
}
