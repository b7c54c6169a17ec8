/*
 * Checkbox that shows its state through its background image instead of the default mark, starting
 * with the not-received image.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import obnonia.qlmobile.datong.R;

public class Ctrl_CheckBox_IOS extends CheckBox {
	private static final String TAG = Ctrl_CheckBox_IOS.class.getSimpleName();
	
	public Ctrl_CheckBox_IOS(Context aContext, AttributeSet attrs,int defStyle) {
		super(aContext, attrs, defStyle);
		setBackgroundResource(R.drawable.btn_notreceive);
	}
	
	public Ctrl_CheckBox_IOS(Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
		setBackgroundResource(R.drawable.btn_notreceive);
	}
	
	public Ctrl_CheckBox_IOS(Context aContext) {
		super(aContext);
		setBackgroundResource(R.drawable.btn_notreceive);
	}
	
	/**
	 * Clicks reach here too, because toggling calls setChecked, so the image follows the checked
	 * state.
	 */
	@Override
	public void setChecked(boolean select){
		if(select){
			setBackgroundResource(R.drawable.btn_receive);
		}else{
			setBackgroundResource(R.drawable.btn_notreceive);
		}
		super.setChecked(select);
	}
}
