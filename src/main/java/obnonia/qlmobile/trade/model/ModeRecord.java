/*
 * Parses one comma-separated record into a name and a mode pair.
 */
package obnonia.qlmobile.trade.model;

import obnonia.qlmobile.tools.TextUtil;

public class ModeRecord {

    public int mode;
    public int subMode;
    public String name;

    public ModeRecord() {
        this.name = new String();
    }

    public ModeRecord(String record) {
        this.name = new String();
        parse(record);
    }

    /**
     * Field 1 is the name. Field 2 maps 1 to mode 1/sub 0, 2 to 1/1, and both 3 and 4 to 2/0.
     * Other codes and an empty record leave the fields as they were, and a null record throws
     * NullPointerException.
     */
    public void parse(String record) {
        if (record.length() > 0) {
            this.name = TextUtil.getField(record, 1, ',');
            switch (TextUtil.getIntField(record, 2, ',')) {
                case 1:
                    this.mode = 1;
                    this.subMode = 0;
                    return;
                case 2:
                    this.mode = 1;
                    this.subMode = 1;
                    return;
                case 3:
                    this.mode = 2;
                    this.subMode = 0;
                    return;
                case 4:
                    this.mode = 2;
                    this.subMode = 0;
                    return;
                default:
                    return;
            }
        }
    }
}
