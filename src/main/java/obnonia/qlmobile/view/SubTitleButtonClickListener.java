/*
 * Passes each clicked view, cast to Button, to Ctrl_SubTitle.procBtnClick; a view that is not a
 * Button throws ClassCastException.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.Button;

/**
 * Button click listener for Ctrl_SubTitle.
 */
class SubTitleButtonClickListener implements View.OnClickListener
{
    final Ctrl_SubTitle owner;

    SubTitleButtonClickListener( Ctrl_SubTitle owner_ref )
    {
        owner = owner_ref;
    }

    public void onClick(View v)
    {
        Button button = (Button) v;
        owner.procBtnClick(button);
    }
}
