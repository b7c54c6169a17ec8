/*
 * Holds the row position and StockListItem attached to an operator button, which
 * OperatorClickListener reads back on click.
 */
package obnonia.qlmobile.ui;

import obnonia.qlmobile.crypto.StockListItem;

public class OperatorTag
{
	final OperatorListAdapter	owner;
	public int					position;
	public StockListItem		item;

	public OperatorTag(OperatorListAdapter owner, int position, StockListItem item)
	{
		this.owner = owner;
		this.position = position;
		this.item = item;
	}
}
