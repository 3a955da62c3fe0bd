/*
 * Holds one typed payload for an archive: an int type plus a little-endian ByteBuffer whose bytes
 * from position to limit are the data that FrsArchive.writeTo frames.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * a entry in archive
 */
public class FrsEntry {

    private final int type;

    private final ByteBuffer data;

    private final int length;


    FrsEntry(int type,ByteBuffer data){
        this.type=type;
		ByteOrder order=data.order();
		// Little-endian is required to match the archive's record format.
		if (order != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{51195,185,130,143,158,185,142,157,157,158,137,219,153,130,143,158,219,148,137,159,158,137,219,150,142,136,143,219,153,158,219,151,146,143,143,151,158,219,158,149,159,146,154,149}));
        }
        this.data=data;
        // The framed size in an archive: data plus the 8-byte length and 4-byte type.
        length=data.remaining()+12;
		}

    public static void saveTo(File file,boolean compress) throws FrsException, IOException {

		// Delegates to FrsWriter.write with a fixed type value and the compress flag; no entry
		// state is used.
		FrsWriter.write(file, 1296648281, compress);

    }




    public int getType() {
        return type;
    }

    public byte[] getData() {
        byte[] array=data.array();
        int index=data.arrayOffset();
        // Copies the bytes between position and limit, shifted by arrayOffset for sliced buffers;
        // array() needs a heap buffer, and the copy leaves this entry's buffer unchanged.
        return Arrays.copyOfRange(array, data.position()+index, index+data.limit());
    }

    public int getLength(){
        return length;
    }


}
