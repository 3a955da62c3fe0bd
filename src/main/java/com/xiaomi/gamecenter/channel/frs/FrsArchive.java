/*
 * Reads and writes a little-endian block made of size-prefixed, type-keyed records, framed by a
 * leading 8-byte size and a 24-byte trailer holding the size again plus two fixed 64-bit
 * constants. writeTo serialises the entries added through addEntry into that layout. readArchive
 * finds a block from its end offset, checks both size copies and the constants, and passes the
 * bytes to FrsBlock.parse. parseRecords splits such a page into a key-to-slice map using sliceBody
 * and sliceBytes. findCentralDirOffset and readOffsetAt read fields of a ZIP
 * end-of-central-directory record at the tail of a file.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.common.decrypt_string;
import com.xiaomi.gamecenter.channel.st.FrsBlock;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * a archive contains multi entry
 */
public class FrsArchive {

    /**
     * Entries in insertion order; writeTo emits them in this order, and getEntries hands out this
     * same list.
     */
    private final List entries=new ArrayList();

    FrsArchive(){}

    /**
     * Scans backwards from the last possible record position for the end-of-central-directory
     * signature and returns the ZIP comment length, not a file offset. A hit counts only when the
     * 16-bit comment length at record offset 20 equals idx, the distance from the last possible
     * position, which rejects signature bytes that sit inside the comment. Example: a 1000-byte
     * file with a 5-byte comment has its record at 973; at idx 5 the length reads 5, so 5 is
     * returned.
     */
    public static long findCentralDirOffset(FileChannel channel) throws IOException{
        long position_of_eocdr;
        // Scan backwards from the end of the file for the 4-byte signature
        long fileSize = channel.size();
        if (fileSize < 22) { // EOCDR is 22 bytes long
            throw new IOException(decrypt_string.decrypt(new int[]{40436,181,164,191,212,128,155,155,212,135,153,149,152,152,212,146,155,134,212,174,189,164,212,177,154,144,212,155,146,212,183,145,154,128,134,149,152,212,176,157,134,145,151,128,155,134,141,212,220,177,187,183,176,221,212,134,145,151,155,134,144}));
        }
        long maxPosition_of_eocdr = fileSize - 22;
        // The comment length field is 16 bits, so the record can lie at most 65535 bytes before
        // the last possible position; the min also keeps the scan inside the file.
        long endAt = Math.min( maxPosition_of_eocdr, 65535);

        int idx = 0;
        while (idx <= endAt) {
            position_of_eocdr = maxPosition_of_eocdr - idx;
            ByteBuffer buffer = ByteBuffer.allocate(4);

            // Read four bytes at the candidate position
            channel.position(position_of_eocdr);
            channel.read(buffer);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            int signature = buffer.getInt(0);
            if (signature == 0x06054b50) {  // The EOCDR's signature
                // Check if we were lucky and found the correct EOCDR right away;
                // otherwise continue searching for the signature.
                //
                // After the signature, there are 16 more bytes until we reach the 16
                // bits of interest at position_EOCDR_ + 20.
                buffer = ByteBuffer.allocate(2);
                channel.position(position_of_eocdr + /* signature */ 4 + 16);
                channel.read(buffer);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                int commentLen = buffer.getShort(0) & 0xFFFF;
                if ( commentLen == idx ) {
                    // The comment length matches the distance from the end of the file
                    return commentLen;
                }
            }
            idx++;
        }
        // Reached when no position passes both checks, including files with no signature at all.
        throw new IOException(decrypt_string.decrypt(new int[]{58490,32,51,42,90,63,20,30,90,21,28,90,57,31,20,14,8,27,22,90,62,19,8,31,25,14,21,8,3,90,82,63,53,57,62,83,90,8,31,25,21,8,30,90,20,21,14,90,28,21,15,20,30}));
    }

    /**
     * Returns the unsigned little-endian 32-bit value at size - offsetFromEnd - 6. Given the
     * comment length from findCentralDirOffset, that position is 16 bytes into the 22-byte record,
     * where ZIP stores the central directory's start offset; the mask keeps values above 2^31
     * positive.
     */
    public static long readOffsetAt(FileChannel channel,long offsetFromEnd) throws IOException{
        ByteBuffer buff = ByteBuffer.allocate(4);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        channel.position(channel.size() - offsetFromEnd - 6);
        channel.read(buff);
        return buff.getInt(0) & 0xFFFFFFFFL;
    }

    /**
     * Returns a view of the next bodyLength bytes of src in src's byte order and advances src past
     * them with its limit unchanged; the view shares content with src.
     */
    private static ByteBuffer sliceBytes(ByteBuffer src, int bodyLength) {
        if (bodyLength < 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{52837,22,12,31,0,95,69})+bodyLength);
        }

        int srclimit = src.limit();
        int srcpos = src.position();
        int slicelimit = srcpos + bodyLength;

        // slicelimit < srcpos catches int overflow of srcpos + bodyLength; the other test rejects
        // a slice running past the limit.
        if (slicelimit < srcpos || slicelimit > srclimit) {
            throw new BufferUnderflowException();
        }

        ((Buffer) src).limit(slicelimit);
        // The limit is narrowed only for slice() and is restored in finally even if slicing
        // throws.
        try {
            ByteBuffer newBuf = src.slice();
            newBuf.order(src.order());  // flexible
            ((Buffer) src).position(slicelimit);       // contract: like slice(), we advance
            return newBuf;
        } finally {
            ((Buffer) src).limit(srclimit);
        }
    }

    /**
     * Returns a view of src from byte 8 up to lastInt, skipping the leading 8-byte size, in src's
     * order; src's position and limit are restored afterwards. lastInt must lie between 8 and the
     * capacity.
     */
    private static ByteBuffer sliceBody(ByteBuffer src,int headerSize,int lastInt ) {
        if (lastInt < 8) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{441,220,215,221,153,133,153,202,205,216,203,205,131,153})+lastInt+decrypt_string.decrypt(new int[]{30413,237,241,237,245}));
        }

        int cap=src.capacity();

        if (lastInt > src.capacity()) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{55983,202,193,203,143,145,143,204,206,223,206,204,198,219,214,149,143})+lastInt+decrypt_string.decrypt(new int[]{13430,86,72,86})+cap);
        }

        int srclimit = src.limit();
        int srcpos = src.position();

        try {
            ((Buffer) src).position(0);
            ((Buffer) src).limit(lastInt);
            ((Buffer) src).position(8);
            ByteBuffer newBuf = src.slice();
            newBuf.order(src.order());  // flexible
            return newBuf;
        } finally {
            ((Buffer) src).position(0);
            ((Buffer) src).limit(srclimit);
            ((Buffer) src).position(srcpos);
        }
    }

    /**
     * Splits a page laid out by writeTo into records, each an 8-byte length (key plus data), a
     * 4-byte key and the data. Keys map to slices in file order; a repeated key keeps its first
     * place in the LinkedHashMap but takes the later slice.
     */
    public static Map parseRecords(ByteBuffer page) throws FrsException {
        // Require that the buffer be little-endian.
        ByteOrder order = page.order();
        if (order != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{1962,232,211,222,207,232,223,204,204,207,216,138,200,211,222,207,138,197,216,206,207,216,138,199,223,217,222,138,200,207,138,198,195,222,222,198,207,138,207,196,206,195,203,196}));
        }
        Map collector = new LinkedHashMap();

		// The body runs from byte 8 to capacity - 24, dropping the leading size and the trailer.
		// Example: one record with 10 data bytes gives a 54-byte page, so the body is bytes 8 to
		// 30: length 14, key, then 10 data bytes.
		ByteBuffer body= sliceBody(page,8,page.capacity()-24);
        int index=0;
        while (body.hasRemaining()) {
            // Record number counted from 1, used only in error messages.
            index++;
			if (body.remaining() < 8) {
                throw new FrsException(new StringBuilder(decrypt_string.decrypt(new int[]{62137,240,215,202,204,223,223,208,218,208,220,215,205,153,221,216,205,216,153,205,214,153,203,220,216,221,153,202,208,195,220,153,214,223,153,248,233,242,153,234,208,222,215,208,215,222,153,251,213,214,218,210,153,220,215,205,203,192,153,154})).append(index).toString());
            }
			long size=body.getLong();
            String sizePrefix=decrypt_string.decrypt(new int[]{19419,251,168,178,161,190,251,180,174,175,251,180,189,251,169,186,181,188,190,225,251});
            String indexPrefix=decrypt_string.decrypt(new int[]{57974,55,38,61,86,37,31,17,24,31,24,17,86,52,26,25,21,29,86,19,24,2,4,15,86,85});
            // At least 4 bytes are needed for the key, and the int cast below requires the length
            // to fit.
            if(size<4||size>Integer.MAX_VALUE){
                throw new FrsException(indexPrefix+index+sizePrefix+size);
            }

            int bodylen=(int)size;
            // end is measured from just after the length field, so it covers key plus data.
            int end=body.position()+bodylen;
            if(bodylen>body.remaining()){
                throw new FrsException(indexPrefix+index+sizePrefix+bodylen+decrypt_string.decrypt(new int[]{49684,56,52,117,98,117,125,120,117,118,120,113,46,52})+body.remaining());
            }
			Integer key=body.getInt();

            // The slice covers the bodylen - 4 data bytes after the key; the values are views into
            // the page, so writes to the page show through them.
            collector.put(key,sliceBytes(body,bodylen-4));
			((Buffer) body).position(end);
        }
        return collector;
    }

    /**
     * Reads the block that ends at the given position.
     */
    public static FrsBlock readArchive(FileChannel channel, long endAt) throws FrsException, IOException {
        // Block end: 3 longs (size, magic, magic)
        if (endAt < 32) {
            throw new FrsException(new StringBuilder(decrypt_string.decrypt(new int[]{48024,217,200,211,184,236,247,247,184,235,245,249,244,244,184,254,247,234,184,217,200,211,184,203,241,255,246,241,246,255,184,218,244,247,251,243,182,184,194,209,200,184,219,253,246,236,234,249,244,184,220,241,234,253,251,236,247,234,225,184,247,254,254,235,253,236,162,184})).append(endAt).toString());
        }

        // Trailer layout: bytes 0-7 hold the block size and bytes 8-23 the two constants that
        // writeTo also emits.
        channel.position(endAt - 24);
        final int ioBufSize=24;
        ByteBuffer archiveEnd = ByteBuffer.allocate(ioBufSize);
        channel.read(archiveEnd);
        archiveEnd.order(ByteOrder.LITTLE_ENDIAN);
        if ((archiveEnd.getLong(8) != 2334950737559900225L)
                || (archiveEnd.getLong(16) != 3617552046287187010L)) {
            throw new FrsException(decrypt_string.decrypt(new int[]{56559,161,128,207,174,191,164,207,188,134,136,129,134,129,136,207,173,131,128,140,132,207,141,138,137,128,157,138,207,181,166,191,207,172,138,129,155,157,142,131,207,171,134,157,138,140,155,128,157,150}));
        }

        // Compute starting offset
        final long magicSize = archiveEnd.getLong(0); // u64
        // The size includes the 24-byte trailer, so anything smaller is rejected; the upper bound
        // keeps 8 + size within an int buffer size.
        if (magicSize < archiveEnd.capacity() || magicSize > Integer.MAX_VALUE - 8) {
            throw new FrsException(new StringBuilder(decrypt_string.decrypt(new int[]{9764,101,116,111,4,119,77,67,74,77,74,67,4,102,72,75,71,79,4,87,77,94,65,4,75,81,80,4,75,66,4,86,69,74,67,65,30,4})).append(magicSize).toString());
        }
        // Example: writeTo for one 10-byte entry records 46, so the block is 54 bytes and starts
        // 54 bytes before endAt.
        int frbSize = (int)(8 + magicSize); // Magic size does not include the first u64
        long startAt = endAt - frbSize;
        if (startAt < 0) {
            throw new FrsException(new StringBuilder(decrypt_string.decrypt(new int[]{61401,152,137,146,249,138,176,190,183,176,183,190,249,155,181,182,186,178,249,182,191,191,170,188,173,249,182,172,173,249,182,191,249,171,184,183,190,188,227,249})).append(startAt).toString());
        }

        // Read whole block by the expected size from the position where it starts
        channel.position(startAt);
        ByteBuffer buffer = ByteBuffer.allocate(frbSize);
        channel.read(buffer);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // Size at the start must match the size at the end
        long startSize = buffer.getLong(0);
        // The leading size copy must equal the trailer copy, confirming that startAt is really the
        // block start.
        if (startSize != magicSize) {
            throw new FrsException(new StringBuilder(decrypt_string.decrypt(new int[]{40268,13,28,7,108,31,37,43,34,37,34,43,108,14,32,35,47,39,108,63,37,54,41,63,108,37,34,108,36,41,45,40,41,62,108,45,34,40,108,42,35,35,56,41,62,108,40,35,108,34,35,56,108,33,45,56,47,36,118,108})).append(startSize).append(decrypt_string.decrypt(new int[]{62606,174,248,253,174})).append(magicSize).toString());

        }
        return FrsBlock.parse(buffer,Long.valueOf(startAt));
    }

    /**
     * Writes all entries as one block and returns its size.
     */
    public long writeTo(DataOutput output) throws IOException{
        // The size leaves out the leading 8-byte copy but includes the 24-byte trailer and, per
        // entry, 12 bytes of framing (8-byte length, 4-byte type) plus the data. Example: one
        // 10-byte entry gives 24 + 22 = 46, and 54 bytes are written.
        long fileSize=24;
        for(int i=0;i<entries.size();i++){
            fileSize+=(((FrsEntry) entries.get(i)).getData().length+12);
        }
        // The same size is written at the start and again in the trailer, so readArchive can check
        // the frame from both ends.
        ByteBuffer fileSizeT=ByteBuffer.allocate(8);
        fileSizeT.order(ByteOrder.LITTLE_ENDIAN);
        fileSizeT.putLong(fileSize);
        ((Buffer) fileSizeT).flip();
        output.write(fileSizeT.array());
        for (int i = 0; i < entries.size(); i++) {
            FrsEntry entry=(FrsEntry) entries.get(i);
            byte[] entrybarray=entry.getData();

            //encap size
            ByteBuffer bufferEntrySize = ByteBuffer.allocate(8);
            bufferEntrySize.order(ByteOrder.LITTLE_ENDIAN);
            // The record length counts the 4-byte type plus the data, matching parseRecords'
            // minimum of 4.
            bufferEntrySize.putLong(entrybarray.length + 4);
            ((Buffer) bufferEntrySize).flip();
            output.write(bufferEntrySize.array());

            //entry type
            ByteBuffer entryType=ByteBuffer.allocate(4);
            entryType.order(ByteOrder.LITTLE_ENDIAN);
            entryType.putInt(entry.getType());
            ((Buffer) entryType).flip();
            output.write(entryType.array());

            //entry data
            output.write(entrybarray);
        }

        //block size
        ByteBuffer dataf = ByteBuffer.allocate(8);
        dataf.order(ByteOrder.LITTLE_ENDIAN);
        dataf.putLong(fileSize);
        ((Buffer) dataf).flip();
        output.write(dataf.array());

        //Magic, first half
        ByteBuffer magicFirst = ByteBuffer.allocate(8);
        magicFirst.order(ByteOrder.LITTLE_ENDIAN);
        // Same two constants that readArchive checks at trailer offsets 8 and 16.
        magicFirst.putLong(2334950737559900225L);
        ((Buffer) magicFirst).flip();
        output.write(magicFirst.array());
        //Magic, second half
        ByteBuffer magicSecond = ByteBuffer.allocate(8);
        magicSecond.order(ByteOrder.LITTLE_ENDIAN);
        magicSecond.putLong(3617552046287187010L);
        ((Buffer) magicSecond).flip();
        output.write(magicSecond.array());
        // The returned size is 8 less than the number of bytes written.
        return fileSize;
    }

    /**
     * Returns the live list, so changes made through it alter what writeTo writes.
     */
    public List getEntries(){
        return entries;
    }

    /**
     * There is no duplicate check; entries sharing a type are all written, in order.
     */
    public void addEntry(FrsEntry entry){
        entries.add(entry);
    }

}
