/*
 * Writes frames with MobileProtocol's senders and parses them back with parseHeader. The 16-byte
 * header in front of the body carries the types, ids, flags and package counts. The tests cover
 * encrypted and deflated bodies, an incomplete frame, a bad checksum and a bad first byte.
 */
package obnonia.qlmobile.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import obnonia.qlmobile.crypto.Decompressor;
import obnonia.qlmobile.crypto.PacketCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MobileProtocolTest {
	@Test
	public void encryptedFrameFromTheWriterIsParsedAndABadChecksumRefused() {
		byte[] body = "145/33 request body".getBytes();
		byte[] buf = new byte[64];
		// The body starts at 16. SendSessionPacket fills the header before it and returns 16 plus
		// the body length.
		System.arraycopy(body, 0, buf, 16, body.length);
		int n = MobileProtocol.SendSessionPacket(145, 33, 101, 0x123456, 77, buf, 0, 16 + body.length, 1);
		assertEquals(16 + body.length, n);

		FrameHeader head = new FrameHeader();
		// One byte short gives 0, meaning more is needed; the whole frame gives 1.
		assertEquals(0, MobileProtocol.parseHeader(buf, n - 1, head));
		assertEquals(1, MobileProtocol.parseHeader(buf, n, head));
		assertEquals(145, head.mainType);
		assertEquals(33, head.childType);
		assertEquals(101, head.pageId);
		assertEquals(0x123456, head.sessionId);
		assertEquals(77, head.requestCode);
		assertEquals(1, head.cryptFlag);
		assertEquals(0, head.zipFlag);
		assertEquals(0, head.errorFlag);
		assertEquals(1, head.packetCount);
		assertEquals(0, head.packetIndex);
		assertEquals(body.length, head.bodyLength);
		// The body comes out encrypted with PacketCodec.key, and one decrypt call restores it.
		PacketCodec.decrypt(buf, 16, head.bodyLength, buf, 16, head.bodyLength, PacketCodec.key);
		assertArrayEquals(body, Arrays.copyOfRange(buf, 16, n));

		// A flipped body bit is refused with -3. A wrong first byte gives -1 even though the
		// checksum is also wrong, so that check comes first.
		buf[20] ^= 1;
		assertEquals(-3, MobileProtocol.parseHeader(buf, n, head));
		buf[0] = 0;
		assertEquals(-1, MobileProtocol.parseHeader(buf, n, head));
	}

	@Test
	public void largeLoginBodyIsDeflatedAndFlagged() {
		byte[] buf = new byte[2000];
		// 900 bytes of a repeating 8-byte pattern follow the header room.
		for (int i = 16; i < 916; i++) {
			buf[i] = (byte) "01600000".charAt(i % 8);
		}
		int n = MobileProtocol.CompressIncPack(145, 51, 0, 9, 3, buf, 0, 916, 0, 2, 1);
		FrameHeader head = new FrameHeader();
		// The sender deflated the body and set zipFlag. The header holds package 1 of 2, and
		// bodyLength is the deflated length, which inflates back to 900 bytes.
		assertEquals(1, MobileProtocol.parseHeader(buf, n, head));
		assertEquals(1, head.zipFlag);
		assertEquals(2, head.packetCount);
		assertEquals(1, head.packetIndex);
		byte[] out = new byte[8000];
		assertEquals(900, new Decompressor().expand(Arrays.copyOfRange(buf, 16, n), head.bodyLength, out, 8000));
		assertEquals('0', out[0]);
		assertEquals('1', out[1]);
	}
}
