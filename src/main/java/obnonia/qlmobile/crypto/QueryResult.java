package obnonia.qlmobile.crypto;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import obnonia.qlmobile.net.ByteArrayUtils;

/**
 * Keyed multi-row field buffer carried in request and reply bodies. Block layout, little-endian:
 * u8 version (1), u16 total rows, u16 field count F, u16 row count R, F x u16 field id, then
 * R x F x (u16 length, bytes). Text is UTF-8 and numbers are decimal text, so every field can be
 * read as text or as a number. A missing field reads as "" or 0. The current row starts at 0.
 */
public class QueryResult {
	private static final int VERSION = 1;
	private static final int HEADER_SIZE = 7;

	private final ArrayList<Integer> fieldIds = new ArrayList<Integer>();
	private final ArrayList<byte[][]> rows = new ArrayList<byte[][]>();
	private int current;

	/**
	 * Replaces the content with the block at buf[off]. Returns the bytes consumed, or -1 when the
	 * bytes are not a whole block.
	 */
	public int decode(byte[] buf, int off, int len) {
		fieldIds.clear();
		rows.clear();
		current = 0;
		return decodeAppend(buf, off, len);
	}

	/**
	 * Adds the rows of a later package's block; its fields are matched by id.
	 */
	public int decodeAppend(byte[] buf, int off, int len) {
		if (len < HEADER_SIZE || buf[off] != VERSION) {
			return -1;
		}
		int fieldCount = readU16(buf, off + 3);
		int rowCount = readU16(buf, off + 5);
		int end = off + len;
		int p = off + HEADER_SIZE;
		if (p + 2 * fieldCount > end) {
			return -1;
		}
		int[] columns = new int[fieldCount];
		for (int j = 0; j < fieldCount; j++, p += 2) {
			columns[j] = column(readU16(buf, p));
		}
		ArrayList<byte[][]> added = new ArrayList<byte[][]>();
		for (int i = 0; i < rowCount; i++) {
			byte[][] row = new byte[fieldIds.size()][];
			for (int j = 0; j < fieldCount; j++) {
				if (p + 2 > end) {
					return -1;
				}
				int n = readU16(buf, p);
				p += 2;
				if (p + n > end) {
					return -1;
				}
				row[columns[j]] = Arrays.copyOfRange(buf, p, p + n);
				p += n;
			}
			added.add(row);
		}
		rows.addAll(added);
		return p - off;
	}

	/**
	 * Writes the block at buf[off]. Returns its length, or -1 when it needs more than cap bytes.
	 */
	public int encode(byte[] buf, int off, int cap) {
		int size = HEADER_SIZE + 2 * fieldIds.size();
		for (byte[][] row : rows) {
			for (int j = 0; j < fieldIds.size(); j++) {
				size += 2 + (j < row.length && row[j] != null ? row[j].length : 0);
			}
		}
		if (size > cap) {
			return -1;
		}
		buf[off] = VERSION;
		writeU16(buf, off + 1, rows.size());
		writeU16(buf, off + 3, fieldIds.size());
		writeU16(buf, off + 5, rows.size());
		int p = off + HEADER_SIZE;
		for (int id : fieldIds) {
			writeU16(buf, p, id);
			p += 2;
		}
		for (byte[][] row : rows) {
			for (int j = 0; j < fieldIds.size(); j++) {
				byte[] v = j < row.length && row[j] != null ? row[j] : new byte[0];
				writeU16(buf, p, v.length);
				System.arraycopy(v, 0, buf, p + 2, v.length);
				p += 2 + v.length;
			}
		}
		return size;
	}

	public int getRowCount() {
		return rows.size();
	}

	public void moveTo(int row) {
		current = row;
	}

	public void moveToFirst() {
		current = 0;
	}

	public int getFieldCount() {
		return fieldIds.size();
	}

	public int getFieldId(int index) {
		return fieldIds.get(index);
	}

	public String getString(int id) {
		byte[] v = value(id);
		return v == null ? "" : new String(v, StandardCharsets.UTF_8);
	}

	public int getInt(int id) {
		return (int) getLong(id);
	}

	public long getLong(int id) {
		try {
			return Long.parseLong(getString(id).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public double getDouble(int id) {
		try {
			return Double.parseDouble(getString(id).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void put(int id, long value) {
		put(id, Long.toString(value));
	}

	public void put(int id, String value) {
		put(id, value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
	}

	/** Sets a field of the current row, adding the row or the field when missing. */
	public void put(int id, byte[] value) {
		int col = column(id);
		while (rows.size() <= current) {
			rows.add(new byte[fieldIds.size()][]);
		}
		byte[][] row = rows.get(current);
		if (row.length <= col) {
			row = Arrays.copyOf(row, fieldIds.size());
			rows.set(current, row);
		}
		row[col] = value;
	}

	private byte[] value(int id) {
		int col = fieldIds.indexOf(id);
		if (col < 0 || current < 0 || current >= rows.size()) {
			return null;
		}
		byte[][] row = rows.get(current);
		return col < row.length ? row[col] : null;
	}

	private int column(int id) {
		int col = fieldIds.indexOf(id);
		if (col < 0) {
			fieldIds.add(id);
			col = fieldIds.size() - 1;
		}
		return col;
	}

	private static int readU16(byte[] buf, int off) {
		return ByteArrayUtils.readShort(buf, off) & 0xffff;
	}

	private static void writeU16(byte[] buf, int off, int v) {
		ByteArrayUtils.writeShort(buf, off, (short) v);
	}
}
