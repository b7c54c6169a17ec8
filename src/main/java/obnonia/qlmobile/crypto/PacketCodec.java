package obnonia.qlmobile.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher of frame bodies and of the local profile files: AES in counter mode with a zero
 * counter block, a keystream, so one call both encrypts and decrypts and the length is kept.
 * Keys are the first 16 bytes of the key array.
 */
public class PacketCodec {
	/** Fixed key: quote, mail and alarm links, trade links before the key exchange, profiles. */
	public static final byte[] key = "obnonia.qlmobile".getBytes(StandardCharsets.US_ASCII);

	/**
	 * Ciphers len bytes of in[off] into out[outOff]. Returns len, or a negative value when the
	 * result does not fit in outCap bytes or the cipher fails.
	 */
	public static int decrypt(byte[] in, int off, int len, byte[] out, int outOff, long outCap,
			byte[] key) {
		if (len < 0 || len > outCap) {
			return -1;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"),
					new IvParameterSpec(new byte[16]));
			return cipher.doFinal(Arrays.copyOfRange(in, off, off + len), 0, len, out, outOff);
		} catch (GeneralSecurityException e) {
			return -2;
		}
	}

	/** keyOut[0..keyLen) = MD5 of src[0..srcLen). */
	public static void deriveKey(byte[] src, int srcLen, byte[] keyOut, int keyLen) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(src, 0, srcLen);
			System.arraycopy(md5.digest(), 0, keyOut, 0, keyLen);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void fillRandom(byte[] buf, int n) {
		byte[] random = new byte[n];
		new SecureRandom().nextBytes(random);
		System.arraycopy(random, 0, buf, 0, n);
	}
}
