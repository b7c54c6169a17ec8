package obnonia.qlmobile.crypto;

import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib bodies: expand inflates a received body (bytes after the end of the stream are ignored),
 * compress deflates a body to send. Both return the output length, or -1.
 */
public class Decompressor {
	public int expand(byte[] in, int inLen, byte[] out, int outCap) {
		Inflater inflater = new Inflater();
		try {
			inflater.setInput(in, 0, inLen);
			int n = 0;
			while (!inflater.finished() && n < outCap) {
				int k = inflater.inflate(out, n, outCap - n);
				if (k == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				n += k;
			}
			return inflater.finished() ? n : -1;
		} catch (DataFormatException e) {
			return -1;
		} finally {
			inflater.end();
		}
	}

	public int compress(byte[] in, int inLen, byte[] out, int outCap) {
		Deflater deflater = new Deflater();
		try {
			deflater.setInput(in, 0, inLen);
			deflater.finish();
			int n = 0;
			while (!deflater.finished() && n < outCap) {
				n += deflater.deflate(out, n, outCap - n);
			}
			return deflater.finished() ? n : -1;
		} finally {
			deflater.end();
		}
	}
}
