/*
 * Probes a list of servers in order, measuring how long each takes to connect and answer one
 * heartbeat. The constructor starts a ConnectThread, and each connectNext call selects the next
 * ServerAddress and queues a heartbeat that the thread sends on a new connection. The thread
 * passes received bytes to handleData, which checks, decrypts and expands one frame at a time. On
 * a heartbeat reply it stores the round trip in the server's responseTime and moves on. After the
 * last server, a message with what 300 and the list type goes to the supplied handler.
 */
package obnonia.qlmobile.iptest;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import obnonia.qlmobile.crypto.Decompressor;
import obnonia.qlmobile.crypto.PacketCodec;
import obnonia.qlmobile.net.FrameHeader;
import obnonia.qlmobile.net.MobileProtocol;
import obnonia.qlmobile.tools.Logger;

public class IpConnectTest {
    private int type;
    private ArrayList servers;
    private int currentIndex = -1;
    ServerAddress server;
    private Handler handler;
    String host;
    int port;
    long startTime = 0;
    private long rttMillis = 0;
    public int sessionId;
    int childType;
    private Decompressor zipper = new Decompressor();
    private ConnectThread connectThread;

    /**
     * The thread starts at once but sends nothing until connectNext queues the first heartbeat,
     * which ServerConfig.testServers does right after construction.
     */
    public IpConnectTest(int type, ArrayList servers, Handler handler){
        this.type = type;
        this.servers = servers;
        this.handler = handler;
        Logger.verbose("IPConnect", "=========== IPConnectTest ============");
        connectThread = new ConnectThread(this);
        connectThread.running = true;
        connectThread.start();
    }

    /**
     * currentIndex starts at -1, so the first call selects index 0. Past the last server it posts
     * message 300 with the list type in arg1 and returns -1; otherwise it returns 0.
     */
    public int connectNext(){
        currentIndex ++;
        if(currentIndex >= servers.size()){
            Logger.verbose("IPConnect", "=========== Finished test. ===========");
            Message msg = handler.obtainMessage(300, type, 0, null);
            handler.sendMessage(msg);
            return -1;
        }
        server = (ServerAddress)servers.get(currentIndex);
        host = server.host;
        port = server.port;
        sendHeartbeat();
        return 0;
    }

    /**
     * Closes only the current connection; the thread keeps running.
     */
    public void stopTest(){
        if(connectThread != null)
            connectThread.closeConnection();
    }

    // Returns the number of bytes consumed, 0 if more data is needed, or a negative error code.
    protected int handleData(byte[] recvBuf, int DataLen)
    {
        // Fewer than 16 bytes cannot hold a header, so more data is needed.
        if (DataLen < 16/*MC_FrameHead_LEN*/) {
            Logger.error("IPConnect", "size < MC_FrameHead_LEN!");
            return 0;
        } else {
            FrameHeader head = new FrameHeader();
            int parsed_size = MobileProtocol.parseHeader(recvBuf, DataLen, head);
            // A zero result from parseHeader falls through to the final return 0, which also means
            // more data is needed.
            if (parsed_size <= 0) {
                if (parsed_size < 0) {
                    Logger.error("IPConnect", "CheckData Error!!! " + parsed_size);
                    return parsed_size;
                }
            } else {
                // The first frame on a connection sets the session id, and later frames must match
                // it.
                if (this.sessionId == 0) {
                    this.sessionId = head.sessionId;
                } else if (this.sessionId != head.sessionId) {
                    Logger.error("IPConnect", "SessionID Error!!! ----" + this.sessionId + " ===== " + head.sessionId);
                    return -10;
                }

                int contentSize = head.bodyLength;
                if (contentSize < 0 || contentSize > 8292) {
                    Logger.error("IPConnect", "head.bodyLength invalid: " + contentSize);
                    return -14;
                }
                // For example, a 50-byte body with 46 bytes buffered leaves 30 body bytes, which
                // is less than 50, so the method waits for more.
                if (contentSize > DataLen - 16) {
                    return 0;
                }
                Logger.debug("IPConnect", "MainType: " + (int) head.mainType + " ChildType: " + (int) head.childType);

                // ====== decrypt
                if (head.cryptFlag == 1) {
                    // Decrypts the body in place in the receive buffer.
                    parsed_size = PacketCodec.decrypt(recvBuf, 16,
                            contentSize, recvBuf, 16, contentSize, PacketCodec.key);
                    if (parsed_size < 0) {
                        Logger.error("IPConnect", "Decrypt Error!!! " + parsed_size);
                        return parsed_size;
                    }
                } else {
                    if (head.cryptFlag != 0) {
                        Logger.error("IPConnect", "head.crypt not support...");
                        return -11;
                    }
                }

                // ========= expand
                byte[] unzipBuffer = new byte[8292];

                if (head.zipFlag == 1) {
                    // Copies the body into a buffer 100 bytes larger before expanding; the
                    // expanded output is capped at 8192 bytes.
                    byte[] compressData = new byte[contentSize + 100];
                    System.arraycopy(recvBuf, 16, compressData, 0, contentSize);
                    if (zipper.expand(compressData, contentSize, unzipBuffer, 8192) <= 0) {
                        Logger.error("IPConnect", "ExpandBuf Error!!!");
                        return -12;
                    }
                } else {
                    if (head.zipFlag != 0) {
                        Logger.error("IPConnect", "head.zip not support...");
                        return -13;
                    }
                    System.arraycopy(recvBuf, 16, unzipBuffer, 0, contentSize);
                }

                int package_size;
                // Error frames are consumed whole without being dispatched.
                if (head.errorFlag == 1) {
                    Logger.error("IPConnect", "head.ErrorFlag == 1!!!");
                    package_size = 16 + contentSize;
                    return package_size;
                } else {
                    this.childType = head.childType;

                    switch (head.mainType) {
                        case 0:
                            switch (head.childType) {
                                case 0:
                                    // Heartbeat reply: a reply arriving 85 ms after startTime
                                    // stores responseTime 85.
                                    rttMillis = System.currentTimeMillis() - startTime;
                                    server.responseTime = rttMillis;
                                    Logger.info("IPConnect", "心跳包已返回，测试成功！ time = " + rttMillis);
                                    // Moves on from inside the receive loop; -99 tells
                                    // ConnectThread to stop when no server remains, and otherwise
                                    // the frame size is still returned.
                                    stopTest();
                                    if(connectNext() < 0)
                                        return -99;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    package_size = 16 + contentSize;
                    return package_size;
                }
            }
        }

        return 0;
    }

    /**
     * Builds a 16-byte request header with main and child type 0 and the current session id. It
     * returns the queue length, or -1 if the queue is full.
     */
    public int sendHeartbeat(){
        byte[] outdata = new byte[8192];
        int len = MobileProtocol.WriteReqHeader((byte)0, (byte)0, (byte)0,
                this.sessionId, 0, outdata, 0, 16, (byte)0);

        return connectThread.appendSendData(outdata, 0, len);
    }

    /**
     * closeConnection calls this so that no timing carries over to the next server.
     */
    final void resetTimers(){
        startTime = 0;
        rttMillis = 0;
    }
}
