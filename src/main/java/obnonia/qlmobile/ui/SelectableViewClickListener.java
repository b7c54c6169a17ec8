/*
 * Removes a user choice when its removable view is clicked and clears the matching preference
 * entries; non-removable views ignore clicks.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.ViewGroup;

/** 用户点击自选按钮 */
class SelectableViewClickListener implements View.OnClickListener {
	final MoreActivity activity;
	final boolean removable;
	final int index;
	SelectableViewClickListener(MoreActivity owner, boolean deletable, int j) {
		this.activity = owner;
		this.removable = deletable;
		this.index = j;
	}
	
	@Override
	public void onClick(View v) {
		if(removable) {
			ViewGroup vg = (ViewGroup)v.getParent();
			// The activity is told first, while the view is still inside its parent.
			activity.onChoiceRemoved(vg);
			
			ViewGroup vg2 = (ViewGroup)v.getParent();
			vg2.removeView(v);
			
			// For example, index 3 clears choiceText3 and choiceID3.
			activity.preferences.put("choiceText" + index, null);
			activity.preferences.put("choiceID" + index, null);
		}
	}
}
