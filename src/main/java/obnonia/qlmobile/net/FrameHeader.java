package obnonia.qlmobile.net;

/**
 * The 16-byte frame header, as MobileProtocol.parseHeader reads it (little-endian):
 * byte 0 marker '#'; byte 1 bits 0-1 zipFlag, bits 3-4 cryptFlag, bit 6 errorFlag; bytes 2-3
 * errorCode, which are also byte 2 packetCount and byte 3 packetIndex; bytes 4-5 checksum of the
 * body as sent; bytes 6-7 bodyLength; bytes 8-10 sessionId; byte 11 pageId; byte 12 mainType;
 * byte 13 childType; bytes 14-15 bits 0-13 requestCode, bits 14-15 tagFlag (2 = pushed update).
 */
public class FrameHeader {
	public byte marker;
	public byte zipFlag;
	public byte cryptFlag;
	public byte errorFlag;
	public int errorCode;
	public short packetCount;
	public short packetIndex;
	public short checksum;
	public int bodyLength;
	public int sessionId;
	public byte pageId;
	public short mainType;
	public short childType;
	public short requestCode;
	public byte tagFlag;
}
