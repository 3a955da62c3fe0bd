package com.google.android.gms.internal.play_billing;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the protobuf-lite messages. zzd(op) answers: 1 initialized, 2 (unused), 3 schema info,
 * 4 new instance, 5 new builder, 6 default instance. Parsing reads the wire format; the fields'
 * numbers and types are in the schema info string, which is a hidden string here, so every parsed
 * field is kept as an unknown field (raw bytes) on the new message.
 */
public abstract class zzhk implements zzin {
    private static final Map<Class<?>, zzhk> zza = new ConcurrentHashMap<>();

    /** Unknown fields, as the wire bytes they were read from. */
    protected byte[] zzc = new byte[0];

    protected abstract Object zzd(int operationType, Object firstArg, Object secondArg);

    protected static void zzx(Class<?> type, zzhk defaultInstance) {
        zza.put(type, defaultInstance);
    }

    /** Schema info for a message: the info string and its objects. */
    protected static Object zzu(zzin defaultInstance, String info, Object[] objects) {
        return new Object[]{defaultInstance, info, objects};
    }

    protected static zzhn zzr() {
        return new IntList();
    }

    protected static zzho zzs() {
        return new MessageList();
    }

    final Object zzm() {
        return zzd(5, null, null);
    }

    /** Parses data into a new instance of the default's type. */
    protected static zzhk zzq(zzhk defaultInstance, byte[] data, zzgw registry) throws zzhr {
        if (data == null) {
            throw new zzhr("Null data");
        }
        zzhk message = (zzhk) defaultInstance.zzd(4, null, null);
        defaultInstance.zzd(3, null, null);
        ByteArrayOutputStream unknown = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < data.length) {
            int start = pos;
            long[] tag = readVarint(data, pos);
            pos = (int) tag[1];
            int wireType = (int) (tag[0] & 7);
            if ((tag[0] >>> 3) == 0) {
                throw new zzhr("Protocol message contained an invalid tag (zero).");
            }
            switch (wireType) {
                case 0:
                    pos = (int) readVarint(data, pos)[1];
                    break;
                case 1:
                    pos += 8;
                    break;
                case 2: {
                    long[] length = readVarint(data, pos);
                    if (length[0] < 0) {
                        throw new zzhr("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
                    }
                    pos = (int) length[1] + (int) length[0];
                    break;
                }
                case 5:
                    pos += 4;
                    break;
                default:
                    throw new zzhr("Protocol message tag had invalid wire type.");
            }
            if (pos > data.length || pos < 0) {
                throw new zzhr("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
            }
            unknown.write(data, start, pos - start);
        }
        message.zzc = unknown.toByteArray();
        return message;
    }

    private static long[] readVarint(byte[] data, int pos) throws zzhr {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos >= data.length) {
                throw new zzhr("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
            }
            byte b = data[pos++];
            value |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return new long[]{value, pos};
            }
        }
        throw new zzhr("CodedInputStream encountered a malformed varint.");
    }

    private static final class IntList extends ArrayList implements zzhn {
    }

    private static final class MessageList extends ArrayList implements zzho {
    }
}
