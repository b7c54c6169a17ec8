/*
 * Holds one label and text pair for TradeDetailActivity, with both starting as empty strings
 * rather than null.
 */
package obnonia.qlmobile.trade.ui;

public class TradeDetailInfo {
    final TradeDetailActivity activity;
    public String label;
    public String text;

    public TradeDetailInfo(TradeDetailActivity activity) {
        this.activity = activity;
        label = new String();
        text = new String();
    }
}
