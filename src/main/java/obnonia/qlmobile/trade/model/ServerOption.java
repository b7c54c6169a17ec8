package obnonia.qlmobile.trade.model;

/**
 * A trade server region the login can choose.
 */
public class ServerOption {
    public String name;
    public int value;

    public ServerOption(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
