/*
 * Models one byte range of a download and, for a root range, its split into child ranges. A chunk
 * counts as root while its status is -1. Attaching a parent overwrites status with the parent's
 * chunk index, so status doubles as the link to the owning root. split builds children from the
 * root's remaining bytes and stores them; after that, the root's current offset and downloaded
 * byte count are derived from its children. Chunks round-trip through a Parcel, ContentValues or a
 * SQLiteStatement with the same seven fields, and can be rebuilt from a database Cursor.
 */
package com.ss.android.socialbase.downloader.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.task.DownloadChunkRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadChunk implements Parcelable {
    private static final String TAG = "yp";
    /**
     * Rebuilds chunks through the Parcel constructor, so that constructor must read fields in the
     * order writeToParcel writes them.
     */
    public static final Creator<DownloadChunk> CREATOR = new Creator<DownloadChunk>() {
        public DownloadChunk createFromParcel(Parcel parcel) {
            return new DownloadChunk(parcel);
        }

        public DownloadChunk[] newArray(int size) {
            return new DownloadChunk[size];
        }
    };
    /**
     * Root chunk this one was split from; null for a root and for chunks rebuilt from a Cursor or
     * Parcel, since neither restores it.
     */
    private DownloadChunk parent;
    /**
     * Set by split or setChildren; a non-empty list makes a root report its offset and progress
     * from these chunks instead of its own counter.
     */
    private List<DownloadChunk> children;
    private int downloadId;
    private int chunkIndex;
    private long startOffset;
    /**
     * Next byte position this chunk will write; held in an atomic so updates and reads need no
     * extra locking.
     */
    private AtomicLong currentOffset;
    private long endOffset;
    private long totalLength;
    /**
     * Offset snapshot taken by updateSavedOffset, and so by setListener; isFinished and
     * getRemainingLength measure progress from it.
     */
    private long lastSavedOffset;
    /**
     * -1 marks a root chunk; for a child it holds the parent's chunk index, written by setParent.
     */
    private AtomicInteger status;
    private boolean complete;
    private AtomicBoolean paused;
    /**
     * Runnable attached by setListener; split reports the first child's range to it, and setPaused
     * drops it.
     */
    private DownloadChunkRunnable listener;
    /**
     * Running placeholder counter for bindStatement, reset to 0 on every call.
     */
    private int bindIndex;
    private volatile boolean downloading;
    private int reuseChunkIndex = -1;

    /**
     * Copies the builder's values; Builder fields default to 0, so any unset offset or length
     * starts at 0. Status is set to -1 before setParent so that a parent, if any, overwrites it;
     * in the reverse order every built chunk would count as root. With a null builder the atomic
     * fields stay null, which the accessors tolerate.
     */
    private DownloadChunk(DownloadChunk.Builder builder) {
        if (builder != null) {
            this.downloadId = builder.downloadId;
            this.startOffset = builder.startOffset;
            this.currentOffset = new AtomicLong(builder.currentOffset);
            this.endOffset = builder.endOffset;
            this.totalLength = builder.totalLength;
            this.chunkIndex = builder.chunkIndex;
            this.lastSavedOffset = builder.lastSavedOffset;
            this.status = new AtomicInteger(-1);
            this.setParent(builder.parent);
            this.paused = new AtomicBoolean(false);
        }
    }

    /**
     * Rebuilds a chunk from a database row. The columns read into current offset, status and total
     * length are optional: when getColumnIndex returns -1 they fall back to 0, -1 (root) and 0.
     * Parent, children and the saved offset are not restored.
     */
    public DownloadChunk(Cursor cursor) {
        if (cursor != null) {
            this.downloadId = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{21160, 247, 193, 204})));
            this.chunkIndex = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{41197, 142, 133, 152, 131, 134, 164, 131, 137, 136, 149})));
            this.startOffset = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{15612, 143, 136, 157, 142, 136, 179, 154, 154, 143, 153, 136})));
            int columnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{559, 76, 90, 93, 96, 73, 73, 92, 74, 91}));
            if (columnIndex != -1) {
                this.currentOffset = new AtomicLong(cursor.getLong(columnIndex));
            } else {
                this.currentOffset = new AtomicLong(0);
            }

            this.endOffset = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{56811, 142, 133, 143, 164, 141, 141, 152, 142, 159})));
            columnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{45380, 44, 43, 55, 48, 7, 44, 49, 42, 47, 13, 42, 32, 33, 60}));
            if (columnIndex != -1) {
                this.status = new AtomicInteger(cursor.getInt(columnIndex));
            } else {
                this.status = new AtomicInteger(-1);
            }

            columnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{47916, 79, 68, 89, 66, 71, 111, 67, 66, 88, 73, 66, 88, 96, 73, 66}));
            if (columnIndex != -1) {
                this.totalLength = cursor.getLong(columnIndex);
            }

            this.paused = new AtomicBoolean(false);
        }
    }

    /**
     * Reads the seven fields in the exact order writeToParcel writes them; paused stays null here,
     * and isPaused then reports false.
     */
    protected DownloadChunk(Parcel parcel) {
        this.downloadId = parcel.readInt();
        this.startOffset = parcel.readLong();
        this.currentOffset = new AtomicLong(parcel.readLong());
        this.endOffset = parcel.readLong();
        this.totalLength = parcel.readLong();
        this.chunkIndex = parcel.readInt();
        this.status = new AtomicInteger(parcel.readInt());
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.downloadId);
        parcel.writeLong(this.startOffset);
        // A null offset is written as 0 and a null status as -1, the same defaults the getters
        // use.
        parcel.writeLong(this.currentOffset != null ? this.currentOffset.get() : 0);
        parcel.writeLong(this.endOffset);
        parcel.writeLong(this.totalLength);
        parcel.writeInt(this.chunkIndex);
        parcel.writeInt(this.status != null ? this.status.get() : -1);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Builds a row with the same seven values as bindStatement. The offset goes through
     * getCurrentOffset, so a split root stores the offset derived from its children rather than
     * its own counter.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{29332, 203, 253, 240}), this.downloadId);
        values.put(decrypt_string.decrypt(new int[]{16113, 146, 153, 132, 159, 154, 184, 159, 149, 148, 137}), this.chunkIndex);
        values.put(decrypt_string.decrypt(new int[]{12457, 218, 221, 200, 219, 221, 230, 207, 207, 218, 204, 221}), this.startOffset);
        values.put(decrypt_string.decrypt(new int[]{28982, 85, 67, 68, 121, 80, 80, 69, 83, 66}), this.getCurrentOffset());
        values.put(decrypt_string.decrypt(new int[]{33490, 183, 188, 182, 157, 180, 180, 161, 183, 166}), this.endOffset);
        values.put(decrypt_string.decrypt(new int[]{1829, 70, 77, 80, 75, 78, 102, 74, 75, 81, 64, 75, 81, 105, 64, 75}), this.totalLength);
        values.put(decrypt_string.decrypt(new int[]{55254, 190, 185, 165, 162, 149, 190, 163, 184, 189, 159, 184, 178, 179, 174}), this.getStatus());
        return values;
    }

    public void bindStatement(SQLiteStatement statement) {
        if (statement != null) {
            // Statement placeholders are 1-based, so the counter restarts at 0 and is
            // pre-incremented: the seven values bind to positions 1 through 7, and the prepared
            // SQL must list its columns in this order.
            this.bindIndex = 0;
            // Drops values left over when the same statement is reused for another chunk.
            statement.clearBindings();
            statement.bindLong(++this.bindIndex, (long) this.downloadId);
            statement.bindLong(++this.bindIndex, (long) this.chunkIndex);
            statement.bindLong(++this.bindIndex, this.startOffset);
            statement.bindLong(++this.bindIndex, this.getCurrentOffset());
            statement.bindLong(++this.bindIndex, this.endOffset);
            statement.bindLong(++this.bindIndex, this.totalLength);
            statement.bindLong(++this.bindIndex, (long) this.getStatus());
        }
    }

    public int getStatus() {
        return this.status == null ? -1 : this.status.get();
    }

    public void setStatus(int value) {
        if (this.status == null) {
            this.status = new AtomicInteger(value);
        } else {
            this.status.set(value);
        }

    }

    public boolean isPaused() {
        return this.paused == null ? false : this.paused.get();
    }

    /**
     * Attaching a runnable snapshots the current offset as the saved offset, so later isFinished
     * and getRemainingLength(true) count only bytes written after this point.
     */
    public void setListener(DownloadChunkRunnable listener) {
        this.listener = listener;
        this.updateSavedOffset();
    }

    /**
     * Besides setting the flag, this detaches the runnable, so split reports nothing until
     * setListener is called again.
     */
    public void setPaused(boolean paused) {
        if (this.paused == null) {
            this.paused = new AtomicBoolean(paused);
        } else {
            this.paused.set(paused);
        }

        this.listener = null;
    }

    /**
     * For a non-null parent this stores the parent's chunk index in status, and any value other
     * than -1 makes isRootTask false. A null parent leaves status unchanged.
     */
    public void setParent(DownloadChunk parent) {
        this.parent = parent;
        if (parent != null) {
            this.setStatus(parent.getChunkIndex());
        }

    }

    public boolean isRootTask() {
        return this.getStatus() == -1;
    }

    public DownloadChunk getFirstChild() {
        // A root returns its own first child, and a child returns its parent's first child, that
        // is, its first sibling. The result is null when there is no root or the root has no
        // children.
        DownloadChunk root = this.isRootTask() ? this : this.parent;
        return root != null && root.hasChildren() ? (DownloadChunk) root.getChildren().get(0) : null;
    }

    public boolean hasChildren() {
        return this.children != null && this.children.size() > 0;
    }

    public void setChildren(List<DownloadChunk> children) {
        this.children = children;
    }

    public List<DownloadChunk> getChildren() {
        return this.children;
    }

    /**
     * Reports whether every sibling placed before this chunk in the parent's list is finished.
     */
    public boolean isPrecedingChunksDone() {
        // A chunk without a parent has no predecessors.
        if (this.parent == null) {
            return true;
        } else if (!this.parent.hasChildren()) {
            return false;
        } else {
            // Walks siblings in list order: an unfinished sibling before this chunk's position
            // returns false, and reaching its own position returns true. indexOf matches by
            // identity because equals is not overridden, so a chunk absent from the list falls
            // through to false. Example: children [A, B, C], asked on C with A finished and B not:
            // i=0 passes, i=1 returns false.
            for (int i = 0; i < this.parent.getChildren().size(); ++i) {
                DownloadChunk sibling = (DownloadChunk) this.parent.getChildren().get(i);
                if (sibling != null) {
                    int ownIndex = this.parent.getChildren().indexOf(this);
                    if (ownIndex > i && !sibling.isFinished()) {
                        return false;
                    }

                    if (ownIndex == i) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isFinished() {
        // Progress is measured from the start offset, except for a root whose saved offset lies
        // past its start, which measures from that saved offset. Example: a root with start 0,
        // saved 400 and total 600 is finished once its current offset reaches 1000. A child with
        // start 0 and total 600 is finished at 600.
        long base = this.startOffset;
        if (this.isRootTask() && this.lastSavedOffset > this.startOffset) {
            base = this.lastSavedOffset;
        }

        return this.getCurrentOffset() - base >= this.totalLength;
    }

    public long getNextChunkOffset() {
        // Returns the current offset of the next non-null sibling after this chunk. The result is
        // -1 when there is no parent or child list, when this chunk is last, or when it is not in
        // the list.
        if (this.parent != null && this.parent.getChildren() != null) {
            int ownIndex = this.parent.getChildren().indexOf(this);
            boolean found = false;

            for (int i = 0; i < this.parent.getChildren().size(); ++i) {
                DownloadChunk sibling = (DownloadChunk) this.parent.getChildren().get(i);
                if (sibling != null) {
                    if (found) {
                        return sibling.getCurrentOffset();
                    }

                    if (ownIndex == i) {
                        found = true;
                    }
                }
            }
        }

        return -1L;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public void setChunkIndex(int chunkIndex) {
        this.chunkIndex = chunkIndex;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public int getDownloadId() {
        return this.downloadId;
    }

    public long getStartOffset() {
        return this.startOffset;
    }

    /**
     * This chunk's own counter, ignoring any children; 0 if the atomic was never created.
     */
    public long getOwnCurrentOffset() {
        return this.currentOffset != null ? this.currentOffset.get() : 0;
    }

    public long getCurrentOffset() {
        // A root chunk with children reports the offset of its first unfinished child
        if (this.isRootTask() && this.hasChildren()) {
            // If every child is finished, this falls back to the largest child offset. Example:
            // children at 333 (finished), 500 (unfinished) and 999 yield 500; with all three
            // finished the result is 999.
            long maxOffset = 0L;

            for (int i = 0; i < this.children.size(); ++i) {
                DownloadChunk child = (DownloadChunk) this.children.get(i);
                if (child != null) {
                    if (!child.isFinished()) {
                        return child.getOwnCurrentOffset();
                    }

                    if (maxOffset < child.getOwnCurrentOffset()) {
                        maxOffset = child.getOwnCurrentOffset();
                    }
                }
            }

            return maxOffset;
        } else {
            return this.getOwnCurrentOffset();
        }
    }

    public void setCurrentOffset(long offset) {
        if (this.currentOffset != null) {
            this.currentOffset.set(offset);
        } else {
            this.currentOffset = new AtomicLong(offset);
        }

    }

    /**
     * Without children this is the current offset minus the start offset. With children the root's
     * own counter is ignored, and the bytes each child wrote since its own start are summed.
     * Example: children started at 0 and 333, now at 100 and 400, give 100 + 67 = 167.
     */
    public long getDownloadedBytes() {
        long downloaded = this.getCurrentOffset() - this.startOffset;
        if (this.hasChildren()) {
            downloaded = 0L;

            for (int i = 0; i < this.children.size(); ++i) {
                DownloadChunk child = (DownloadChunk) this.children.get(i);
                if (child != null) {
                    downloaded += child.getCurrentOffset() - child.getStartOffset();
                }
            }
        }

        return downloaded;
    }

    public long getEndOffset() {
        return this.endOffset;
    }

    public long getTotalLength() {
        return this.totalLength;
    }

    /**
     * For a split root the snapshot is the offset derived from its children, not its own counter.
     */
    public void updateSavedOffset() {
        this.lastSavedOffset = this.getCurrentOffset();
    }

    /**
     * By default this counts the bytes still owed since the saved offset: total - (current -
     * saved). When fromSavedOffset is false and nothing was written since the snapshot, it counts
     * from the start offset instead. A negative result is clamped to 0 after the value is logged.
     * Example: start 0, total 1000, saved and current 300: true gives 1000, false gives 700.
     */
    public long getRemainingLength(boolean fromSavedOffset) {
        long current = this.getCurrentOffset();
        long remaining = this.totalLength - (current - this.lastSavedOffset);
        if (!fromSavedOffset && current == this.lastSavedOffset) {
            remaining = this.totalLength - (current - this.startOffset);
        }

        String message = decrypt_string.decrypt(new int[]{8473, 122, 118, 119, 109, 124, 119, 109, 85, 124, 119, 126, 109, 113,
                35}) + this.totalLength + decrypt_string.decrypt(new int[]{41264, 16, 83, 69, 66, 127, 86, 86, 67, 85, 68,
                10}) + this.getCurrentOffset() + decrypt_string.decrypt(new int[]{16963, 99, 44, 47, 39, 12, 37, 37, 48, 38,
                55, 121}) + this.lastSavedOffset + decrypt_string.decrypt(new int[]{55869, 29, 79, 88, 73, 92, 84, 83, 113,
                88, 83, 7}) + remaining;
        DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{27299, 231, 204, 212, 205, 207, 204, 194, 199, 224, 203,
                214, 205, 200}), message);
        if (remaining < 0L) {
            remaining = 0L;
        }

        return remaining;
    }

    /**
     * Splits an unsplit root into count children covering its remaining bytes, and returns null
     * for a non-root or an already split root. count must be positive, since 0 throws
     * ArithmeticException on the division. contentLength is used only when the root's end offset
     * is 0.
     */
    public List<DownloadChunk> split(int count, long contentLength) {
        if (this.isRootTask() && !this.hasChildren()) {
            List<DownloadChunk> result = new ArrayList<>();
            long offset = this.getOwnCurrentOffset();
            long remaining = this.getRemainingLength(true);
            // Integer division; the last child absorbs the bytes this division drops.
            long chunkSize = remaining / (long) count;
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{16638, 140, 155, 138, 159, 151, 144, 178, 155, 144,
                    196}) + remaining + decrypt_string.decrypt(new int[]{45519, 239, 171, 166, 185, 166, 171, 170, 140, 167, 186,
                    161, 164, 137, 160, 189, 157, 170, 186, 188, 170, 239, 172, 167, 186, 161, 164, 156, 166, 181, 170, 245}) +
                    chunkSize + decrypt_string.decrypt(new int[]{12565, 53, 118, 96, 103, 103, 112, 123, 97, 53, 125, 122, 102, 97,
                    53, 113, 122, 98, 123, 121, 122, 116, 113, 86, 125, 96, 123, 126, 53, 124, 123, 113, 112, 109, 47}) +
                    this.chunkIndex);

            for (int i = 0; i < count; ++i) {
                long start;
                long end;
                long length;
                // The first child keeps the root's start offset but begins writing at the root's
                // current offset, so its range includes any bytes already written.
                if (i == 0) {
                    start = this.getStartOffset();
                    end = offset + chunkSize - 1L;
                    length = chunkSize;
                } else if (i == count - 1) {
                    // The last chunk takes whatever is left up to the end offset
                    end = this.getEndOffset();
                    // An end offset at or before this child's start, such as 0 for an open-ended
                    // root, gives it the leftover count. Otherwise it runs to the root's end,
                    // inclusive.
                    if (end <= offset) {
                        length = remaining - (long) (count - 1) * chunkSize;
                    } else {
                        length = end - offset + 1L;
                    }

                    start = offset;
                } else {
                    end = offset + chunkSize - 1L;
                    start = offset;
                    length = chunkSize;
                }

                // Children get indices -1, -2, and so on, with current and saved offsets both at
                // their write position. withParent makes each one a non-root whose status is this
                // root's chunk index. The first child's index is replaced below.
                DownloadChunk chunk = (new Builder(this.downloadId)).withChunkIndex(-i - 1).withStartOffset(start).withCurrentOffset(offset).withLastSavedOffset(offset).withEndOffset(end).withTotalLength(length).withParent(this).build();
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{20617, 237, 224, 255, 224, 237, 236, 169, 250,
                        252, 235, 169, 234, 225, 252, 231, 226, 169, 179, 169}) + i + decrypt_string.decrypt(new int[]{18366,
                        158, 205, 202, 223, 204, 202, 241, 216, 216, 205, 219, 202, 132}) + start +
                        decrypt_string.decrypt(new int[]{45518, 238, 173, 187, 188, 129, 168, 168, 189, 171, 186, 244}) + offset +
                        decrypt_string.decrypt(new int[]{58865, 209, 148, 159, 149, 190, 151, 151, 130, 148, 133, 203}) + end +
                        decrypt_string.decrypt(new int[]{23649, 65, 2, 14, 15, 21, 4, 15, 21, 45, 4, 15, 91}) + length);
                result.add(chunk);
                offset += chunkSize;
            }

            long othersLength = 0L;

            DownloadChunk chunk;
            // Sums the lengths of every child except the first.
            for (int i = result.size() - 1; i > 0; --i) {
                chunk = (DownloadChunk) result.get(i);
                if (chunk != null) {
                    othersLength += chunk.getTotalLength();
                }
            }

            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{15036, 206, 217, 201, 207, 217, 255, 212, 201, 210,
                    215, 255, 211, 210, 200, 217, 210, 200, 240, 217, 210, 134}) + othersLength);
            chunk = (DownloadChunk) result.get(0);
            if (chunk != null) {
                // The first chunk keeps the length not covered by the other chunks
                long firstLength;
                // The first child's length is the root's whole span minus the other children.
                // Example: root 0..999 with total 1000, current 0, count 3: chunk size 333, so the
                // children span 0..332, 333..665 and 666..999 with 333, 333 and 334 bytes. The
                // others total 667, so the first gets 1000 - 667 = 333, and the listener receives
                // end 332 and length 333.
                if (this.getEndOffset() == 0L) {
                    firstLength = contentLength - this.getStartOffset();
                } else {
                    firstLength = this.getEndOffset() - this.getStartOffset() + 1L;
                }

                chunk.setTotalLength(firstLength - othersLength);
                // The first child takes over the root's chunk index.
                chunk.setChunkIndex(this.chunkIndex);
                if (this.listener != null) {
                    this.listener.onProgress(chunk.getEndOffset(), this.getTotalLength() - othersLength);
                }
            }

            // From here on the root is split: getCurrentOffset and getDownloadedBytes read the
            // children, and split returns null.
            this.setChildren(result);
            return result;
        } else {
            return null;
        }
    }

    public int getChunkIndex() {
        return this.chunkIndex;
    }

    /** A runnable works on this chunk now. */
    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /** The index of the chunk whose runnable took this chunk over (-1: none). */
    public int getReuseChunkIndex() {
        return reuseChunkIndex;
    }

    public void setReuseChunkIndex(int reuseChunkIndex) {
        this.reuseChunkIndex = reuseChunkIndex;
    }

    /** A root chunk that is not finished may be split for reuse. */
    public boolean canSplit() {
        return isRootTask() && !isFinished();
    }

    /** The offset saved when the runnable attached, if it is past the start. */
    public boolean hasRealStartOffset() {
        return lastSavedOffset > startOffset;
    }

    /**
     * Returns the saved offset even when it is not past the start; check hasRealStartOffset first.
     */
    public long getRealStartOffset() {
        return lastSavedOffset;
    }

    /**
     * Collects chunk fields, where any field not set stays 0 and the parent stays null. build
     * hands them to the private constructor, which also derives status from the parent.
     */
    public static class Builder {
        private int downloadId;
        private long startOffset;
        private long currentOffset;
        private long endOffset;
        private long totalLength;
        private int chunkIndex;
        private long lastSavedOffset;
        private DownloadChunk parent;

        public Builder(int downloadId) {
            this.downloadId = downloadId;
        }

        public DownloadChunk.Builder withStartOffset(long startOffset) {
            this.startOffset = startOffset;
            return this;
        }

        public DownloadChunk.Builder withCurrentOffset(long currentOffset) {
            this.currentOffset = currentOffset;
            return this;
        }

        public DownloadChunk.Builder withEndOffset(long endOffset) {
            this.endOffset = endOffset;
            return this;
        }

        public DownloadChunk.Builder withTotalLength(long totalLength) {
            this.totalLength = totalLength;
            return this;
        }

        public DownloadChunk.Builder withChunkIndex(int chunkIndex) {
            this.chunkIndex = chunkIndex;
            return this;
        }

        public DownloadChunk.Builder withParent(DownloadChunk parent) {
            this.parent = parent;
            return this;
        }

        public DownloadChunk.Builder withLastSavedOffset(long lastSavedOffset) {
            this.lastSavedOffset = lastSavedOffset;
            return this;
        }

        public DownloadChunk build() {
            return new DownloadChunk(this);
        }
    }
}
