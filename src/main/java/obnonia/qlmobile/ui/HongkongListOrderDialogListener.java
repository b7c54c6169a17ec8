/*
 * Applies the choice from the sort-order dialog to HongkongList.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class HongkongListOrderDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final HongkongList list;

    HongkongListOrderDialogListener(HongkongList hongkonglist)
    {
        list = hongkonglist;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // onSortOrderToggled runs only when a different entry is picked; the dialog is dismissed
        // either way.
        if(list.sortOrderIndex != i)
        {
            list.sortOrderIndex = i;
            list.onSortOrderToggled();
        }
        dialoginterface.dismiss();
    }
}
