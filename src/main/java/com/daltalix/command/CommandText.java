package com.daltalix.command;

/**
 * A device command given as hex text: the first two bytes are the command key, the rest its
 * content. For example "0101" is key {0x01, 0x01} with no content.
 */
public class CommandText {

    private final byte[] key = new byte[2];
    private final byte[] content;

    public CommandText(String hex) {
        byte[] all = new byte[hex.length() / 2];
        for (int i = 0; i < all.length; i++) {
            all[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        System.arraycopy(all, 0, key, 0, Math.min(2, all.length));
        content = new byte[Math.max(0, all.length - 2)];
        System.arraycopy(all, Math.min(2, all.length), content, 0, content.length);
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getContent() {
        return content;
    }
}
