/*
 * Click handler that flips the trend screen between two layouts, keyed on the static
 * TrendLineView.wideMode shared by all instances. When the flag is set, the chart fills the width
 * and the right panel hides. When it is clear, the chart gets two thirds of the width, the panel
 * one third, and the detail layout stays left of that panel.
 */
package obnonia.qlmobile.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import obnonia.qlmobile.datong.R;

/**
 * Listener: TrendZoomListener
 * Toggles the trend view between full width and two thirds of the screen.
 *
 */
class TrendZoomClickListener implements View.OnClickListener {

    final TrendLineView trendLineView;
    TrendZoomClickListener(TrendLineView trendLineView) {
        this.trendLineView = trendLineView;
    }

    @Override
    public void onClick(View v) {

        // The branch follows the flag's value before this click; the flag is inverted only at the
        // end.
        if (TrendLineView.wideMode) {
            ViewGroup.LayoutParams layoutParams=trendLineView.trendView.getLayoutParams();
            layoutParams.width=ViewGroup.LayoutParams.FILL_PARENT;
            trendLineView.trendView.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams)trendLineView.detailLayout.getLayoutParams();
            // The detail panel starts at the line top: its top margin becomes getLineTop() and its
            // height shrinks by however much the top margin grows.
            layoutParams2.height -= trendLineView.trendView.getLineTop() - layoutParams2.topMargin;
            // Top-right gravity with zero right margin puts the detail layout against the parent's
            // right edge.
            layoutParams2.gravity = Gravity.RIGHT | Gravity.TOP;
            layoutParams2.topMargin = trendLineView.trendView.getLineTop();
            layoutParams2.rightMargin = 0;
            trendLineView.detailLayout.setLayoutParams(layoutParams2);
            trendLineView.detailButton.setBackgroundResource(R.drawable.zoom_left);
            trendLineView.detailButton.getBackground().setAlpha(200);
            trendLineView.rightPanel.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = trendLineView.trendView.getLayoutParams();
            // Integer division: a 1080-pixel width gives 720 for the chart and 360 for the panel.
            layoutParams.width = trendLineView.app.displayMetrics.widthPixels * 2 / 3;
            trendLineView.trendView.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = trendLineView.rightPanel.getLayoutParams();
            layoutParams2.width=trendLineView.app.displayMetrics.widthPixels * 1 / 3;
            trendLineView.rightPanel.setLayoutParams(layoutParams2);
            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams)trendLineView.detailLayout.getLayoutParams();
            // Same top shift as the other branch; for example, height 500, top margin 40 and line
            // top 60 give height 480 and margin 60.
            layoutParams3.height -= trendLineView.trendView.getLineTop() - layoutParams3.topMargin;
            layoutParams3.gravity = Gravity.RIGHT | Gravity.TOP;
            layoutParams3.topMargin = trendLineView.trendView.getLineTop();
            // A right margin equal to the panel width keeps the detail layout beside the panel,
            // not over it.
            layoutParams3.rightMargin = trendLineView.app.displayMetrics.widthPixels*1/3;
            trendLineView.detailLayout.setLayoutParams(layoutParams3);
            trendLineView.detailButton.setBackgroundResource(R.drawable.zoom_right);
            trendLineView.detailButton.getBackground().setAlpha(200);
            trendLineView.rightPanel.setVisibility(View.VISIBLE);
        }
        TrendLineView.wideMode = !TrendLineView.wideMode;
        // An open popup is hidden and the view invalidated after each switch.
        if (trendLineView.popupShown) {
            trendLineView.hidePopup();
            trendLineView.invalidate();
        }
    }
}
