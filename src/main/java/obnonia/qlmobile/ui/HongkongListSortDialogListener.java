/*
 * Applies the choice from the sort-field dialog to HongkongList.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class HongkongListSortDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final HongkongList list;

    HongkongListSortDialogListener(HongkongList hongkonglist)
    {
        list = hongkonglist;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // onSortFieldChanged runs only when a different entry is picked; the dialog is dismissed
        // either way.
        if(list.sortTypeIndex != i)
        {
            list.sortTypeIndex = i;
            list.onSortFieldChanged();
        }
        dialoginterface.dismiss();
    }
}
