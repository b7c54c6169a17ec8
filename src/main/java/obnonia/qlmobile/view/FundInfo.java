/*
 * Plain holder for one fund's name, code, count, type code and status code, tied to the
 * Ctrl_ZhuZhuang_Fund given at construction.
 */
package obnonia.qlmobile.view;

/**
 * Data class for storing fund information.
 */
public class FundInfo
{
    final Ctrl_ZhuZhuang_Fund owner;

    public FundInfo( Ctrl_ZhuZhuang_Fund owner_ref )
    {
        owner = owner_ref;
    }

    public String   name;
    public String   code;
    public int      count;
    public int      typeCode;
    public int      statusCode;
}
