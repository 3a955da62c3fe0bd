/*
 * Reads and deletes cached rows in a database table through the yp_2 helper, turning each row into
 * a cache item stamped with the byte codes from e() and yp(). The three-argument p(int, String,
 * int) fetches rows up to a clamped limit and decodes flagged content through the config. It also
 * collects keys of empty rows in e_4 for removal and, in modes 1 and 2, runs a cleanup on the
 * items read. The delete paths build their key condition with the static chunking builder, so no
 * single clause lists more than 1000 keys. The table name always comes from p(), which subclasses
 * override to target another table.
 */
package com.bytedance.sdk.component.av.yp.p.p.yp;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.sdk.component.av.dispatch.store.yp_2;
import com.bytedance.sdk.component.av.yp.yp.p_2;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class av extends yp {

    /**
     * Range source whose yp() feeds the row limit; the constructor replaces null with the default
     * from e().
     */
    private com.bytedance.sdk.component.av.yp.ut.yp.p ut;
    /**
     * Config used for the table name, content decoding, logging and every yp_2 call.
     */
    protected com.bytedance.sdk.component.av.p.b yp_4;
    /**
     * Keys of rows with empty content found during a query; cleared at the start of each query and
     * again after e(List) removes them.
     */
    protected List<String> e_4 = new ArrayList();

    /**
     * A null range becomes the default from e() for both super and the field, so p(String, int)
     * only returns empty when that default is null.
     */
    public av(Context context, com.bytedance.sdk.component.av.yp.ut.yp.p intRange, com.bytedance.sdk.component.av.p.b requestConfig) {
        super(context, requestConfig, intRange == null ? com.bytedance.sdk.component.av.yp.ut.yp.p.e() : intRange);
        this.ut = intRange;
        this.yp_4 = requestConfig;
        if (intRange == null) {
            this.ut = com.bytedance.sdk.component.av.yp.ut.yp.p.e();
        }
    }

    @Override
    public boolean p(com.bytedance.sdk.component.av.p.yp cacheItem) {
        // Acceptance check delegated to a helper; the subclass swaps in a different helper.
        return com.bytedance.sdk.component.av.yp.e.p.ut(cacheItem);
    }

    @Override
    public String p() {
        // Table name taken from the config; every query, update and delete in this class targets
        // it.
        return this.yp_4.yp().ut();
    }

    @Override
    public List<com.bytedance.sdk.component.av.p.yp> p(int i, String str, int mode) {
        // The helper derives a raw limit from i, the context and the config; the clamp below maps
        // 0 or negative to 1, 250 to 100 and leaves 40 as 40.
        long limit = p_2.p(i, getContext(), this.yp_4);
        // Keep the row limit between 1 and 100
        if (limit > 0) {
            limit = limit > 100L ? 100L : limit;
        } else {
            limit = 1;
        }
        // The ordering argument is the caller's ordering text, then a fixed fragment, then the
        // clamped limit, so the limit travels inside the order clause.
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(decrypt_string.decrypt(new int[]{671, 191, 219, 218, 204, 220, 191, 243, 246, 242, 246, 235, 191}));
        sb.append(limit);
        String orderBy = sb.toString();
        List<com.bytedance.sdk.component.av.p.yp> arrayList = new ArrayList();
        // Cleared first so keys left from an earlier call are not deleted again.
        this.e_4.clear();
        // Three column names, read again by name inside the loop below.
        String[] columns = new String[]{decrypt_string.decrypt(new int[]{4868, 109, 96}), decrypt_string.decrypt(new int[]{18495, 73, 94, 83, 74, 90}), decrypt_string.decrypt(new int[]{43212, 169, 162, 175, 190, 181, 188, 184})};
        Cursor query = yp_2.query(getContext(), p(), columns, null, null, null, null, orderBy, this.yp_4);
        if (query != null) {
            try {
                while (query.moveToNext()) {
                    try {
                        String key = query.getString(query.getColumnIndex(decrypt_string.decrypt(new int[]{4868, 109, 96})));
                        // Parameter i is reused as a column index; its value as a limit input was
                        // consumed above.
                        i = query.getColumnIndex(decrypt_string.decrypt(new int[]{18495, 73, 94, 83, 74, 90}));
                        String content = query.getString(i);
                        int flag = query.getInt(query.getColumnIndex(decrypt_string.decrypt(new int[]{43212, 169, 162, 175, 190, 181, 188, 184})));
                        // Only a flag of 1 sends the content through the config's decoder; any
                        // other value uses the stored text as is.
                        if (flag == 1) {
                            content = this.yp_4.ut().p(content);
                        }
                        if (TextUtils.isEmpty(content)) {
                            // Rows without content are removed after reading
                            this.e_4.add(key);
                        } else if (arrayList.size() > 100) {
                            // Stops once more than 100 items are collected, so at most 101 items
                            // come back even if the cursor yields more rows.
                            break;
                        } else {
                            // Content that fails to parse as JSON throws into the inner catch, so
                            // that row is skipped without being queued for removal.
                            com.bytedance.sdk.component.av.yp.ut.p.p item = new com.bytedance.sdk.component.av.yp.ut.p.p(key, new JSONObject(content));
                            // Items are stamped with this class's two byte codes, which the
                            // subclass overrides.
                            item.yp(e());
                            item.p(yp());
                            arrayList.add(item);
                        }
                    } catch (Throwable e) {
                    }
                }
            } catch (Throwable th) {
                // If the loop itself throws, the same cleanup runs before the exception is
                // rethrown.
                try {
                    query.close();
                    if (!this.e_4.isEmpty()) {
                        e(this.e_4);
                        this.e_4.clear();
                    }
                    if (mode == 2 || mode == 1) {
                        // Modes 1 and 2 pass the items to the cleanup with 5 and 604800000 ms,
                        // which is 7 days.
                        p(arrayList, 5, 604800000);
                    }
                } catch (Exception e4) {
                }
                throw th;
            }
            // Normal path: close, remove empty-content rows, then clean up; any failure here is
            // swallowed so the list is still returned.
            try {
                query.close();
                if (!this.e_4.isEmpty()) {
                    e(this.e_4);
                    this.e_4.clear();
                }
                if (mode == 2 || mode == 1) {
                    p(arrayList, 5, 604800000);
                }
            } catch (Exception e2) {
            }
        }
        // Empty when the cursor is null.
        return arrayList;
    }

    /**
     * Logs how many keys go, runs one statement built from fixed text, the table name and the
     * chunked key condition, reports the count, then hands the keys to the inherited p(List).
     */
    protected void e(List<String> list) {
        StringBuilder sb = new StringBuilder();
        sb.append(p());
        sb.append(decrypt_string.decrypt(new int[]{17515, 75, 24, 31, 10, 31, 24, 75, 25, 14, 27, 4, 75, 15, 14, 7, 14, 31, 14, 81, 75}));
        sb.append(list.size());
        com.bytedance.sdk.component.av.yp.e.e.p(decrypt_string.decrypt(new int[]{51951, 191, 174, 171, 163, 187}), sb.toString(), this.yp_4);
        yp_2.p(getContext(), decrypt_string.decrypt(new int[]{45437, 57, 56, 49, 56, 41, 56, 93, 59, 47, 50, 48, 93}) + p() + decrypt_string.decrypt(new int[]{7268, 68, 51, 44, 33, 54, 33, 68}) + p(decrypt_string.decrypt(new int[]{28959, 118, 123}), list, 1000, true), this.yp_4);
        com.bytedance.sdk.component.av.yp.e.yp.p(com.bytedance.sdk.component.av.yp.yp.yp_2.p.is(), list.size(), this.yp_4);
        p(list);
    }

    @Override
    public List<com.bytedance.sdk.component.av.p.yp> p(String str, int i) {
        // With no range there is no limit input, so nothing is queried.
        if (this.ut == null) {
            return new ArrayList();
        }
        return p(this.ut.yp(), str, i);
    }

    @Override
    public String delete(List<com.bytedance.sdk.component.av.p.yp> list) {
        StringBuilder sb;
        // A null or empty list returns a fixed message without touching the database.
        if (list == null || list.size() == 0) {
            return decrypt_string.decrypt(new int[]{63356, 16, 21, 15, 8, 92, 21, 15, 92, 25, 17, 12, 8, 5});
        }
        List linkedList = new LinkedList();
        for (com.bytedance.sdk.component.av.p.yp cacheItem : list) {
            linkedList.add(cacheItem.e());
            // Each item is passed to a helper with the config before its key joins the statement.
            com.bytedance.sdk.component.av.yp.e.p.o(cacheItem, this.yp_4);
        }
        sb = new StringBuilder();
        sb.append(p());
        sb.append(decrypt_string.decrypt(new int[]{28256, 64, 19, 20, 1, 20, 19, 64, 18, 5, 16, 15, 64, 4, 5, 12, 5, 20, 5, 90, 64}));
        sb.append(linkedList.size());
        com.bytedance.sdk.component.av.yp.e.e.p(decrypt_string.decrypt(new int[]{62213, 85, 68, 65, 73, 81}), sb.toString(), this.yp_4);
        // The helper's result string is returned after the keys are passed to the inherited
        // p(List).
        String result = yp_2.p(getContext(), decrypt_string.decrypt(new int[]{21647, 203, 202, 195, 202, 219, 202, 175, 201, 221, 192, 194, 175}) + p() + decrypt_string.decrypt(new int[]{50921, 201, 190, 161, 172, 187, 172, 201}) + p(decrypt_string.decrypt(new int[]{19212, 101, 104}), linkedList, 1000, true), this.yp_4);
        p(linkedList);
        return result;
    }

    /**
     * Deletes rows matching a two-argument selection; the first argument is now minus j, and the
     * second is i, each with a one-character suffix. With j = 604800000, the cutoff is 7 days
     * before the call.
     */
    private void p(int i, long j) {
        String[] args = new String[2];
        StringBuilder sb = new StringBuilder();
        sb.append(System.currentTimeMillis() - j);
        sb.append(decrypt_string.decrypt(new int[]{22622}));
        args[0] = sb.toString();
        sb = new StringBuilder();
        sb.append(i);
        sb.append(decrypt_string.decrypt(new int[]{22622}));
        args[1] = sb.toString();
        yp_2.delete(getContext(), p(), decrypt_string.decrypt(new int[]{33636, 3, 1, 10, 59, 16, 13, 9, 1, 68, 88, 91, 68, 43, 54, 68, 22, 1, 16, 22, 29, 68, 90, 91}), args, this.yp_4);
    }

    /**
     * Null or empty input does nothing; otherwise the statement on these keys runs before the
     * age-based delete, and exceptions from either are swallowed.
     */
    public void p(List<com.bytedance.sdk.component.av.p.yp> list, int i, long j) {
        if (!(list == null || list.size() == 0)) {
            try {
                ut(list);
                p(i, j);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Collects the keys of the items and runs one statement built from fixed fragments, the table
     * name and the chunked key condition.
     */
    private void ut(List<com.bytedance.sdk.component.av.p.yp> list) {
        List linkedList = new LinkedList();
        for (com.bytedance.sdk.component.av.p.yp cacheItem : list) {
            linkedList.add(cacheItem.e());
        }
        yp_2.p(getContext(), decrypt_string.decrypt(new int[]{59060, 225, 228, 240, 245, 224, 241, 148}) + p() + decrypt_string.decrypt(new int[]{21566, 30, 109, 123, 106, 30}) + decrypt_string.decrypt(new int[]{56144, 34, 53, 36, 34, 41}) + decrypt_string.decrypt(new int[]{58515, 179, 174, 179}) + decrypt_string.decrypt(new int[]{56144, 34, 53, 36, 34, 41}) + decrypt_string.decrypt(new int[]{43055, 4, 30}) + decrypt_string.decrypt(new int[]{18168, 216, 175, 176, 189, 170, 189, 216}) + p(decrypt_string.decrypt(new int[]{50473, 64, 77}), linkedList, 1000, true), this.yp_4);
    }

    /**
     * Concatenates fixed fragments around the table name str and returns the text without running
     * it.
     */
    public static String ut(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{9149, 254, 239, 248, 252, 233, 248, 157, 233, 252, 255, 241, 248, 157, 244, 251, 157, 243, 242, 233, 157, 248, 229, 244, 238, 233, 238, 157}));
        sb.append(str);
        sb.append(decrypt_string.decrypt(new int[]{54298, 58, 50, 69, 115, 126, 58, 83, 84, 78, 95, 93, 95, 72, 58, 74, 72, 83, 87, 91, 72, 67, 58, 81, 95, 67, 58, 91, 79, 78, 85, 83, 84, 89, 72, 95, 87, 95, 84, 78, 54}));
        sb.append(decrypt_string.decrypt(new int[]{34460, 245, 248}));
        sb.append(decrypt_string.decrypt(new int[]{43433, 137, 253, 236, 241, 253, 137, 252, 231, 224, 248, 252, 236, 133}));
        sb.append(decrypt_string.decrypt(new int[]{12779, 157, 138, 135, 158, 142}));
        sb.append(decrypt_string.decrypt(new int[]{30901, 149, 225, 240, 237, 225, 149, 153}));
        sb.append(decrypt_string.decrypt(new int[]{45323, 108, 110, 101, 84, 127, 98, 102, 110}));
        sb.append(decrypt_string.decrypt(new int[]{64265, 41, 93, 76, 81, 93, 41, 37, 41}));
        sb.append(decrypt_string.decrypt(new int[]{48998, 20, 3, 18, 20, 31}));
        sb.append(decrypt_string.decrypt(new int[]{1156, 164, 205, 202, 208, 193, 195, 193, 214, 164, 224, 225, 226, 229, 241, 232, 240, 164, 180, 164, 168, 164}));
        sb.append(decrypt_string.decrypt(new int[]{6659, 102, 109, 96, 113, 122, 115, 119}));
        sb.append(decrypt_string.decrypt(new int[]{52730, 218, 179, 180, 174, 191, 189, 191, 168, 218, 158, 159, 156, 155, 143, 150, 142, 218, 202}));
        sb.append(decrypt_string.decrypt(new int[]{42224, 217}));
        return sb.toString();
    }

    /**
     * Same pattern with fewer fragments: fixed text, str, then three more fixed fragments.
     */
    public static String b(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{41034, 11, 6, 30, 15, 24, 106, 30, 11, 8, 6, 15, 106}));
        sb.append(str);
        sb.append(decrypt_string.decrypt(new int[]{64001, 33, 64, 69, 69, 33, 66, 78, 77, 84, 76, 79, 33}));
        sb.append(decrypt_string.decrypt(new int[]{55279, 138, 129, 140, 157, 150, 159, 155}));
        sb.append(decrypt_string.decrypt(new int[]{55563, 43, 66, 69, 95, 78, 76, 78, 89, 43, 111, 110, 109, 106, 126, 103, 127, 43, 59}));
        return sb.toString();
    }

    // Builds one condition per chunk of at most 1000 values and joins the chunks
    private static String p(String str, List<?> list, int i, boolean z) {
        // z picks both the keyword placed after str and the separator used between chunks.
        String keyword;
        if (z) {
            keyword = decrypt_string.decrypt(new int[]{48823, 151, 254, 249, 151});
        } else {
            keyword = decrypt_string.decrypt(new int[]{62680, 248, 150, 151, 140, 248, 145, 150, 248});
        }
        String separator = z ? decrypt_string.decrypt(new int[]{62620, 188, 211, 206, 188}) : decrypt_string.decrypt(new int[]{34349, 13, 108, 99, 105, 13});
        // Chunks hold at most 1000 values; 2500 keys with i = 1000 give 3 chunks covering indexes
        // 0–999, 1000–1999 and 2000–2499.
        int chunkSize = Math.min(i, 1000);
        int size = list.size();
        int chunkCount = size % chunkSize == 0 ? size / chunkSize : (size / chunkSize) + 1;
        StringBuilder sb = new StringBuilder();
        for (int i2 = 0; i2 < chunkCount; i2++) {
            int start = i2 * chunkSize;
            List<?> subList = list.subList(start, Math.min(start + chunkSize, size));
            // Values in a chunk are joined with a fixed delimiter, and an empty join falls back to
            // a one-character text.
            String joined = p(TextUtils.join(decrypt_string.decrypt(new int[]{59732, 115, 120, 115}), subList), decrypt_string.decrypt(new int[]{23810}));
            if (i2 != 0) {
                sb.append(separator);
            }
            // Each chunk adds str, the keyword, opening text, the joined values and closing text,
            // with the separator before every chunk after the first.
            sb.append(str).append(keyword).append(decrypt_string.decrypt(new int[]{42275, 11, 4})).append(joined).append(decrypt_string.decrypt(new int[]{46485, 178, 188}));
        }
        // An empty list makes zero chunks, so the fallback of str, the keyword and a fixed
        // fragment is returned.
        return p(sb.toString(), str + keyword + decrypt_string.decrypt(new int[]{1917, 85, 90, 90, 84}));
    }

    private static String p(String str, String str2) {
        return TextUtils.isEmpty(str) ? str2 : str;
    }

    /**
     * Code stamped on each item read by this class; the subclass returns 3.
     */
    public byte e() {
        return (byte) 2;
    }

    /**
     * Second code stamped on each item; the subclass also returns 1.
     */
    public byte yp() {
        return (byte) 1;
    }
}
