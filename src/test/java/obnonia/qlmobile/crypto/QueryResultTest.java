/*
 * Round-trips QueryResult's row blocks. Rows are built with put and moveTo, encoded at an offset
 * and decoded from it. Two blocks are read one after another with decode and decodeAppend, and one
 * block is split into two loads and joined by custom_reader.
 */
package obnonia.qlmobile.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QueryResultTest {
	/**
	 * Encodes at off in a 512-byte buffer and trims to off plus the encoded length, so the decoder
	 * must be told where the block starts.
	 */
	private static byte[] block(QueryResult r, int off) {
		byte[] buf = new byte[512];
		int n = r.encode(buf, off, buf.length - off);
		return java.util.Arrays.copyOf(buf, off + n);
	}

	@Test
	public void rowsAndFieldsReadBackWithDefaultsForMissingFields() {
		QueryResult out = new QueryResult();
		out.put(22, "招商 A");
		out.put(7, 42);
		// moveTo(1) opens a second row, and later puts go to it, so field 300 exists only in row
		// 1.
		out.moveTo(1);
		out.put(22, "second");
		out.put(300, 1234567890123L);
		byte[] buf = block(out, 3);

		QueryResult in = new QueryResult();
		assertEquals(buf.length - 3, in.decode(buf, 3, buf.length - 3));
		assertEquals(2, in.getRowCount());
		assertEquals("招商 A", in.getString(22));
		assertEquals("42", in.getString(7));
		assertEquals(42, in.getInt(7));
		// A field missing from the current row reads "" as text and 0 as a number. A text field
		// read with getInt also gives 0.
		assertEquals("", in.getString(300));
		in.moveTo(1);
		assertEquals(1234567890123L, in.getLong(300));
		assertEquals(0, in.getInt(7));
		assertEquals("", in.getString(99));
		assertEquals(0, in.getInt(22));
		in.moveToFirst();
		assertEquals(42, in.getInt(7));
		// A 20-byte buffer cannot hold the block, so encode returns -1.
		assertEquals(-1, out.encode(new byte[20], 0, 20));
	}

	@Test
	public void blocksFollowOneAnotherAndLaterPackagesAppendRows() {
		QueryResult a = new QueryResult();
		a.put(1, "acct");
		QueryResult b = new QueryResult();
		b.put(5, "A123");
		b.put(6, 1);
		byte[] first = block(a, 0);
		byte[] second = block(b, 0);
		byte[] body = new byte[first.length + second.length];
		System.arraycopy(first, 0, body, 0, first.length);
		System.arraycopy(second, 0, body, first.length, second.length);

		QueryResult r = new QueryResult();
		int pos = r.decode(body, 0, body.length);
		assertEquals(first.length, pos);
		assertEquals("acct", r.getString(1));
		// decodeAppend adds the next block's row after those held. That row has no field 1.
		assertEquals(second.length, r.decodeAppend(body, pos, body.length - pos));
		assertEquals(2, r.getRowCount());
		r.moveTo(1);
		assertEquals("A123", r.getString(5));
		assertEquals("", r.getString(1));
		// A block one byte short fails and leaves no rows, so a failed decode drops what the
		// earlier decode held.
		assertTrue(r.decode(second, 0, second.length - 1) < 0);
		assertEquals(0, r.getRowCount());
	}

	@Test
	public void readerJoinsOneRecordSentInTwoPackages() {
		QueryResult rec = new QueryResult();
		rec.put(1, 3);
		rec.put(3, 20240517);
		rec.put(4, "01600000,02000001");
		byte[] buf = block(rec, 0);
		int half = buf.length / 2;
		byte[] tail = java.util.Arrays.copyOfRange(buf, half, buf.length);

		custom_reader reader = new custom_reader();
		// With half the block loaded, readString gives "". After the rest is loaded the whole
		// record reads. readMonth and readDay take the middle two and the last two digits of the
		// eight-digit field 3.
		reader.load(buf, half);
		assertEquals("", reader.readString(4));
		reader.load(tail, tail.length);
		assertEquals(3, reader.readNumber(1));
		assertEquals(5, reader.readMonth(3));
		assertEquals(17, reader.readDay(3));
		assertEquals("01600000,02000001", reader.readString(4));
		// reset drops the held bytes, so a full block loads as a new record.
		reader.reset();
		reader.load(buf, buf.length);
		assertEquals(3, reader.readNumber(1));
	}
}
