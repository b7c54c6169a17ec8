package obnonia.qlmobile.tools;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Binary files in the app's files dir (the watch list's stock.dat and mystock.dat).
 */
public class FileStore {
    private final Context context;

    public FileStore(Context context) {
        this.context = context;
    }

    /** Size in bytes; 0 when the file does not exist. */
    public int getFileSize(String name) {
        return (int) context.getFileStreamPath(name).length();
    }

    /** Reads up to buf.length bytes from the start of the file: the count read, or -1 when it can't be read. */
    public int read(String name, byte[] buf) {
        File file = context.getFileStreamPath(name);
        if (!file.exists())
            return -1;
        try (FileInputStream in = new FileInputStream(file)) {
            int total = 0;
            while (total < buf.length) {
                int n = in.read(buf, total, buf.length - total);
                if (n < 0)
                    break;
                total += n;
            }
            return total;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Replaces the file with the first len bytes of buf. */
    public void write(String name, byte[] buf, int len) throws IOException {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(buf, 0, len);
        }
    }
}
