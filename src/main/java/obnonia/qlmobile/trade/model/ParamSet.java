package obnonia.qlmobile.trade.model;

/**
 * Plain holder for a number's display settings; the defaults are sign 1, scale 1 and precision 0.
 */
public class ParamSet
{
	public int state = 0;
	/** 符号 */
	public int sign = 1;
	/** 倍率 */
	public int scale = 1;
	/** 小数位数 */
	public int precision = 0;
	/** 单位标签 */
	public String unit = new String();
	/** 描述文字 */
	public String label = new String();

}
