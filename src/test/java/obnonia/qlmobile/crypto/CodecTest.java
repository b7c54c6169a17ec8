/*
 * Checks PacketCodec's cipher and key derivation and the Decompressor's deflate round trip. The
 * first test shows that a single in-place decrypt call both scrambles and restores, that the
 * length it returns depends on the room given for output, and that a derived session key acts like
 * the shared key when their first 16 bytes match. The second test checks inflation and its failure
 * cases.
 */
package obnonia.qlmobile.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class CodecTest {
	@Test
	public void oneCipherCallEncryptsAndDecryptsAndKeepsTheLength() {
		// The same call encrypts and decrypts. Given 40 bytes of output room and the 13-byte name,
		// it returns 13 and changes those bytes in place.
		byte[] plain = "user-20240517".getBytes();
		byte[] profile = Arrays.copyOf(plain, 40);
		assertEquals(plain.length, PacketCodec.decrypt(profile, 0, plain.length, profile, 0, 40L, PacketCodec.key));
		assertFalse(Arrays.equals(plain, Arrays.copyOf(profile, plain.length)));

		// read back as the profile readers do: the whole 40-byte block, trimmed afterwards
		byte[] back = Arrays.copyOf(Arrays.copyOf(profile, plain.length), 40);
		// The scrambled 13 bytes, padded with zeros to 40, decrypt back to the plain name in their
		// first 13 bytes. The zero tail does not disturb them. Output room of 39 for a 40-byte
		// input gives a negative result.
		assertEquals(40, PacketCodec.decrypt(back, 0, 40, back, 0, 40, PacketCodec.key));
		assertArrayEquals(plain, Arrays.copyOf(back, plain.length));
		assertTrue(PacketCodec.decrypt(back, 0, 40, back, 0, 39, PacketCodec.key) < 0);

		// trade session key: derived from the exchanged text only, used from a 17-byte array
		byte[] aesKey = new byte[17];
		// deriveKey reads only the 8 bytes it is told to, so both texts yield the same 16 key
		// bytes. Decrypting with the 17-byte array and then with the 16-byte one restores the
		// frame, so only 16 key bytes count.
		byte[] serverKey = new byte[16];
		PacketCodec.deriveKey("S3ss10n!xyz".getBytes(), 8, aesKey, 16);
		PacketCodec.deriveKey("S3ss10n!".getBytes(), 8, serverKey, 16);
		assertArrayEquals(serverKey, Arrays.copyOf(aesKey, 16));
		byte[] frame = plain.clone();
		PacketCodec.decrypt(frame, 0, frame.length, frame, 0, frame.length, aesKey);
		assertFalse(Arrays.equals(frame, Arrays.copyOf(profile, plain.length)));
		PacketCodec.decrypt(frame, 0, frame.length, frame, 0, frame.length, serverKey);
		assertArrayEquals(plain, frame);
	}

	@Test
	public void deflatedBodyInflatesBackIgnoringTrailingBytes() {
		// A 14-byte pattern repeated to 3000 bytes compresses to under 300.
		byte[] body = new byte[3000];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) "600000,000001;".charAt(i % 14);
		}
		Decompressor zip = new Decompressor();
		byte[] packed = new byte[3000];
		int n = zip.compress(body, body.length, packed, packed.length);
		assertTrue(n > 0 && n < 300);
		byte[] out = new byte[8000];
		// Twenty trailing bytes after the deflated data are ignored. Too little output room,
		// undeflated input and a 10-byte target all fail.
		assertEquals(body.length, zip.expand(packed, n + 20, out, 8000));
		assertArrayEquals(body, Arrays.copyOf(out, body.length));
		assertTrue(zip.expand(packed, n, out, 1000) <= 0);
		assertTrue(zip.expand(body, 100, out, 8000) <= 0);
		assertEquals(-1, zip.compress(body, body.length, packed, 10));
	}
}
