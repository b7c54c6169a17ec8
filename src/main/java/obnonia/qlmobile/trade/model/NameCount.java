/*
 * Holds a name and count read from fields 1 and 2 of a comma-separated record. An empty record
 * keeps the empty name and zero count.
 */
package obnonia.qlmobile.trade.model;

import obnonia.qlmobile.tools.TextUtil;

public class NameCount {
    public int count = 0;
    public String name = new String();

    public NameCount(String record) {
        parse(record);
    }

    public NameCount() {
    }

    public void parse(String record) {
        if (record.length() > 0) {
            this.name = TextUtil.getField(record, 1, ',');
            this.count = TextUtil.getIntField(record, 2, ',');
        }
    }
}
