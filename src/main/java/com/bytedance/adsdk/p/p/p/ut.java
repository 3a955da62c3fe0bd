/*
 * Reads a sequence of typed records from a gc reader into a list of fo objects. a checks two
 * header tags, then keeps calling b while reader.d() is above zero. b reads a record's leading
 * values and type, picks the fo subclass whose static a equals that type, lets the object read its
 * own body, and then reads one trailing value.
 */
package com.bytedance.adsdk.p.p.p;

import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.fn;
import com.xiaomi.ad.mediation.sdk.fo;
import com.xiaomi.ad.mediation.sdk.fq;
import com.xiaomi.ad.mediation.sdk.fr;
import com.xiaomi.ad.mediation.sdk.fs;
import com.xiaomi.ad.mediation.sdk.fu;
import com.xiaomi.ad.mediation.sdk.fx;
import com.xiaomi.ad.mediation.sdk.gc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ut {

    public static List<fo> a(gc reader) throws IOException {

        // Both header checks must pass; if either reader.a call returns false, nothing is parsed
        // and p is thrown.
        if (!reader.a(decrypt_string.decrypt(new int[]{33663, 246, 47, 49, 56})) || !reader.a(decrypt_string.decrypt(new int[]{1548, 1, 6, 22, 6}))) {
            throw new p();
        }

        List<fo> list = new ArrayList<>();
        while (reader.d() > 0) {
            list.add(b(reader));
        }
        return list;
    }

    private static fo b(gc reader) throws IOException {
        int c = reader.c();
        int h = reader.h();
        int type = reader.j();
        fo frame;
        // A type that matches none of the six subclasses still yields a plain fo, so the record is
        // kept rather than rejected.
        if (type == fs.a) {
            frame = new fs();
        } else if (type == fu.a) {
            frame = new fu();
        } else if (type == fn.a) {
            frame = new fn();
        } else if (type == fq.a) {
            frame = new fq();
        } else if (type == fx.a) {
            frame = new fx();
        } else if (type == fr.a) {
            frame = new fr();
        } else {
            frame = new fo();
        }
        frame.f = c;
        frame.d = type;
        frame.c = h;
        // The trailing h value is read only after frame.b has consumed the body, so this order
        // must match the input layout.
        frame.b(reader);
        frame.e = reader.h();

        return frame;
    }

    public static class p extends IOException {
        p() {
            super(decrypt_string.decrypt(new int[]{53286, 103, 118, 104, 97, 6, 96, 73, 84, 75, 71, 82, 6, 67, 84, 84, 73, 84}));
        }
    }
}
