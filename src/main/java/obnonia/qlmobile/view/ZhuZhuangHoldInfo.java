package obnonia.qlmobile.view;

/**
 * Data class for storing holding information.
 */
public class ZhuZhuangHoldInfo
{
    /**
     * Public fields with no checks. Counts, prices and values are plain ints, and no scaling is
     * applied here.
     */
    final Ctrl_ZhuZhuang_Hold owner;

    public ZhuZhuangHoldInfo( Ctrl_ZhuZhuang_Hold owner_ref )
    {
        owner = owner_ref;
    }

    public String   code;
    public String   name;
    public String   market;
    
    public int      holdCount;
    public int      costPrice;
    public int      holdPrice;
    public int      marketValue;

    /** Bar fields: position 0..3 among the holder types, holding ratio and its change with their texts, bar height in pixels. */
    public int      index;
    public int      ratio;
    public String   ratioText;
    public int      change;
    public String   changeText;
    public String   typeName;
    public int      barHeight;
}
