/*
 * Lets a tile be dragged onto one of several drop containers. When it is released inside an
 * enabled container, that container's content is rebuilt as a copy of the tile. A press snapshots
 * the tile into an ImageView placed in the grandparent layout, moves shift that image by the
 * finger's offset and record its bounds in currentLayout, and a release tests each container from
 * setInsertLayout against the raw screen point and then removes the image. The tile's icon, text,
 * function id and image file name must be set beforehand, because the rebuilt content copies them.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

public class DragLayout extends LinearLayout {
	
	private ImageView dragImage;
	private int downX = 0;
	private int downY = 0;	
	private Context context;
	private ViewGroup insertLayout[];
	private int[] currentLayout = new int[4];
	private String imagFileName;
	private int functionId;
	private ImageView contentImage;
	private TextView contentText;
	
	public ImageView getContentImage() {
		return contentImage;
	}

	public void setContentImage(ImageView contentImage) {
		this.contentImage = contentImage;
	}

	public TextView getContentText() {
		return contentText;
	}

	public void setContentText(TextView contentText) {
		this.contentText = contentText;
	}

	public String getImagFileName() {
		return imagFileName;
	}

	public void setImagFileName(String imagFileName) {
		this.imagFileName = imagFileName;
	}

	public int getFunctionID() {
		return functionId;
	}

	public void setFunctionID(int functionId) {
		this.functionId = functionId;
	}
	
	public DragLayout(Context context) {
		super(context);
		this.context = context;
		// With the drawing cache on, getDrawingCache can return a bitmap of this view when a drag
		// starts.
		setDrawingCacheEnabled(true);
		
	}
	
	public DragLayout(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setDrawingCacheEnabled(true);
		
	}
	public ViewGroup[] getInsertLayout() {
		return insertLayout;
	}

	public void setInsertLayout(ViewGroup[] insertLayout) {
		this.insertLayout = insertLayout;
	}
	
	public int[] getCurrentLayout()
	{
		return currentLayout;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x= (int)event.getX();
		int y = (int)event.getY();
		int rawX = (int)event.getRawX();
		int rawY = (int)event.getRawY();
	
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 如果是触摸的这个view，画一个与这个view一样的image,加入到上两层的父布局中并置于顶端显示
		    downX = x;
			downY = y;
			dragImage = new ImageView(context);
			dragImage.setImageBitmap(getDrawingCache());
			// The copy takes this view's layout params, so it starts with the same size. It is
			// added two levels up, so the direct parent must itself sit inside a ViewGroup.
			ViewGroup layout = (ViewGroup) getParent().getParent();
			layout.addView(dragImage, getLayoutParams());
			dragImage.bringToFront();
			break;
		case MotionEvent.ACTION_MOVE: 			
			// x and downX are in this view's coordinates, and this view never moves, so dx is the
			// whole offset from the press point. downX is reset to x - dx, which equals its old
			// value, so the press point stays fixed. For example, a press at 40 and a move to 70
			// give dx 30, and the image's left edge becomes getLeft() + 30.
			int dx = x-downX ;
			int dy = y-downY;
			int l = getLeft();//left,top,right,bottom are relative to the same origin
			int t = getTop(); 
			if((dx != 0)||(dy != 0))
			{
				dragImage.layout(l + dx, t + dy, l + dx +getWidth(), t + dy + getHeight());
			}
			// The bounds are stored on every move, even when the offset is zero. getCurrentLayout
			// returns this same array, so callers see it change.
			currentLayout[0] = l + dx;
			currentLayout[1] = t + dy; 			
			currentLayout[2] = l + dx +getWidth();
			currentLayout[3] = t + dy + getHeight();
			downX = x - dx;
			downY = y - dy;
			break;
		case MotionEvent.ACTION_UP:
			if(insertLayout != null)
			{
				for(int i = 0;i<insertLayout.length;i++)
				{
					// Raw screen coordinates are passed because each container's position is read
					// with getLocationInWindow, not relative to this view.
					highlightDropTarget(insertLayout[i],rawX,rawY);
				}							
			}
			ViewGroup parentLayout = (ViewGroup) getParent().getParent();
			parentLayout.removeView(dragImage);		
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		// Returning true keeps the later move and up events of this gesture coming to this view.
		return true;
	}
	
	/**
	 * Acts only when the point lies strictly inside the container and its tag is true. The tag
	 * must be a Boolean, since the cast and unboxing throw on any other or missing tag.
	 * contentImage and contentText are both read, so they must be set.
	 */
	public void highlightDropTarget(ViewGroup container,int x,int y)
	{	
		//落点在可用的container内时，用当前的图标和文字替换container的内容
		int location[] = new int[2];
		container.getLocationInWindow(location);//获取在当前窗口内的绝对坐标。
		boolean flag = (Boolean)(container.getTag());
		Logger.debug("location", location[0]+","+location[1]);
		if(((x >location[0])&&(x < location[0]+container.getWidth()))
				&&((y < location[1]+container.getHeight())&&(y > location[1]))
				&&flag)
		{
			Logger.debug("location", "true");			
			LinearLayout layout = new LinearLayout(context);			
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);						
			layout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(getWidth(), getHeight()));

			ImageView imageView = new ImageView(context);
			imageView.setBackgroundDrawable(contentImage.getBackground());
			imageView.setLayoutParams(contentImage.getLayoutParams());				
			layout.addView(imageView);
			
			BadgeView badgeView = new BadgeView(context,imageView); 
			badgeView.setBackgroundResource(R.drawable.drag_delete);
			badgeView.setBadgePosition(1); 
			badgeView.setBadgeMargin(-1, -1);
			badgeView.show(); 
			
			TextView textView = new TextView(context);
			textView.setText(contentText.getText());
			textView.setTextColor(Color.WHITE);				
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentText.getTextSize());
			textView.setLayoutParams(contentText.getLayoutParams());
			textView.setGravity(contentText.getGravity());
			// This replaces the params copied from contentText two lines above, so the text wraps
			// its content.
			textView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));	    	    		
			layout.addView(textView);
			
			container.removeAllViews();
			container.addView(layout);			
			// The tag joins the function id and image file name with a comma; for example, id 12
			// and "a.png" give "12,a.png".
			layout.setTag(getFunctionID()+","+getImagFileName());
			layout.setOnClickListener(new DragLayoutClickListener(this,flag,container));
		}
		else
		{
			Logger.debug("location", "false"+x+","+y);
		}
	}
	
	
	/**
	 * Appends a placeholder slot sized like this tile and leaves existing children in place. The
	 * icon is a square three fifths of the tile's width using integer math, so a 100 px tile gives
	 * a 60 by 60 icon.
	 */
	final void addEmptySlot(ViewGroup container)
	{
		LinearLayout emptyLayout = new LinearLayout(context);
		emptyLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(getWidth(), getHeight()));
		emptyLayout.setOrientation(LinearLayout.VERTICAL);
		emptyLayout.setGravity(Gravity.CENTER);
		
		ImageView emptyImageView = new ImageView(context);
		emptyImageView.setBackgroundResource(R.drawable.drag_empty);
		emptyImageView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(getWidth() * 3 / 5, getWidth() * 3 / 5));
		emptyLayout.addView(emptyImageView);

		TextView emptyTextView = new TextView(context);
		emptyTextView.setText("空");
		emptyTextView.setTextSize(10);    	    	
		emptyTextView.setTextColor(Color.WHITE);				
		emptyTextView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));	    
		emptyLayout.addView(emptyTextView);
		
		container.addView(emptyLayout);
	}
}
