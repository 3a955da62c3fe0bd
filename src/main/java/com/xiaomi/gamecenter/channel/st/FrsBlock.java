package com.xiaomi.gamecenter.channel.st;

import java.nio.ByteBuffer;

/**
 * A region of an archive: its bytes and the file offset they start at. Callers read it as a pair
 * (first/second) or by name (getValue/getOffset).
 */
public class FrsBlock<A, B> {
    private final A value;
    private final B offset;

    public FrsBlock(A value, B offset) {
        this.value = value;
        this.offset = offset;
    }

    public static FrsBlock<ByteBuffer, Long> of(ByteBuffer value, long offset) {
        return new FrsBlock<>(value, offset);
    }

    public static FrsBlock<ByteBuffer, Long> parse(ByteBuffer value, Long offset) {
        return new FrsBlock<>(value, offset);
    }

    public A first() {
        return value;
    }

    public B second() {
        return offset;
    }

    public A getValue() {
        return value;
    }

    public B getOffset() {
        return offset;
    }

    @Override
    public String toString() {
        return "FrsBlock{offset=" + offset + ", value=" + value + "}";
    }
}
