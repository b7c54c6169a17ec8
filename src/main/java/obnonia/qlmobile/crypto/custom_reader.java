package obnonia.qlmobile.crypto;

import java.util.Arrays;

/**
 * Reads the fields of one record sent as a field-buffer block (see QueryResult), whose bytes may
 * arrive over several packages: each load appends, reset starts over. Dates are yyyyMMdd numbers.
 */
public class custom_reader {
	private byte[] data = new byte[0];
	private final QueryResult record = new QueryResult();

	public void reset() {
		data = new byte[0];
		record.decode(data, 0, 0);
	}

	public void load(byte[] buf, int len) {
		int old = data.length;
		data = Arrays.copyOf(data, old + len);
		System.arraycopy(buf, 0, data, old, len);
		record.decode(data, 0, data.length);
	}

	public String readString(int id) {
		return record.getString(id);
	}

	public int readNumber(int id) {
		return record.getInt(id);
	}

	public int readMonth(int id) {
		return record.getInt(id) / 100 % 100;
	}

	public int readDay(int id) {
		return record.getInt(id) % 100;
	}
}
