/*
 * Row of three ZhubiEntry cells for Ctrl_Trend_ZhubiDetail. Each cell starts as a "----"
 * placeholder, so toString, which joins the three texts with single spaces, works before any
 * setter runs; the setters replace the cells outright.
 */
package obnonia.qlmobile.view;

/**
 * Data class for storing a row of ZhubiEntry.
 */
class ZhubiTriple
{
    final Ctrl_Trend_ZhubiDetail owner;

    public ZhubiTriple( Ctrl_Trend_ZhubiDetail owner_ref )
    {
        owner = owner_ref;

        this.first = new ZhubiEntry(owner);
        this.second = new ZhubiEntry(owner);
        this.third = new ZhubiEntry(owner);
    }

    public void setFirst(ZhubiEntry first)
    {
        this.first = first;
    }

    public void setSecond(ZhubiEntry second)
    {
        this.second = second;
    }

    public void setThird(ZhubiEntry third)
    {
        this.third = third;
    }

    public ZhubiEntry getFirst()
    {
        return first;
    }

    public ZhubiEntry getSecond()
    {
        return second;
    }

    public ZhubiEntry getThird()
    {
        return third;
    }

    public String toString()
    {
        // A null passed to any setter makes this throw NullPointerException.
        return first.getText() + " " + second.getText() + " " + third.getText();
    }

    ZhubiEntry first, second, third;
}
