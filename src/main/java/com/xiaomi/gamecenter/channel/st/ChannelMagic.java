package com.xiaomi.gamecenter.channel.st;

/**
 * The six bytes that end a file carrying a channel block in its zip comment, "CHNLID" in ASCII;
 * the channel file's writer and reader share them.
 */
public final class ChannelMagic {
    public static final byte[] MAGIC = {0x43, 0x48, 0x4e, 0x4c, 0x49, 0x44};

    private ChannelMagic() {
    }
}
