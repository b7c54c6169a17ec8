package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class SearchItemClickListener implements OnItemClickListener{
	
	final SearchWindow searchWindow;
	
	SearchItemClickListener(SearchWindow searchWindow) {
		this.searchWindow = searchWindow;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// position is passed unchanged to clickItem, which indexes the shown rows.
		searchWindow.clickItem(position);
	}

}
