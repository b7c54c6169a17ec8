package obnonia.qlmobile.config;

/**
 * A trade menu entry: its title, function code and image.
 */
public class MenuItem2 {
    public String title;
    public int code;
    public String image;

    public MenuItem2(String title, int code, String image) {
        this.title = title;
        this.code = code;
        this.image = image;
    }
}
