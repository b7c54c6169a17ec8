/*
 * One record produced by RecordParser: name, type code, sort order and description, which reset
 * returns to empty strings and zeros.
 */
package obnonia.qlmobile.trade.model;

public class ParsedItem {
    public String name = new String();
    public int typeCode = 0;
    public int sortOrder = 0;
    public String description = new String();

    public ParsedItem() {
        reset();
    }

    public void reset() {
        this.name = "";
        this.typeCode = 0;
        this.sortOrder = 0;
        this.description = "";
    }
}
