package obnonia.qlmobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * List whose rows can be dragged to a new place: a press on the right fifth of a row (the drag
 * handle) picks the row up, and lifting the finger over another row reports the move to the drop
 * listener as (from, to). Other touches behave as in a plain ListView.
 */
public class ListViewInterceptor extends ListView
{
	private PageCallback dropListener;
	private int dragFrom = INVALID_POSITION;
	private int dragTo = INVALID_POSITION;

	public ListViewInterceptor(Context context)
	{
		super(context);
	}

	public ListViewInterceptor(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setDropListener(PageCallback listener)
	{
		dropListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN && dropListener != null && ev.getX() > getWidth() * 4 / 5)
		{
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION)
			{
				dragFrom = position;
				dragTo = position;
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (dragFrom == INVALID_POSITION)
			return super.onTouchEvent(ev);

		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (position != INVALID_POSITION)
				dragTo = position;
			break;
		case MotionEvent.ACTION_UP:
			if (position != INVALID_POSITION)
				dragTo = position;
			if (dragTo != dragFrom)
				dropListener.onPageRangeChanged(dragFrom, dragTo);
			dragFrom = INVALID_POSITION;
			break;
		case MotionEvent.ACTION_CANCEL:
			dragFrom = INVALID_POSITION;
			break;
		}
		return true;
	}
}
