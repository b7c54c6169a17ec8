/*
 * When built with removal on, a click takes the clicked view out of its own parent and asks the
 * owning DragLayout to add an empty slot to the container given at construction. With removal off,
 * a click only logs.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.view.ViewGroup;

import obnonia.qlmobile.tools.Logger;

/**
 * OnClickListener anonymous inner class for DragLayout.
 */
class DragLayoutClickListener implements View.OnClickListener
{
    final DragLayout owner;
    final ViewGroup container;
    final boolean removeOnClick;

    DragLayoutClickListener(DragLayout ref, boolean remove, ViewGroup parent )
    {
        owner = ref;
        container = parent;
        removeOnClick = remove;
    }

    public void onClick(View v)
    {
        Logger.info("location", "doClick");
        if (removeOnClick) {
            // The view's own parent is used here, not container, and the cast assumes that parent
            // is a ViewGroup.
            ViewGroup viewGroup = (ViewGroup) v.getParent();
            viewGroup.removeView(v);
            //添加 空槽
            owner.addEmptySlot(container);
        }
    }    
}
