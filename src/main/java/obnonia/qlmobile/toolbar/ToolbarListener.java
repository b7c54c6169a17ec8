/*
 * SegmentControl calls onSelected from setSelectedIndex, which button clicks also reach.
 */
package obnonia.qlmobile.toolbar;

/** 分段按钮条的选择回调：参数为所选按钮加入时给的 id。 */
public interface ToolbarListener {
	void onSelected(int id);
}
