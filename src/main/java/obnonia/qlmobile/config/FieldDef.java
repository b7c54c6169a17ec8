package obnonia.qlmobile.config;

/**
 * One shown field: its caption and the reply field it reads.
 */
public class FieldDef {
    public String name;
    public int fieldId;

    public FieldDef(String name, int fieldId) {
        this.name = name;
        this.fieldId = fieldId;
    }
}
