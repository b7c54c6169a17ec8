/*
 * Pairs a StateCheck with a Token in two public fields, each set through its own setter.
 */
package obnonia.qlmobile.callbacks;

public class CallbackHolder {
    public StateCheck condition;
    public Token callback;

    public void setCondition(StateCheck theCheck)
    {
        condition = theCheck;
    }

    public void setCallback(Token theCallback)
    {
        callback = theCallback;
    }
}
