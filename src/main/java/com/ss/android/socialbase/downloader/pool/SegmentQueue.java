/*
 * A bounded pool of Chunk buffers built from two linked lists, each guarded by its own lock.
 * Filled chunks enter through write under writeLock and leave through acquireNode, which takes the
 * whole pending list at once and hands it out one node at a time from the unlocked reusable list.
 * Recycled chunks come back through addPending under readLock and are reissued by takeNode, which
 * creates new chunks only until maxNodes exist. shutdown sets closed and wakes waiters on both
 * locks so they throw InterruptException.
 */
package com.ss.android.socialbase.downloader.pool;

import com.common.decrypt_string;

// Hands empty buffers to a producer and passes filled ones on to a single consumer.
public class SegmentQueue implements SegmentSource, SegmentSink, ChunkTask {
    private final int maxNodes;
    private final int nodeSize;
    private final Object readLock = new Object();
    private final Object writeLock = new Object();
    private Chunk reusable;
    private Chunk headNode;
    private Chunk tailNode;
    private Chunk readyHead;
    private Chunk pendingTail;
    private int createdCount;
    private volatile boolean closed;

    SegmentQueue(int limit, int blockSize) {
        // Both limits have floors: (10, 4096) becomes 64 nodes of 8192 bytes.
        if (blockSize < 8192) {
            blockSize = 8192;
        }
        if (limit < 64) {
            limit = 64;
        }
        this.maxNodes = limit;
        this.nodeSize = blockSize;
    }

    @Override
    public Chunk acquireNode() throws InterruptException, InterruptedException {
        // reusable is read and changed without a lock, so only one consumer thread may call
        // acquireNode.
        Chunk n = reusable;
        if (n != null) {
            reusable = n.next;
            n.next = null;
            return n;
        } else {
            synchronized (writeLock) {
                n = headNode;
                while (n == null) {
                    // closed is checked only while nothing is pending, so chunks already written
                    // are still drained after shutdown.
                    if (closed) {
                        throw new InterruptException(decrypt_string.decrypt(new int[]{18714, 104, 127, 123, 126}));
                    }
                    writeLock.wait();
                    n = headNode;
                }
                // Detaches the whole pending list: the rest becomes reusable, and clearing
                // pendingTail makes the next write start a new list.
                reusable = n.next;
                pendingTail = null;
                headNode = null;
                n.next = null;
            }
        }
        return n;
    }

    @Override
    public void addPending(Chunk n) {
        synchronized (readLock) {
            if (tailNode == null) {
                tailNode = n;
                readyHead = tailNode;
            } else {
                tailNode.next = n;
                tailNode = n;
            }
            // Wakes one takeNode caller blocked on an empty list.
            readLock.notify();
        }
    }

    @Override
    public Chunk takeNode() throws InterruptException, InterruptedException {
        synchronized (readLock) {
            // Checked first, so after shutdown no chunk is handed out even when recycled ones are
            // waiting.
            if (closed) {
                throw new InterruptException(decrypt_string.decrypt(new int[]{42816, 47, 34, 52, 33, 41, 46}));
            }
            if (readyHead == null) {
                // Below the cap a fresh chunk is made instead of waiting: with a cap of 64, the
                // first 64 calls that find nothing recycled allocate, and the 65th blocks until
                // addPending.
                if (createdCount < maxNodes) {
                    createdCount++;
                    return new Chunk(nodeSize);
                }
                do {
                    readLock.wait();
                    if (closed) {
                        throw new InterruptException(decrypt_string.decrypt(new int[]{30172, 179, 190, 168, 189, 181, 178}));
                    }
                } while (readyHead == null);
            }

            Chunk n = readyHead;
            readyHead = n.next;
            // Clearing tailNode when the last node leaves lets the next addPending restart the
            // list at readyHead.
            if (n == tailNode) {
                tailNode = null;
            }
            n.next = null;
            return n;
        }
    }

    @Override
    public void write(Chunk n) {
        synchronized (writeLock) {
            // Notifies only when the list goes from empty to non-empty, because acquireNode waits
            // only while headNode is null.
            if (pendingTail == null) {
                pendingTail = n;
                headNode = n;
                writeLock.notify();
            } else {
                pendingTail.next = n;
                pendingTail = n;
            }
        }
    }

    public void shutdown() {
        // Set before the wakeups, so woken waiters see closed and throw.
        closed = true;
        synchronized (readLock) {
            readLock.notifyAll();
        }
        synchronized (writeLock) {
            writeLock.notifyAll();
        }
    }
}
