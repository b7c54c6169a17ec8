package obnonia.qlmobile.config;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list of a trade function, from section f_&lt;id&gt;: its request and titles, where its rows
 * jump, and its columns (d entries: field names and ids; c entries: headers and the field ids
 * each shows).
 */
public class ColumnConfig {
    /** Request, titles and jump targets of the function. */
    public static class Info {
        public int funcNo;
        public int msgId;
        public String title = "";
        public String dTitle = "";
        public int jumpFunc;
        public int jumpSub;
        public int altMainButton;
        public int altSubButton;
        public int dateMode;
        public int startDate;
        public int endDate;
        public boolean calcMarketValue;
        public int buyJumpFunc;
        public int buyJumpSub;
        public int sellJumpFunc;
        public int sellJumpSub;
        public int usBuyJumpFunc;
        public int usBuyJumpSub;
        public int usSellJumpFunc;
        public int usSellJumpSub;
    }

    public Info info = new Info();
    /** d entries: field names and field ids, and id to name. */
    public CharSequence[] detailNames;
    public int[] fieldIds;
    public HashMap fieldMap = new HashMap();
    /** c entries: headers and column ids, the field ids of every column and of each. */
    public CharSequence[] headers;
    public int[] columnIds;
    public ArrayList listIds = new ArrayList();
    public ArrayList groups = new ArrayList();
    /** No d entries: the detail arrays come from the c entries. */
    public boolean noDetails;
    public String extendInfo = "";

    public void clear() {
        info = new Info();
        detailNames = null;
        fieldIds = null;
        fieldMap.clear();
        headers = null;
        columnIds = null;
        listIds.clear();
        groups.clear();
        noDetails = false;
        extendInfo = "";
    }
}
