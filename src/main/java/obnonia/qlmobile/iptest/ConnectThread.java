/*
 * Runs one background thread that probes servers for IpConnectTest over a non-blocking socket
 * channel. The owner queues a heartbeat with appendSendData; the loop sees pending bytes,
 * connects, writes them, polls for replies and feeds the accumulated bytes to the owner's
 * handleData, which reports how many bytes each complete frame used. A failure, a closed link or
 * 20 seconds without a reply records a marker response time, closes the connection and asks the
 * owner for the next server. Buffers and the channel are shared across threads under this object's
 * lock.
 */
package obnonia.qlmobile.iptest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import obnonia.qlmobile.tools.Logger;

public class ConnectThread extends Thread {
    /**
     * Loop flag; clearing it, from outside or on a -99 from handleData, ends the thread and also
     * cuts short the connect polling.
     */
    public boolean running = false;
    /**
     * Outgoing bytes guarded by this object's lock; sendLength counts those still pending.
     */
    private byte[] sendBuffer = new byte[8292];
    private int sendLength = 0;
    /**
     * Bytes received but not yet consumed as frames; receiveLength is the fill level.
     */
    byte[] receiveBuffer = new byte[0x4064];
    int receiveLength = 0;
    /**
     * Staging buffer for each write and read, so a single read brings in at most 8292 bytes.
     */
    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(8292);
    SocketChannel channel;
    private long lastActiveTime = System.currentTimeMillis();
    /**
     * Time the unanswered request was first written, or -1 when nothing is awaited; it drives the
     * 20-second reply timeout.
     */
    private long waitStart = -1;
    final IpConnectTest owner;

    public ConnectThread(IpConnectTest owner){
        this.owner = owner;
    }

    /**
     * Synchronized because stopTest may call it from another thread. Zeroing the owner's session
     * id lets the next server's first frame set a new one. An IOException from close is printed
     * and the channel is still dropped.
     */
    public synchronized void closeConnection() {
        owner.resetTimers();
        owner.sessionId = 0;
        lastActiveTime = System.currentTimeMillis();
        waitStart = -1;
        sendLength = 0;
        receiveLength = 0;
        byteBuffer.clear();
        if (channel != null) {
            Logger.info("IPConnect", "closeConnect");
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            channel = null;
        }
    }

    /**
     * Sets startTime before the name lookup, so the measured round trip includes lookup and
     * connect time. It returns 0 after publishing the channel under the lock, or -1 after closing
     * the socket on timeout, failure or IOException.
     */
    protected int connect() {
        owner.startTime = System.currentTimeMillis();
        Logger.debug("IPConnect", "--------------------------------------");
        Logger.debug("IPConnect", "connect..." + owner.host + ":" + owner.port);

        SocketChannel sc = null;
        try {
            sc = SocketChannel.open();
            sc.configureBlocking(false);

            InetAddress ia = InetAddress.getByName(owner.host);
            Logger.debug("IPConnect", "ip:  " + ia.getHostAddress());
            sc.connect(new InetSocketAddress(ia.getHostAddress(), owner.port));
            long connect_start = System.currentTimeMillis();

            // Polls finishConnect every 10 ms and gives up after 10000 ms; if running is cleared
            // meanwhile, the loop exits unconnected and the else branch closes the socket.
            while (!sc.finishConnect() && running) {
                if (System.currentTimeMillis() - connect_start >= 10000) {
                    sc.close();
                    return -1;
                }

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (sc.isConnected()) {
                synchronized (this) {
                    channel = sc;
                }
                Logger.info("IPConnect", "connect successed");
                return 0;
            } else {
                Logger.error("IPConnect", "connect failed");
                sc.close();
                return -1;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error("IPConnect", "connect IOException");
            if (sc != null) {
                try {
                    sc.close();
                } catch (IOException ignored) {
                }
            }
            return -1;
        }
    }

    /**
     * Returns the new queue length, or -1 without copying anything if the bytes would overflow the
     * 8292-byte buffer; for example, with 8280 bytes queued a 16-byte header is refused.
     */
    public int appendSendData(byte[] data, int ofs, int len, boolean bError)
    {
        synchronized (this) {
            if (sendLength + len > sendBuffer.length) {
                return -1;
            } else {
                System.arraycopy(data, ofs, sendBuffer, sendLength, len);
                sendLength += len;
                lastActiveTime = System.currentTimeMillis();
                return sendLength;
            }
        }
    }

    public int appendSendData(byte data[], int start, int len){
        return appendSendData(data, start, len, false);
    }

    /**
     * Runs until the server list is exhausted or more data arrives than the receive buffer
     * holds. A server whose link closes or fails is marked unreachable. Each heartbeat queued by
     * connectNext opens a fresh connection.
     */
    @Override
    public void run() {
        do{
            if(!running) break;

            if (sendLength > 0) {
                int ret = this.connect();
                if(ret != 0){
                    // marks the server as unreachable
                    owner.server.responseTime = 0x1FFFFFFF;
                    // closeConnection must run before connectNext: it empties the send queue and
                    // zeroes the session id, so the heartbeat queued for the next server is the
                    // only pending data.
                    this.closeConnection();
                    // A negative result means the list is exhausted and the finish message was
                    // already posted.
                    if(owner.connectNext() < 0){
                        break;
                    }else
                        continue;
                }

                if (channel == null) {
                    continue;
                }
            }

            if (channel != null) {
                if (sendLength > 0) {
                    synchronized (this) {
                        byteBuffer.clear();
                        byteBuffer.put(sendBuffer,0,sendLength);
                        byteBuffer.flip();
                    }
                    lastActiveTime = System.currentTimeMillis();
                    // The timer starts only if it is not already running, so repeated sends keep
                    // the earliest start.
                    if (waitStart == -1) waitStart = lastActiveTime;

                    Logger.debug("IPConnect", "sendsize:" + sendLength);
                    synchronized (this){
                        try {
                            channel.write(byteBuffer);
                        } catch (IOException e) {
                            Logger.error("IPConnect", "网络连接失败！");
                            // A write failure marks the server unreachable and moves on.
                            owner.server.responseTime = 0x1FFFFFFF;
                            this.closeConnection();
                            if(owner.connectNext() < 0){
                                break;
                            }else
                                continue;
                        }
                        sendLength = 0;
                    }
                }

                // On this non-blocking channel, read returns 0 when nothing has arrived, and the
                // loop goes on to the timeout check.
                int readsize = 0;
                try {
                    synchronized (this){
                        byteBuffer.clear();
                        readsize = channel.read(byteBuffer);
                        byteBuffer.flip();
                    }

                    if (readsize < 0) {//对端链接已关闭
                        Logger.error("IPConnect", "readsize:" + readsize);
                        owner.server.responseTime = 0x1FFFFFFF;
                        this.closeConnection();
                        if(owner.connectNext() < 0){
                            break;
                        }else
                            continue;
                    } else if (readsize > 0) {
                        waitStart = -1;
                        Logger.debug("IPConnect", "readsize:" + readsize);
                        if (receiveLength + readsize > receiveBuffer.length) {//数据异常
                            Logger.error("IPConnect", "数据有误...");
                            break;
                        }

                        // New bytes go after any partial frame left from earlier reads, so a frame
                        // split across reads is reassembled.
                        byteBuffer.get(receiveBuffer, receiveLength, readsize);
                        receiveLength += readsize;
                        // consume every complete packet in the receive buffer
                        while(running){
                            // handleData returns the bytes one complete frame used, 0 when more
                            // bytes are needed, or a negative code; -99 means the last server has
                            // answered.
                            int packet_size = owner.handleData(receiveBuffer, receiveLength);
                            if(packet_size < 0) {
                                if (packet_size == -99)
                                    running = false;
                                break;
                            }
                            // Zero means the buffered frame is incomplete, so its bytes wait for
                            // the next read.
                            if(packet_size <= 0)
                                break;
                            // Shifts the unused tail to the front; for example, with 40 bytes
                            // buffered and a 24-byte frame used, 16 bytes move to index 0. After a
                            // heartbeat reply, closeConnection has already set receiveLength to 0,
                            // so size_remain is negative and the buffer is emptied.
                            int size_remain = receiveLength - packet_size;
                            if(size_remain > 0){
                                System.arraycopy(receiveBuffer, packet_size, receiveBuffer, 0, size_remain);
                                receiveLength = size_remain;
                            }else{
                                receiveLength = 0;
                                break;
                            }
                        }
                    }
                } catch (IOException e) {
                    Logger.error("IPConnect", "接收数据异常！");
                    owner.server.responseTime = 0x1FFFFFFF;
                    this.closeConnection();
                    if(owner.connectNext() < 0){
                        break;
                    }else
                        continue;
                }
            }

            long currentTime = System.currentTimeMillis();
            // waitStart is positive only while a written request is unanswered, and any received
            // bytes reset it.
            if (waitStart > 0 && currentTime - waitStart >= 20000) {
                Logger.error("IPConnect", "请求数据超时！");
                // marks the server as timed out
                owner.server.responseTime = 0x10000001;
                this.closeConnection();
                if(owner.connectNext() < 0){
                    break;
                }else
                    continue;
            }
        }while(true);

        closeConnection();
    }
}
