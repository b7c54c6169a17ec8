/*
 * One list row held as an ordered list of RowCell objects. getCell returns null past the end, and
 * addCell appends a cell and returns the new count, e.g. 1 for the first.
 */
package obnonia.qlmobile.ui;

import java.util.ArrayList;

public final class RowData
{
	private java.util.ArrayList	cells;
	public boolean				selected	= false;
	public int					rank;

	public RowData()
	{
		cells = new java.util.ArrayList();
	}

	public RowCell getCell(int index)
	{
		if (index >= cells.size())
			return null;
		else
			return ((RowCell) cells.get(index));
	}

	public int addCell(String str, int first, int second)
	{
		RowCell cell = new RowCell(this);
		cell.set(str, first, second);
		cells.add(cell);
		return cells.size();
	}
}
