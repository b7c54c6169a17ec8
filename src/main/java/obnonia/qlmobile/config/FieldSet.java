package obnonia.qlmobile.config;

import java.util.ArrayList;

/**
 * The fields a function shows, in order.
 */
public class FieldSet {
    public ArrayList<FieldDef> fields = new ArrayList<FieldDef>();

    public void add(String name, int fieldId) {
        fields.add(new FieldDef(name, fieldId));
    }

    public void clear() {
        fields.clear();
    }
}
