/*
 * Checks how TextUtil parses delimited protocol fields and how it formats numbers, times, dates
 * and fixed byte strings, all on literal inputs. The class has no Robolectric runner.
 */
package obnonia.qlmobile.tools;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class TextUtilTest {
    @Test
    public void fieldsAreCountedFromOneAndMissingOnesAreEmptyOrTheDefault() {
        // Field 1 is the first field. A field past the end gives an empty string, and an empty
        // numeric field gives 0.
        assertEquals("host:80", TextUtil.getField("host:80|name", 1, '|'));
        assertEquals("b", TextUtil.getField("a:b:c", 2, ':'));
        assertEquals("", TextUtil.getField("a", 3, ','));
        assertEquals("h:p", TextUtil.getField("type=1,addr1=h:p", "addr1", '=', ','));
        assertEquals(1, TextUtil.getIntField("type=1,addr1=h:p", "type", '=', ','));
        assertEquals(0, TextUtil.getIntField("x,,y", 2, ','));
        assertEquals(-1, TextUtil.getIntFieldOrDefault("名称,1:a", 3, ',', -1));
    }

    @Test
    public void scaledNumbersTimesAndProtocolStrings() {
        assertEquals("100.00", TextUtil.formatNumber(1000000, 2));
        assertEquals("12.35", TextUtil.formatNumber("12.345", 2));
        assertEquals("---", TextUtil.formatNumber("---", 2));
        assertEquals("12.35万", TextUtil.formatCount(123456));
        assertEquals("05", TextUtil.twoDigits(5));
        // 570 minutes after midnight is 9*60+30, shown as 09:30.
        assertEquals("09:30", TextUtil.formatTime(570));
        assertEquals("2024/01/02", TextUtil.formatDate(20240102));

        // Sixteen bytes of UTF-16LE: 'A' sits in byte 0 with a zero high byte, two characters
        // follow from byte 2, and the zero padding after them is dropped by the read.
        byte[] name = new byte[16];
        byte[] chars = "平安".getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(chars, 0, name, 2, chars.length);
        name[0] = 'A';
        assertEquals("A平安", TextUtil.readFixedString(name, 0, 8));
        byte[] text = "登录失败\0\0".getBytes(StandardCharsets.UTF_8);
        assertEquals("登录失败", TextUtil.bytesToString(text, 0, text.length));
    }
}
