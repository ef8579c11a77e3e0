/*
 * Builds one framed command packet from a CommandText's key and content. The payload is a length
 * byte, a 0x02 byte, the key and the content; encode() puts the header bytes 0xfe 0xa0 in front
 * and a checksum of the payload alone at the end. The constructor encodes at once, so getPacket()
 * is ready after construction.
 */
package com.daltalix.command;

import com.daltalix.bytes.ByteChecksum;

import java.nio.ByteBuffer;

public class CommandEncoder {

    private byte[] packet;
    private int sequence = 0;
    private int packetCount;
    private CommandText pushInfo;

    public CommandEncoder(CommandText pushInfo) {
        if (pushInfo == null) {
            throw new IllegalArgumentException("pushInfo 不能为空");
        }
        this.pushInfo = pushInfo;
        encode();
    }

    // number of 20-byte blocks needed for the given size
    private static final int blockCount(int payloadSize) {
        // Rounds up: a 45-byte packet gives 2 + 1 = 3 blocks, a 40-byte one exactly 2.
        return payloadSize / 20 + (payloadSize % 20 > 0 ? 1 : 0);
    }

    protected final void encode() {
        byte[] payloadBytes = buildPayload();
        byte[] pktHeader = {(byte) 0xfe, (byte) 0xa0};
        byte checksum = ByteChecksum.checksum(payloadBytes, payloadBytes.length);
        int avaliableLength = payloadBytes.length + pktHeader.length + 1;
        ByteBuffer pkt = ByteBuffer.allocate(avaliableLength);
        pkt.put(pktHeader);
        pkt.put(payloadBytes);
        pkt.put(checksum);
        packet = pkt.array();
        packetCount = blockCount(avaliableLength);
    }

    public final byte[] buildPayload() {

        byte[] key = pushInfo.getKey();
        byte[] xml = pushInfo.getContent();
        // Sized for the content plus 4 bytes, so the key must be at most 2 bytes or put() throws
        // BufferOverflowException; a shorter key leaves zero bytes at the end.
        ByteBuffer packet = ByteBuffer.allocate(xml.length + 4);
        // Stores the full packet length, which is the capacity plus 2 header bytes plus 1 checksum
        // byte. For example, 10 content bytes give 14 + 3 = 17, cut to the low 8 bits.
        packet.put((byte) (((packet.capacity() + 3) & 0x000000ff)));
        packet.put((byte) 0x02);
        packet.put(key);
        packet.put(xml);
        return packet.array();
    }

    public final byte[] getPacket() {
        return packet;
    }
}
