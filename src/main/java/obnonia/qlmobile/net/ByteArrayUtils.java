/*
 * Reads and writes little-endian primitives in byte arrays, and copies byte ranges with
 * System.arraycopy. Each reader builds its value from the byte at offset upward, masking every
 * byte so that sign extension cannot leak into higher bits. Each writer stores the lowest byte
 * first. Only readChar checks bounds; the other methods throw on an out-of-range offset.
 */
package obnonia.qlmobile.net;

public class ByteArrayUtils {
	public static byte readByte(byte[] data, int offset) {
		return data[offset];
	}

	public static void copyBytes(byte[] src, int srcOffset, byte[] dest,
			int destOffset, int length) {
		System.arraycopy(src, srcOffset, dest, destOffset, length);
	}

	public static short readShort(byte[] data, int offset) {
		// Example: bytes {0x34, 0x12} give 0x1234. Without the 0xff mask, a first byte of 0xFF
		// would sign-extend to -1 and corrupt the upper bits.
		return (short) ((data[offset] & 0xff) + (data[offset + 1] << 8 & 0xff00));
	}

	public static int readInt(byte[] data, int offset) {
		return (data[offset] & 0xff) + (data[offset + 1] << 8 & 0xff00)
				+ (data[offset + 2] << 16 & 0xff0000)
				+ (data[offset + 3] << 24 & 0xff000000);
	}

	public static long readLong(byte[] data, int offset) {
		// Each byte is cast to long before shifting, because an int shift by 32 or more wraps the
		// shift distance modulo 32.
		return (data[offset] & 0xff) + ((long) data[(offset + 1)] << 8 & 0xff00L)
				+ ((long) data[(offset + 2)] << 16 & 0xff0000L)
				+ ((long) data[(offset + 3)] << 24 & 0xff000000L)
				+ ((long) data[(offset + 4)] << 32 & 0xff00000000L)
				+ ((long) data[(offset + 5)] << 40 & 0xff0000000000L)
				+ ((long) data[(offset + 6)] << 48 & 0xff000000000000L)
				+ ((long) data[(offset + 7)] << 56 & 0xff00000000000000L);
	}

	public static char readChar(byte[] data, int offset) {
		// An offset at or past the end returns NUL instead of throwing.
		if (offset >= data.length) {
			return '\000';
		}
		return (char) ((data[offset] & 0xff) + (data[(offset + 1)] << 8 & 0xff00));
	}

	public static void writeByte(byte[] data, int offset, byte src) {
		data[offset] = src;
	}

	/**
	 * Same copy as copyBytes, with the destination given first.
	 */
	public static void copyBytesFrom(byte[] dest, int destOffset, byte[] src,
			int srcOffset, int length) {
		System.arraycopy(src, srcOffset, dest, destOffset, length);
	}

	public static void writeShort(byte[] data, int offset, short src) {
		data[offset] = (byte) (src & 0xff);
		data[(offset + 1)] = (byte) (src >> 8 & 0xff);
	}

	public static void writeChar(byte[] data, int offset, char src) {
		data[offset] = (byte) (src & 0xff);
		data[(offset + 1)] = (byte) (src >> 8 & 0xff);
	}

	public static void writeInt(byte[] data, int offset, int src) {
		data[offset] = (byte) (src & 0xff);
		data[(offset + 1)] = (byte) (src >> 8 & 0xff);
		data[(offset + 2)] = (byte) (src >> 16 & 0xff);
		data[(offset + 3)] = (byte) (src >> 24 & 0xff);
	}

	public static void writeLong(byte[] data, int offset, long src) {
		// An arithmetic right shift is fine here, because the 0xff mask drops the sign bits before
		// the narrowing casts.
		data[offset] = (byte) (int) (src & 0xff);
		data[(offset + 1)] = (byte) (int) (src >> 8 & 0xff);
		data[(offset + 2)] = (byte) (int) (src >> 16 & 0xff);
		data[(offset + 3)] = (byte) (int) (src >> 24 & 0xff);
		data[(offset + 4)] = (byte) (int) (src >> 32 & 0xff);
		data[(offset + 5)] = (byte) (int) (src >> 40 & 0xff);
		data[(offset + 6)] = (byte) (int) (src >> 48 & 0xff);
		data[(offset + 7)] = (byte) (int) (src >> 56 & 0xff);
	}
}
