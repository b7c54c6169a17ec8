package obnonia.qlmobile.view;

/**
 * Hands back the selected entry's text as one string.
 */
public interface StringCallback {

	/**
	 * 选中的条目
	 * @param selectedStr
	 */
	public void onTextChosen(String selectedStr);
}
