package obnonia.qlmobile.trade.model;

import obnonia.qlmobile.tools.TextUtil;

/**
 * Holds one name and index pair read from the first two comma-separated fields of a line; an empty
 * line leaves the empty name and index 0.
 */
public class CsvField
{
	public int index = 0;
	public String name = new String();

	public CsvField()
	{
	}
	
	public CsvField(String szLine)
	{
		parse(szLine);
	}
	
	public void parse(String szLine)
	{
		if (szLine.length() > 0)
		{
			name = TextUtil.getField(szLine, 1, ',');
			index = TextUtil.getIntField(szLine, 2, ',');
		}
	}
}
