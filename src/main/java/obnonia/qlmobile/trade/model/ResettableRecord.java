package obnonia.qlmobile.trade.model;

/**
 * Mutable record of a symbol, a note and four int codes. reset() puts every field back to an empty
 * string or 0, and the constructor calls it.
 */
public class ResettableRecord
{
	public String 	symbol = new String();
	public int 		orderType = 0;
	public int 		direction = 0;
	public String	note = new String();
	public int 		priceType = 0;
	public int 		status = 0;

	public ResettableRecord()
	{
		reset();
	}
	
	public void reset()
	{
		symbol = "";
		orderType = 0;
		direction = 0;
		note = "";
		priceType = 0;
		status = 0;
	}
}
