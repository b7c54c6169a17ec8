package obnonia.qlmobile.ui;

/**
 * One cell of a list row: its text, its width in pixels and its text colour.
 */
public final class RowCell
{
	final RowData row;
	public String text;
	public int width;
	public int color;

	public RowCell(RowData row)
	{
		this.row = row;
	}

	public void set(String text, int width, int color)
	{
		this.text = text;
		this.width = width;
		this.color = color;
	}
}
