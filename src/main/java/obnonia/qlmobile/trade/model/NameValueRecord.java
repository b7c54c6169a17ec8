/*
 * Reads a name, value and extra from fields 1 to 3 of a comma-separated record, the third through
 * getIntFieldOrDefault with 0 as fallback. An empty record keeps the defaults.
 */
package obnonia.qlmobile.trade.model;

import obnonia.qlmobile.tools.TextUtil;

public class NameValueRecord {
    public int value = 0;
    public String name = new String();
    public int extra = 0;

    public NameValueRecord(String record) {
        parse(record);
    }

    public NameValueRecord() {
    }

    public void parse(String record) {
        if (record.length() > 0) {
            this.name = TextUtil.getField(record, 1, ',');
            this.value = TextUtil.getIntField(record, 2, ',');
            this.extra = TextUtil.getIntFieldOrDefault(record, 3, ',', 0);
        }
    }
}
