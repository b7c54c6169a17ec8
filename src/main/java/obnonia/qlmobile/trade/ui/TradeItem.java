package obnonia.qlmobile.trade.ui;

/**
 * One cell of a trade list row: its text, width and text colour, plus an extra value some lists
 * carry with the cell.
 */
public class TradeItem {
	final TradeItemList owner;
	public String value = "";
	public int width;
	public int color;
	public int extra;

	public TradeItem(TradeItemList owner) {
		this.owner = owner;
	}

	public void set(String text, int width, int color) {
		this.value = text == null ? "" : text;
		this.width = width;
		this.color = color;
	}

	public void setWithExtra(String text, int width, int color, int extra) {
		set(text, width, color);
		this.extra = extra;
	}
}
