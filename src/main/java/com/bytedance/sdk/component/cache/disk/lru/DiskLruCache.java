/*
 * open checks the sizes, reads the journal into the access-ordered entry map and rewrites the
 * journal. After that, get, edit and remove work on that map under the cache lock. Editor writes
 * go to ".tmp" files, and complete renames them into place, appends a journal line and then trims.
 * The journal holds a three-line header (magic, app version, value count), then one CLEAN line per
 * stored entry or one REMOVE line per deletion. size is the summed lengths of readable entries,
 * and trimToSize evicts from the front of the map.
 */
package com.bytedance.sdk.component.cache.disk.lru;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * A size-bounded cache of files in one directory. Each entry has a fixed number of values, each a
 * file "key.index". Entries are kept in least-recently-used order; when the total size passes the
 * maximum, the oldest entries are removed. A journal file lists the entries so that a reopened
 * cache finds them again; a journal that cannot be read starts the cache empty.
 */
public final class DiskLruCache implements Closeable {
    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TMP = "journal.tmp";
    private static final String MAGIC = "disklrucache";
    private static final String CLEAN = "CLEAN";
    private static final String REMOVE = "REMOVE";

    /** Handed out for a value that cannot be written; everything written to it is dropped. */
    public static final OutputStream NULL_OUTPUT_STREAM = new OutputStream() {
        @Override
        public void write(int b) {
        }
    };

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private long maxSize;
    private final ExecutorService executor;
    /**
     * The true flag sets access order: each get or put moves an entry to the end, so iteration
     * starts at the least recently used entry, which trimToSize evicts first.
     */
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Counts only readable entries; a new entry adds nothing until its first complete commit.
     */
    private long size;
    /**
     * Append-mode writer on the journal, replaced by each rebuild and null after close.
     */
    private Writer journal;

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize, ExecutorService executor) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.executor = executor;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize,
                                    ExecutorService executor) throws IOException {
        // Zero or negative values are refused before any file is touched.
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize, executor);
        File journalFile = new File(directory, JOURNAL_FILE);
        if (journalFile.exists()) {
            try {
                cache.readJournal(journalFile);
            } catch (Throwable unreadable) {
                cache.entries.clear();
                cache.size = 0;
                deleteFiles(directory);
            }
        }
        // Rewritten on every open, so the journal then holds only the header and the CLEAN lines
        // of entries that survived loading.
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal(File journalFile) throws IOException {
        try (LineReader reader = new LineReader(new FileInputStream(journalFile), FileUtils.UTF_8)) {
            String magic = reader.readLine();
            String version = reader.readLine();
            String count = reader.readLine();
            // All three header lines must match exactly; for example, a journal written with
            // valueCount 2 is rejected by a cache opened with 1.
            if (!MAGIC.equals(magic) || !String.valueOf(appVersion).equals(version)
                    || !String.valueOf(valueCount).equals(count)) {
                throw new IOException("journal header mismatch");
            }
            while (true) {
                String line;
                try {
                    line = reader.readLine();
                } catch (java.io.EOFException end) {
                    break;
                }
                String[] parts = line.split(" ");
                // A REMOVE line drops a key added by an earlier line, and lines of any other shape
                // are skipped. With valueCount 2, a valid CLEAN line has four parts, e.g. "CLEAN k
                // 10 20".
                if (parts.length >= 2 && REMOVE.equals(parts[0])) {
                    entries.remove(parts[1]);
                } else if (parts.length == 2 + valueCount && CLEAN.equals(parts[0])) {
                    Entry entry = new Entry(parts[1]);
                    entry.readable = true;
                    for (int i = 0; i < valueCount; i++) {
                        entry.lengths[i] = Long.parseLong(parts[2 + i]);
                    }
                    entries.put(parts[1], entry);
                }
            }
        }
        // Entries whose value files are not all on disk are dropped, and only the complete ones
        // count toward size.
        for (Iterator<Entry> it = entries.values().iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            boolean complete = true;
            for (int i = 0; i < valueCount; i++) {
                complete &= entry.cleanFile(i).exists();
            }
            if (complete) {
                size += entry.totalLength();
            } else {
                it.remove();
            }
        }
    }

    private synchronized void rebuildJournal() throws IOException {
        if (journal != null) {
            journal.close();
        }
        File tmp = new File(directory, JOURNAL_FILE_TMP);
        // Written to a temp file first, so a failure while writing leaves the current journal file
        // untouched.
        try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8))) {
            writer.write(MAGIC + "\n" + appVersion + "\n" + valueCount + "\n");
            for (Entry entry : entries.values()) {
                writer.write(entry.cleanLine());
            }
        }
        File journalFile = new File(directory, JOURNAL_FILE);
        if (!tmp.renameTo(journalFile)) {
            throw new IOException("cannot write journal");
        }
        // Opened in append mode, so later CLEAN and REMOVE lines follow the rewritten content.
        journal = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), StandardCharsets.UTF_8));
    }

    private static void deleteFiles(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /** The entry's current values, or null when there is none. */
    public synchronized Snapshot get(String key) throws IOException {
        Entry entry = entries.get(key);
        // An entry with an open edit reads as a miss, even when it has earlier committed values.
        if (entry == null || entry.editing) {
            return null;
        }
        InputStream[] streams = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                streams[i] = new FileInputStream(entry.cleanFile(i));
            }
        } catch (FileNotFoundException gone) {
            for (InputStream stream : streams) {
                closeQuietly(stream);
            }
            return null;
        }
        return new Snapshot(streams);
    }

    /** An editor for the entry, or null while another edit of it is open. */
    public synchronized Editor edit(String key) throws IOException {
        Entry entry = entries.get(key);
        if (entry == null) {
            // A new key goes into the map at once but is not readable, so get returns null for it
            // until the commit.
            entry = new Entry(key);
            entries.put(key, entry);
        } else if (entry.editing) {
            // Only one editor per key at a time.
            return null;
        }
        entry.editing = true;
        return new Editor(entry);
    }

    private synchronized void complete(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        entry.editing = false;
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.dirtyFile(i);
            // On abort every index, and on commit each index the editor never opened, has its temp
            // file deleted and keeps its old value.
            if (!success || !editor.written[i]) {
                dirty.delete();
                continue;
            }
            File clean = entry.cleanFile(i);
            clean.delete();
            if (!dirty.renameTo(clean)) {
                throw new IOException("cannot commit " + clean);
            }
            if (entry.readable) {
                // For an already readable entry, the old length of this index is taken off size
                // here, and sumOf adds the new length back below.
                size -= entry.lengths[i];
            }
            entry.lengths[i] = clean.length();
        }
        boolean complete = true;
        for (int i = 0; i < valueCount; i++) {
            complete &= entry.cleanFile(i).exists();
        }
        // Example: a readable entry with lengths 10 and 20 rewrites index 1 to 35 bytes. size
        // drops by 20, the lengths become 10 and 35, and sumOf adds 35, a net change of +15.
        if (success && complete) {
            // A first commit adds the whole entry only if every value file exists, so a new
            // two-value entry that wrote only one value is removed below.
            if (!entry.readable) {
                entry.readable = true;
                size += entry.totalLength();
            } else {
                size += sumOf(editor, entry);
            }
            journal.write(entry.cleanLine());
        } else if (!entry.readable) {
            // A failed or partial first edit removes the key together with any value files it
            // left.
            entries.remove(entry.key);
            for (int i = 0; i < valueCount; i++) {
                entry.cleanFile(i).delete();
            }
        }
        journal.flush();
        // A commit may push size past maxSize, so the least recently used entries are evicted at
        // once.
        trimToSize(maxSize);
    }

    /**
     * Adds the new lengths of only the indexes this editor wrote, matching what complete
     * subtracted.
     */
    private long sumOf(Editor editor, Entry entry) {
        long added = 0;
        for (int i = 0; i < valueCount; i++) {
            if (editor.written[i]) {
                added += entry.lengths[i];
            }
        }
        return added;
    }

    public synchronized boolean remove(String key) throws IOException {
        Entry entry = entries.get(key);
        // Returns false for an unknown key and for an entry under edit.
        if (entry == null || entry.editing) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            entry.cleanFile(i).delete();
        }
        size -= entry.totalLength();
        entries.remove(key);
        // The REMOVE line makes a reopened cache drop the key. It is not flushed here; trimToSize
        // and flush do that.
        journal.write(REMOVE + " " + key + "\n");
        return true;
    }

    /** Removes the least recently used entries until the total size is at most maxSize. */
    public synchronized void trimToSize(long maxSize) {
        try {
            // Scans from the front of the access-ordered map for the first entry not under edit.
            // If every entry is under edit, trimming stops with size still above the limit.
            while (size > maxSize && !entries.isEmpty()) {
                String eldest = null;
                for (Map.Entry<String, Entry> candidate : entries.entrySet()) {
                    if (!candidate.getValue().editing) {
                        eldest = candidate.getKey();
                        break;
                    }
                }
                if (eldest == null) {
                    return;
                }
                // remove takes the entry's length off size, so the loop ends once size is at most
                // maxSize or the map is empty.
                remove(eldest);
            }
            journal.flush();
        } catch (IOException ignored) {
            // The entries stay listed until the next rebuild of the journal.
        }
    }

    public synchronized long size() {
        return size;
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }

    public synchronized void flush() throws IOException {
        // Evicts first, so any REMOVE lines reach the file in the same flush.
        trimToSize(maxSize);
        journal.flush();
    }

    @Override
    public synchronized void close() throws IOException {
        if (journal != null) {
            // The writer is set to null, so a second close does nothing.
            journal.close();
            journal = null;
        }
    }

    public File getDirectory() {
        return directory;
    }

    /**
     * Null is ignored and a failing close is swallowed, which lets cleanup paths call it on partly
     * filled arrays.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    /** The values of one entry as they were when it was read. */
    public final class Snapshot implements Closeable {
        private final InputStream[] streams;

        private Snapshot(InputStream[] streams) {
            this.streams = streams;
        }

        /**
         * The stream stays open until the snapshot is closed, which closes every value stream at
         * once.
         */
        public InputStream getInputStream(int index) {
            return streams[index];
        }

        @Override
        public void close() {
            for (InputStream stream : streams) {
                closeQuietly(stream);
            }
        }
    }

    /** Writes new values of one entry; commit makes them visible, abort drops them. */
    public final class Editor {
        private final Entry entry;
        /**
         * Records which indexes got an output stream, so complete commits only those.
         */
        private final boolean[] written = new boolean[valueCount];

        private Editor(Entry entry) {
            this.entry = entry;
        }

        public OutputStream newOutputStream(int index) {
            synchronized (DiskLruCache.this) {
                try {
                    // Opening the stream creates or truncates the temp file, and written is set
                    // only after it opens.
                    OutputStream out = new FileOutputStream(entry.dirtyFile(index));
                    written[index] = true;
                    return out;
                } catch (FileNotFoundException e) {
                    // If the temp file cannot be opened, writes are dropped and the index stays
                    // unwritten, so a commit keeps its old value.
                    return NULL_OUTPUT_STREAM;
                }
            }
        }

        public void commit() throws IOException {
            complete(this, true);
        }

        public void abort() throws IOException {
            complete(this, false);
        }
    }

    private final class Entry {
        private final String key;
        private final long[] lengths = new long[valueCount];
        /**
         * True from edit until commit or abort, and it blocks reads, removal and eviction of the
         * entry.
         */
        private boolean editing;
        /**
         * True after the first complete commit or when loaded from the journal; only readable
         * entries count toward size.
         */
        private boolean readable;

        private Entry(String key) {
            this.key = key;
        }

        File cleanFile(int i) {
            // Value i of key "abc" lives in "abc.i", e.g. "abc.0", and its pending write in
            // "abc.0.tmp".
            return new File(directory, key + "." + i);
        }

        File dirtyFile(int i) {
            return new File(directory, key + "." + i + ".tmp");
        }

        long totalLength() {
            long total = 0;
            for (long length : lengths) {
                total += length;
            }
            return total;
        }

        String cleanLine() {
            // For example, key "abc" with lengths 10 and 35 gives "CLEAN abc 10 35", the form
            // readJournal parses back.
            StringBuilder line = new StringBuilder(CLEAN).append(' ').append(key);
            for (long length : lengths) {
                line.append(' ').append(length);
            }
            return line.append('\n').toString();
        }
    }
}
