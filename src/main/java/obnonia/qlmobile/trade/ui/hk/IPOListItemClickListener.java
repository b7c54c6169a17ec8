/*
 * Records the tapped row of the IPO list as the page's selection, then asks the page to apply the
 * change. The selection is its view, index and header row plus the detail and extended maps at the
 * same index.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

class IPOListItemClickListener implements AdapterView.OnItemClickListener
{
	IPOListItemClickListener(TradeIPO_Appliable ipoAppliable) {
		this.appliable = ipoAppliable;
	}
	final TradeIPO_Appliable appliable;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions at or past rowItems' size are ignored. rowItems, detailMaps and extendMaps are
		// read with one index, so they must stay aligned.
		if(position < appliable.rowItems.size())
		{
			obnonia.qlmobile.tools.Logger.debug("TradeIPO_Appliable", "onItemClick--->pos = " + position);
			
			appliable.rootView = view;
			appliable.selectedIndex = position;
			appliable.headerRow = (obnonia.qlmobile.trade.ui.TradeItemList) appliable.rowItems.get(position);
			appliable.selectedDetail = (java.util.Map) appliable.detailMaps.get(position);
			appliable.secondaryMap = (java.util.Map) appliable.extendMaps.get(position);
			// If either map is null, the new selection fields stay set but only an error is
			// logged.
			if(appliable.selectedDetail!=null&&appliable.secondaryMap!= null)
			{
				appliable.applyChangeIndex();
			}
			else
			{
				obnonia.qlmobile.tools.Logger.error("TradeIPO_Appliable", "mListDetailData==null || mListExtendData==null");
			}			
		}

	}
}
