/*
 * Unit-tests four internal billing helpers directly, with no state shared between tests. The first
 * parses protocol-buffer wire bytes into a zzjz record and rejects broken input. The second sends
 * a call through zzau.zzc's binder proxy to an in-process Binder that answers through an int
 * callback. The third orders zzcc bounds against zzcb and zzcd, and the fourth covers the zzbe
 * index and null checks and the zzch builder.
 */
package com.google.android.gms.internal.play_billing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** Telemetry record parsing, the int-callback binder transport, range bounds and the precondition helpers. */
@RunWith(RobolectricTestRunner.class)
public class BillingSupportTest {

    @Test
    public void recordParsesWellFormedBytesAndRejectsBrokenOnes() throws Exception {
        // field 1 varint 3, field 2 length-delimited "ab"; the schema is a hidden string, so both stay unknown fields
        byte[] bytes = {0x08, 0x03, 0x12, 0x02, 'a', 'b'};
        zzjz record = zzjz.zzC(bytes, zzgw.zza());
        // Well-formed bytes must produce a new record and not the shared instance returned by zzB.
        assertNotSame(zzjz.zzB(), record);
        // The fields are kept unparsed, so the record's zzc holds the input bytes exactly as
        // given.
        assertArrayEquals(bytes, record.zzc);
        // The length prefix promises 5 bytes but only 1 follows, so the input is truncated.
        assertThrows(zzhr.class, () -> zzjz.zzC(new byte[]{0x12, 0x05, 'a'}, zzgw.zza()));
        // 0x0f is field 1 with wire type 7, and valid wire types run only from 0 to 5.
        assertThrows(zzhr.class, () -> zzjz.zzC(new byte[]{0x0f}, zzgw.zza()));
        // 0x80 has its continuation bit set but no byte follows, so the varint never ends.
        assertThrows(zzhr.class, () -> zzjz.zzC(new byte[]{0x08, (byte) 0x80}, zzgw.zza()));
    }

    @Test
    public void intCallbackTravelsOverTheBinder() throws Exception {
        AtomicInteger got = new AtomicInteger(-99);
        zzaw callback = new zzaw() {
            @Override
            public void zza(int result) {
                got.set(result);
            }
        };
        // A remote service: reads the two strings and the callback, and answers the strings' total length.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                // The leading int and string are read and thrown away; this service needs only the
                // two argument strings and the callback binder.
                data.readInt();
                data.readString();
                int length = data.readString().length() + data.readString().length();
                IBinder cb = data.readStrongBinder();
                Parcel out = Parcel.obtain();
                // The answer is written as a call on the callback binder: its own interface
                // descriptor as token, then the int, sent as transaction code 1 with FLAG_ONEWAY.
                out.writeInterfaceToken(cb.getInterfaceDescriptor());
                out.writeInt(length);
                cb.transact(1, out, null, IBinder.FLAG_ONEWAY);
                out.recycle();
                return true;
            }
        };
        zzav proxy = zzau.zzc(service);
        assertTrue(proxy instanceof zzat);
        proxy.zza("abc", "de", callback);
        // "abc" has 3 characters and "de" has 2, giving 5. The check right after the call relies
        // on the callback having run inside transact, with no waiting.
        assertEquals(5, got.get());
    }

    @Test
    public void boundsCompareByTheirValues() {
        zzcc low = new zzcc(1);
        zzcc high = new zzcc(2);
        assertTrue(low.compareTo(high) < 0);
        assertTrue(high.compareTo(low) > 0);
        assertEquals(low, new zzcc(1));
        // zzcb.zzb() sorts above a value bound and zzcd.zzb() sorts below it, so the two act as
        // the upper and lower ends.
        assertTrue(low.compareTo(zzcb.zzb()) < 0);
        assertTrue(low.compareTo(zzcd.zzb()) > 0);
    }

    @Test
    public void preconditionsAndLenientFormat() {
        // zza accepts indexes 0 to size − 1 (4 passes, 5 throws for size 5), while zzb also
        // accepts size itself (5 passes, 6 throws).
        assertEquals(4, zzbe.zza(4, 5, "index"));
        assertThrows(IndexOutOfBoundsException.class, () -> zzbe.zza(5, 5, "index"));
        assertEquals(5, zzbe.zzb(5, 5, "index"));
        assertThrows(IndexOutOfBoundsException.class, () -> zzbe.zzb(6, 5, "index"));
        assertThrows(NullPointerException.class, () -> zzbe.zzc(null, "msg"));
        assertThrows(NullPointerException.class, () -> new zzch(1).zza(null));
        zzch builder = new zzch(0).zza("a").zza("b").zza("c");
        // Starting from zzch(0), three zza calls leave zzb at 3, and zza refuses null.
        assertEquals(3, builder.zzb);
    }
}
