/*
 * Builds request frames into caller buffers and decodes received frame bodies into quote, list,
 * account, alarm and mail objects. Pack methods write a body from index+16, then SendSessionPacket
 * or CompressIncPack fills the 16-byte header with a marker, flags, a body checksum, the body
 * length, session fields and the main and child type, returning the frame length or -1.
 * parseHeader validates a received header, and the body parsers read fixed layouts, mostly through
 * parseField or QueryResult. parseFields sets the shared iPriceUnit that scales prices in
 * parseMinuteTicks, parseTickDetails and parseRecordsS, so it must run first. updateTrendData and
 * updateDealData apply live pushes to the current stock held by QLMobile.
 */
package obnonia.qlmobile.net;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.AlertList;
import obnonia.qlmobile.model.Broker;
import obnonia.qlmobile.data.BrokerItem;
import obnonia.qlmobile.model.BrokerMail;
import obnonia.qlmobile.data.ConfigState;
import obnonia.qlmobile.data.DateRange;
import obnonia.qlmobile.crypto.Decompressor;
import obnonia.qlmobile.data.KLineData;
import obnonia.qlmobile.crypto.ListEntry;
import obnonia.qlmobile.crypto.MarketList;
import obnonia.qlmobile.data.MinuteTick;
import obnonia.qlmobile.crypto.NewsItem;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.crypto.PacketCodec;
import obnonia.qlmobile.data.PriceAlarmItem;
import obnonia.qlmobile.data.PriceAlarmRecord;
import obnonia.qlmobile.data.PriceBoard;
import obnonia.qlmobile.crypto.PriceRecord;
import obnonia.qlmobile.crypto.PriceStore;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.data.QuoteBar;
import obnonia.qlmobile.data.DetailItem;
import obnonia.qlmobile.crypto.Status;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.data.StockItem;
import obnonia.qlmobile.mail.MailDatabase;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;
import obnonia.qlmobile.tools.TextUtil;

/**
 * 移动通信协议编码解码类
 */
public class MobileProtocol {
    private final static String TAG = MobileProtocol.class.getSimpleName();

	/**
	 * Unit scale of the stock most recently passed to parseFields. It is shared by every later
	 * call of parseMinuteTicks, parseTickDetails and parseRecordsS, whichever stock they decode.
	 * Until parseFields first runs it holds the int default of 0, so every price those methods
	 * scale comes out as 0.
	 */
	private static int iPriceUnit;
    
    /**
     * Only static methods are offered; the private constructor keeps the class from being
     * instantiated.
     */
    private MobileProtocol() {}
    
	/**
	 * Narrows the type, tag and encryption arguments to bytes and passes everything to
	 * WriteReqHeader, returning its frame length or -1. Every caller in this class passes its own
	 * nDsID in the nTag slot, destType in nID and childType in nDsID. In the header those values
	 * therefore land in the tag byte, the 24-bit id and the 14-bit request field.
	 */
	public static int SendSessionPacket(
            int iType, 
			int iChildType, 
			int nTag, 
			int nID, 
			int nDsID, 
			byte[] fullBuf, 
			int bufIndex,
            int bufLen, 
			int iEncryptMethod) {

        int nRet = -1;

        Logger.info(TAG, "send -- MainType: " + iType + " ChildType: " + iChildType);
	    nRet = WriteReqHeader((byte) iType, (byte) iChildType, (byte) nTag, nID, nDsID, fullBuf, bufIndex, bufLen,
                (byte) iEncryptMethod);
			
		return nRet;
	}

   /**
    * Fills the 16-byte header at buf[index..index+15] for a body already written after it; bufLen
    * is the whole frame length including the header. The order is: marker, flag byte, two version
    * bytes fixed at 1 and 0, a 16-bit body checksum, a 16-bit body length, an int holding ID in
    * its low 24 bits and Tag in its top 8, main type, child type, and DsID cut to 14 bits. Returns
    * bufLen, or -1 when the frame does not fit from index.
    */
   public static int WriteReqHeader(
		byte MainType,
		byte ChildType, 
		byte Tag, 
		int ID,
		int DsID, 
		byte[] buf, 
		int index, 
		int bufLen, 
		byte EncryptMethod) {

	  // With a nonzero method the body is run in place through PacketCodec.decrypt using
	  // PacketCodec.key. Its return value becomes the new body length, with the 16 header bytes
	  // added back, and the method is forced to 1 whatever value was given. The checksum below is
	  // then computed over the transformed body.
	  if(EncryptMethod != 0) {
            // the body is encrypted in place behind the 16 byte header
            int bodyIndex = index + 16;
            bufLen = PacketCodec.decrypt(buf, bodyIndex, bufLen - 16, buf, bodyIndex, (long) (buf.length - bodyIndex),
                    PacketCodec.key) + 16;
            EncryptMethod = 0x01;
      }
	 	
	  // The fit check uses the length after the transform; when it fails, no header bytes are
	  // written and -1 is returned.
	  if(buf.length - index < bufLen) {
            bufLen = -1;
      }
      else
      {							
            buf[index] = 0x23;
            buf[index + 1] = (byte) ((EncryptMethod << 3) + 0);
            buf[index + 2] = 0x01;
            buf[index + 3] = 0x00;
						
            // The body length excludes the header: a 44-byte frame has a 28-byte body. It is
            // stored as 16 bits, which parseHeader masks back into the range 0 to 65535.
            short iBodyLen = (short) (bufLen - 16);
						
            // The checksum covers exactly iBodyLen bytes from index+16, so the body must be final
            // before this step.
            ByteArrayUtils.writeShort(buf, index + 4, checksum(buf, index + 16, iBodyLen));
            ByteArrayUtils.writeShort(buf, index + 6, iBodyLen);
						
            // Example: ID 0x123456 with Tag 5 gives 0x05123456. ID bits above 24 are dropped. The
            // mask keeps only the top byte, so a negative Tag still contributes just its own eight
            // bits.
            ByteArrayUtils.writeInt(buf, index + 8, (0xFFFFFF & ID) + (Tag << 24 & 0xFF000000));
						
            buf[index + 12] = MainType;
            buf[index + 13] = ChildType;
            // Only the low 14 bits of DsID are sent, and the top two bits stay zero; parseHeader
            // reads those two bits back as tagFlag. Example: DsID 0x4005 is sent as 5.
            ByteArrayUtils.writeShort(buf, index + 14, (short) ((DsID & 0x3FFF) + 0));
        }

		return bufLen;
	}

    /**
     * Same header layout as WriteReqHeader, but the body is not transformed. EncryptMethod only
     * sets the flag bits from bit 3 up, and all values arrive as ints and are narrowed or masked
     * here. Returns bufLen, or -1 when the frame does not fit.
     */
    public static int writeFrameHeader(int MainType, int ChildType, int Tag, int ID, int DsID,
            byte[] buf, int index, int bufLen, int EncryptMethod) {
        if (buf.length - index < bufLen) {
            bufLen = -1;
        } else {
            buf[index] = 0x23;
            buf[index + 1] = (byte) ((EncryptMethod << 3) + 0);
            buf[index + 2] = 1;
            buf[index + 3] = 0;
            short iBodyLen = (short) (bufLen - 16);
            ByteArrayUtils.writeShort(buf, index + 4, checksum(buf, index + 16, iBodyLen));
            ByteArrayUtils.writeShort(buf, index + 6, iBodyLen);
            ByteArrayUtils.writeInt(buf, index + 8, (0xFFFFFF & ID) + (Tag << 24 & 0xFF000000));
            buf[index + 12] = (byte) MainType;
            buf[index + 13] = (byte) ChildType;
            ByteArrayUtils.writeShort(buf, index + 14, (short) ((DsID & 0x3FFF) + 0));
        }

        return bufLen;
    }
	
	/**
	 * Finishes a frame whose body is already at bufindex+16, compressing the body with
	 * Decompressor.compress when the whole frame is longer than 256 bytes. Unlike WriteReqHeader,
	 * the two version bytes come from the caller, and the low bit of the flag byte records
	 * compression. Returns the final frame length. It returns -1 when the frame does not fit or
	 * when compress reports a size of zero or less.
	 */
	public static int CompressIncPack(
            int Maintype, 
			int subtype, 
			int nTag,
			int nID, 
			int DsID, 
			byte[] buf,
            int bufindex,
			int buflen, 
			int encryptmethod, 
			int majorVersion, 
			int minorVersion) {
		
		if(buf.length - bufindex < buflen)
            return -1;
		boolean bCompress = false;
		// The threshold counts the header, so a 256-byte frame with a 240-byte body is sent raw
		// and a 257-byte frame is compressed. In packLoginRequest, 15 codes give 116 + 135 = 251
		// bytes and stay raw, while 16 codes give 260 bytes and are compressed.
		if(buflen > 256)
			bCompress = true;
        if(bCompress) {
            // The raw body is copied to buf_temp first, because the compressed output is written
            // back over the same region of buf. buf_zip's length, frame length plus bufindex, is
            // the output capacity handed to compress.
            byte[] buf_zip = new byte[buflen + bufindex];
            byte[] buf_temp = new byte[buflen];
            int iRawLen = buflen - 16;
            
            System.arraycopy(buf, bufindex + 16, buf_temp, 0, iRawLen);
            
            Decompressor obj_Zip = new Decompressor();
            int result_Zip = obj_Zip.compress(buf_temp, iRawLen, buf_zip, buf_zip.length);
            if(result_Zip <= 0) {
            	Logger.error("qlmobile", "CompressBuf Error!!! --- " + result_Zip);
            	return -1;
            }
            // The compressed bytes replace the body in place, and the frame length shrinks to
            // match. Example: a 300-byte frame has a 284-byte body; if compress returns 120,
            // buflen becomes 136.
            System.arraycopy(buf_zip, 0, buf, bufindex + 16, result_Zip);
            buflen = result_Zip + 16;
        }
        
        short iBodyLen = (short) (buflen - 16);
        // Length and checksum are taken after compression, so they describe the bytes actually
        // sent rather than the raw body.
        short iChecksum = checksum(buf, bufindex + 16, iBodyLen);
        buf[bufindex]   = 0x23;	// tag
        // flags
        if(bCompress) {
            // A low bit of 1 marks a compressed body and 0 a raw one; the encryption method
            // occupies the bits from bit 3 up.
            buf[bufindex+1] = (byte)((encryptmethod<<3) + 1);
        }
        else {
            buf[bufindex+1] = (byte)((encryptmethod<<3) + 0);
        }
        buf[bufindex+2] = (byte)majorVersion;
        buf[bufindex+3] = (byte)minorVersion;
        ByteArrayUtils.writeShort(buf, bufindex+4, iChecksum);
        ByteArrayUtils.writeShort(buf, bufindex+6, iBodyLen);
        ByteArrayUtils.writeInt(buf, bufindex+8, (0x00ffffff & nID) + (nTag << 24 & 0xFF000000));
        buf[bufindex+12] = (byte)Maintype;
        buf[bufindex+13] = (byte)subtype;
        ByteArrayUtils.writeShort(buf, bufindex+14, (short)((DsID & 0x3fff) + 0));
		return buflen;
	}
	
	/**
	 * Adds the region up as 16-bit values read with ByteArrayUtils.readShort, wrapping within 16
	 * bits, then adds a trailing odd byte as an unsigned value. Example: len 5 reads shorts at
	 * offset and offset+2, then adds buf[offset+4] & 0xff. len 0 gives 0. The header writers and
	 * parseHeader all use this routine, so both directions compute the same sum.
	 */
	private static short checksum(byte[] buf,int offset,int len) {
		int oelen = len&0x1;
		len = len - oelen;
		short checksum = 0;
		short temp;
		while(len > 0) {
			temp = ByteArrayUtils.readShort(buf, offset);
			offset = offset+2;
			len = len-2;
			checksum = (short) (checksum+temp);	
		}
		if(oelen != 0) {
			temp = (short) (buf[offset]&0xff);
			checksum = (short) (checksum+temp);
		}
		return checksum;
   }
	
	/**
	 * Decodes the 16-byte header at the start of buf into pHeader and checks the body against the
	 * checksum. Returns 0 for an empty buffer or a null pHeader, and also 0 when the header is
	 * sound but fewer than bodyLength + 16 bytes have arrived. Returns -1 for a wrong marker, -2
	 * for fewer than 16 bytes, -3 for a checksum mismatch, and 1 for a complete, matching frame.
	 * In the incomplete case the fields are already filled, so bodyLength tells how much more to
	 * wait for.
	 */
	public static int parseHeader(byte[] buf, int bufLen, FrameHeader pHeader) {
	    
	    int nRet = 0;
	    
	    if(bufLen <= 0 || pHeader == null)
	        return nRet;
	    
	    int temp = ByteArrayUtils.readInt(buf, 0);
	    pHeader.marker = (byte) (temp&0xff);
        if(pHeader.marker != 0x23)
            nRet = -1;
        else if(bufLen < 16)
            nRet = -2;
        else {
            // Every field is cut by shift and mask from four 32-bit words read at offsets 0, 4, 8
            // and 12. errorCode and packetCount both start at bit 16 of the first word, so they
            // overlap, and packetIndex is its top byte.
            pHeader.zipFlag = (byte) ((temp>>>8)&0x03);
            pHeader.cryptFlag = (byte) ((temp>>>11)&0x03);
            pHeader.errorFlag = (byte) ((temp>>>14)&0x01);
            pHeader.errorCode = (temp>>>16)&0xffff;
            pHeader.packetCount = (short) ((temp>>>16)&0xff);
            pHeader.packetIndex = (short) ((temp>>>24)&0xff);
            
            temp = ByteArrayUtils.readInt(buf, 4);
            pHeader.checksum = (short) (temp&0xffff);
            // bodyLength is masked to 0 to 65535, matching the 16-bit length the writers store.
            pHeader.bodyLength = ((temp>>>16)&0xffff);
            
            temp = ByteArrayUtils.readInt(buf, 8);
            // The low 24 bits carry the id and the top byte the tag, here called pageId.
            // parseKLines and parseTickDetails choose their field layout from pageId.
            pHeader.sessionId = temp&0x00ffffff;
            pHeader.pageId = (byte) ((temp>>>24)&0xff);
            
            temp = ByteArrayUtils.readInt(buf, 12);
            pHeader.mainType = (short) (temp&0xff);
            pHeader.childType = (short) ((temp>>>8)&0xff);
            // requestCode is the 14-bit field and tagFlag its top two bits. parseTickDetails and
            // parseRecordsS treat tagFlag 1 with packetIndex 0 as the start of a new sequence.
            pHeader.requestCode = (short) ((temp>>>16)&0x3fff);
            pHeader.tagFlag = (byte) ((temp>>>30)&0x03);
            
            // The checksum is tested only once the whole body is present, and the body is taken to
            // begin at offset 16 of buf.
            if(bufLen >= pHeader.bodyLength + 16) {
                if(pHeader.checksum != checksum(buf, 16, pHeader.bodyLength))
                {		
                    nRet = -3;
                }
                else
                    nRet = 1;
            }
        }
	    
	    return nRet;
	}
    
    /**
     * Builds a request for chosen fields of one stock. Body byte 0 is nHeader, bytes 1 to 8 hold
     * the code, and byte 9 holds the field count followed by the field ids. A parameter count and
     * the parameters come after that. Example with 3 fields and 2 parameters: the ids sit at frame
     * offsets 26 to 28, the parameter count at 29 and the parameters at 30 to 31, giving a frame
     * length of 32. It is sent as main type 0x91 with child type 0x0a.
     */
    public static int packNamedRequest(int destType, int childType,
            int nDsID, int nHeader, String stockCode, int iFieldCount,
            byte[] buffReq, int iParamCount, byte[] buffParam, byte[] buf, int bufValue) {

        if (buf.length - bufValue < iFieldCount + 26 + 1 + iParamCount) {
            return -1;
        }

        buf[16 + bufValue] = (byte) nHeader;

        // copy stockcode to buffer
        byte[] buffCode = stockCode.getBytes();
        // At most 8 code bytes are copied. A shorter code leaves the rest of the 8-byte slot as
        // the buffer already held it, so the slot is zero-padded only if the buffer was zeroed
        // beforehand.
        ByteArrayUtils.copyBytesFrom(buf, 17 + bufValue, buffCode, 0,
                Math.min(buffCode.length, 8));

        buf[25 + bufValue] = (byte) iFieldCount;

        ByteArrayUtils.copyBytesFrom(buf, 26 + bufValue, buffReq, 0, iFieldCount);
        int nCount = iFieldCount + 26;
        buf[nCount + bufValue] = (byte) iParamCount;
        nCount += 1;
        ByteArrayUtils.copyBytesFrom(buf, nCount + bufValue, buffParam, 0, iParamCount);

        return SendSessionPacket(0x91, 0x0a, nDsID, destType, childType, buf, bufValue,
                nCount + iParamCount, 0);
    }
    
    /**
     * Decodes the value at buf[index] for one field id into stock and returns how many bytes it
     * took; callers add that to their read offset. Most cases first check that enough bytes remain
     * before bufLen, and return 0 without touching the stock otherwise. key arrives as a signed
     * byte, so ids above 127 appear negative: -126 is id 130, -96 is 160 and -56 is 200.
     */
    private static int parseField(byte[] buf, int index, int bufLen, int key,
            StockInfo stock) {

        int readedLen = 0, temp;

        switch (key) {
            // Two ints, 8 bytes in all.
            case -126:
                if (bufLen - index >= 8) {
                    stock.extInt130A = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                    stock.extInt130B = ByteArrayUtils.readInt(buf, index);
                    readedLen = 8;
                }
                break;
            case -125:
                stock.extLong131 = ByteArrayUtils.readLong(buf, index);
                readedLen = 8;
                break;
            // readFixedString is given a count of 20 while 40 bytes are consumed, the same
            // one-to-two ratio as ids 12 and 30.
            case -124:
                if (bufLen - index >= 40) {
                    stock.extString132 = TextUtil.readFixedString(buf, index, 20);
                    readedLen = 40;
                }
                break;
            // A 21-byte record: a long total, an int count, a long amount and a one-byte flag, in
            // that order.
            case -96:
                if (bufLen - index >= 21) {
                    stock.extStat160.total = ByteArrayUtils.readLong(buf, index);
                    index += 8;
                    stock.extStat160.count = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                    stock.extStat160.amount = ByteArrayUtils.readLong(buf, index);
                    index += 8;
                    stock.extStat160.flag = ByteArrayUtils.readByte(buf, index);
                    readedLen = 21;
                }
                break;
            case -95:
                if (bufLen - index >= 16) {
                    stock.extLongs161[0] = ByteArrayUtils.readLong(buf, index);
                    index += 8;
                    stock.extLongs161[1] = ByteArrayUtils.readLong(buf, index);
                    readedLen = 16;
                }
                break;
            case -94:
                if (bufLen - index >= 16) {
                    stock.extLongs162[0] = ByteArrayUtils.readLong(buf, index);
                    index += 8;
                    stock.extLongs162[1] = ByteArrayUtils.readLong(buf, index);
                    readedLen = 16;
                }
                break;
            case -93:
                if (bufLen - index >= 4) {
                    stock.extInt163 = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case -56:
                stock.extInt200 = ByteArrayUtils.readInt(buf, index);
                readedLen = 4;
                break;
            // Ids 1 to 5 hold prices as raw ints and are stored unscaled here. parseStockUpdates
            // and the record parsers, by contrast, multiply prices by a unit scale.
            case 1:
                if (bufLen - index >= 4) {
                    stock.preClose = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 2:
                if (bufLen - index >= 4) {
                    stock.openPrice = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 3:
                if (bufLen - index >= 4) {
                    stock.highPrice = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;

            case 4:
                if (bufLen - index >= 4) {
                    stock.lowPrice = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 5:
                if (bufLen - index >= 4) {
                    stock.nowPrice = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 6:
                if (bufLen - index >= 8) {
                    stock.volume = ByteArrayUtils.readLong(buf, index);
                    readedLen = 8;
                }
                break;
            case 7:
                if (bufLen - index >= 8) {
                    stock.amount = ByteArrayUtils.readLong(buf, index);
                    readedLen = 8;
                }
                break;
            case 8:
                if (bufLen - index >= 8) {
                    stock.amountExt = ByteArrayUtils.readLong(buf, index);
                    readedLen = 8;
                }
                break;
            case 9:
                if (bufLen - index >= 1) {
                    stock.market = buf[index];
                    readedLen = 1;
                }
                break;
            // The code occupies a fixed 8-byte slot, cut at its first zero byte by
            // findStringLength; all 8 bytes are consumed either way. Example: A, B, C followed by
            // five zero bytes gives "ABC".
            case 10:
                if (bufLen - index >= 8) {
                    temp = findStringLength(buf, index, 8);
                    stock.code = new String(buf, index, temp);
                    readedLen = 8;
                }
                break;
            case 11:
                if (bufLen - index >= 1) {
                    stock.stockType = buf[index];
                    readedLen = 1;
                }
                break;
            // The name uses 16 bytes on the wire while readFixedString is given 8.
            case 12:
                if (bufLen - index >= 16) {
                    stock.name = TextUtil.readFixedString(buf, index, 8);
                    readedLen = 16;
                }
                break;
            case 13:
                if (bufLen - index >= 1) {
                    stock.flagQ = buf[index];
                    readedLen = 1;
                }
                break;
            case 14:
                if (bufLen - index >= 4) {
                    stock.holdings = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 15:
                if (bufLen - index >= 4) {
                    stock.turnover = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 16:
                if (bufLen - index >= 4) {
                    stock.bidCount = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 17:
                if (bufLen - index >= 4) {
                    stock.askCount = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 18:
                if (bufLen - index >= 4) {
                    stock.settlePrice = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            // One flag byte, then an unsigned 16-bit volume unit. That unit later scales volumes
            // in parseKLines, parseTickDetails and the live update methods.
            case 19:
                if (bufLen - index >= 3) {
                    stock.tradeFlag = buf[index];
                    stock.volumeUnit = ByteArrayUtils.readShort(buf, index + 1) & 0xFFFF;
                    readedLen = 3;
                }
                break;
            // A session count byte and six unsigned 16-bit times, 13 bytes in all. computeDerived
            // is called only after all six times are stored.
            case 20:
                if (bufLen - index >= 2 * 6 + 1) {
                    stock.sessionCount = buf[index];
                    stock.sessionTimes[0] = ByteArrayUtils.readShort(buf, index + 1) & 0xFFFF;
                    stock.sessionTimes[1] = ByteArrayUtils.readShort(buf, index + 3) & 0xFFFF;
                    stock.sessionTimes[2] = ByteArrayUtils.readShort(buf, index + 5) & 0xFFFF;
                    stock.sessionTimes[3] = ByteArrayUtils.readShort(buf, index + 7) & 0xFFFF;
                    stock.sessionTimes[4] = ByteArrayUtils.readShort(buf, index + 9) & 0xFFFF;
                    stock.sessionTimes[5] = ByteArrayUtils.readShort(buf, index + 11) & 0xFFFF;
                    stock.computeDerived();
                    readedLen = 13;
                }
                break;
            // One packed int supplies both the date and the time, through decodeQLDate and
            // decodeQLTime.
            case 21:
                if (bufLen - index >= 4) {
                    int itemp = ByteArrayUtils.readInt(buf, index);
                    stock.hqDate = decodeQLDate(itemp);
                    stock.hqTime = decodeQLTime(itemp);
                    readedLen = 4;
                }
                break;
            case 23:
                if (bufLen - index >= 4) {
                    stock.extD2 = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 24:
                if (bufLen - index >= 4) {
                    stock.extB = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 25:
                if (bufLen - index >= 4) {
                    stock.extC = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 26:
                if (bufLen - index >= 4) {
                    stock.extE2 = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 27:
                if (bufLen - index >= 1) {
                    stock.flagByte = ByteArrayUtils.readByte(buf, index);
                    readedLen = 1;
                }
                break;
            case 28:
                if (bufLen - index >= 4) {
                    stock.extF = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 29:
                if (bufLen - index >= 8) {
                    stock.extG1 = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                    stock.extG2 = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                    readedLen = 8;
                }
                break;
            case 30:
                if (bufLen - index >= 16 * 2) {
                    stock.extString = TextUtil.readFixedString(buf, index, 16);
                    readedLen = 32;
                }
                break;
            case 31:
                if (bufLen - index >= 1) {
                    stock.extByte = buf[index];
                    readedLen = 1;
                }
                break;
            case 40:
                if (bufLen - index >= 4) {
                    stock.extD = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 41:
                if (bufLen - index >= 8) {
                    stock.extE = ByteArrayUtils.readLong(buf, index);
                    readedLen = 8;
                }
                break;
            case 42:
                if (bufLen - index >= 2) {
                    stock.upCount = ByteArrayUtils.readShort(buf, index) & 0xFFFF;
                    readedLen = 2;
                }
                break;
            case 43:
                if (bufLen - index >= 2) {
                    stock.downCount = ByteArrayUtils.readShort(buf, index) & 0xFFFF;
                    readedLen = 2;
                }
                break;
            case 44:
                if (bufLen - index >= 2) {
                    stock.yieldC = ByteArrayUtils.readShort(buf, index) & 0xFFFF;
                    readedLen = 2;
                }
                break;
            case 46:
                if (bufLen - index >= 4) {
                    stock.extI = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 47:
                if (bufLen - index >= 2) {
                    stock.indexHlz = ByteArrayUtils.readShort(buf, index);
                    readedLen = 2;
                }
                break;
            case 60:
                if (bufLen - index >= 8) {
                    stock.extLong60 = ByteArrayUtils.readLong(buf, index);
                    readedLen = 8;
                }
                break;
            case 61:
                if (bufLen - index >= 8) {
                    stock.extLong61 = ByteArrayUtils.readLong(buf, index);
                    readedLen = 8;
                }
                break;
            case 62:
                if (bufLen - index >= 8) {
                    stock.extLong62 = ByteArrayUtils.readLong(buf, index);
                    readedLen = 8;
                }
                break;
            case 70:
                if (bufLen - index >= 4) {
                    stock.extJ = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 71:
                if (bufLen - index >= 4) {
                    stock.extK = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 72:
                if (bufLen - index >= 4) {
                    stock.bidPrices[0] = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 73:
                if (bufLen - index >= 4) {
                    stock.askPrices[0] = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 74: // 五档买入卖出
                // Five bid levels, then five ask levels, each a 4-byte price and an 8-byte volume,
                // for 120 bytes. Bids go to bidPrices and bidVols, asks to askPrices and askVols.
                if (bufLen - index >= (4 + 8) * 10) {
                    for (temp = 0; temp < 5; temp++) {
                        stock.bidPrices[temp] = ByteArrayUtils.readInt(buf, index);
                        index += 4;
                        stock.bidVols[temp] = ByteArrayUtils.readLong(buf, index);
                        index += 8;
                    }
                    for (temp = 0; temp < 5; temp++) {
                        stock.askPrices[temp] = ByteArrayUtils.readInt(buf, index);
                        index += 4;
                        stock.askVols[temp] = ByteArrayUtils.readLong(buf, index);
                        index += 8;
                    }
                    readedLen = (4 + 8) * 10;
                }
                break;
            case 75:
                if (bufLen - index >= 8) {
                    stock.extP = ByteArrayUtils.readLong(buf, index);
                    readedLen = 8;
                }
                break;
            case 76: // 十档买入卖出
                // Ten levels per side at 12 bytes each, 240 bytes in all, stored in buyPrices,
                // buyVolumes, sellPrices and sellVolumes rather than in the five-level arrays.
                if (bufLen - index >= (4 + 8) * 20) {
                    for (temp = 0; temp < 10; temp++) {
                        stock.buyPrices[temp] = ByteArrayUtils.readInt(buf, index);
                        index += 4;
                        stock.buyVolumes[temp] = ByteArrayUtils.readLong(buf, index);
                        index += 8;
                    }
                    for (temp = 0; temp < 10; temp++) {
                        stock.sellPrices[temp] = ByteArrayUtils.readInt(buf, index);
                        index += 4;
                        stock.sellVolumes[temp] = ByteArrayUtils.readLong(buf, index);
                        index += 8;
                    }
                    readedLen = (4 + 8) * 20;
                }
                break;
            case 77:
                // Four values in the order int, long, int, long, 24 bytes.
                stock.extAa = ByteArrayUtils.readInt(buf, index);
                index += 4;
                stock.extAb = ByteArrayUtils.readLong(buf, index);
                index += 8;
                stock.extAc = ByteArrayUtils.readInt(buf, index);
                index += 4;
                stock.extAd = ByteArrayUtils.readLong(buf, index);
                readedLen = 24;
                break;
            case 78:
                // A variable-length record: three ints, a short count n with n shorts, three more
                // ints, then a short count m with m shorts, for 28 + 2(n+m) bytes. Both counts are
                // located and checked against the remaining bytes before anything is stored, so a
                // short or negative count leaves the stock unchanged and 0 is returned. Example: n
                // 2 puts m at offset 26 + 4 = 30, and with m 1 the record takes 34 bytes.
                if (bufLen - index >= 28) {
                    int countQ4 = ByteArrayUtils.readShort(buf, index + 12);
                    int countQ9 = countQ4 < 0 || bufLen - index < countQ4 * 2 + 28
                            ? -1 : ByteArrayUtils.readShort(buf, index + 26 + countQ4 * 2);
                    if (countQ9 < 0 || bufLen - index < (countQ4 + countQ9) * 2 + 28) {
                        break;
                    }
                    stock.extQ1 = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                    stock.extQ2 = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                    stock.extQ3 = ByteArrayUtils.readInt(buf, index);
                    index += 4;

                    stock.extQ4 = ByteArrayUtils.readShort(buf, index);
                    stock.extQ5 = new short[stock.extQ4];
                    index += 2;
                    for (temp = 0; temp < stock.extQ4; temp++) {
                        stock.extQ5[temp] = ByteArrayUtils.readShort(buf, index);
                        index += 2;
                    }

                    stock.extQ6 = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                    stock.extQ7 = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                    stock.extQ8 = ByteArrayUtils.readInt(buf, index);
                    index += 4;

                    stock.extQ9 = ByteArrayUtils.readShort(buf, index);
                    index += 2;
                    stock.extQ10 = new short[stock.extQ9];
                    for (temp = 0; temp < stock.extQ9; temp++) {
                        stock.extQ10[temp] = ByteArrayUtils.readShort(buf, index);
                        index += 2;
                    }
                    readedLen = (stock.extQ4 + stock.extQ9) * 2 + 28;
                }
                break;
            case 79:
                // A byte count n with n buy-side shorts, then a byte count m with m sell-side
                // shorts, for 2 + 2(n+m) bytes. Both counts must be non-negative and fit
                // buyBrokers and sellBrokers, and the whole record must be present; otherwise
                // nothing is stored and 0 is returned. Example: n 3 puts m at offset 7, and with m
                // 2 the record takes 12 bytes.
                if (bufLen - index >= 2) {
                    int countN1 = ByteArrayUtils.readByte(buf, index);
                    int countN3 = countN1 < 0 || countN1 > stock.buyBrokers.length
                            || bufLen - index < countN1 * 2 + 2
                            ? -1 : ByteArrayUtils.readByte(buf, index + 1 + countN1 * 2);
                    if (countN3 < 0 || countN3 > stock.sellBrokers.length
                            || bufLen - index < (countN1 + countN3) * 2 + 2) {
                        break;
                    }
                    stock.extN1 = ByteArrayUtils.readByte(buf, index);
                    ++index;
                    for (temp = 0; temp < stock.extN1; temp++) {
                        stock.buyBrokers[temp] = ByteArrayUtils.readShort(buf, index);
                        index += 2;
                    }
                    stock.extN3 = ByteArrayUtils.readByte(buf, index);
                    ++index;
                    for (temp = 0; temp < stock.extN3; temp++) {
                        stock.sellBrokers[temp] = ByteArrayUtils.readShort(buf, index);
                        index += 2;
                    }
                    readedLen = stock.extN1 * 2 + 1 + 1 + stock.extN3 * 2;
                }
                break;
            case 80:
                if (bufLen - index >= 8) {
                    stock.extR = ByteArrayUtils.readLong(buf, index);
                    readedLen = 8;
                }
                break;
            case 81:
                if (bufLen - index >= 4) {
                    stock.extT = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 82:
                if (bufLen - index >= 8) {
                    stock.extV = ByteArrayUtils.readLong(buf, index);
                    readedLen = 8;
                }
                break;
            case 83:
                if (bufLen - index >= 8) {
                    stock.extS2 = ByteArrayUtils.readLong(buf, index);
                    readedLen = 8;
                }
                break;
            case 84:
                if (bufLen - index >= 8) {
                    stock.extAg = ByteArrayUtils.readLong(buf, index);
                    readedLen = 8;
                }
                break;
            case 85:
                if (bufLen - index >= 8) {
                    stock.extAh = ByteArrayUtils.readLong(buf, index);
                    readedLen = 8;
                }
                break;
            case 86:
                if (bufLen - index >= 8) {
                    stock.extAj2 = ByteArrayUtils.readLong(buf, index);
                    readedLen = 8;
                }
                break;
            case 87:
                if (bufLen - index >= 4) {
                    stock.extAk2 = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 88:
                if (bufLen - index >= 4) {
                    stock.extAl2 = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 89:
                if (bufLen - index >= 4) {
                    stock.extAm2 = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            case 90:
                if (bufLen - index >= 8) {
                    stock.extAn = ByteArrayUtils.readLong(buf, index);
                    readedLen = 8;
                }
                break;
            case 91:
                if (bufLen - index >= 8) {
                    stock.extAo = ByteArrayUtils.readLong(buf, index);
                    readedLen = 8;
                }
                break;
            case 92:
                if (bufLen - index >= 8) {
                    stock.extAp = ByteArrayUtils.readLong(buf, index);
                    readedLen = 8;
                }
                break;
            case 93:
                if (bufLen - index >= 4) {
                    stock.extU = ByteArrayUtils.readInt(buf, index);
                    readedLen = 4;
                }
                break;
            
            case 95:
                // Ids 95 to 97 are fixed arrays of eight values: ints for 95, taking 32 bytes, and
                // longs for 96 and 97, taking 64 bytes each.
                for (temp = 0; temp < 8; temp++) {
                    stock.seatVolumes[temp] = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                }
                readedLen = 8 * 4;
                break;
            case 96:
                for (temp = 0; temp < 8; temp++) {
                    stock.seatAmounts[temp] = ByteArrayUtils.readLong(buf, index);
                    index += 8;
                }
                readedLen = 8 * 8;
                break;
            case 97:
                for (temp = 0; temp < 8; temp++) {
                    stock.seatValues[temp] = ByteArrayUtils.readLong(buf, index);
                    index += 8;
                }
                readedLen = 8 * 8;
                break;
            case 98:
                // Four longs, 32 bytes. Each value is also formatted for a debug log, which does
                // not affect the parse.
                for (temp = 0; temp < 4; temp++) {
                    stock.fundFlows[temp] = ByteArrayUtils.readLong(buf, index);
                    String msg = PriceFormatter.formatVolume(stock.fundFlows[temp],
                            stock.market, 100, 8, false);
                    Logger.debug("Longhu", "stock.AmountMMC[" + temp + "] = " + stock.fundFlows[temp] + ", " + msg);
                    index += 8;
                }
                readedLen = 8 * 4;
                break;
            case 99:
                stock.extAi = ByteArrayUtils.readLong(buf, index);
                readedLen = 8;
                break;
            case 100:
                stock.extAj = ByteArrayUtils.readLong(buf, index);
                readedLen = 8;
                break;
            case 101:
                stock.extAl = ByteArrayUtils.readInt(buf, index);
                readedLen = 4;
                break;
            case 102:
                stock.extAm = ByteArrayUtils.readInt(buf, index);
                readedLen = 4;
                break;
            case 103:
                stock.extAn2 = ByteArrayUtils.readInt(buf, index);
                readedLen = 4;
                break;
            case 104:
                stock.extAo2 = ByteArrayUtils.readInt(buf, index);
                readedLen = 4;
                break;
            case 105:
                stock.extAp2 = ByteArrayUtils.readInt(buf, index);
                readedLen = 4;
                break;
            case 106:
                stock.extAq = ByteArrayUtils.readByte(buf, index);
                readedLen = 1;
                break;
            case 107:
                stock.extAr = ByteArrayUtils.readShort(buf, index);
                readedLen = 2;
                break;
            case 108:
                stock.extAt = ByteArrayUtils.readLong(buf, index);
                index += 8;
                stock.extAu = ByteArrayUtils.readLong(buf, index);
                readedLen = 16;
                break;
            case 109:
                stock.extAv = ByteArrayUtils.readLong(buf, index);
                index += 8;
                stock.extAw = ByteArrayUtils.readLong(buf, index);
                readedLen = 16;
                break;
            case 110:
                // Eight shorts, 16 bytes, each also formatted as a ratio for a debug log.
                for (temp = 0; temp < 8; ++temp) {
                    stock.holdRatios[temp] = ByteArrayUtils.readShort(buf, index);
                    String msg = PriceFormatter.formatRatio(stock.holdRatios[temp], true, false);
                    Logger.debug("Longhu", "stock.flccbl[" + temp + "] = " + stock.holdRatios[temp] + ", " + msg);
                    index += 2;
                }
                readedLen = 16;
                break;

            default:
                // An unknown id returns 0, so the caller reads the next id's value from this same
                // offset.
                Logger.error("qlmobile", "----- HQ_FIELD_FUNC ----- Unknown Field - " + key);
                break;
        }

        return readedLen;
    }

    /**
     * Returns the number of bytes before the first zero within the next nMaxLen bytes, or nMaxLen
     * when none of them is zero. Example: "AB" followed by zeros gives 2, and eight nonzero bytes
     * give 8.
     */
    public static int findStringLength(byte[] buf, int index, int nMaxLen) {
        int i = 0;
        int iPos = 0;
        int iLen = 0;
        for (i = 0; i < nMaxLen; i++) {
            if (buf[index + iPos] == 0) {
                break;
            }
            iPos++;
        }
        iLen = iPos;
        return iLen;
    }

    /**
     * Reads a body made of a field count byte, that many field ids, and then the values in the
     * same order, applying each value to the stock through parseField. Returns the bytes consumed.
     * Example: count 2 with ids 5 and 6 starts the values at offset 3, and they take 4 + 8 bytes,
     * so 15 is returned. Afterwards it passes the id list to copyFieldsFrom.
     */
    public static int parseFields(byte[] buf, int bufLen, StockInfo stock) {
        int fieldCount = 0;
        int readedSize = 0;

        fieldCount = buf[0] & 0xff;
        readedSize += 1 + fieldCount;
        for(int i = 0; i < fieldCount; i++)
        {
            readedSize += parseField(buf, readedSize, bufLen, 
                    buf[i + 1], stock);
        }

        // The shared scale is replaced on every call, so parsing fields for another stock changes
        // the scale used by the next tick or record parse.
        iPriceUnit = stock.getUnitScale();

        stock.copyFieldsFrom(buf, 1, fieldCount);

        return readedSize;
    }
	
	/**
	 * Requests ten fixed fields for one code: ids 1 to 7, 9, 10 and 16. The code goes at body
	 * offset 0, a 1 at offset 8, the field count at 9 and the ids from 10. The frame length is 26
	 * + 10 = 36, and the child type is 11.
	 */
	public static int packNameRequest(int destType, int childType, int nDsID,
            String strCode, byte[] buf, int index) {
        int nRet;

        byte byFieldList[] = { 1, 2, 3, 4, 5, 6, 7, 9, 10, 16 };

        if ((buf.length - index) < 24) {
            nRet = -1;
        } else {
            byte[] bufStockCode = strCode.getBytes();
            ByteArrayUtils.copyBytesFrom(buf, 16 + index, bufStockCode, 0, bufStockCode.length);

            ByteArrayUtils.writeByte(buf, index + 24, (byte) 1);
            buf[index + 25] = (byte) byFieldList.length;

            int nCount = 26;

            // 添加请求项到缓冲区
            for (int iIndex = 0; iIndex < byFieldList.length; iIndex++) {
                buf[nCount + index] = byFieldList[iIndex];
                nCount++;

            }
            nRet = SendSessionPacket(145, 11, nDsID, destType,
                    childType, buf, index, nCount, 0);
        }

        return nRet;
    }

    /**
     * Clears vecStockCodeList and then refills it. The count is in byte 0, and byte 1 is skipped.
     * From offset 2 come records of market (1 byte), code (8 bytes, cut at a zero), type (1 byte)
     * and name (32 bytes), 42 bytes each. Returns the offset after the last record: 2 + 42 per
     * record, so 86 for two.
     */
    public static int parseStockCodes(byte[] buf, int bufLen, ArrayList<OrderRequest> vecStockCodeList) {
        int nTotal = buf[0];
        
        int nCount = 2;
        vecStockCodeList.clear();
        for (int i = 0; i < nTotal; i++) {
            OrderRequest entity = new OrderRequest();
            entity.market = buf[nCount];
            nCount++;
            
            int len = findStringLength(buf, nCount, 8);

            entity.code = new String(buf, nCount, len);
            nCount += 8;
            
            entity.type = buf[nCount++];
            
            entity.name = TextUtil.readFixedString(buf, nCount, 16);
            nCount += 16 * 2;
            vecStockCodeList.add(entity);
        }

        return nCount;
    }

    /**
     * Requests data for a list of codes. The count goes at body offset 0, and 9-byte entries of
     * market plus code start at body offset 2, leaving body byte 1 unwritten. Then come a sort
     * field count and its ids, then a parameter count and its parameters. Example: 2 codes, 1 sort
     * id and no parameters give 18 + 18 + 1 + 1 + 1 = 39 bytes. The child type is 12.
     */
    public static int packStockList(int destType, int childType,
			int nDsID, OrderRequest[] pStockCodeArr, int nStockCodeNum, int nProperty, byte[] prepropertybuf, 
			int nType, byte [] parambuf, byte[] buf, int index) {

		int nRet;

		if((buf.length - index) < nStockCodeNum * 9 + 18 + 1 + nProperty + 1 + nType)
		{
			nRet = -1;
		}
		else
		{			
			buf[16 + index] = (byte) nStockCodeNum;
			int nCount = 18;
		
			for(int i=0; i<nStockCodeNum; i++)
			{
                buf[nCount + index] = pStockCodeArr[i].market;
                nCount++;
				
				byte[] bufStockCode = pStockCodeArr[i].code.getBytes();
				ByteArrayUtils.copyBytesFrom(buf, nCount + index, bufStockCode, 0, Math.min(bufStockCode.length, 8));
				nCount += 8;
			}

			// 排序字段
			buf[nCount+index] = (byte) nProperty;
			nCount += 1;

			// 排序字段ID
			ByteArrayUtils.copyBytesFrom(buf, nCount + index, prepropertybuf, 0, nProperty);
			nCount += nProperty;

			buf[nCount+index] = (byte) nType;
			nCount += 1;
			
			ByteArrayUtils.copyBytesFrom(buf, nCount + index, parambuf, 0, nType);
			nCount += nType;
			
			nRet = SendSessionPacket(145, 12, nDsID, destType, childType, buf, index, nCount, 0);
		}

		return nRet;
	}

    /**
     * Merges a list body into stocks. Byte 0 is the record count, byte 2 the field count, the ids
     * start at byte 3, and each record carries those fields in order. A record whose code and
     * market match an existing entry updates that entry field by field through mergeField; any
     * other record is appended. Returns the offset after the last record. Matching is a linear
     * scan of stocks for each record.
     */
    public static int parseStockItems(byte[] buf, int bufLen, ArrayList<StockInfo> stocks) {
        int nTotal = buf[0];
        int fieldCount = buf[2] & 0xff;

        // Records begin after the three header bytes and the ids; with 4 ids they start at offset
        // 7.
        int nCount = fieldCount + 1 + 2;
        StockInfo msg = null;

        for (int i = 0; i < nTotal; i++) {
            msg = new StockInfo();
            for (int temp = 0; temp < fieldCount; temp++) {
                nCount = parseField(buf, nCount, bufLen, buf[temp + 3], msg) + nCount;
            }

            msg.copyFieldsFrom(buf, 3, fieldCount);

            int j;
            for (j = 0; j < stocks.size(); ++j) {
                if (stocks.get(j).code.compareTo(msg.code) == 0
                        && stocks.get(j).market == msg.market)
                    break;
            }

            if (j < stocks.size()) {
                for (int temp = 0; temp < fieldCount; temp++) {
                    stocks.get(j).mergeField(msg, buf[temp + 3]);
                }
            } else {
                stocks.add(msg);
            }
        }
        return nCount;
    }
    
    /**
     * Same layout as parseStockItems, but every record is appended without looking for an existing
     * entry, so a code already in the list appears twice.
     */
    public static int parseStockItemsPlain(byte[] buf, int bufLen, ArrayList<StockInfo> stocks) {
        int nTotal = buf[0];
        int fieldCount = buf[2] & 0xff;

        int nCount = fieldCount + 1 + 2;
        StockInfo msg = null;

        for (int i = 0; i < nTotal; i++) {
            msg = new StockInfo();
            for (int temp = 0; temp < fieldCount; temp++) {
                nCount += parseField(buf, nCount, bufLen, buf[temp + 3], msg);
            }

            msg.copyFieldsFrom(buf, 3, fieldCount);
            stocks.add(msg);

        }

        return nCount;
    }

	/**
	 * Like packStockList without the parameter block: the count, 9-byte code entries from body
	 * offset 2, then the sort field count and its ids. The frame length is 18 + 9n + 1 + p, and
	 * the child type is 36.
	 */
	public static int packStockCodes(int destType, int childType,
			int nDsID, OrderRequest[] pStockCodeArr, int nStockCodeNum, int nProperty, byte[] prepropertybuf, byte[] buf, int index) {

		int nRet;

		if((buf.length - index) < nStockCodeNum * 9 + 18 + 1 + nProperty)
		{
			nRet = -1;
		}
		else
		{			
			buf[16 + index] = (byte) nStockCodeNum;
			int nCount = 18;
		
			for(int i=0; i<nStockCodeNum; i++)
			{
                buf[nCount + index] = pStockCodeArr[i].market;
                nCount++;

                String strStockCode = pStockCodeArr[i].code;

				byte[] bufStockCode = strStockCode.getBytes();
				ByteArrayUtils.copyBytesFrom(buf, nCount + index, bufStockCode, 0, Math.min(bufStockCode.length, 8));
				nCount += 8;
			}

			// 排序字段
			buf[nCount + index] = (byte) nProperty;
			nCount += 1;

			// 排序字段ID
			ByteArrayUtils.copyBytesFrom(buf, nCount + index, prepropertybuf, 0, nProperty);
			nCount += nProperty;

            nRet = SendSessionPacket(145, 36, nDsID, destType, childType, buf, index,
					nCount, 0);
		}
		
		return nRet;
	}

	/**
	 * The frame length is FLength + 28: the 12-byte prefix plus the field ids. The market type is
	 * written as a 16-bit value at body offset 9, and the child type is 33.
	 */
	public static int packShortRequest(int destType, int childType,
			int nDsID, int UseOfCheckedCodeTag, String CurStkCode, int HQMarkerType,
			int FLength, byte[] fieldarr, byte[] bufout, int index) {

		// 1 tag, 8 stock code, 2 market type, 1 field count, fields
		int nRet;

		if ((bufout.length - index) < FLength + 28)
		{
			nRet = -1;
		}
		else
		{
		    bufout[16 + index] = (byte) UseOfCheckedCodeTag;

			byte[] bufStockCode = CurStkCode.getBytes();
			ByteArrayUtils.copyBytesFrom(bufout, index + 17, bufStockCode, 0, Math.min(bufStockCode.length, 8));

			ByteArrayUtils.writeShort(bufout, index + 25, (short) HQMarkerType);

			bufout[index + 27] = (byte) FLength;
			ByteArrayUtils.copyBytesFrom(bufout, index + 28, fieldarr, 0, FLength);

			nRet = SendSessionPacket(145, 33, nDsID,
					destType, childType, bufout, index, FLength + 28, 0);
		}
		return nRet;
	}

    /**
     * Decodes a bar series into list, choosing the field list from pageId and stock type because
     * this body does not carry one. pageId 101 for an index uses eight 4-byte fields, 32 bytes per
     * bar, and pageId 101 for anything else uses ten, 40 bytes per bar. Any other pageId uses five
     * ints and three longs, 44 bytes per bar. The bar count is the short at offset 11, bars start
     * at 13, and the offset after the last bar is returned.
     */
    public static int parseKLines(FrameHeader header, byte[] buf, int bufLen, StockInfo stock, ArrayList<QuoteBar> list) {
        byte[] fieldIds;
        if (header.pageId == 101 && stock.stockType == StockInfo.TYPE_INDEX) {
            fieldIds = new byte[]{ 1, 2, 9, 10, 5, 14, 15, 19 };
        } else if(header.pageId == 101) {
            fieldIds = new byte[]{ 1, 2, 9, 10, 5, 16, 17, 18, 14, 15 };
        } else {
            fieldIds = new byte[]{ 1, 2, 9, 10, 5, 22, 23, 24 };
        }
        int nFLength = fieldIds.length;

        // The count is a signed short, so a negative value parses no bars.
        short temp = ByteArrayUtils.readShort(buf, 11);

        int index = 13;

        int unit = stock.getUnitScale();
        long volumeUnit = stock.volumeUnit;
        long amountUnit = 10000L;
        // Index stocks get volumes scaled by an extra 1000 and amounts by 100000 instead of 10000.
        // Ids 14 and 15 below still use the unadjusted stock.volumeUnit.
        if(stock.stockType == StockInfo.TYPE_INDEX)
        {
            volumeUnit *= 1000L;
            amountUnit = 100000L;
        }

        // running sums for the delta coded fields
        int prev_price = 0;
        int prev_avgprice = 0;
        int prev_quantity = 0;
        int prev_bigbid = 0;
        int prev_netbuy = 0;
        int prev_buyratio = 0;
        int prev_sellratio = 0;
        long bigIntAsk = 0;
        long digint = 0;
        long extTotal = 0;

        // Every running sum starts at zero for each call, so the first bar of each body carries
        // absolute values.
        for (int i = 0; i < temp; i++) {
        	QuoteBar qb = new QuoteBar();
            for (int j = 0; j < nFLength; j++) {
                switch (fieldIds[j]) {
                    case 1:
                        qb.price = ByteArrayUtils.readInt(buf, index);
                        qb.price *= unit;
                        index += 4;
                        break;
                    case 2:
                        qb.avgPrice = ByteArrayUtils.readInt(buf, index);
                        index += 4;
                        break;
                    case 3:
                        qb.volume = ByteArrayUtils.readLong(buf, index);
                        index += 8;
                        break;
                    case 4:
                        qb.amount = ByteArrayUtils.readLong(buf, index);
                        index += 8;
                        break;
                    case 5:
                        qb.quantity = ByteArrayUtils.readInt(buf, index);
                        index += 4;
                        break;
                    // A delta-coded price is added to the previous bar's raw price before scaling.
                    // Example: with unit 10 and values 1000, 5 and -3, the prices are 10000, 10050
                    // and 10020.
                    case 6: {
                        int nTemp = ByteArrayUtils.readInt(buf, index);
                        index += 4;
                        prev_price = nTemp + prev_price;
                        qb.price = prev_price * unit;
                        break;
                    }
                    case 7: {
                        int nTemp = ByteArrayUtils.readInt(buf, index);
                        index += 4;
                        prev_avgprice = qb.avgPrice = nTemp + prev_avgprice;
                        break;
                    }
                    case 8: {
                        int nTemp = ByteArrayUtils.readInt(buf, index);
                        index += 4;
                        prev_quantity = qb.quantity = nTemp + prev_quantity;
                        break;
                    }
                    case 9:
                        qb.volume = ByteArrayUtils.readInt(buf, index) * volumeUnit;
                        index += 4;
                        break;
                    case 10:
                        qb.amount = ByteArrayUtils.readInt(buf, index) * amountUnit;
                        index += 4;
                        break;
                    // Ids 14 and 15 are kept as long running sums multiplied by volumeUnit, so
                    // each bar holds the total since the first bar.
                    case 14:
                        bigIntAsk += (long) ByteArrayUtils.readInt(buf, index);
                        qb.bigSell = stock.volumeUnit * bigIntAsk;
                        index += 4;
                        break;
                    case 15:
                        digint += (long) ByteArrayUtils.readInt(buf, index);
                        qb.buyAmount = stock.volumeUnit * digint;
                        index += 4;
                        break;
                    case 16: {
                        int nTemp = ByteArrayUtils.readInt(buf, index);
                        index += 4;
                        prev_bigbid = qb.bigBidCount = nTemp + prev_bigbid;
                        break;
                    }
                    case 17: {
                        int nTemp = ByteArrayUtils.readInt(buf, index);
                        index += 4;
                        prev_buyratio = qb.buySpeed = nTemp + prev_buyratio;
                        break;
                    }
                    case 18: {
                        int nTemp = ByteArrayUtils.readInt(buf, index);
                        index += 4;
                        prev_sellratio = nTemp + prev_sellratio;
                        qb.sellSpeed = prev_sellratio;
                        break;
                    }
                    // Net buy is a running sum scaled by amountUnit, which is 10000 for stocks and
                    // 100000 for indexes.
                    case 19: {
                        int nTemp = ByteArrayUtils.readInt(buf, index);
                        index += 4;
                        prev_netbuy = nTemp + prev_netbuy;
                        qb.netBuy = prev_netbuy * amountUnit;
                        break;
                    }
                    case 22:
                        extTotal += ByteArrayUtils.readLong(buf, index);
                        qb.extTotal = extTotal;
                        index += 8;
                        break;
                    case 23:
                        qb.buyTotal = ByteArrayUtils.readLong(buf, index);
                        index += 8;
                        break;
                    case 24:
                        qb.sellTotal = ByteArrayUtils.readLong(buf, index);
                        index += 8;
                        break;
                    default:
                        break;
                }
            }
 
            // 初始化一条记录
            if (qb.price == 0) {
                if (i == 0)
                	qb.price = stock.preClose;
                else
                	qb.price = list.get(i - 1).price;
            }
            if (qb.avgPrice == 0) {
                if (i == 0)
                	qb.avgPrice = stock.preClose;
                else
                	qb.avgPrice = list.get(i - 1).avgPrice;
            }

            list.add(qb);
        }

        return index;
    }
    
    /**
     * Same as parseKLines, but the field list is carried in the packet.
     */
    public static int parseKLinesV2(FrameHeader header, byte[] buf, int bufLen, StockInfo stock, ArrayList<QuoteBar> tData) {
        // The count is at offset 11, the field count at 13 and the ids from 14, with bars
        // following the ids. Returns 0 when the field count is negative or the ids would run past
        // the end of buf. Id 21 exists only here: a 2-byte delta summed into indexHlz.
        short temp = ByteArrayUtils.readShort(buf, 11);
        byte nFLength = ByteArrayUtils.readByte(buf, 13);
        if (nFLength < 0 || buf.length < 14 + nFLength) {
            return 0;
        }

        byte[] fieldIds = new byte[nFLength];
        ByteArrayUtils.copyBytes(buf, 14, fieldIds, 0, nFLength);
        int index = nFLength + 14;

        int unit = stock.getUnitScale();
        long volumeUnit = stock.volumeUnit;
        long amountUnit;
        
        if(stock.stockType == StockInfo.TYPE_INDEX) {
            volumeUnit *= 1000L;
            amountUnit = 100000L;
        } else {
            amountUnit = 10000L;
        }

        int prev_price = 0;
        int prev_avgprice = 0;
        int prev_quantity = 0;
        int prev_bigbid = 0;
        int prev_netbuy = 0;
        int prev_buyratio = 0;
        int prev_sellratio = 0;
        long bigIntAsk = 0;
        long digint = 0;
        long extTotal = 0;
        int nCurHlz = 0;

        for (int i = 0; i < temp; i++) {
        	QuoteBar kData = new QuoteBar();
            for (int j = 0; j < nFLength; j++) {
                switch (fieldIds[j]) {
                case 1:
                    kData.price = ByteArrayUtils.readInt(buf, index);
                    kData.price *= unit;
                    index += 4;
                    break;
                case 2:
                    kData.avgPrice = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                    break;
                case 3:
                    kData.volume = ByteArrayUtils.readLong(buf, index);
                    index += 8;
                    break;
                case 4:
                    kData.amount = ByteArrayUtils.readLong(buf, index);
                    index += 8;
                    break;
                case 5:
                    kData.quantity = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                    break;
                case 6: {
                    int nTemp = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                    prev_price = nTemp + prev_price; //增加差值
                    kData.price = prev_price * unit;
                    break;
                }
                case 7: {
                    int nTemp = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                    prev_avgprice = kData.avgPrice = nTemp + prev_avgprice;
                    break;
                }
                case 8: {
                    int nTemp = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                    prev_quantity = kData.quantity = nTemp + prev_quantity;
                    break;
                }
                case 9:
                    kData.volume = ByteArrayUtils.readInt(buf, index) * volumeUnit;
                    index += 4;
                    break;
                case 10:
                    kData.amount = ByteArrayUtils.readInt(buf, index) * amountUnit;
                    index += 4;
                    break;
                case 14:
                    bigIntAsk += (long) ByteArrayUtils.readInt(buf, index);
                    kData.bigSell = stock.volumeUnit * bigIntAsk;
                    index += 4;
                    break;
                case 15:
                    digint += (long) ByteArrayUtils.readInt(buf, index);
                    kData.buyAmount = stock.volumeUnit * digint;
                    index += 4;
                    break;
                case 16: {
                    int nTemp = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                    prev_bigbid = kData.bigBidCount = nTemp + prev_bigbid;
                    break;
                }
                case 17: {
                    int nTemp = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                    prev_buyratio = kData.buySpeed = nTemp + prev_buyratio;
                    break;
                }
                case 18: {
                    int nTemp = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                    prev_sellratio = kData.sellSpeed = nTemp + prev_sellratio;
                    break;
                }
                case 19: {
                    int nTemp = ByteArrayUtils.readInt(buf, index);
                    index += 4;
                    prev_netbuy = nTemp + prev_netbuy;
                    kData.netBuy = prev_netbuy * amountUnit;
                    break;
                }
                case 21: {
                    // The signed 16-bit delta is added to nCurHlz, which starts at zero for each
                    // body. Example: deltas 5 and -2 give 5 and then 3.
                    long nTemp = ByteArrayUtils.readShort(buf, index);
                    index += 2;
                    nCurHlz = (int) (nCurHlz + nTemp);
                    kData.indexHlz = nCurHlz;
                    break;
                }
                case 22:
                    extTotal += ByteArrayUtils.readLong(buf, index);
                    kData.extTotal = extTotal;
                    index += 8;
                    break;
                case 23:
                    kData.buyTotal = ByteArrayUtils.readLong(buf, index);
                    index += 8;
                    break;
                case 24:
                    kData.sellTotal = ByteArrayUtils.readLong(buf, index);
                    index += 8;
                    break;
                default:
                    break;
                }
            }
 
            // The same zero fill as in parseKLines; tData.get(i - 1) likewise relies on tData
            // being empty on entry.
            if(kData.price == 0) 
                kData.price = i == 0 ? stock.preClose : tData.get(i-1).price; //上一个收盘价

            if(kData.avgPrice == 0) {
                kData.avgPrice = i == 0 ? stock.preClose : tData.get(i-1).avgPrice; //上一个收盘价
            }

            tData.add(kData);
        }

        return index;
    }

	/**
	 * Same layout and size check as packShortRequest; only the child type differs, 14 here.
	 */
	public static int packKLineRequest(int destType, int childType,
			int nDsID, int UseOfCheckedCodeTag, String CurStkCode, int HQMarkerType,
			int FLength, byte[] fieldarr, byte[] bufout, int index) {

		int nRet;

		if ((bufout.length - index) < FLength + 28) {
			nRet = -1;
		} else {
            bufout[16 + index] = (byte) UseOfCheckedCodeTag;

			byte[] bufStockCode = CurStkCode.getBytes();
			ByteArrayUtils.copyBytesFrom(bufout, index + 17, bufStockCode, 0, Math.min(bufStockCode.length, 8));

			ByteArrayUtils.writeShort(bufout, index + 25, (short) HQMarkerType);	// HQ market type

			bufout[index + 27] = (byte) FLength;
			ByteArrayUtils.copyBytesFrom(bufout, index + 28, fieldarr, 0, FLength);

			nRet = SendSessionPacket(145, 14, nDsID,
					destType, childType, bufout, index, FLength + 28, 0);
		}
		return nRet;
	}

    /**
     * Appends minute ticks to tData. The count is the short at offset 9, and from offset 11 come
     * 11-byte records: minute (short), price (int), volume (int) and a type byte. Parsing stops
     * early when a full record would pass bufLen. Returns the offset after the last record read.
     */
    public static int parseMinuteTicks(byte[] buf, int bufLen, ArrayList<MinuteTick> tData) {
        short nTemp = ByteArrayUtils.readShort(buf, 9);
        int minUint = iPriceUnit;

        int i = 0;
        int nStartPos = 11;

        while (i < nTemp) {
            int nNextPos = nStartPos + 11;
            if (nNextPos > bufLen) {
                break;
            }

            short minuteIndex = ByteArrayUtils.readShort(buf, nStartPos);
            // The price is scaled by iPriceUnit before it is added to the previous tick, so
            // parseFields must already have set the scale for this stock.
            int priceDelta = ByteArrayUtils.readInt(buf, nStartPos + 2) * minUint;
            int volumeInc = ByteArrayUtils.readInt(buf, nStartPos + 6);
            nStartPos += 10;
            byte type = buf[nStartPos];

            // minutes and prices are sent as differences to the previous item
            int minute;
            // The first record holds the absolute minute and price, and later records add to the
            // previous tick. Example with unit 10: records (570, 1000) and (1, 2) give ticks at
            // minute 570 with price 10000 and minute 571 with price 10020. tData.get(i - 1)
            // indexes from the list start, so tData must be empty on entry.
            if (i > 0) {
                minute = minuteIndex + tData.get(i - 1).time;
                priceDelta = tData.get(i - 1).price + priceDelta;
            } else {
                minute = minuteIndex;
            }
            MinuteTick stItem = new MinuteTick(minute, priceDelta,
                    volumeInc, type);
            tData.add(stItem);
            i++;
            nStartPos = nNextPos;
        }
        return nStartPos;
    }

	/**
	 * Requests a range. The tag goes at body offset 0, the code at 1 to 8, and the market and
	 * period bytes at 9 and 10. The start and end ints go at 11 and 15, the request count short at
	 * 19, the field count at 21 and the ids from 22. The frame length is FLength + 38, and the
	 * child type is 31.
	 */
	public static int packRangeRequest(int destType, int childType,
			int nDsID, int UseOfCheckedCodeTag, String CurStkCode, int HQMarkerType, int nPeriod,
			int nStart, int nEnd, int nReqCount, int FLength, byte[] fieldarr, byte[] bufout, int index) {

		int nRet;

		if ((bufout.length - index) < FLength + 28) {
			nRet = -1;
		} else {
			bufout[16 + index] = (byte) UseOfCheckedCodeTag;

			byte[] bufStockCode = CurStkCode.getBytes();
			ByteArrayUtils.copyBytesFrom(bufout, index + 17, bufStockCode, 0, Math.min(bufStockCode.length, 8));

			bufout[index + 25] = (byte) HQMarkerType;
			bufout[index + 26] = (byte) nPeriod;
			ByteArrayUtils.writeInt(bufout, index + 27, nStart);
			ByteArrayUtils.writeInt(bufout, index + 31, nEnd);
			ByteArrayUtils.writeShort(bufout, index + 35, (short) nReqCount);

			bufout[index + 37] = (byte) FLength;
			ByteArrayUtils.copyBytesFrom(bufout, index + 38, fieldarr, 0, FLength);

			nRet = SendSessionPacket(145, 31, nDsID,
					destType, childType, bufout, index, FLength + 38, 0);
		}
		return nRet;
	}

	private static int decodeQLDate(int qdate) {
		// Unpacks year from bits 20 to 31, month from bits 16 to 19 and day from bits 11 to 15
		// into year × 10000 + month × 100 + day.
		return (qdate >> 20 & 0xfff) * 10000 + (qdate >> 16 & 0xf) * 100 + (qdate >> 11 & 0x1f);
	}

	private static int decodeQLTime(int qtime) {
		// Unpacks hour from bits 6 to 10 and minute from bits 0 to 5 into hhmmss with zero
		// seconds. Example: hour 9 and minute 30 give 93000.
		return (qtime >> 6 & 0x1f) * 10000 + (qtime & 0x3f) * 100;
	}

    /**
     * Decodes candle records into vecs, continuing the list across the packets of one sequence.
     * The field list is fixed by pageId. pageId 102 uses nine fields at 30 bytes per record. Any
     * other pageId uses twelve fields at 64 bytes, or 65 when procId is 257, because only then
     * does id 30 read a byte. The time type is byte 10, the record count is the short at 11, and
     * records start at 21. Returns the offset after the last record.
     */
    public static int parseTickDetails(FrameHeader header, byte[] buf, int bufLen, StockInfo stock,
            ArrayList<KLineData> vecs, int procId) {

        byte[] pFieldList;

        if (header.pageId == 102) {
            pFieldList = new byte[]{ 11, 12, 13, 14, 15, 20, 24, 23, 22 };
        }
        else {
            pFieldList = new byte[]{ 11, 12, 13, 14, 15, 17, 6, 16, 17, 28, 29, 30 };
        }
        int fieldsize = pFieldList.length;

        byte timetype = buf[10];
        short unitnum = ByteArrayUtils.readShort(buf, 11);
        // The int at offset 21 is the first record's time delta. Because the time sum starts at
        // zero, that delta equals the absolute time, and it is compared with the last stored
        // record's rawTime.
        int date = ByteArrayUtils.readInt(buf, 21);

        int oldnum = 0;

        // tagFlag 1 with packetIndex 0 starts a new sequence: vecs is cleared and refilled with
        // unitnum empty records. Any other packet appends to the existing records; if the list is
        // empty, nothing is parsed and 0 is returned.
        if (header.tagFlag == 1 && header.packetIndex == 0) {
            vecs.clear();
            for (int k = 0; k < unitnum; k++) {
                vecs.add(new KLineData());
            }
        } else {
            oldnum = vecs.size();

            if (0 == oldnum) {
                Logger.error("qlmobile", "oldnum Error.....");
                return 0;
            }

            // a record with the same time as the last one overwrites it
            int recordIndex;
            // When the packet starts at the same time as the last stored record, that record is
            // reset and overwritten by the first new one, so one fewer record is added. Example:
            // with 10 stored, the last one matching and unitnum 3, oldnum becomes 9, two records
            // are added, and positions 9 to 11 are written.
            if (vecs.get(oldnum - 1).rawTime == date)
            {
                vecs.get(oldnum - 1).reset();

                recordIndex = 1;
                --oldnum;
            } else {
                recordIndex = 0;
            }

            for (int k = recordIndex; k < unitnum; k++)
                vecs.add(new KLineData());
        }

        int stkNum = iPriceUnit;
        int nTime = 0;
        int nOpen = 0;
        int nHigh = 0;
        int nLow = 0;
        int nClose = 0;
        int nHolding = 0;
        int nSellCount = 0;
        int nBuyCount = 0;
        long lTotalAmount = 0;
        int index = 21;

        for (int i = 0; i < unitnum; i++) {

            KLineData upstock = vecs.get(oldnum + i);

            if (upstock == null)
                break;

            for (int j = 0; j < fieldsize; j++) {
                switch (pFieldList[j]) {
                case 1:
                    upstock.rawTime = ByteArrayUtils.readInt(buf, index);
                    // Time types 4 to 7 carry a packed date and time, decoded by decodeQLDate and
                    // decodeQLTime; any other type stores the raw int as the date.
                    if (timetype != 4 && timetype != 6 && timetype != 7
                            && timetype != 5) {
                        upstock.date = upstock.rawTime;
                    } else {
                        upstock.date = decodeQLDate(upstock.rawTime);
                        upstock.time = decodeQLTime(upstock.rawTime);
                    }
                    index += 4;
                    break;
                case 2:
                    upstock.open = ByteArrayUtils.readInt(buf, index) * stkNum;
                    index += 4;
                    break;
                case 3:
                    upstock.high = ByteArrayUtils.readInt(buf, index) * stkNum;
                    index += 4;
                    break;
                case 4:
                    upstock.low = ByteArrayUtils.readInt(buf, index) * stkNum;
                    index += 4;
                    break;
                case 5:
                    upstock.close = ByteArrayUtils.readInt(buf, index) * stkNum;
                    index += 4;
                    break;
                case 6:
                    upstock.volume = ByteArrayUtils.readLong(buf, index);
                    index += 8;
                    break;
                case 7:
                    upstock.amount = ByteArrayUtils.readLong(buf, index);
                    index += 8;
                    break;
                // Ids 8 and 9, like ids 18 and 19 below, are stepped over as 8 bytes without being
                // stored, which keeps the offset aligned.
                case 8:
                case 9:
                    index += 8;
                    break;
                case 10:
                    upstock.openInterest = ByteArrayUtils.readInt(buf, index) * 100;
                    index += 4;
                    break;
                case 11:
                    // Ids 11 to 15, 20, 22 and 23 are running sums within the body, and the stored
                    // value is the sum times its scale. Example: close deltas 1000 and then 4 with
                    // scale 10 give 10000 and then 10040.
                    nTime += ByteArrayUtils.readInt(buf, index);
                    upstock.rawTime = nTime;
                    if (timetype != 4 && timetype != 6 && timetype != 7
                            && timetype != 5) {
                        upstock.date = upstock.rawTime;
                    } else {
                        upstock.date = decodeQLDate(upstock.rawTime);
                        upstock.time = decodeQLTime(upstock.rawTime);
                    }
                    index += 4;
                    break;
                case 12:
                    nOpen += ByteArrayUtils.readInt(buf, index);
                    upstock.open = nOpen * stkNum;
                    index += 4;
                    break;
                case 13:
                    nHigh += ByteArrayUtils.readInt(buf, index);
                    upstock.high = nHigh * stkNum;
                    index += 4;
                    break;
                case 14:
                    nLow += ByteArrayUtils.readInt(buf, index);
                    upstock.low = nLow * stkNum;
                    index += 4;
                    break;
                case 15:
                    nClose += ByteArrayUtils.readInt(buf, index);
                    upstock.close = nClose * stkNum;
                    index += 4;
                    break;
                case 16:
                    // Volume is scaled by the stock's own volumeUnit and amount by a fixed 100.
                    // Open interest, the sell count and the trade count are also multiplied by
                    // 100.
                    upstock.volume = ByteArrayUtils.readLong(buf, index) * stock.volumeUnit;
                    index += 8;
                    break;
                case 17:
                    upstock.amount = ByteArrayUtils.readLong(buf, index) * 100L;
                    index += 8;
                    break;
                case 18:
                case 19:
                    index += 8;
                    break;
                case 20:
                    nHolding += ByteArrayUtils.readInt(buf, index);
                    upstock.openInterest = nHolding * 100;
                    index += 4;
                    break;
                case 22:
                    nBuyCount += ByteArrayUtils.readShort(buf, index);
                    upstock.buyCount = nBuyCount;
                    index += 2;
                    break;
                case 23:
                    nSellCount += ByteArrayUtils.readShort(buf, index);
                    upstock.sellCount = nSellCount * 100;
                    index += 2;
                    break;
                case 24:
                    upstock.tradeCount = ByteArrayUtils.readShort(buf, index) * 100;
                    index += 2;
                    break;
                case 28:
                    lTotalAmount += ByteArrayUtils.readLong(buf, index);
                    upstock.totalAmount = lTotalAmount;
                    index += 8;
                    break;
                case 29:
                    upstock.extPrice = ByteArrayUtils.readInt(buf, index) * stkNum;
                    index += 4;
                    break;
                case 30:
                    // Id 30 takes a byte only when procId is 257; for any other procId it consumes
                    // nothing.
                    if (procId == 257) {
                        upstock.qrbz = ByteArrayUtils.readByte(buf, index);
                        Logger.error(TAG, "kData.qrbz = " + upstock.qrbz);
                        index++;
                    }
                    break;
                default:
                    break;
                }
            }
        }
        
        return index;
    }
    
    /**
     * Handles the list and decodes fields the same way as parseTickDetails, but the field list
     * comes from the body: the count at offset 21 and the ids from 22. Records follow the ids, and
     * the first record's leading int is read there to test for overlap. Returns 0 when the count
     * is negative or the ids pass the end of buf. Volume id 16 is scaled by a fixed 100, and ids
     * 28 to 30 fall to the default case, which consumes no bytes.
     */
    public static int parseRecordsS(
            FrameHeader header, byte[] buf, int bufLen,
            ArrayList<KLineData> vecs){

        byte timetype = buf[10];
        short unitnum = ByteArrayUtils.readShort(buf, 11);
        byte fieldsize = ByteArrayUtils.readByte(buf, 21);
        if (fieldsize < 0 || buf.length < 22 + fieldsize) {
            return 0;
        }
        byte[] pFieldList = new byte[fieldsize];
        ByteArrayUtils.copyBytes(buf, 22, pFieldList, 0, fieldsize);
        int index = fieldsize + 22;
        int date = ByteArrayUtils.readInt(buf, index);

        int oldnum = 0;

        if (header.tagFlag == 1 && header.packetIndex == 0) {
            vecs.clear();
            for (int k = 0; k < unitnum; k++) {
                vecs.add(new KLineData());
            }
        } else {
            oldnum = vecs.size();

            if (0 == oldnum) {
                Logger.error("qlmobile", "oldnum Error.....");
                return 0;
            }

            // a record with the same time as the last one overwrites it
            int recordIndex;
            if (vecs.get(oldnum - 1).rawTime == date)
            {
                vecs.get(oldnum - 1).reset();

                recordIndex = 1;
                --oldnum;
            } else {
                recordIndex = 0;
            }

            for (int k = recordIndex; k < unitnum; k++)
                vecs.add(new KLineData());
        }

        int stkNum = iPriceUnit;
        int nTime = 0;
        int nOpen = 0;
        int nHigh = 0;
        int nLow = 0;
        int nClose = 0;
        int nHolding = 0;
        int nSellCount = 0;
        int nBuyCount = 0;

        for (int i = 0; i < unitnum; i++) {

            KLineData upstock = vecs.get(oldnum + i);

            if (upstock == null)
                break;

            for (int j = 0; j < fieldsize; j++) {
                switch (pFieldList[j]) {
                case 1:
                    upstock.rawTime = ByteArrayUtils.readInt(buf, index);
                    if (timetype != 4 && timetype != 6 && timetype != 7
                            && timetype != 5) {
                        upstock.date = upstock.rawTime;
                    } else {
                        upstock.date = decodeQLDate(upstock.rawTime);
                        upstock.time = decodeQLTime(upstock.rawTime);
                    }
                    index += 4;
                    break;
                case 2:
                    upstock.open = ByteArrayUtils.readInt(buf, index) * stkNum;
                    index += 4;
                    break;
                case 3:
                    upstock.high = ByteArrayUtils.readInt(buf, index) * stkNum;
                    index += 4;
                    break;
                case 4:
                    upstock.low = ByteArrayUtils.readInt(buf, index) * stkNum;
                    index += 4;
                    break;
                case 5:
                    upstock.close = ByteArrayUtils.readInt(buf, index) * stkNum;
                    index += 4;
                    break;
                case 6:
                    upstock.volume = ByteArrayUtils.readLong(buf, index);
                    index += 8;
                    break;
                case 7:
                    upstock.amount = ByteArrayUtils.readLong(buf, index);
                    index += 8;
                    break;
                case 8:
                case 9:
                    index += 8;
                    break;
                case 10:
                    upstock.openInterest = ByteArrayUtils.readInt(buf, index) * 100;
                    index += 4;
                    break;
                case 11:
                    nTime += ByteArrayUtils.readInt(buf, index);
                    upstock.rawTime = nTime;
                    if (timetype != 4 && timetype != 6 && timetype != 7
                            && timetype != 5) {
                        upstock.date = upstock.rawTime;
                    } else {
                        upstock.date = decodeQLDate(upstock.rawTime);
                        upstock.time = decodeQLTime(upstock.rawTime);
                    }
                    index += 4;
                    break;
                case 12:
                    nOpen += ByteArrayUtils.readInt(buf, index);
                    upstock.open = nOpen * stkNum;
                    index += 4;
                    break;
                case 13:
                    nHigh += ByteArrayUtils.readInt(buf, index);
                    upstock.high = nHigh * stkNum;
                    index += 4;
                    break;
                case 14:
                    nLow += ByteArrayUtils.readInt(buf, index);
                    upstock.low = nLow * stkNum;
                    index += 4;
                    break;
                case 15:
                    nClose += ByteArrayUtils.readInt(buf, index);
                    upstock.close = nClose * stkNum;
                    index += 4;
                    break;
                case 16:
                    upstock.volume = ByteArrayUtils.readLong(buf, index) * 100L;
                    index += 8;
                    break;
                case 17:
                    upstock.amount = ByteArrayUtils.readLong(buf, index) * 100L;
                    index += 8;
                    break;
                case 18:
                case 19:
                    index += 8;
                    break;
                case 20:
                    nHolding += ByteArrayUtils.readInt(buf, index);
                    upstock.openInterest = nHolding * 100;
                    index += 4;
                    break;
                case 22:
                    nBuyCount += ByteArrayUtils.readShort(buf, index);
                    upstock.buyCount = nBuyCount;
                    index += 2;
                    break;
                case 23:
                    nSellCount += ByteArrayUtils.readShort(buf, index);
                    upstock.sellCount = nSellCount * 100;
                    index += 2;
                    break;
                case 24:
                    upstock.tradeCount = ByteArrayUtils.readShort(buf, index) * 100;
                    index += 2;
                    break;
                default:
                    break;
                }
            }
        }
        
        return index;
    }

	/**
	 * Requests one page of a sorted list. The flag, market and sort type bytes go at body offsets
	 * 0 to 2, and the start and count shorts at 3 and 5. The field count goes at 7 with the ids
	 * from 8, followed by a parameter count and the parameters. The frame length is 25 + fields +
	 * parameters, and the child type is 17.
	 */
	public static int packStockPageRequest(int destType, int childType, int nDsID,
			int nFlag, int nMarket, int nSortType, int nStartPos, int nReqCount,
			int nFieldCount, byte[] fieldarr, int nParamCount, byte[] parambuf, byte[] buf, int index) {

		int nRet;

		if ((buf.length - index) < nFieldCount + 24 + 1 + nParamCount) {
			nRet = -1;
		} else {
			buf[16 + index] = (byte) nFlag;
			buf[index + 17] = (byte) nMarket;
			buf[index + 18] = (byte) nSortType;
			ByteArrayUtils.writeShort(buf, index + 19, (short) nStartPos);
			ByteArrayUtils.writeShort(buf, index + 21, (short) nReqCount);
			buf[index + 23] = (byte) nFieldCount;
			ByteArrayUtils.copyBytesFrom(buf, index + 24, fieldarr, 0, nFieldCount);
			int nCount = nFieldCount + 24;
			buf[index + nCount] = (byte) nParamCount;
			nCount += 1;
			ByteArrayUtils.copyBytesFrom(buf, index + nCount, parambuf, 0, nParamCount);

			nRet = SendSessionPacket(145, 17, nDsID, destType, childType, buf, index,
					nCount + nParamCount, 0);
		}
		return nRet;
	}
    
    /**
     * Clears stocks, then decodes a page of them. The shorts at offsets 3, 5 and 7 go into the
     * returned PushSettings as count, start index and stock number. The short at 7 also sets how
     * many records are parsed. The field count is byte 9, the ids start at 10, and records follow
     * the ids, each parsed through parseField.
     */
    public static PushSettings parseStockSnapshot(byte[] buf, int bufLen, ArrayList<StockInfo> stocks) {

        PushSettings stkinfo = new PushSettings();
        short header = ByteArrayUtils.readShort(buf, 3);
        short startPos = ByteArrayUtils.readShort(buf, 5);
        short stockNum = ByteArrayUtils.readShort(buf, 7);
        stkinfo.count = header;
        stkinfo.startIndex = startPos;
        stkinfo.stockNum = stockNum;

        Logger.error("Analy_17", "Analy_17--->startpos = " + (int) startPos
                + ", stocknum = " + (int) stockNum);

        int fieldCount = buf[9] & 0xff;
        int nPosIndex = fieldCount + 1 + 9;

        StockInfo pMsg = null;

        stocks.clear();
        for (int i = 0; i < stockNum; i++) {

            pMsg = new StockInfo();

            for (int j = 0; j < fieldCount; j++) {
                nPosIndex += parseField(buf, nPosIndex, bufLen, buf[j + 10], pMsg);
            }

            pMsg.copyFieldsFrom(buf, 10, fieldCount);

            stocks.add(pMsg);
        }
        return stkinfo;
    }

    /**
     * Decodes one or more QueryResult blocks placed back to back. Each decode starts where the
     * previous one ended and receives the remaining length, and the loop ends when nothing remains
     * or decode returns zero or less. Each row becomes a ListEntry built from columns 32, 33, 34
     * and 36. Returns the total bytes consumed.
     */
    public static int parseRecordsR(byte[] buf, int bufLen, ArrayList<ListEntry> vContent) {
        QueryResult pResp = new QueryResult();
        int readed = 0,
                readedSize = 0;
        while (bufLen > 0) {
            readed = pResp.decode(buf, readedSize, bufLen);

            if (readed > 0) {
                bufLen -= readed;

                for (int i = 0; i < pResp.getRowCount(); i++) {
                    pResp.moveTo(i);
                    ListEntry item = new ListEntry();
                    item.id = pResp.getInt(32);
                    item.name = pResp.getString(33);
                    item.type = pResp.getInt(34);
                    item.content = pResp.getString(36);
                    vContent.add(item);
                }
                readedSize += readed;
            } else {
                break;
            }
        }

        return readedSize;
    }
    
    /**
     * The same block loop as parseRecordsR; each row becomes a DetailItem built from columns 20,
     * 21, 32, 36, 23 and 37.
     */
    public static int parseRecordsT(byte[] buf, int bufLen, ArrayList<DetailItem> vContent)
    {
        QueryResult pResp = new QueryResult();
        int readed = 0, readedSize = 0;
        while(bufLen > 0)
        {
            readed = pResp.decode(buf, readedSize, bufLen);
            
            if(readed > 0)
            {
                bufLen -= readed;
                
                for(int i=0; i<pResp.getRowCount(); i++)
                {
                    pResp.moveTo(i);                  
                    DetailItem item = new DetailItem();
                    item.time = pResp.getInt(20);
                    item.date = pResp.getInt(21);
                    item.id = pResp.getInt(32);
                    item.summary = pResp.getString(36);
                    item.title = pResp.getString(23);
                    item.addition = pResp.getString(37);
                    vContent.add(item);
                }
                readedSize += readed;
            }
            else
            {
                break;
            }
        }
        
        return readedSize;
    }
    
    /**
     * The same block loop, but every row writes into the single conf object, so afterwards conf
     * holds the last row's time, date, title and content. An empty result leaves conf untouched.
     */
    public static int parseRecordsQ(byte[] buf, int bufLen, ConfigState conf)
    {
        QueryResult pResp = new QueryResult();
        int readed = 0, readedSize = 0;
        while(bufLen > 0)
        {
            readed = pResp.decode(buf, readedSize, bufLen);
            
            if(readed > 0)
            {
                bufLen -= readed;
                
                for(int i=0; i<pResp.getRowCount(); i++)
                {
                    pResp.moveTo(i);
                    conf.time = pResp.getInt(20);
                    conf.date = pResp.getInt(21);
                    conf.title = pResp.getString(23);
                    conf.content = pResp.getString(24);
                }
                readedSize += readed;
            }
            else
            {
                break;
            }
        }
        
        return readedSize;
    }

    /**
     * The same block loop; each row becomes a NewsItem with its status from column 20 and its
     * content from column 36.
     */
    public static int parseNewsItems(byte[] buf, int bufLen, ArrayList<NewsItem> vContent)
    {
        QueryResult pResp = new QueryResult();
        int readed = 0, readedSize = 0;
        while(bufLen > 0)
        {
            readed = pResp.decode(buf, readedSize, bufLen);
            
            if(readed > 0)
            {
                bufLen -= readed;
                
                for(int i=0; i<pResp.getRowCount(); i++)
                {
                    pResp.moveTo(i);
                    NewsItem item = new NewsItem();
                    item.status = pResp.getInt(20);
                    item.date = pResp.getInt(21);
                    item.content = pResp.getString(36);
                    item.title = pResp.getString(23);
                    item.extra = pResp.getString(37);
                    vContent.add(item);
                }
                readedSize += readed;
            }
            else
            {
                break;
            }
        }
        
        return readedSize;
    }
    
    /**
     * The same block loop; each row becomes a StockItem with its code from column 22 and a flag
     * narrowed to a byte from column 26.
     */
    public static int parseRecordsV(byte[] buf, int bufLen, ArrayList<StockItem> vStock)
    {
        QueryResult pResp = new QueryResult();
        int readed = 0, readedSize = 0;
        while(bufLen > 0)
        {
            readed = pResp.decode(buf, readedSize, bufLen);
            
            if(readed > 0)
            {
                bufLen -= readed;
                
                for(int i=0; i<pResp.getRowCount(); i++)
                {
                    pResp.moveTo(i);
                    StockItem item = new StockItem();
                    item.time = pResp.getInt(20);
                    item.date = pResp.getInt(21);
                    item.code = pResp.getString(22);
                    item.flag = (byte)pResp.getInt(26);
                    item.title = pResp.getString(23);
                    vStock.add(item);
                }
                readedSize += readed;
            }
            else
            {
                break;
            }
        }
        
        return readedSize;
    }
    
    /**
     * The same as parseRecordsV, but the flag column is not read.
     */
    public static int parseRecordsVShortBody(byte[] bytebuf, int size, ArrayList<StockItem> vStock)
    {
        QueryResult pResp = new QueryResult();
        int readed = 0, readedSize = 0;
        while(size > 0)
        {
            readed = pResp.decode(bytebuf, readedSize, size);
            
            if(readed > 0)
            {
                size -= readed;
                
                for(int i=0; i<pResp.getRowCount(); i++)
                {
                    pResp.moveTo(i);
                    StockItem item = new StockItem();
                    item.time = pResp.getInt(20);
                    item.date = pResp.getInt(21);
                    item.code = pResp.getString(22);
                    item.title = pResp.getString(23);
                    vStock.add(item);
                }
                readedSize += readed;
            }
            else
            {
                break;
            }
        }
        
        return readedSize;
    }
    
    /**
     * The same block loop. Each row overwrites board, so the last row's values remain, and
     * carriage returns are removed from the content while line feeds are kept.
     */
    public static int parseTextRecords(byte[] bytebuf, int size, PriceBoard board)
    {
        QueryResult pResp = new QueryResult();
        int readed = 0, readedSize = 0;

        while(size > 0)
        {
            readed = pResp.decode(bytebuf, readedSize, size);

            if(readed > 0)
            {
                size -= readed;

                for(int i=0; i<pResp.getRowCount(); i++) {
                    pResp.moveTo(i);
                    board.status = pResp.getInt(20);
                    board.date = pResp.getInt(21);
                    board.content = pResp.getString(24).replaceAll("\r","");
                }
                readedSize += readed;
            }
            else
            {
                break;
            }
        }

        return readedSize;
    }

    /**
     * Applies a live field push to the stock from mobile.getCurrentIndex() and extends the trend
     * bars and the recent tick list. Old values are saved, parseFields updates the stock in place,
     * and then one path runs. A new quote date clears the bars and requests a fresh trend. A
     * volume that did not grow changes nothing more. Otherwise the last bar is updated or a new
     * bar is added, and a tick is appended.
     */
    public static void updateTrendData(int nTrendType, byte[] buf, int bufLen, QLMobile mobile) {
        StockInfo stock = mobile.getCurrentIndex();
        long old_vol = stock.volume;
        long old_amount = stock.amount;
        long old_ext0 = stock.extLongs161[0];
        long old_ext1 = stock.extLongs161[1];
        int old_settle = stock.settlePrice;
        int date = stock.hqDate;
        int old_hour = stock.hqTime / 10000;
        int old_minute = stock.hqTime / 100 % 100;
        int old_index_hlz = stock.indexHlz;
        long old_extP = stock.extP;
        // parseFields also resets the shared iPriceUnit from this stock.
        parseFields(buf, bufLen, stock);
        if (date != stock.hqDate) {
            Logger.error("TrendLineView",
                    "CMobileProt.UpdateTrendData--->date != stock.hqdate, date = " + date + ", hqdate = " + stock.hqDate);
            mobile.clearHoldingItems();
            RequestSender.requestTrend(mobile.quoteNetClient, stock.market, stock.code, stock.stockType, nTrendType);
        } else if (stock.volume <= old_vol) {
            Logger.error("CMobileProt", "CMobileProt.UpdateTrendData--->stock.volume <= old_vol");
        } else {
            // A zero settle price or a zero extLongs161 value is treated as not sent in this push
            // and is restored, so the bar changes computed below come out as zero instead of a
            // drop to zero.
            if (stock.settlePrice == 0) {
                stock.settlePrice = old_settle;
            }
            if (stock.extLongs161[0] == 0L) {
                stock.extLongs161[0] = old_ext0;
            }
            if (stock.extLongs161[1] == 0L) {
                stock.extLongs161[1] = old_ext1;
            }
            int hour = stock.hqTime / 10000;
            int minute = stock.hqTime / 100 % 100;
            // Each ratio compares the actual value with the share of extAi or extAj given by
            // tradingMins / 240, times 100 and rounded. Example: 120 minutes, extAi 1000 and extAt
            // 600 give an expected 500 and a ratio of 120. Zero minutes, or a base of zero or
            // less, leaves the ratio at 0.
            int tradingMins = stock.getIndexOfTime(hour * 100 + minute);
            int buyRatio = 0;
            int sellRatio = 0;
            if (tradingMins > 0 && stock.extAi > 0L) {
                buyRatio = (int) (100.0 * stock.extAt / (stock.extAi * tradingMins / 240L) + 0.5);
            }
            if (tradingMins > 0 && stock.extAj > 0L) {
                sellRatio = (int) (100.0 * stock.extAu / (tradingMins * stock.extAj / 240L) + 0.5);
            }
            long netBuy = stock.extAt - stock.extAu;
            Logger.error(TAG, "UpdateTrendData--->Buy = " + stock.extAt + ", Sell = " + stock.extAu);
            // A push in the same hour and minute as the previous one adds its volume, amount and
            // extLongs161 changes to the last bar. A later minute starts a new bar that holds only
            // this push's changes. Price, average and the other fields are overwritten in both
            // cases.
            if (old_hour == hour && old_minute == minute) {
                // still the same minute: update the last bar
                QuoteBar bar = mobile.getHoldingItem(mobile.getHoldingCount() - 1);
                // If getHoldingItem returns null, the method returns before the tick below is
                // appended.
                if (bar == null) {
                    Logger.error("TrendLineView", "CMobileProt.UpdateTrendData--->tData == null");
                    return;
                }
                bar.price = stock.nowPrice;
                bar.avgPrice = stock.settlePrice;
                bar.quantity = stock.holdings;
                bar.extTotal = stock.extStat160.total;
                bar.buyTotal = stock.extLongs161[0] - old_ext0 + bar.buyTotal;
                bar.sellTotal += stock.extLongs161[1] - old_ext1;
                bar.volume += stock.volume - old_vol;
                bar.amount = stock.amount - old_amount + bar.amount;
                bar.bigBidCount = stock.extAm;
                bar.bigSell = stock.extAb;
                bar.buyAmount = stock.extAd;
                bar.buySpeed = buyRatio;
                bar.sellSpeed = sellRatio;
                bar.netBuy = netBuy;
                bar.indexHlz += stock.indexHlz - old_index_hlz;
                Logger.error(TAG, "UpdateTrendData 1--->index_hlz = " + stock.indexHlz);
                Logger.error(TAG, "UpdateTrendData 1--->old_index_hlz = " + old_index_hlz);
            } else {
                QuoteBar bar = new QuoteBar();
                bar.price = stock.nowPrice;
                bar.avgPrice = stock.settlePrice;
                bar.quantity = stock.holdings;
                bar.extTotal = stock.extStat160.total;
                bar.buyTotal = stock.extLongs161[0] - old_ext0;
                bar.sellTotal = stock.extLongs161[1] - old_ext1;
                bar.volume = stock.volume - old_vol;
                bar.amount = stock.amount - old_amount;
                bar.bigBidCount = stock.extAm;
                bar.bigSell = stock.extAb;
                bar.buyAmount = stock.extAd;
                bar.buySpeed = buyRatio;
                bar.sellSpeed = sellRatio;
                bar.netBuy = netBuy;
                bar.indexHlz += stock.indexHlz - old_index_hlz;
                Logger.error(TAG, "UpdateTrendData 2--->index_hlz = " + stock.indexHlz);
                Logger.error(TAG, "UpdateTrendData 2--->old_index_hlz = " + old_index_hlz);
                mobile.getHoldingItems().add(bar);
            }
            // Tick volume is the volume change divided by volumeUnit and rounded half up, with a
            // unit of 0 treated as 1. Example: a change of 2550 with unit 100 gives 26.
            // minuteOfDay turns hqTime 93000 into 9 × 60 + 30 = 570.
            int unit = stock.volumeUnit;
            int divisor = unit == 0 ? 1 : unit;
            int tickVolume = (int) ((double) (stock.volume - old_vol) / divisor + 0.5);
            byte flag = stock.flagByte;
            int minuteOfDay = stock.hqTime / 10000 * 60 + stock.hqTime / 100 % 100;
            MinuteTick tick = new MinuteTick(minuteOfDay, stock.nowPrice, tickVolume, flag);
            ArrayList list = mobile.getOrderItems();
            list.add(tick);
            // The tick list keeps only the 15 newest entries by dropping the oldest.
            if (list.size() > 15) {
                list.remove(0);
            }
        }
    }

    /**
     * Does the tick part of updateTrendData without touching bars. A new date clears the tick list
     * and requests 15 detail records, a volume that did not grow is ignored, and otherwise one
     * tick is appended and the list is capped at 15.
     */
    public static void updateDealData(byte[] buf, int bufLen, QLMobile mobile) {
        Logger.debug("CMobileProt", "UpdateDealData");
        StockInfo stock = mobile.getCurrentIndex();
        int date = stock.hqDate;
        long old_vol = stock.volume;
        long old_extP = stock.extP;
        parseFields(buf, bufLen, stock);
        if (date != stock.hqDate) {
            Logger.error("CMobileProt",
                    "CMobileProt.UpdateDealData--->date != stock.hqdate, date = " + date + ", hqdate = " + stock.hqDate);
            mobile.clearOrderItems();
            RequestSender.requestDetail(mobile.quoteNetClient, stock.market, stock.code, 15);
        } else if (stock.volume <= old_vol) {
            Logger.error("CMobileProt", "CMobileProt.UpdateDealData--->stock.volume <= old_vol");
        } else {
            int unit = stock.volumeUnit;
            int divisor = unit == 0 ? 1 : unit;
            int tickVolume = (int) ((double) (stock.volume - old_vol) / divisor + 0.5);
            byte flag = stock.flagByte;
            int minuteOfDay = stock.hqTime / 10000 * 60 + stock.hqTime / 100 % 100;
            MinuteTick tick = new MinuteTick(minuteOfDay, stock.nowPrice, tickVolume, flag);
            ArrayList list = mobile.getOrderItems();
            list.add(tick);
            if (list.size() > 15) {
                list.remove(0);
            }
        }
    }

	/**
	 * Builds the login frame. The hq and trade ids go as shorts at body offsets 0 and 2, the user
	 * id from 4 and the password from 34. The cash number int goes at 64, the subscription count
	 * short at 98, and 9-byte market-and-code entries from 100. The frame length is 116 + 9n, and
	 * CompressIncPack compresses it once n reaches 16.
	 */
	public static int packLoginRequest(int destType, int childType,
			int nDsID, int nHqID, int nTrID, String userid, String passwd,
			int cashNo, OrderRequest[] conditionarr, int nConditionNum,
			byte[] buf, int index, int nMajorVer, int nMinorVer) {

		int nRet;

		if ((buf.length - index) < nConditionNum * 9 + 116) {
			nRet = -1;
		} else {
			ByteArrayUtils.writeShort(buf, 16 + index, (short) nHqID);
			ByteArrayUtils.writeShort(buf, index + 18, (short) nTrID);
			ByteArrayUtils.copyBytesFrom(buf, index + 20, userid.getBytes(), 0, userid.length());
			ByteArrayUtils.copyBytesFrom(buf, index + 50, passwd.getBytes(), 0, passwd.length());

			ByteArrayUtils.writeInt(buf, index + 80, cashNo);
			ByteArrayUtils.writeShort(buf, index + 114, (short) nConditionNum); // 订阅推送个数
			
			int nCount = 116;
			
			for (int iIndex = 0; iIndex < nConditionNum; iIndex++) {
                buf[index+nCount] = conditionarr[iIndex].market;
				nCount+=1;
                byte[] bufStockCode = conditionarr[iIndex].code.getBytes();
				ByteArrayUtils.copyBytesFrom(buf, index+nCount, bufStockCode, 0, Math.min(bufStockCode.length, 8));
				nCount+=8;
			}		

			nRet = CompressIncPack(145, 51, nDsID, destType,
					childType, buf, index, nCount, 0, nMajorVer, nMinorVer);
		}
		return nRet;
	}

	/**
	 * Handles the upload reply. The long at offset 64 becomes the saved timestamp, the upload
	 * timer is cancelled, and the fixed size 72 (64 + 8) is returned as the bytes consumed.
	 */
	public static int onUploadMyStockSuccess(byte[]buf, int bufLen, QLMobile mobile){
        long Timestamp;
        Timestamp = ByteArrayUtils.readLong(buf, 64);
        Logger.info("qlmobile", "Upload Mystock Success!");
        mobile.cancelUploadTimer();
        mobile.saveMyStocks(Timestamp);
		return 72;
	}

	/**
	 * Builds the watch-list upload request with the same identity prefix as packLoginRequest and
	 * the timestamp long at body offset 98. The frame length is fixed at 122, and the child type
	 * is 52.
	 */
	public static int packUploadRequest(int destType, int childType, int nDsID,
            int nHqID, int nTrID, long Timestamp, String UserID, String PassWord,
            int CashNo, byte [] buf, int index){

        int nRet;
        if((buf.length - index) < 122){
                nRet = -1;
        }else {
        	ByteArrayUtils.writeShort(buf, 16 + index, (short) nHqID);
        	ByteArrayUtils.writeShort(buf, index + 18, (short) nTrID);
        	ByteArrayUtils.copyBytesFrom(buf, index + 20, UserID.getBytes(), 0, UserID.length());
        	ByteArrayUtils.copyBytesFrom(buf, index + 50, PassWord.getBytes(), 0, PassWord.length());
        	ByteArrayUtils.writeInt(buf, index + 80, CashNo);
        	ByteArrayUtils.writeLong(buf, index + 114, Timestamp);

            nRet = SendSessionPacket(145, 52, nDsID, 
                            destType, childType,
                            buf, index, 122, 0);
		}

        return nRet;
	}   

	/**
	 * Acts on the update code at offset 64. Code 0 with no trade user starts the upload timer;
	 * code 0 with a different user clears the list and saves it; code 0 with a matching user does
	 * nothing. Code 1 starts the timer. Otherwise, an empty reply with no trade user starts the
	 * timer, and every other reply replaces the list on packet 0, appends the codes of later
	 * packets, and saves with the timestamp.
	 */
	public static int parseMyStockDownload(FrameHeader header, byte[] buf, int bufLen, QLMobile mobile)
    {
        // 64: update code(1), 65: timestamp(8), 73: stock count(2), then (market(1)+code(8))*count
           byte ncode = ByteArrayUtils.readByte(buf, 64);
           long lTimestamp = ByteArrayUtils.readLong(buf, 65);
           short nNum = ByteArrayUtils.readShort(buf, 73);
           int nCount = 75;
        
           if(0 == ncode){
        	 Logger.info("qlmobile", "DownLoad MyStock ---- No Update....");
             if(mobile.tradeUserName.length() == 0){
       				mobile.startUploadTimer();
       			} 
       			else if(!mobile.isTradeUserMatch()){
       				mobile.clearMyStocks();
       				mobile.saveMyStocks(lTimestamp);
		        }
           }else if(1 == ncode){
         	Logger.info("qlmobile", "DownLoad MyStock ---- need to upload...");
             mobile.startUploadTimer();      
           }else if(nNum == 0 && mobile.tradeUserName.length() == 0){
        		 mobile.startUploadTimer();	
           }else{
            	 if(header.packetIndex == 0) {
                     mobile.clearMyStocks();
                 }

        		 // Each entry is a market byte and an 8-byte code slot cut at its first zero. The
        		 // returned offset is 75 plus 9 per entry, for example 102 for three entries.
        		 for(int i = 0; i < nNum; i++){
        		 	OrderRequest Rparam = new OrderRequest();	
                    Rparam.market = ByteArrayUtils.readByte(buf, nCount);
                    nCount += 1;
                    int temp = findStringLength(buf, nCount, 8);
                    Rparam.code = new String(buf, nCount, temp);
                    mobile.addMyStockItemNoNotify(Rparam);
                    nCount += 8;
                 }
        		 Logger.info("qlmobile", "DownLoad MyStock Success! num: "  + (int) nNum);
        		 mobile.cancelUploadTimer();
                 mobile.saveMyStocks(lTimestamp);
           }
        return nCount;  
    } 

	/**
	 * Adds codes from a comma-separated string to the watch list. The first two characters of each
	 * entry are parsed as a decimal market number and the rest is the code, so "01ABC" gives
	 * market 1 and code ABC. Entries with nothing after the market are skipped. A string of two
	 * characters or fewer is only logged. An entry shorter than two characters or with a
	 * non-numeric prefix makes substring or parseInt throw.
	 */
	public static void parseCodeList(QLMobile mobile, String codelist, ArrayList<OrderRequest> vecStockCode){
		if(null != codelist && codelist.length() > 2){
			String [] strTemp = codelist.split(",");
			for(String code : strTemp){
				OrderRequest codetemp = new OrderRequest();
				codetemp.market = (byte)(Integer.parseInt(code.substring(0,2)) & 0xff) ;
				codetemp.code = code.substring(2);
				if(codetemp.code.length() > 0){
					mobile.addMyStockItemNoNotify(codetemp);
				}
			}			
		}else {
			Logger.error("qlmobile", "Analy_53--->codelist==null");
		}
	}

	/**
	 * Updates stocks already in vecStockInfo. The count is the short at 0, and from offset 2 come
	 * 27-byte records: market, an 8-byte code, then 18 bytes of type, trade flag, now price,
	 * previous close and amount. Records for stocks not in the list are skipped by those 18 bytes.
	 * Prices are multiplied by the stock's unit scale, read after its type is updated. Returns the
	 * offset after the last record.
	 */
	public static int parseStockUpdates(byte[] buf, int bufLen, ArrayList<StockInfo> vecStockInfo)
	{
		short nStockNum = ByteArrayUtils.readShort(buf, 0);
		int index = 2;
		for(int i=0; i<nStockNum; i++)
		{
			byte byType = ByteArrayUtils.readByte(buf, index);
			index+=1;
			int temp = findStringLength(buf, index, 8);
			String strStockCode = new String(buf, index, temp);
			index+=8;

			StockInfo p = null;
			for(int iPos = 0; iPos<vecStockInfo.size(); iPos++)
			{
                if(vecStockInfo.get(iPos).code.compareTo(strStockCode) == 0
                        && vecStockInfo.get(iPos).market == byType){
					p = vecStockInfo.get(iPos);
					break;
				}
			}
			if(p == null)
			{
				index += 18;
				continue;
			}
			
            p.stockType = ByteArrayUtils.readByte(buf, index);
            index++;
            p.tradeFlag = ByteArrayUtils.readByte(buf, index);
            index++;
            
			int iUnit = p.getUnitScale();
            
            p.nowPrice = ByteArrayUtils.readInt(buf, index);
            p.nowPrice *= iUnit;
            index += 4;
			
            p.preClose = ByteArrayUtils.readInt(buf, index);
            p.preClose = iUnit * p.preClose;
			index += 4;
			p.amount = ByteArrayUtils.readLong(buf, index);
			index += 8;
		}

		return index;
	}

	/**
	 * Requests a refresh for a list of codes. A zero byte goes at body offset 0, the count at 1,
	 * and 9-byte market-and-code entries from offset 3. The frame length is 19 + 9n, and the child
	 * type is 23.
	 */
	public static int packRefreshRequest(int destType, int childType, int nDsID,
			OrderRequest[] pStockCodeArr, int nStockCodeNum, byte[] buf, int index) {

		int nRet;

		if ((buf.length - index) < nStockCodeNum * 9 + 18) {
			nRet = -1;
		} else {
			buf[16 + index] = 0;
			buf[index + 17] = (byte) nStockCodeNum;
			int nCount = 19;

			for (int i = 0; i < nStockCodeNum; i++) {
				buf[index + nCount] = pStockCodeArr[i].market;
				nCount += 1;
				byte[] bufStockCode = pStockCodeArr[i].code.getBytes();
				ByteArrayUtils.copyBytesFrom(buf, index + nCount, bufStockCode, 0, Math.min(bufStockCode.length, 8));
				nCount += 8;
			}

			nRet = SendSessionPacket(145, 23, nDsID, destType, childType, buf, index, nCount, 0);
		}
		return nRet;
	}

	/**
	 * Like parseStockUpdates, with four differences. A leading byte is read and ignored. The count
	 * is the short at 1 and records start at 3. After the key come 24 bytes: type, trade flag, now
	 * price, previous close, volume in place of amount, and the unsigned up, down and yieldC
	 * shorts. A stock not in the list is skipped by those 24 bytes, so every record is 33 bytes
	 * long.
	 */
	public static int parseStockUpdatesExt(byte[] buf, int bufLen, ArrayList<StockInfo> vecStockInfo)
	{
		ByteArrayUtils.readByte(buf, 0);
		short nStockNum = ByteArrayUtils.readShort(buf, 1);
		int index = 3;
		for(int i=0; i<nStockNum; i++)
		{
			byte byType = ByteArrayUtils.readByte(buf, index);
			index+=1;
			int temp = findStringLength(buf, index, 8);
			String strStockCode = new String(buf, index, temp);
			index+=8;

			StockInfo p = null;
			for(int iPos = 0; iPos<vecStockInfo.size(); iPos++)
			{
                if(vecStockInfo.get(iPos).code.compareTo(strStockCode) == 0
                        && vecStockInfo.get(iPos).market == byType){
					p = vecStockInfo.get(iPos);
					break;
				}
			}
			if(p == null)
			{
				// skip the record of an unknown stock
				index += 24;
				continue;
			}
			
            p.stockType = ByteArrayUtils.readByte(buf, index);
            index++;
            p.tradeFlag = ByteArrayUtils.readByte(buf, index);
            index++;
            
			int iUnit = p.getUnitScale();
            
            p.nowPrice = ByteArrayUtils.readInt(buf, index);
            p.nowPrice *= iUnit;
            index += 4;
			
            p.preClose = ByteArrayUtils.readInt(buf, index);
            p.preClose = iUnit * p.preClose;
			index += 4;
			p.volume = ByteArrayUtils.readLong(buf, index);
			index += 8;
			p.upCount = ByteArrayUtils.readShort(buf, index) & 0xFFFF;
			index += 2;
			p.downCount = ByteArrayUtils.readShort(buf, index) & 0xFFFF;
			index += 2;
			p.yieldC = ByteArrayUtils.readShort(buf, index) & 0xFFFF;
			index += 2;
		}

		return index;
	}

	/**
	 * Requests a sorted page for a code. The code goes at body offsets 0 to 7, the market at 8,
	 * and the start and page size shorts at 9 and 11. The sort type goes at 13, the field count at
	 * 53 and the ids from 54. Body bytes 14 to 52 are not written here. The frame length is
	 * nFieldCount + 70, and the child type is 24.
	 */
	public static int packStockExtRequest(int destType, int childType,
    		int nDsID, String stkCode, int nMarketType, int nSortType,
            int nStartPos, int nPageSize, String bkCode, int nFieldCount,
            byte[] fieldarr, byte[] receivebuf, int index) {
		int nRet;
		
		if((receivebuf.length - index) < nFieldCount + 69){
			nRet = -1;
		} else {        
            byte[] bufStockCode = stkCode.getBytes();
            ByteArrayUtils.copyBytesFrom(receivebuf, 16 + index, bufStockCode, 0,
                    Math.min(bufStockCode.length, 8));

			receivebuf[index + 24] = (byte) nMarketType;
			
			ByteArrayUtils.writeShort(receivebuf, index + 25, (short)nStartPos);
			ByteArrayUtils.writeShort(receivebuf, index + 27, (short)nPageSize);
			receivebuf[index + 29] = (byte) nSortType;

			receivebuf[index + 69] = (byte) nFieldCount;
			ByteArrayUtils.copyBytesFrom(receivebuf, index + 70, fieldarr, 0, nFieldCount);
			
			nRet = SendSessionPacket(145, 24, nDsID, destType, childType, receivebuf, index, 
			        nFieldCount + 70, 0);
		}
		
		return nRet;
    }

    /**
     * Clears vecStockInfo, then decodes a page of stocks. The short at 9 is a total count and the
     * short at 13 the number of records in this body. The field count byte is at 55 and the ids
     * start at 56. Unlike the other parsers, it returns the total count, not a byte offset.
     */
    public static int parseStockExt(byte[] buf, int bufLen, ArrayList<StockInfo> vecStockInfo)
    {
        short nTotalNum = ByteArrayUtils.readShort(buf, 9);
        short nStockNum = ByteArrayUtils.readShort(buf, 13);

        int nFieldNum = buf[55] & 0xff;
        int nPos = nFieldNum + 1 + 55;

        StockInfo pMsg=null;
        vecStockInfo.clear();
        for(int i=0; i<nStockNum; i++) {
            pMsg = new StockInfo();

            for(int temp=0; temp<nFieldNum; temp++) {            		
                nPos += parseField(buf, nPos, bufLen, buf[temp + 56], pMsg);
            }

            pMsg.copyFieldsFrom(buf, 56, nFieldNum);

            vecStockInfo.add(pMsg);
        }

        return nTotalNum;
    }

    /**
     * Appends one BrokerItem per row, with name, code and port from columns 20, 21 and 22; a null
     * result or list is only logged.
     */
    public static void parseQsList(QueryResult mdbf, ArrayList<BrokerItem> list) {
        if (null!=mdbf && null!=list) {
            for (int i=0, count=mdbf.getRowCount(); i<count; i++) {
                mdbf.moveTo(i);
                String qsName = mdbf.getString(20);
                String qsCode = mdbf.getString(21);
                int qsPort = mdbf.getInt(22);
                list.add(new BrokerItem(qsName, qsCode, qsPort));
            }
        } else {
            Logger.error("CMobileProt", "Analy_Service_ListQS--->mdbf==null");
        }
    }

    /**
     * The same as parseQsList, using columns 23, 24 and 25.
     */
    public static void parseYybList(QueryResult mdbf, ArrayList<BrokerItem> list) {
        if (null !=mdbf && null != list) {
            for (int i=0, rowCount=mdbf.getRowCount(); i<rowCount; i++) {
                mdbf.moveTo(i);
                String yybName = mdbf.getString(23);
                String yybCode = mdbf.getString(24);
                int port = mdbf.getInt(25);
                list.add(new BrokerItem(yybName, yybCode, port));
            }
        } else {
            Logger.error("CMobileProt", "Analy_Service_ListYYB--->mdbf==null");
        }
    }

    /**
     * Reads only the first row into a new MarketList and returns null for a null result.
     */
    public static MarketList parseYybInfo(QueryResult mdbf) {
        if (null == mdbf) {
            Logger.error("CMobileProt", "Analy_Service_InfoYYB--->mdbf==null");
            return null;
        }

        mdbf.moveToFirst();
        String yybCode = mdbf.getString(26);
        String name =  mdbf.getString(27);
        int iFlag = mdbf.getInt(28);
        String SoftName = mdbf.getString(29);
        String SoftCode = mdbf.getString(30);

        return new MarketList(yybCode, name, iFlag, SoftName, SoftCode);
    }

    /**
     * The same block loop as parseRecordsR. Each row becomes a PriceRecord saved through
     * PriceStore.save, with id and code both taken from column 20, flag from 43 and content from
     * 24. Returns the bytes consumed.
     */
    public static int parsePriceRecords(byte[] bytebuf, int size, long updateTime, Context context) {
        QueryResult pResp=new QueryResult();
        int readed=0,readedSize=0;
        while(size>0){
            readed = pResp.decode(bytebuf,readedSize,size);
            if(readed>0){
                size-=readed;
                for(int i=0;i<pResp.getRowCount();i++){
                    pResp.moveTo(i);
                    PriceRecord item=new PriceRecord();	
                    item.id = pResp.getInt(20);
                    long itemId = item.id;
                    item.code = pResp.getInt(20);	
                    item.flag = pResp.getInt(43);
                    item.content = pResp.getString(24);
                    PriceStore.save(item);
                }
                readedSize+=readed;
            }
            else{
                break;
            }
        }
        return readedSize;
    }

    /**
     * Parses the mail XML and stores it, discarding whether parsing succeeded.
     */
    public static void parseMail(byte[] buf, Context context, final String rawXml) {
        parseMailXml(buf, context, rawXml);
    }

    /**
     * Reads the first "data" element of the XML in buf into a BrokerMail and saves it, with
     * rawXml, through MailDatabase when its id is positive. Returns false when the XML cannot be
     * parsed or has no data element, and true otherwise, whether or not the mail was saved. Each
     * tag is read in its own try block, so an absent or malformed tag leaves only its own field at
     * the default and prints a stack trace.
     */
    public static boolean parseMailXml(byte[] buf, Context context, final String rawXml){
        BrokerMail mail=new BrokerMail();
        Element mailElement = null;

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // External entities are switched off before parsing; a parser that rejects these
                // feature names still parses, only without the setting.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                // the parser does not know these features
            }
            Document parseDoc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(buf));
            NodeList nList = parseDoc.getElementsByTagName("data");
            mailElement = (Element)nList.item(0);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if(mailElement == null) {
            Logger.error(TAG, "parseMailXML--->mailElement==null!");
            return false;
        }

        // getElementsByTagName searches all descendants, so the first matching tag anywhere under
        // data is used. A missing tag makes item(0) null, and the resulting exception is caught
        // here.
        try{
            mail.setNewFlag(false);
            if(mailElement.getElementsByTagName("id").item(0).getFirstChild() != null)
                mail.mailId = Long.parseLong(mailElement.getElementsByTagName("id").item(0).getFirstChild().getNodeValue());
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        try{
            if(mailElement.getElementsByTagName("sourceid").item(0).getFirstChild() != null)
                mail.sourceId = Long.parseLong(mailElement.getElementsByTagName("sourceid").item(0).getFirstChild().getNodeValue());

        }
        catch(Exception e){e.printStackTrace();}

        try{
            if(mailElement.getElementsByTagName("title").item(0).getFirstChild() != null)
                mail.title = mailElement.getElementsByTagName("title").item(0).getFirstChild().getNodeValue();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try{
            if(mailElement.getElementsByTagName("from").item(0).getFirstChild() != null)
                mail.sender = mailElement.getElementsByTagName("from").item(0).getFirstChild().getNodeValue();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try{
            if(mailElement.getElementsByTagName("to").item(0).getFirstChild() != null)
                mail.receiver = mailElement.getElementsByTagName("to").item(0).getFirstChild().getNodeValue();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try{
            if(mailElement.getElementsByTagName("msgtime").item(0).getFirstChild() != null)
                mail.time = mailElement.getElementsByTagName("msgtime").item(0).getFirstChild().getNodeValue();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try{
            if(mailElement.getElementsByTagName("content").item(0).getFirstChild() != null)
                mail.content = mailElement.getElementsByTagName("content").item(0).getFirstChild().getNodeValue();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try{
            if(mailElement.getElementsByTagName("taskstatus").item(0).getFirstChild() != null)
                mail.taskStatus = Integer.parseInt(mailElement.getElementsByTagName("taskstatus").item(0).getFirstChild().getNodeValue());
        }catch(Exception e){e.printStackTrace();}
        try{
            // For taskid, goldcode, producttype and ext1 only the element is checked for null. An
            // empty element throws on its missing child inside the try and leaves the field unset.
            if(null != mailElement.getElementsByTagName("taskid").item(0)) {
                mail.taskId = mailElement.getElementsByTagName("taskid").item(0).getFirstChild().getNodeValue();
            }
        }catch(Exception e){e.printStackTrace();}

        try{
            if(mailElement.getElementsByTagName("typeid").item(0).getFirstChild() != null)
                mail.typeId = Integer.parseInt(mailElement.getElementsByTagName("typeid").item(0).getFirstChild().getNodeValue());
        }catch(Exception e){e.printStackTrace();}
        try{
            if(null != mailElement.getElementsByTagName("goldcode").item(0)) {
                mail.goldCode = mailElement.getElementsByTagName("goldcode").item(0).getFirstChild().getNodeValue();
            }
        }catch(Exception e){e.printStackTrace();}
        try{
            if(null != mailElement.getElementsByTagName("producttype").item(0)) {
            mail.productType = mailElement.getElementsByTagName("producttype").item(0).getFirstChild().getNodeValue();
            }
        }catch(Exception e){e.printStackTrace();}
        try{
            if(null != mailElement.getElementsByTagName("ext1").item(0)) {
                mail.ext1 = mailElement.getElementsByTagName("ext1").item(0).getFirstChild().getNodeValue();
            }
        }catch(Exception e){e.printStackTrace();}

        // A mail whose id is zero or less is logged and not saved.
        if(mail.mailId>0){
            mail.setRawXml(rawXml);
            MailDatabase.getInstance(context).saveMail(mail);
        }else{
            Logger.error(TAG, "parseMailXML--->mailID<=0!");
        }

        return true;
    }

    /**
     * Replaces the contents of list with one Broker per row; a null result leaves the list
     * unchanged. Every broker is enabled. tradePush is set when column 52 is 1, bindEditable when
     * column 49 is 0, and the local command is upper-cased.
     */
    public static void parseMessages(QueryResult mdbf, List list) {
        if (null != mdbf) {
            list.clear();
            for (int i = 0; i < mdbf.getRowCount(); i++) {
                mdbf.moveTo(i);
                Broker broker = new Broker();
                broker.iconUrl = mdbf.getString(32);
                broker.name = mdbf.getString(33);
                broker.serverAddress = mdbf.getString(34);
                broker.serverParam = mdbf.getString(37);
                broker.httpResult = mdbf.getString(38);
                broker.commClass = mdbf.getString(40);
                broker.id = mdbf.getString(41);
                broker.hqAddress = mdbf.getString(35);
                broker.hqParam = mdbf.getString(36);
                broker.surveyUrl = mdbf.getString(39);
                broker.enabled = true;
                broker.tradePush = (mdbf.getInt(52) == 1);
                broker.bindEditable = (mdbf.getInt(49) == 0);
                broker.localCommand = mdbf.getString(53).toUpperCase();
                broker.subjectId = mdbf.getInt(48);
                list.add(broker);
            }
        }
    }

    /**
     * The same block loop as parseRecordsR. Each row overwrites dateInfo, so the last row's start,
     * end, names and code remain.
     */
    public static int parseServiceInfo(byte[] bytebuf, int size, 
            DateRange dateInfo) {
        QueryResult pResp = new QueryResult(); 
        int readed = 0, readedSize = 0; 
        while(size > 0){
            readed = pResp.decode(bytebuf,readedSize,size);
            if(readed>0){
                size -= readed; 
                for(int i=0; i<pResp.getRowCount(); i++) {
                    pResp.moveTo(i);
                    dateInfo.start = pResp.getInt(22); 
                    dateInfo.end = pResp.getInt(23); 
                    dateInfo.name = pResp.getString(24); 
                    dateInfo.shortName = pResp.getString(25); 
                    dateInfo.code = pResp.getString(26); 
                }
                readedSize += readed; 
            }   
            else{ 
                break; 
            }   
        }   

        return readedSize; 
    }

    /**
     * Appends one PriceAlarmItem per row, built from name (column 8), code (column 9) and type
     * (column 18).
     */
    public static void parsePircaAlarmList(QueryResult mdbf, ArrayList<PriceAlarmItem> list) {
        if (null != mdbf && null != list) {
            for (int i=0; i<mdbf.getRowCount(); i++) {
                mdbf.moveTo(i);
                String name = mdbf.getString(8);
                String code = mdbf.getString(9);
                int type = mdbf.getInt(18);
                list.add(new PriceAlarmItem(name, code, type));
            }
        } else {
            Logger.error("CMobileProt", "Analy_PircaAlarm_2--->mdbf==null");
        }
    }

    /**
     * Copies the first row into alert; an empty result leaves alert unchanged.
     */
    public static void parsePircaAlarmInfo(QueryResult mdbf, AlertList alert) {
        if (null != mdbf && null != alert) {
            if (0 < mdbf.getRowCount()) {
                mdbf.moveTo(0);
                String name = mdbf.getString(8);
                String code = mdbf.getString(9);
                alert.name = name;
                alert.code = code;
                alert.flag = mdbf.getInt(10);
                alert.entryPrice = mdbf.getInt(11);
                alert.upPrice = mdbf.getInt(12);
                alert.downPrice = mdbf.getInt(13);
                alert.changeLimit = mdbf.getInt(14);
                alert.market = mdbf.getInt(18);
            }
        } else {
            Logger.error("CMobileProt", "Analy_PircaAlarm_3--->mdbf==null");
        }
    }
    
    /**
     * Appends one PriceAlarmRecord per row, taking name, code and market from the same columns 8,
     * 9 and 18 that the other alarm parsers use.
     */
    public static void parsePircaAlarmDetails(QueryResult mdbf, ArrayList<PriceAlarmRecord> list) {
        if (null != mdbf && null != list) {
            for (int i = 0; i < mdbf.getRowCount(); i++) {
                mdbf.moveTo(i);
                int index = mdbf.getInt(81);
                int status = mdbf.getInt(82);
                String posid = mdbf.getString(83);
                String subid = mdbf.getString(85);
                String name = mdbf.getString(8);
                String code = mdbf.getString(9);
                String time = mdbf.getString(88);
                int market = mdbf.getInt(18);
                int iKSCP = mdbf.getInt(19);
                list.add(new PriceAlarmRecord(index, status, posid, name, code, market, 
                        iKSCP, time, subid));
            }
        } else {
            Logger.error("CMobileProt", "Analy_PircaAlarm_6--->mdbf==null");
        }
    }
    
    /**
     * Copies the first row's flag (column 16) and message (column 28) into status; an empty result
     * leaves status unchanged.
     */
    public static void parsePircaAlarmStatus(QueryResult mdbf, Status status) {
        if (null != mdbf && null != status) {
            if (0 < mdbf.getRowCount()) {
                mdbf.moveTo(0);
                int flag = mdbf.getInt(16);
                String message = mdbf.getString(28);
                status.flag = flag;
                status.message = message;
            }
        } else {
            Logger.error("CMobileProt", "Analy_PircaAlarm_8--->mdbf==null");
        }
    }
}
