/*
 * Computes a hex digest of a ZIP archive as if one pair, keyed by CHANNEL_BLOCK_ID, were missing
 * from the signing block that sits just before the central directory. digestFile finds the
 * end-of-central-directory record and checks the central directory offset and size. It then checks
 * the signing block's trailer and size fields, and parseSigningBlock splits the block into an
 * id-to-value map. After the channel pair is dropped, buildSigningBlock re-serializes the rest. A
 * second pass streams the file into a MessageDigest with the rebuilt block in place of the
 * original and the EOCD central-directory offset shifted to match. readRegion supplies the
 * little-endian buffers for each region.
 */
package com.xiaomi.gamecenter.channel.st;

import com.common.decrypt_string;
import com.xiaomi.gamecenter.channel.st.qw.BufferSlicer;
import com.xiaomi.gamecenter.channel.st.qw.SigningBlockException;
import com.xiaomi.gamecenter.channel.st.qw.ZipFooterLocator;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormat;
import com.xiaomi.gamecenter.channel.st.st.HexEncoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class SigningBlockDigest {

    /**
     * Expected at offsets 8 and 16 of the 24-byte trailer read just before the central directory;
     * buildSigningBlock writes them back in the same order.
     */
    private static final long ID_TWO_PART = 2334950737559900225L;
    private static final long ID_ONE_PART = 3617552046287187010L;
    /**
     * A pair with this id must be present in the signing block, or digestFile throws.
     */
    private static final int VERSION_JAR_SIGNATURE_SCHEME_V2_BLOCK_ID = 0x7109871a;
    /**
     * The pair that digestFile removes before hashing; a file whose block lacks it gets null
     * instead of a digest.
     */
    private static final int CHANNEL_BLOCK_ID = 1296648281;

    private final ByteBuffer contentBuffer;
    private final long blockSize;
    private final long centralDirOffset;
    private final long endOffset;
    private final ByteBuffer footerBuffer;


    public SigningBlockDigest(ByteBuffer contentBuffer, long blockSize, long centralDirOffset, long endOffset, ByteBuffer footerBuffer) {
        this.contentBuffer = contentBuffer;
        this.blockSize = blockSize;
        this.centralDirOffset = centralDirOffset;
        this.endOffset = endOffset;
        this.footerBuffer = footerBuffer;
    }


    /**
     * Returns null when the path does not exist or when the signing block has no CHANNEL_BLOCK_ID
     * pair; malformed layouts raise SigningBlockException. The file is opened twice: rafFile for
     * parsing the regions, and a second handle for the streaming digest pass.
     */
    public static String digestFile(String filePath, String algorithm) throws SigningBlockException, IOException, NoSuchAlgorithmException {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        // 计算去掉渠道信息块后的安装包摘要
        // 从各个区块按顺序读取数据，边读边做摘要。
        String readFileMode = decrypt_string.decrypt(new int[]{38190, 92});
        RandomAccessFile rafFile = new RandomAccessFile(file, readFileMode);
        try {
        // The returned block carries the EOCD bytes as its value and the EOCD start as its offset;
        // both are used again later as channelFile.trailer.
        FrsBlock footerInfo = ZipFooterLocator.locateFooter(rafFile);
        // End of Central Directory
        ByteBuffer footer = (ByteBuffer) footerInfo.getValue();
        long footerOffset = (Long) footerInfo.getOffset();
        if (ZipFormat.hasExtraData(rafFile, footerOffset)) {
            throw new SigningBlockException(decrypt_string.decrypt(new int[]{45172, 46, 61, 36, 66, 64, 84, 53, 36, 63, 84, 26, 27, 0, 84, 7, 1, 4, 4, 27, 6, 0, 17, 16}));
        }

        // The central directory must end exactly where the EOCD starts, so offset plus size is
        // compared with footerOffset below.
        long cdOffset = ZipFormat.readCentralDirOffset(footer);
        if (cdOffset > footerOffset) {// centralDir 超限
            throw new SigningBlockException(new StringBuilder(decrypt_string.decrypt(new int[]{24636, 102, 117, 108, 28, 127, 89, 82, 72, 78, 93, 80, 28, 120, 85, 78, 89, 95, 72, 83, 78, 69, 28, 83, 90, 90, 79, 89, 72, 28, 83, 73, 72, 28, 83, 90, 28, 78, 93, 82, 91, 89, 6, 28})).append(cdOffset).append(decrypt_string.decrypt(new int[]{3157, 123, 117, 15, 28, 5, 117, 16, 59, 49, 117, 58, 51, 117, 22, 48, 59, 33, 39, 52, 57, 117, 17, 60, 39, 48, 54, 33, 58, 39, 44, 117, 58, 51, 51, 38, 48, 33, 111, 117})).append(footerOffset).toString());
        }
        long cdSize = ZipFormat.readCentralDirSize(footer);
        if (cdOffset + cdSize != footerOffset) {// centralDir+dirSize 未到达 footerOffset 公式不成立
            throw new SigningBlockException(decrypt_string.decrypt(new int[]{28648, 178, 161, 184, 200, 171, 141, 134, 156, 154, 137, 132, 200, 172, 129, 154, 141, 139, 156, 135, 154, 145, 200, 129, 155, 200, 134, 135, 156, 200, 129, 133, 133, 141, 140, 129, 137, 156, 141, 132, 145, 200, 142, 135, 132, 132, 135, 159, 141, 140, 200, 138, 145, 200, 173, 134, 140, 200, 135, 142, 200, 171, 141, 134, 156, 154, 137, 132, 200, 172, 129, 154, 141, 139, 156, 135, 154, 145}));
        }

        // At least 32 bytes must precede the central directory: the 24-byte trailer plus the
        // 8-byte leading size field of an empty block.
        if (cdOffset < 32L) {// centralDir 之前空间不足
            throw new SigningBlockException(new StringBuilder(decrypt_string.decrypt(new int[]{2551, 182, 167, 188, 215, 131, 152, 152, 215, 132, 154, 150, 155, 155, 215, 145, 152, 133, 215, 182, 167, 188, 215, 164, 158, 144, 153, 158, 153, 144, 215, 181, 155, 152, 148, 156, 217, 215, 173, 190, 167, 215, 180, 146, 153, 131, 133, 150, 155, 215, 179, 158, 133, 146, 148, 131, 152, 133, 142, 215, 152, 145, 145, 132, 146, 131, 205, 215})).append(cdOffset).toString());
        }

        // 读取signingBlock尾部数据 { BlockSize, Magic }
        ByteBuffer signingFooter = ByteBuffer.allocate(24);// magic + size
        signingFooter.order(ByteOrder.LITTLE_ENDIAN);

        rafFile.seek(cdOffset - signingFooter.capacity());// 定位至 signBlock 尾部（即从offset - 24读起）
        rafFile.readFully(signingFooter.array(), signingFooter.arrayOffset(),
                signingFooter.capacity());

        // 验证 Id
        long idTwoPart = signingFooter.getLong(8);
        long idOnePart = signingFooter.getLong(16);
        if (idTwoPart != ID_TWO_PART || idOnePart != ID_ONE_PART) {
            throw new SigningBlockException(decrypt_string.decrypt(new int[]{54571, 101, 68, 11, 106, 123, 96, 11, 120, 66, 76, 69, 66, 69, 76, 11, 105, 71, 68, 72, 64, 11, 73, 78, 77, 68, 89, 78, 11, 113, 98, 123, 11, 104, 78, 69, 95, 89, 74, 71, 11, 111, 66, 89, 78, 72, 95, 68, 89, 82}));
        }
        // The size field counts every byte after the leading 8-byte size field, so the whole block
        // is blockSize + 8. Capping it at Integer.MAX_VALUE - 8 keeps that sum inside an int for
        // the allocation below.
        long blockSize = signingFooter.getLong(0);
        if (blockSize < signingFooter.capacity() || blockSize > Integer.MAX_VALUE - 8) {// signingBlock 大小超出范围
            throw new SigningBlockException(new StringBuilder(decrypt_string.decrypt(new int[]{54299, 90, 75, 80, 59, 72, 114, 124, 117, 114, 117, 124, 59, 89, 119, 116, 120, 112, 59, 104, 114, 97, 126, 59, 116, 110, 111, 59, 116, 125, 59, 105, 122, 117, 124, 126, 33, 59})).append(blockSize).toString());
        }

        // 验证 Size
        int allSize = (int) (blockSize + 8);
        // Example: blockSize 4088 gives allSize 4096, so with cdOffset 100000 the block is read
        // from 95904.
        long signingBlockOffset = cdOffset - allSize;
        if (signingBlockOffset < 0) {// signingBlock 空间不足
            throw new SigningBlockException(new StringBuilder(decrypt_string.decrypt(new int[]{22087, 6, 23, 12, 103, 20, 46, 32, 41, 46, 41, 32, 103, 5, 43, 40, 36, 44, 103, 40, 33, 33, 52, 34, 51, 103, 40, 50, 51, 103, 40, 33, 103, 53, 38, 41, 32, 34, 125, 103})).append(signingBlockOffset).toString());
        }

        // 读取signingBlockOriginalData { BlockSize, Pair, BlockSize, Magic }
        ByteBuffer signingBlock = ByteBuffer.allocate(allSize);
        signingBlock.order(ByteOrder.LITTLE_ENDIAN);
        rafFile.seek(signingBlockOffset);
        rafFile.readFully(signingBlock.array(), signingBlock.arrayOffset(),
                signingBlock.capacity());
        // 两次BlockSize不一至
        long blockSizeReadAgain = signingBlock.getLong(0);
        if (blockSizeReadAgain != blockSize) {
            throw new SigningBlockException(new StringBuilder(decrypt_string.decrypt(new int[]{51871, 222, 207, 212, 191, 204, 246, 248, 241, 246, 241, 248, 191, 221, 243, 240, 252, 244, 191, 236, 246, 229, 250, 236, 191, 246, 241, 191, 247, 250, 254, 251, 250, 237, 191, 254, 241, 251, 191, 249, 240, 240, 235, 250, 237, 191, 251, 240, 191, 241, 240, 235, 191, 242, 254, 235, 252, 247, 165, 191})).append(blockSizeReadAgain).append(decrypt_string.decrypt(new int[]{7164, 220, 138, 143, 220})).append(blockSize).toString());
        }
        FrsBlock signBlockInfo = FrsBlock.of(signingBlock, signingBlockOffset);

        // The central directory bytes, from cdOffset up to the EOCD; only the offset of this block
        // is used later as centralDirStart.
        ByteBuffer signature = readRegion(rafFile, cdOffset, (int) (footerOffset - cdOffset));
        FrsBlock signatureInfo = FrsBlock.of(signature, cdOffset);

        // Everything before the signing block, so its length equals signingBlockOffset.
        ByteBuffer header = readRegion(rafFile, 0, (int) ((Long) signBlockInfo.getOffset()).longValue());
        FrsBlock headerInfo = FrsBlock.of(header, 0L);

        //组合并Map数据
        ChannelFile channelFile = new ChannelFile();
        channelFile.header = headerInfo;
        channelFile.certificate = signBlockInfo;
        channelFile.signature = signatureInfo;
        channelFile.trailer = footerInfo;
        // The certificate buffer is little-endian (set above), which parseSigningBlock requires.
        Map<Integer, ByteBuffer> value = parseSigningBlock((ByteBuffer) channelFile.certificate.getValue());
        if (!value.containsKey(VERSION_JAR_SIGNATURE_SCHEME_V2_BLOCK_ID)) {
            throw new SigningBlockException(decrypt_string.decrypt(new int[]{8817, 63, 30, 81, 48, 33, 58, 81, 39, 66, 81, 34, 24, 22, 31, 16, 5, 4, 3, 20, 81, 34, 18, 25, 20, 28, 20, 81, 19, 29, 30, 18, 26, 81, 24, 31, 81, 48, 33, 58, 81, 34, 24, 22, 31, 24, 31, 22, 81, 51, 29, 30, 18, 26}));
        }
        if (!value.containsKey(CHANNEL_BLOCK_ID)) {
            return null;
        }
        // The remaining map keeps the original pair order, because parseSigningBlock fills a
        // LinkedHashMap.
        value.remove(CHANNEL_BLOCK_ID);

        //重新构建
        ByteBuffer buffer = buildSigningBlock(value);
        byte[] bytes = buffer.array();

        // contentEnd is the number of bytes hashed as-is before the rebuilt block is substituted.
        int contentEnd = ((ByteBuffer) channelFile.header.getValue()).remaining();

        // Despite its name, this holds the size of the original signing block (allSize). It is the
        // amount by which readSize jumps over the block and the base for the offset shift below.
        long signingBlockStart = ((ByteBuffer) channelFile.certificate.getValue()).remaining();

        long centralDirStart = (Long) channelFile.signature.getOffset();

        long footerStart = (Long) channelFile.trailer.getOffset();
        // In a standard EOCD, the central directory offset field follows 16 bytes of signature,
        // disk, entry-count and size fields. Reading stops here so that the 4 bytes can be
        // replaced.
        int footerEnd = (int) footerStart + 16;// EOCD 中 Central Directory 偏移字段的位置

        RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, readFileMode);
        try {
        byte[] buf = new byte[8192];

        long fileLength = randomAccessFile.length();
        MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
        int readSize = 0;
        boolean isSigningBlock = false;
        boolean isCenterDir = false;
        boolean isOffsetWritten = false;
        boolean isFooter = false;
        // readSize tracks positions in the original file, not bytes hashed. The two boundary
        // branches below cut a chunk short at contentEnd and at footerEnd, and set a flag. The
        // next iteration then acts on that flag before reading again.
        while (readSize < fileLength) {
            // 到达签名块：写入去掉渠道信息后重建的签名块，文件游标直接移动到 CenterDir
            if (isSigningBlock && !isCenterDir) {
                messageDigest.update(bytes);
                randomAccessFile.seek(centralDirStart);
                isCenterDir = true;
                readSize += signingBlockStart;
            }
            // 到达 EOCD 中的 CentralDirOffset 字段：写入按新签名块大小修正后的偏移
            if (isFooter && !isOffsetWritten) {
                // The new offset is the old one minus the bytes saved by the rebuilt block.
                // Example: original block 4096 bytes, rebuilt 4000, cdOffset 100000 gives 99904.
                // It is fed in little-endian order, and the original 4 bytes are skipped.
                int fourBytes = (int) ((Long) channelFile.signature.getOffset() - (signingBlockStart - buffer.remaining()));
                messageDigest.update(new byte[]{(byte) fourBytes, (byte) (fourBytes >> 8), (byte) (fourBytes >> 16), (byte) (fourBytes >>> 24)});
                randomAccessFile.skipBytes(4);
                readSize += 4;
                isOffsetWritten = true;
            }
            // 读到区块边缘时只读到边缘为止
            int chunkSize;
            // The signing block boundary is checked first because it precedes footerEnd in the
            // file. Each boundary fires only once thanks to its flag.
            if (!isSigningBlock && readSize + 8192 > contentEnd) {
                chunkSize = contentEnd - readSize;
                isSigningBlock = true;
            } else if (!isFooter && readSize + 8192 > footerEnd) {
                chunkSize = footerEnd - readSize;
                isFooter = true;
            } else {
                long leftSize = fileLength - readSize;
                if (leftSize > 8192L) {
                    leftSize = 8192L;
                }
                chunkSize = (int) leftSize;
            }
            // A short read simply advances readSize by the bytes actually read. End of file stops
            // the loop even if readSize has not reached fileLength.
            int byt = randomAccessFile.read(buf, 0, chunkSize);
            if (byt == -1) {
                break;
            }
            readSize += byt;
            messageDigest.update(buf, 0, byt);//更新缓存
        }
        randomAccessFile.close();
        // The digest covers the modified byte stream, not the file on disk; the hex form comes
        // from HexEncoder.
        return HexEncoder.encode(messageDigest.digest());
        } finally {
            randomAccessFile.close();
        }
        } finally {
            rafFile.close();
        }
    }

    /**
     * 读取指定范围的数据
     *
     * @param rafFile   安装包文件
     * @param offset    读取的偏移
     * @param chunkSize 读取块数据的大小
     * @return 指定数据的ByteBuffer
     * @throws IOException
     */
    private static ByteBuffer readRegion(RandomAccessFile rafFile, long offset, int chunkSize) throws IOException {
        // readFully fills the whole buffer or throws EOFException, so the caller never gets a
        // partially filled region. The byte order is set for later getLong and getInt reads.
        ByteBuffer region = ByteBuffer.allocate(chunkSize);
        region.order(ByteOrder.LITTLE_ENDIAN);
        rafFile.seek(offset);
        rafFile.readFully(region.array(), region.arrayOffset(),
                region.capacity());
        return region;
    }

    /**
     * 格式化构造signingBlock的buffer
     *
     * @param valueMap 签名块中的 id 与数据
     * @return 新构造签名段的数据
     */
    private static ByteBuffer buildSigningBlock(Map<Integer, ByteBuffer> valueMap) {
        // An empty map is rejected: the smallest valid block still needs at least one pair,
        // matching the non-empty check in parseSigningBlock.
        if (valueMap == null || valueMap.isEmpty()) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{48358, 129, 131, 146, 168, 131, 145, 167, 150, 141, 176, 212, 181, 133, 142, 131, 139, 131, 164, 138, 137, 133, 141, 198, 202, 198, 143, 130, 198, 144, 135, 138, 147, 131, 198, 150, 135, 143, 148, 198, 143, 149, 198, 131, 139, 150, 146, 159}));
        }
        // resultSize is the value stored in both size fields. It excludes the leading 8-byte
        // field, which is why the buffer is allocated as 8 + resultSize.
        int fixedSize = 24;//8字节长度 16字节ID的，总共24长度
        long resultSize = fixedSize;// 固定的大小 尾部 BlockSize + Magic
        // Example: one 100-byte value gives resultSize 24 + 100 + 12 = 136 and a 144-byte buffer.
        for (Map.Entry<Integer, ByteBuffer> valueEntry : valueMap.entrySet()) {// block部分
            // pairSize 占了8byte . id 占了4byte
            resultSize += valueEntry.getValue().remaining() + 4 + 8;// block部分，容量  header+value
        }

        ByteBuffer result = ByteBuffer.allocate((int) (8 + resultSize));// Head+中间的内容+tailer
        result.order(ByteOrder.LITTLE_ENDIAN);

        //插入HeaderBuffer
        result.putLong(resultSize);//8个字节的长度，在头部和尾部各存一份

        //插入中间的内容 pair
        for (Map.Entry<Integer, ByteBuffer> valueEntry : valueMap.entrySet()) {
            ByteBuffer value = valueEntry.getValue();
            // dataSize = value.remaining() 实际数据大小，id应占 4byte
            result.putLong(value.remaining() + 4);
            result.putInt(valueEntry.getKey());
            // Copies from the value's current position to its limit through the backing array, so
            // the value buffer's own position is left unchanged.
            result.put(value.array(), value.arrayOffset() + value.position(), value.remaining());
        }
        // 插入尾部
        result.putLong(resultSize);//8个字节 容量大小
        result.putLong(ID_TWO_PART);//8个字节 id魔数
        result.putLong(ID_ONE_PART);//8个字节 id魔数
        // Confirms that the computed size matched the bytes actually written.
        if (result.remaining() > 0) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{17594, 221, 223, 212, 223, 200, 219, 206, 223, 244, 223, 205, 251, 202, 209, 236, 136, 233, 217, 210, 223, 215, 223, 248, 214, 213, 217, 209, 154, 223, 200, 200, 213, 200}));
        }
        ((Buffer) result).flip();
        return result;
    }

    /**
     * Returns the pairs in file order. A repeated id overwrites the earlier value but keeps its
     * first insertion position. pairIndex in messages is 1-based.
     */
    private static Map<Integer, ByteBuffer> parseSigningBlock(
            ByteBuffer signingBlock) throws SigningBlockException {
        if (signingBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{58323, 145, 170, 167, 182, 145, 166, 181, 181, 182, 161, 243, 177, 170, 167, 182, 243, 188, 161, 183, 182, 161, 243, 190, 166, 160, 167, 243, 177, 182, 243, 191, 186, 167, 167, 191, 182, 243, 182, 189, 183, 186, 178, 189}));
        }

        int blockSizeFieldSize = 8;
        // 去掉头部的 BlockSize 和尾部的 BlockSize + Magic
        ByteBuffer pairs = BufferSlicer.slice(signingBlock, blockSizeFieldSize, signingBlock.capacity() - 24);

        Map<Integer, ByteBuffer> valueMap = new LinkedHashMap<>();
        int pairIndex = 0;
        while (pairs.hasRemaining()) {
            pairIndex++;
            if (pairs.remaining() < 8) {
                throw new SigningBlockException(new StringBuilder(decrypt_string.decrypt(new int[]{11462, 143, 168, 181, 179, 160, 160, 175, 165, 175, 163, 168, 178, 230, 162, 167, 178, 167, 230, 178, 169, 230, 180, 163, 167, 162, 230, 181, 175, 188, 163, 230, 169, 160, 230, 135, 150, 141, 230, 149, 175, 161, 168, 175, 168, 161, 230, 132, 170, 169, 165, 173, 230, 163, 168, 178, 180, 191, 230, 229})).append(pairIndex).toString());
            }
            // The 8-byte length counts the id and value that follow it. Lengths below 4 cannot
            // even hold the id.
            final long pairSize = (pairs.getLong());
            final String sizePrefix = decrypt_string.decrypt(new int[]{51494, 6, 85, 79, 92, 67, 6, 73, 83, 82, 6, 73, 64, 6, 84, 71, 72, 65, 67, 28, 6});
            final String indexPrefix = decrypt_string.decrypt(new int[]{12818, 83, 66, 89, 50, 65, 123, 117, 124, 123, 124, 117, 50, 80, 126, 125, 113, 121, 50, 119, 124, 102, 96, 107, 50, 49});
            // 验证 Pair Size 区间
            if (pairSize < 4 || pairSize > Integer.MAX_VALUE) {
                throw new SigningBlockException(new StringBuilder(indexPrefix).append(pairIndex).append(sizePrefix).append(pairSize).toString());
            }
            int pairSizeInt = (int) pairSize;
            // The end is computed before the id is read, so the position below lands on the next
            // pair regardless of how the id read and slice move the position.
            int pairEndIndex = pairs.position() + pairSizeInt;
            // 验证 Pair Size 剩余长度超过正常值
            if (pairSizeInt > pairs.remaining()) {
                throw new SigningBlockException(new StringBuilder(indexPrefix).append(pairIndex).append(sizePrefix).append(pairSizeInt).append(decrypt_string.decrypt(new int[]{13521, 253, 241, 176, 167, 176, 184, 189, 176, 179, 189, 180, 235, 241})).append(pairs.remaining()).toString());
            }
            Integer pairId = pairs.getInt();
            // 去除一个id长度的 int（32位/4byte）
            ByteBuffer value = BufferSlicer.slice(pairs, pairSizeInt - 4);
            valueMap.put(pairId, value);
            ((Buffer) pairs).position(pairEndIndex);

        }

        // Reached when the pair area is empty, for example a block of exactly 32 bytes.
        if (valueMap.isEmpty()) {
            throw new SigningBlockException(new StringBuilder(decrypt_string.decrypt(new int[]{56649, 39, 38, 61, 105, 33, 40, 63, 44, 105, 0, 45, 100, 31, 40, 37, 60, 44, 105, 25, 40, 32, 59, 105, 32, 39, 105, 8, 25, 2, 105, 26, 32, 46, 39, 32, 39, 46, 105, 11, 37, 38, 42, 34, 105, 44, 39, 61, 59, 48, 105, 106})).append(pairIndex).toString());
        }
        return valueMap;
    }
}
