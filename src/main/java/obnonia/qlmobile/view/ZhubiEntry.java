/*
 * Holds one text with an int value for Ctrl_Trend_ZhubiDetail. The constructor taking only the
 * owner uses the placeholder text "----" with value 0.
 */
package obnonia.qlmobile.view;

/**
 * Data class for storing a ZhubiEntry item.
 */
class ZhubiEntry
{
    final Ctrl_Trend_ZhubiDetail owner;

    public ZhubiEntry( Ctrl_Trend_ZhubiDetail owner_ref, String text, int value )
    {
        owner = owner_ref;

        this.text = text;
        this.value = value;
    }

    public ZhubiEntry( Ctrl_Trend_ZhubiDetail owner_ref )
    {
        owner = owner_ref;

        this.text = "----";
        this.value = 0;
    }

    public String getText()
    {
        return text;
    }

    public int getValue()
    {
        return this.value;
    }

    String text;
    int value;
}
