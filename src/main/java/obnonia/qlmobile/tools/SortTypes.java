package obnonia.qlmobile.tools;

/**
 * Sort types of the quote server's sorted pages (145/17, 145/24): the low seven bits name the
 * sort key and bit 0x80 asks for descending order. A list column sorts by the key its
 * configured sequence id gives (hqlist.ini), largest first.
 */
public class SortTypes {
    /**
     * The sort type for a column's sequence id: the id with the descending bit, or 0 when the
     * column cannot be sorted (ids outside 1..127).
     */
    public static int getSortType(int seqId) {
        if (seqId <= 0 || seqId >= 0x80)
            return 0;
        return seqId | 0x80;
    }
}
