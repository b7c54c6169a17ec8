/*
 * Caches the five row labels that FundItemAdapter fills, kept in a row view's tag.
 */
package obnonia.qlmobile.trade.fund;

import android.widget.TextView;

class ItemViewHolder 
{
	TextView[] labels;
	
	final FundItemAdapter adapter;
	
	ItemViewHolder(FundItemAdapter adapter) 
	{
		this.adapter = adapter;
		this.labels = new TextView[5];
	}
}
