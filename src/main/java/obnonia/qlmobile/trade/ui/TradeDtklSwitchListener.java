/*
 * Click listener that replaces TradeDTKLActivity1 with TradeDTKLActivity2.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Intent;
import android.view.View;

class TradeDtklSwitchListener implements android.view.View.OnClickListener
{
	final TradeDTKLActivity1 dtklActivity;

	TradeDtklSwitchListener(TradeDTKLActivity1 tradedtklactivity1)
	{
		dtklActivity = tradedtklactivity1;
	}

	public void onClick(View view)
	{
		Intent intent = new Intent(dtklActivity, TradeDTKLActivity2.class);
        dtklActivity.startActivity(intent);
        // Finishing after startActivity removes the first activity from the back stack, so Back
        // does not return to it.
        dtklActivity.finish();
	}
}
