package obnonia.qlmobile.trade.model;

/**
 * A branch of the broker, from the branch list reply.
 */
public class BranchInfo {
    public int id;
    public String name = "";
    public String code = "";
    public String address = "";
    public int port;
    public String description = "";
    public String remark = "";
}
