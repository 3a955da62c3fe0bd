/*
 * Byte and stream helpers that drain an InputStream into a byte array, render bytes as a
 * hexadecimal string and close a Closeable while discarding errors. readBytes and FileUtils both
 * call closeQuietly from finally blocks, and each method consults PatchProxy.proxy first, as in
 * FileUtils.
 */
package com.xiaomi.ad.common.io;

import com.common.decrypt_string;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

/**
 * io 工具类 操作字节流等
 */
public final class IoUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    private IoUtils(){}

    /**
     * 从输入流读字节数组
     * @param inputStream 输入流
     * @return 对应字节流，如果发生异常null
     */
    public static byte[] readBytes(InputStream inputStream){
        PatchProxyResult result=PatchProxy.proxy(new Object[]{inputStream},null,changeQuickRedirect,true,85,
                new Class[]{InputStream.class},byte[].class);
        if(result.isSupported){
            return (byte[])result.result;
        }
        // Chunks of up to 8192 bytes are copied until read returns -1 at end of stream.
        ByteArrayOutputStream output=new ByteArrayOutputStream();
        byte[] buffer=new byte[8192];
        int len;
        byte[] bytes=null;
        try{
           while((len=inputStream.read(buffer,0,8192))>0){
               output.write(buffer,0,len);
           }
           // Any exception, including a null stream, leaves bytes null; the input stream is closed
           // in every case, so the caller must not reuse it.
           bytes=output.toByteArray();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            closeQuietly(inputStream);
            closeQuietly(output);
        }
        return bytes;
    }

    /**
     * 转换字节为hex string
     * @param buffer buffer;
     * @return hex string;
     */
    public static String toHex(byte[] buffer){
        PatchProxyResult result=PatchProxy.proxy(new Object[]{buffer},null,changeQuickRedirect,true,86,
                new Class[]{byte[].class},String.class);
        if(result.isSupported){
            return (String)result.result;
        }
        // A null buffer yields a fixed string instead of throwing.
        if(buffer==null){
            return decrypt_string.decrypt(new int[]{53653});
        }
        StringBuilder sb=new StringBuilder();
        String stmp;
        for(byte b:buffer){
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
            // "ffffffff".
            stmp=Integer.toHexString(b&0xFF);
            // toHexString drops leading zeros, so a byte such as 10 yields the single character
            // "a" and is padded to keep every byte two characters wide.
            while(stmp.length()<2){
                stmp=decrypt_string.decrypt(new int[]{21018,42})+stmp;
            }
            sb.append(stmp);
        }
        return sb.toString();
    }

    /**
     * close 流
     * @param c 需要关闭的流
     */
    public static void closeQuietly(Closeable c){
        if(PatchProxy.proxy(new Object[]{c},null,changeQuickRedirect,true,87,new Class[]{Closeable.class},
                void.class).isSupported){
            return;
        }
        // Null is ignored and close failures are discarded, so a call in a finally block cannot
        // replace the exception already in flight.
        if(c!=null){
            try{
                c.close();
            }catch(Exception ignore){

            }
        }
    }
}
