/*
 * Decodes response packets from the push server and sends requests through a connection that is
 * started on demand. handlePacket checks the 16-byte frame header and the session id, decrypts and
 * decompresses the body, then dispatches on main and child type. It leaves its outcome in status,
 * result, childType and resultReady for package code to read. Multi-packet responses build up
 * across calls in pendingPacket or multiPackBuffer, so the packets of one response must arrive in
 * index order, starting at index 0. After price data and after mail, sendPendingPush sends the id
 * of the latest stored price record.
 */
package obnonia.qlmobile.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.io.ByteArrayOutputStream;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.custom_reader;
import obnonia.qlmobile.crypto.Decompressor;
import obnonia.qlmobile.crypto.PacketCodec;
import obnonia.qlmobile.crypto.PriceRecord;
import obnonia.qlmobile.crypto.PriceStore;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.mail.MailDatabase;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;

public class Mail_Request {
  /**
   * Set to 100 for normal replies, 101 when the header's tagFlag is 2, and 102 for error replies.
   */
  int status = 100;

  int childType;

  Handler handler;

  /**
   * Holds a String or a QueryResult, depending on the child type; it is reset to "" for each
   * non-error packet.
   */
  Object result;

  boolean resultReady;

  int errorCode;
 

  /**
   * Stays 0 until the first packet adopts the server's session id; after that, any packet with a
   * different id is rejected with -10.
   */
  public int sessionId;

  private custom_reader requestBody = new custom_reader();
  

  private Decompressor decompressor;

  private ByteArrayOutputStream multiPackBuffer;


  /**
   * Shared by child types 104, 107, 108, 109, 120 and 121, so only one multi-packet response of
   * these types can be assembled at a time.
   */
  private QueryResult pendingPacket = null;

  public int timeoutCount;

  private boolean userChanged;

  private PacketConnection connection;

  public int retryCount;

  public QLMobile app;

  long lastTime = 0L;

  public static final String TAG = Mail_Request.class.getSimpleName();

  private String[] addressBackup;

  private int addressCount;

  private String[] addressList;

  private int addressListSize;

  private MailDatabase tokenStore;

  public Mail_Request(QLMobile qLMobile) {

    app = qLMobile;
    decompressor = new Decompressor();
    // The backup and the working address list both have a fixed capacity of 10 entries.
    addressBackup = new String[10];
    addressCount = 0;
    addressList = new String[10];
    addressListSize = 0;
  }

  /**
   * Shifts later entries left by one; an index outside 0..size-1 is ignored. For example, removing
   * index 1 from [a,b,c] leaves [a,c] with size 2.
   */
  private void removeAddress(int i) {
    if (i >= 0 && addressListSize > i) {
      for (int k = i + 1; k < addressListSize; k++)
        addressList[k - 1] = addressList[k];

      addressListSize--;
    }
  }

  /**
   * Copies the first addressCount backup entries over the working list, undoing earlier removals.
   */
  final void restoreAddresses() {
    for (int i = 0; i < addressCount; i++)
      addressList[i] = addressBackup[i];

    addressListSize = addressCount;
  }

  public void setUserChanged(boolean flag) {
    userChanged = flag;
  }

  public long getLastTime() {
    return lastTime;
  }

  public void setLastTime(long last_time) {
    lastTime = last_time;
  }

  /**
   * Synchronized like send, so the connection cannot be replaced while it is being closed.
   */
  public synchronized void disconnect() {
    if (connection != null) {
      connection.close();
      connection = null;
    }
  }

  public boolean isConnected() {
    return connection != null && connection.isConnected();
  }

  public void setHandler(Handler handler2) {
    handler = handler2;
    if (handler2 == null)
      Logger.info(TAG, "handler is null!");

  }

  /**
   * Returns the bytes consumed (body length + 16) on success, 0 when fewer than 16 bytes are
   * available or the header is incomplete, and a negative code on failure.
   */
  protected int handlePacket(byte[] abyte0, int i) {
    if (i < 16) {
      Logger.error(TAG, "size < MC_FrameHead_LEN!");
      return 0;
    }
    FrameHeader head = new FrameHeader();
    int j = MobileProtocol.parseHeader(abyte0, i, head);
    // parseHeader returns 0 when more data is needed and a negative value when the data is
    // invalid; both are passed back to the caller.
    if (j <= 0) {
      if (j < 0)
        Logger.error(TAG, "CheckData Error!!! " + j);
      return j;
    }
    if (head.packetCount > 1 && head.packetIndex > 0)
      Logger.info(TAG, "Multi-Package! Num = " + head.packetCount + ", index = " + head.packetIndex);

    Logger.info(TAG, "recieve -- MainType: " + head.mainType + " ChildType: " + head.childType);
    if (sessionId == 0)
      sessionId = head.sessionId;
    else if (sessionId != head.sessionId) {
      Logger.error(TAG, "SessionID Error!!! ----" + sessionId + " ===== " + head.sessionId);
      return -10;
    }
    int k = head.bodyLength;
    // The declared body length must fit within both the received size and the array after the
    // header. For example, i = 100 allows k up to 84.
    if (k < 0 || k > i - 16 || k > abyte0.length - 16) {
      Logger.error(TAG, "head.dataLength invalid: " + k);
      return -14;
    }
    if (head.cryptFlag == 1) {
      // Decrypts in place; afterwards j holds the decrypted length that the later steps use.
      j = PacketCodec.decrypt(abyte0, 16, k, abyte0, 16, k, PacketCodec.key);
      if (j < 0) {
        Logger.error(TAG, "Decrypt Error!!! " + j);
        return j;
      }
    }else if(head.cryptFlag == 0){
      j = k;
    }else{
      Logger.error(TAG, "head.crypt not support...");
      return -11;
    }

    // The output buffer holds 8100 bytes, but expand is limited to 8000; uncompressed bodies
    // larger than 8100 are rejected below.
    byte abyte1[] = new byte[8100];
    if (head.zipFlag == 1) {
      // The compressed input is copied into its own buffer with 100 spare bytes before it is
      // expanded.
      byte abyte2[] = new byte[k + 100];
      System.arraycopy(abyte0, 16, abyte2, 0, k);
      j = decompressor.expand(abyte2, k, abyte1, 8000);
      if (j <= 0) {
        Logger.error(TAG, "ExpandBuf Error!!!");
        return -12;
      }
    } else if(head.zipFlag == 0) {
      if (k > abyte1.length) {
        Logger.error(TAG, "head.dataLength too large: " + k);
        return -14;
      }
      System.arraycopy(abyte0, 16, abyte1, 0, k);
    }else{
      Logger.error(TAG, "head.zip not support...");
      return -13;
    }
    // Error replies still return the consumed length, so the caller moves past them; the body text
    // becomes the result.
    if (head.errorFlag == 1) {
      Logger.error("trade", "head.ErrorFlag == 1 -- M: " + head.mainType + " C: " + head.childType);
      status = 102;
      // Math.min keeps the string inside the 8100-byte buffer if j is larger.
      result = TextUtil.bytesToString(abyte1, 0, Math.min(j, abyte1.length));
      childType = head.childType;
      resultReady = true;
      return k + 16;
    }
    result = "";
    errorCode = 0;
    if (head.tagFlag == 2)
      status = 101;
    else
      status = 100;
    childType = head.childType;
    switch (head.mainType) {
      case 0:
        // Main type 0 carries no result and only clears resultReady.
        resultReady = false;
        break;
      case 0x90:
        switch (head.childType) {

          case 10: {
            QueryResult tableResult = new QueryResult();
            tableResult.decode(abyte1, 0, j);
            result = tableResult;
            resultReady = true;
            break;
          }

          case 0x64:
            QueryResult queryresult = new QueryResult();
            queryresult.decode(abyte1, 0, j);
            printPacket(queryresult);


            // Price records are parsed against the app's last quote time, and then the latest
            // stored record id is sent back.
            MobileProtocol.parsePriceRecords(abyte1, j,app.getLastQuoteTime(), app.getApplicationContext());
            setUserChanged(false);
            resultReady = true;
            sendPendingPush();
            break;

          case 107:
            // Index 0 starts a new result and later indexes append to it. The response completes
            // when packetIndex + 1 equals packetCount; for example, a count of 3 completes on
            // index 2.
            if (head.packetIndex == 0) {
              pendingPacket = new QueryResult();
              pendingPacket.decode(abyte1, 0, j);
            } else
              pendingPacket.decodeAppend(abyte1, 0, j);
            if (head.packetIndex + 1 == head.packetCount) {
              printPacket(pendingPacket);
              MobileProtocol.parseQsList(pendingPacket, app.brokerList);
              resultReady = true;
            }
            break;
          case 120:
          case 121:
            // Single-packet replies whose result is the string in field 0x13.
            pendingPacket = new QueryResult();
            pendingPacket.decode(abyte1, 0, j);
            result = pendingPacket.getString(0x13);
            resultReady = true;

            break;
          case 104:
            if (head.packetIndex == 0) {
              pendingPacket = new QueryResult();
              pendingPacket.decode(abyte1, 0, j);
            } else
              pendingPacket.decodeAppend(abyte1, 0, j);
            if (head.packetIndex + 1 == head.packetCount) {
              printPacket(pendingPacket);
              // User type 1 fills the investor list; any other user type fills the advisor list.
              MobileProtocol.parseMessages(pendingPacket, app.appInfo.userType == 1 ? app.investorList : app.advisorList);
              resultReady = true;
            }
            break;

          case 101:
            // Multi-packet mail is collected in a byte buffer that packet 0 creates; if packet 0
            // never arrives, later packets are not stored.
            if (head.packetCount > 1) {
              if (head.packetIndex == 0)
                multiPackBuffer = new ByteArrayOutputStream();
              if (multiPackBuffer != null)
                multiPackBuffer.write(abyte1, 0, j);
            }
            if (head.packetIndex + 1 == head.packetCount) {
              if (head.packetCount == 1) {
                MobileProtocol.parseMail(java.util.Arrays.copyOf(abyte1, j), app.getApplicationContext(), app.userAccount);
              } else if (multiPackBuffer != null) {
                MobileProtocol.parseMail(multiPackBuffer.toByteArray(), app.getApplicationContext(), app.userAccount);
              }
              sendPendingPush();
              PriceRecord last_price = PriceStore.peek();
              // The receiveMail broadcast is sent only when PriceStore.peek returns null.
              if(last_price == null){
                Intent intent = new Intent("receiveMail");
                app.getApplicationContext().sendBroadcast(intent);
              }
              resultReady = true;
            }
            break;

          // Child types 102, 103 and 106 complete without parsing the body; unknown child types
          // leave resultReady as it was.
          case 102:
            resultReady = true;
            break;


          case 103:
            resultReady = true;
            break;
          case 106:
            resultReady = true;
            break;
          case 108:
            if (head.packetIndex == 0) {
              pendingPacket = new QueryResult();
              pendingPacket.decode(abyte1, 0, j);
            } else
              pendingPacket.decodeAppend(abyte1, 0, j);
            if (head.packetIndex + 1 == head.packetCount) {
              printPacket(pendingPacket);
              MobileProtocol.parseYybList(pendingPacket, app.branchList);
              resultReady = true;
            }
            break;
          case 109:
            if (head.packetIndex == 0) {
              pendingPacket = new QueryResult();
              pendingPacket.decode(abyte1, 0, j);
            } else
              pendingPacket.decodeAppend(abyte1, 0, j);
            if (head.packetIndex + 1 == head.packetCount) {
              printPacket(pendingPacket);
              MobileProtocol.parsePircaAlarmList(pendingPacket, app.priceAlarmItems);
              resultReady = true;
            }
            break;
          case 29:
            // Reads one string from the body with custom_reader and returns it as the result.
            custom_reader bitreader = new custom_reader();
            bitreader.load(abyte1, j);
            String broker = bitreader.readString(21);
            Logger.error(TAG, "unReceiveBrokers:" + broker);
            result = broker;
            resultReady = true;
            break;

        }
        break;
    }
    i = k + 16;
    return i;
  }

  /**
   * Creates and starts a new PacketConnection when there is none or the current one has stopped,
   * then queues the bytes on it.
   */
  public synchronized int send(byte buf[], int index, int len) {
    if (connection == null || !connection.running) {
      connection = new PacketConnection(this);
      connection.running = true;
      connection.start();
    }
    return connection.queueSend(buf, index, len);
  }


  /**
   * Sends a bare 16-byte header with the current session id. It uses the existing connection
   * directly, so send must have created one first.
   */
  public int sendHeartbeat() {

    byte buf[] = new byte[8000];
    int i = MobileProtocol.WriteReqHeader((byte) 0, (byte) 0, (byte) 0, sessionId, 0, buf, 0, 16, (byte) 0);

    Logger.error(TAG, "SendHeartRequest!");
    return connection.queueSendWithFlag(buf, 0, i, true);
  }

  /**
   * Logs the row count, then each row as its field values separated by commas.
   */
  private void printPacket(QueryResult queryresult) {
    if (queryresult != null) {
      Logger.info(TAG, "print_MDBF--->num = " + queryresult.getRowCount());
      for (int j = 0; j < queryresult.getRowCount(); j++) {
        queryresult.moveTo(j);
        String printStr = new String();
        for (int k = 0; k < queryresult.getFieldCount(); k++) {
          printStr += queryresult.getString(queryresult.getFieldId(k)) + ", ";
        }
        Logger.debug(TAG, printStr);
      }
    }//end if
  }

  /**
   * Gets the mail database on first use. A token request is sent only for a non-empty account,
   * with the latest stored mail id for that account and the value 200.
   */
  public void registerToken() {
    if (tokenStore == null) {
      tokenStore = MailDatabase.getInstance(app.getApplicationContext());
    }
    if (app.userAccount != null && app.userAccount.length() > 0) {
      RequestSender.sendTokenRequest(app.getMailRequest(), app.userAccount, "" + app.appInfo.version,
              tokenStore.getLatestMailId(app.userAccount), 200);
    }
  }

  /**
   * 发送本地行情最后一条数据到服务器
   */
  public void sendPendingPush() {
    // Only the newest stored price record is reported; nothing is sent when the store is empty.
    PriceRecord last_price = PriceStore.getLatest();

    if (last_price != null) {
      RequestSender.sendRequest(app.getMailRequest(), app.userAccount, "" + app.appInfo.version, last_price.id);
    }
  }

  /**
   * Receives a timer broadcast and only logs it.
   */
  public static class AlarmRecevier extends BroadcastReceiver {

    @Override
    public void onReceive(Context arg0, Intent arg1) {
      Logger.debug(TAG, "onReceive Timer");
    }
  }

}
