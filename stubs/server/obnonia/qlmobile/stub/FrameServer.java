package obnonia.qlmobile.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import obnonia.qlmobile.crypto.Decompressor;
import obnonia.qlmobile.crypto.PacketCodec;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.net.ByteArrayUtils;
import obnonia.qlmobile.net.FrameHeader;
import obnonia.qlmobile.net.MobileProtocol;

/**
 * Plumbing of the stand-in servers that replace the app's certify, quote, alarm and mail servers
 * (which can't be had): a TCP listener on 127.0.0.1 speaking the 16-byte frames of
 * net.MobileProtocol, with the client's own header, field-buffer, cipher and inflater classes. Each
 * connection gets its own session id; heartbeats (0/0) are echoed; replies echo the request's tag
 * and request code and are split into packages of at most 8000 body bytes.
 */
abstract class FrameServer {
    static final int MAX_BODY = 8000;
    private static final AtomicInteger SESSIONS = new AtomicInteger(0x2000);

    final Store store;
    final Market market;
    final List<Conn> conns = new CopyOnWriteArrayList<>();
    private ServerSocket listener;

    FrameServer(Store store, Market market) {
        this.store = store;
        this.market = market;
    }

    /** One request: the parsed header and the plain body. */
    static final class Request {
        FrameHeader head;
        byte[] body;
        int len;

        int child() {
            return head.childType;
        }

        QueryResult fields() {
            QueryResult q = new QueryResult();
            if (len > 0)
                q.decode(body, 0, len);
            return q;
        }
    }

    /** One client connection and what the stand-in remembers of it. */
    final class Conn implements Runnable {
        final Socket socket;
        final int session = SESSIONS.incrementAndGet() & 0xffffff;
        private final OutputStream out;
        /** The logged-in account ("" = anonymous), or null before a login. */
        volatile String user;
        /** Set by a push login (150/9 or 144/3): this link takes 150/105 and 144/105 pushes. */
        volatile boolean pushLogin;
        volatile int product;
        /** The quote page the link shows, pushed (tag flag 2) after each market step. */
        volatile QuoteServer.Watch watch;
        /** The index-bar subscription (145/23), pushed after each market step. */
        volatile Request index;
        /** The link's watch list as the last 145/53 left it: MM+code, comma separated. */
        volatile String watchList = "";

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            byte[] buf = new byte[65536];
            int have = 0;
            try (InputStream in = socket.getInputStream()) {
                while (true) {
                    int n = in.read(buf, have, buf.length - have);
                    if (n < 0)
                        break;
                    have += n;
                    while (have >= 16) {
                        FrameHeader head = new FrameHeader();
                        int r = MobileProtocol.parseHeader(buf, have, head);
                        if (r == 0 || r == -2)
                            break;
                        if (r < 0)
                            throw new IOException("bad frame " + r);
                        int size = head.bodyLength + 16;
                        handleFrame(this, head, Arrays.copyOfRange(buf, 16, size));
                        System.arraycopy(buf, size, buf, 0, have - size);
                        have -= size;
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                close();
            }
        }

        synchronized void write(byte[] frame, int len) throws IOException {
            out.write(frame, 0, len);
            out.flush();
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts accepting. */
    void start(int port) throws IOException {
        listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Conn c = new Conn(listener.accept());
                    conns.add(c);
                    Thread ct = new Thread(c, getClass().getSimpleName() + "-" + c.session);
                    ct.setDaemon(true);
                    ct.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, getClass().getSimpleName());
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return listener.getLocalPort();
    }

    void stop() throws IOException {
        listener.close();
        for (Conn c : conns)
            c.close();
    }

    private void handleFrame(Conn c, FrameHeader head, byte[] body) throws IOException {
        Request r = new Request();
        r.head = head;
        r.len = head.bodyLength;
        if (head.cryptFlag == 1)
            r.len = PacketCodec.decrypt(body, 0, r.len, body, 0, r.len, key(c, head));
        if (head.zipFlag == 1) {
            byte[] plain = new byte[MAX_BODY * 4];
            r.len = new Decompressor().expand(body, r.len, plain, plain.length);
            body = plain;
        }
        r.body = body;
        if (head.mainType == 0) {
            reply(c, r, new byte[0], 0);
            return;
        }
        handle(c, r);
    }

    /** The key a request body is encrypted with: the fixed one, or a link's session key. */
    byte[] key(Conn c, FrameHeader head) {
        return PacketCodec.key;
    }

    /** Answers one request. */
    abstract void handle(Conn c, Request r) throws IOException;

    /** Called after each market step: pushes what moved. */
    void tick() {
    }

    // ---- sending ----

    /** Writes one frame: package index of count, tag flag 1 (reply) or 2 (push). */
    static void frame(Conn c, int main, int child, int tag, int dsId, int flag, int count, int index,
            byte[] body, int off, int len) throws IOException {
        byte[] buf = new byte[16 + len];
        System.arraycopy(body, off, buf, 16, len);
        MobileProtocol.writeFrameHeader(main, child, tag, c.session, dsId, buf, 0, 16 + len, 0);
        buf[2] = (byte) count;
        buf[3] = (byte) index;
        buf[15] |= (byte) (flag << 6);
        c.write(buf, buf.length);
    }

    /** A binary reply; it must fit one package. */
    static void reply(Conn c, Request r, byte[] body, int len) throws IOException {
        frame(c, r.head.mainType, r.head.childType, (r.head.pageId & 0xff), r.head.requestCode, 1, 1, 0, body, 0, len);
    }

    static void reply(Conn c, Request r, Body b) throws IOException {
        reply(c, r, b.buf, b.len);
    }

    /** A reply split into raw byte packages (mail text, reader fields). */
    static void replyParts(Conn c, Request r, byte[] body) throws IOException {
        int count = Math.max(1, (body.length + MAX_BODY - 1) / MAX_BODY);
        for (int i = 0; i < count; i++) {
            int off = i * MAX_BODY;
            frame(c, r.head.mainType, r.head.childType, (r.head.pageId & 0xff), r.head.requestCode, 1, count, i, body, off,
                    Math.min(MAX_BODY, body.length - off));
        }
    }

    /**
     * Records behind a head whose record count (u8, or u16 when wide, at countAt) is set per
     * package: split over packages, or cut to what one package holds. The first deltas i32 values
     * of each record are deltas from the record before, counted afresh in each package.
     */
    static void replyRecords(Conn c, Request r, Body head, int countAt, boolean wide, List<Body> records,
            boolean split, int... deltas) throws IOException {
        List<Body> parts = new java.util.ArrayList<>();
        int i = 0;
        do {
            Body o = new Body().bytes(head.buf, 0, head.len);
            int n = 0;
            while (i < records.size() && o.len + records.get(i).len <= MAX_BODY && (wide || n < 127)) {
                int at = o.len;
                o.bytes(records.get(i).buf, 0, records.get(i).len);
                for (int j = 0; n > 0 && deltas.length > 0 && j < deltas[0]; j++)
                    ByteArrayUtils.writeInt(o.buf, at + 4 * j, ByteArrayUtils.readInt(records.get(i).buf, 4 * j)
                            - ByteArrayUtils.readInt(records.get(i - 1).buf, 4 * j));
                i++;
                n++;
            }
            if (wide)
                ByteArrayUtils.writeShort(o.buf, countAt, (short) n);
            else
                o.buf[countAt] = (byte) n;
            parts.add(o);
        } while (split && i < records.size());
        for (int k = 0; k < parts.size(); k++)
            frame(c, r.head.mainType, r.head.childType, r.head.pageId & 0xff, r.head.requestCode, 1, parts.size(), k,
                    parts.get(k).buf, 0, parts.get(k).len);
    }

    /** A field-buffer reply; rows are split over packages, each a whole block, when they exceed 8000 bytes. */
    static void reply(Conn c, Request r, QueryResult rows) throws IOException {
        send(c, r.head.mainType, r.head.childType, (r.head.pageId & 0xff), r.head.requestCode, 1, rows,
                rows.getRowCount());
    }

    /** Field-buffer packages; bytes 1-2 of each block carry total, the row count of the whole list. */
    static void send(Conn c, int main, int child, int tag, int dsId, int flag, QueryResult rows, int total)
            throws IOException {
        List<byte[]> parts = new java.util.ArrayList<>();
        byte[] buf = new byte[MAX_BODY];
        int n = rows.getRowCount();
        int from = 0;
        do {
            int to = n;
            int len;
            while ((len = slice(rows, from, to).encode(buf, 0, MAX_BODY)) < 0 && to > from + 1)
                to = from + Math.max(1, (to - from) / 2);
            if (len < 0)
                throw new IOException("row too long for one package");
            // grow back one row at a time while it still fits
            while (to < n) {
                byte[] more = new byte[MAX_BODY];
                int l2 = slice(rows, from, to + 1).encode(more, 0, MAX_BODY);
                if (l2 < 0)
                    break;
                buf = more;
                len = l2;
                to++;
            }
            parts.add(Arrays.copyOf(buf, len));
            buf = new byte[MAX_BODY];
            from = to;
        } while (from < n);
        for (int i = 0; i < parts.size(); i++) {
            ByteArrayUtils.writeShort(parts.get(i), 1, (short) total);
            frame(c, main, child, tag, dsId, flag, parts.size(), i, parts.get(i), 0, parts.get(i).length);
        }
    }

    /** Rows from..to of a field buffer as a new one with the same fields. */
    private static QueryResult slice(QueryResult rows, int from, int to) {
        QueryResult q = new QueryResult();
        for (int i = from; i < to; i++) {
            rows.moveTo(i);
            q.moveTo(i - from);
            for (int j = 0; j < rows.getFieldCount(); j++) {
                int id = rows.getFieldId(j);
                q.put(id, rows.getString(id));
            }
        }
        return q;
    }

    /** An error reply: error flag, the code in bytes 2-3, the text as the body. */
    static void error(Conn c, Request r, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        byte[] buf = new byte[16 + body.length];
        System.arraycopy(body, 0, buf, 16, body.length);
        MobileProtocol.writeFrameHeader(r.head.mainType, r.head.childType, (r.head.pageId & 0xff), c.session,
                r.head.requestCode, buf, 0, buf.length, 0);
        buf[1] |= 0x40;
        ByteArrayUtils.writeShort(buf, 2, (short) code);
        buf[15] |= (byte) (1 << 6);
        c.write(buf, buf.length);
    }

    /** One row of fields (id, value, id, value, ...). */
    static QueryResult row(Object... idValue) {
        QueryResult q = new QueryResult();
        addRow(q, idValue);
        return q;
    }

    static void addRow(QueryResult q, Object... idValue) {
        q.moveTo(q.getRowCount());
        for (int i = 0; i < idValue.length; i += 2)
            q.put((Integer) idValue[i], String.valueOf(idValue[i + 1]));
    }

    /** A growing little-endian body. */
    static final class Body {
        byte[] buf = new byte[256];
        int len;

        private void room(int n) {
            if (len + n > buf.length)
                buf = Arrays.copyOf(buf, Math.max(buf.length * 2, len + n));
        }

        Body u8(int v) {
            room(1);
            buf[len++] = (byte) v;
            return this;
        }

        Body u16(int v) {
            room(2);
            ByteArrayUtils.writeShort(buf, len, (short) v);
            len += 2;
            return this;
        }

        Body i32(long v) {
            room(4);
            ByteArrayUtils.writeInt(buf, len, (int) v);
            len += 4;
            return this;
        }

        Body i64(long v) {
            room(8);
            ByteArrayUtils.writeLong(buf, len, v);
            len += 8;
            return this;
        }

        Body bytes(byte[] b, int off, int n) {
            room(n);
            System.arraycopy(b, off, buf, len, n);
            len += n;
            return this;
        }

        /** Text in a fixed width, NUL padded: ASCII codes, or UTF-16LE names (width in chars). */
        Body fixed(String s, int width, boolean utf16) {
            byte[] b = s.getBytes(utf16 ? StandardCharsets.UTF_16LE : StandardCharsets.US_ASCII);
            int size = utf16 ? width * 2 : width;
            room(size);
            System.arraycopy(b, 0, buf, len, Math.min(b.length, size));
            len += size;
            return this;
        }

        Body zeros(int n) {
            room(n);
            len += n;
            return this;
        }
    }

    /** NUL-terminated ASCII in a fixed-width slot. */
    static String code(byte[] b, int off, int width) {
        int n = 0;
        while (n < width && off + n < b.length && b[off + n] != 0)
            n++;
        return new String(b, off, n, StandardCharsets.UTF_8).replace("\uFFFD", "").trim();
    }
}
