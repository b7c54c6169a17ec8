package obnonia.qlmobile.data;

/**
 * One deal of the tick list: time, price (1/10000 units), volume and direction (0 buy, 1 sell).
 */
public class MinuteTick {
    public int time;
    public int price;
    public int volume;
    public byte direction;

    public MinuteTick(int time, int price, int volume, byte direction) {
        this.time = time;
        this.price = price;
        this.volume = volume;
        this.direction = direction;
    }
}
