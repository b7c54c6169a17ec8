/*
 * Splits text into '|'-separated records and each record into ','-separated fields, turning fields
 * 1 to 4 into a ParsedItem's name, typeCode, sortOrder and description.
 */
package obnonia.qlmobile.trade.model;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;

public class RecordParser {
    public static final String TAG = RecordParser.class.getSimpleName();

    public static ArrayList parseRecords(String input) {
        // Null or empty input returns null rather than an empty list, so callers must check for
        // both, as startContract does.
        if (input == null || input.length() <= 0) {
            Logger.warn(TAG, "analy_148_45--->input == null");
            return null;
        }
        ArrayList list = new ArrayList();
        int recordIndex = 1;
        while (true) {
            ParsedItem parsedItem = new ParsedItem();
            String record = TextUtil.getField(input, recordIndex, '|');
            // Records are fetched by index from 1 upward until an empty one comes back.
            if (record == null || record.length() <= 0) {
                break;
            }
            int fieldIndex = 1;
            while (true) {
                String field = TextUtil.getField(record, fieldIndex, ',');
                // An empty field ends this record's scan, so later fields are skipped. Fields
                // beyond the fourth are read but ignored.
                if (field == null || field.length() <= 0) {
                    break;
                }
                if (fieldIndex == 1) {
                    parsedItem.name = field;
                } else if (fieldIndex == 2) {
                    // A non-numeric type code or sort order throws NumberFormatException out of
                    // parseRecords.
                    parsedItem.typeCode = Integer.parseInt(field);
                } else if (fieldIndex == 3) {
                    parsedItem.sortOrder = Integer.parseInt(field);
                } else if (fieldIndex == 4) {
                    parsedItem.description = field;
                }
                fieldIndex++;
            }
            list.add(parsedItem);
            recordIndex++;
            if (record == null || record.length() <= 0) {
                break;
            }
        }
        return list;
    }
}
