/*
 * Writes ini files into the app's private files and checks CfgFileReader. It reads sections and
 * Chinese keys, skips a leading 0xFF byte or a UTF-8 BOM, falls back to defaults for missing or
 * bad values, and saves new values so a fresh reader loads them back.
 */
package obnonia.qlmobile.tools;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CfgFileReaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void writeFile(String name, byte[] prefix, String text) throws Exception {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(prefix);
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * writeFile puts the raw prefix bytes before the UTF-8 text. The text here uses CRLF line
     * ends, a ';' comment line and spaces around '='.
     */
    @Test
    public void loadReadsSectionsAndChineseKeysAfterTheLeadingByteWithDefaultsForTheRest() throws Exception {
        // The trade_server.ini that 146/17 saves starts with a lone 0xFF byte.
        writeFile("trade_server.ini", new byte[] { (byte) 0xFF },
                "[base]\r\nver=2.1\r\n; comment\r\n[登录]\r\n账号类型 = 3\r\n名称=资金账号\r\nbad=x\r\n");
        CfgFileReader reader = new CfgFileReader();
        reader.load(context, "trade_server.ini");
        assertEquals("2.1", reader.getString("base", "ver", ""));
        assertEquals(3, reader.getInt("登录", "账号类型", 0));
        assertEquals("资金账号", reader.getString("登录", "名称", ""));
        // A value that is not a number gives the default. So does a missing key or section.
        assertEquals(7, reader.getInt("登录", "bad", 7));
        assertEquals(-1, reader.getInt("base", "none", -1));
        assertEquals("d", reader.getString("nosection", "ver", "d"));

        writeFile("bom.ini", new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF }, "[base]\nver=3\n");
        // Loading another file into the same reader replaces what it held, so the earlier section
        // is gone.
        reader.load(context, "bom.ini");
        assertEquals(3, reader.getInt("base", "ver", 0));
        assertEquals("", reader.getString("登录", "名称", ""));
    }

    @Test
    public void saveWritesBackWhatLoadReadWithTheNewValues() throws Exception {
        // setValue changes a key and creates a new section for an int value. save writes to the
        // file loaded, and an untouched section stays.
        writeFile("server.ini", new byte[0], "[server1]\naddr1=a:1|甲|1|9\n[server4]\ndate=1\n");
        CfgFileReader reader = new CfgFileReader();
        reader.load(context, "server.ini");
        reader.setValue("server1", "addr1", "127.0.0.1:7701|测试|1|20");
        reader.setValue("server2", "testdate", 20240102);
        reader.save();

        CfgFileReader again = new CfgFileReader();
        again.load(context, "server.ini");
        assertEquals("127.0.0.1:7701|测试|1|20", again.getString("server1", "addr1", ""));
        assertEquals(20240102, again.getInt("server2", "testdate", 0));
        assertEquals(1, again.getInt("server4", "date", 0));
    }
}
