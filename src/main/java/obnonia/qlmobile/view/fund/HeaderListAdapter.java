/*
 * Shows HeaderListView.list as rows. Each row is inflated from listLayoutId, its text views are
 * found by the ids in idsArray, and they are filled from one FundRecord.
 */
package obnonia.qlmobile.view.fund;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import obnonia.qlmobile.items.FundRecord;

public class HeaderListAdapter extends BaseAdapter {
	final HeaderListView listView;
	Context context;

	HeaderListAdapter(HeaderListView listView, Context context) {
		super();
		this.listView = listView;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.listView.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listView.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// A recycled convertView is reused as it is. Only a null one is inflated, and it is
		// inflated with no parent.
		if (convertView == null) {
			view = LayoutInflater.from(this.context).inflate(
					this.listView.listLayoutId, null);
		}

		// idsArray must hold at least nine ids, since indexes 0 through 8 are used below. Every
		// element of list must be a FundRecord, or the cast fails.
		TextView[] tvs = new TextView[this.listView.idsArray.length];

		for (int i = 0; i < tvs.length; i++) {
			tvs[i] = (TextView) view.findViewById(this.listView.idsArray[i]);
			tvs[i].setGravity(Gravity.CENTER);
			tvs[i].setTextColor(Color.BLACK);
		}

		FundRecord record = (FundRecord) this.listView.list.get(position);

		tvs[0].setText(record.code);
		tvs[1].setText(record.columnTwo);
		tvs[2].setText(record.columnThree);
		tvs[3].setText(record.columnFour);
		tvs[4].setText(record.columnFive);
		tvs[5].setText(record.columnSix);
		tvs[6].setText(record.columnSeven);
		tvs[7].setText(record.columnEight);
		// The ninth view gets a tag joining code and tagExtra with a pipe; for example, code A and
		// tagExtra B give A|B. It also gets a new click listener on each getView call.
		tvs[8].setTag(record.code + "|" + record.tagExtra);
		tvs[8].setOnClickListener(new HeaderListAdapterClickListener(this));

		return view;
	}

}
