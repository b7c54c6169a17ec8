package obnonia.qlmobile.ui;

/**
 * @file ButtonCallback.java
 * @desc 对话框中按钮回调接口
 */
public interface ButtonCallback
{
	/**
	 * @param which
	 *            某个按钮类型
	 * @return 此按钮事件是否处理完成
	 */
	public abstract boolean onButtonClick(int which);
}
