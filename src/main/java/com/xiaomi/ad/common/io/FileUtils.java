/*
 * Static helpers that test whether a file exists and write or read whole files as strings or
 * bytes, using FileOutputStream and FileInputStream and closing streams through
 * IoUtils.closeQuietly. Each method first offers its arguments to PatchProxy.proxy and returns the
 * proxied result when it reports isSupported; otherwise it runs its own body. writeString hands
 * its encoded text to writeBytes, so both share one failure path that logs, deletes the target and
 * returns false.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 */
public final class FileUtils {

    /**
     * Log tag passed to MLog.e when writeBytes fails.
     */
    private static final String TAG="a";
    /**
     * Passed by every method to PatchProxy.proxy along with a different number per method; when
     * the proxy result is not isSupported, the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private FileUtils(){

    }

    /**
     * 判断文件存在
     * @param filePath 文件路径
     * @return 存在与否
     */
    public static boolean exists(String filePath){
        PatchProxyResult result=PatchProxy.proxy(new Object[]{filePath},null,changeQuickRedirect,true,81,
                new Class[]{String.class},boolean.class);
        if(result.isSupported){
            return (Boolean)result.result;
        }
        // Null or empty paths return false without touching the file system.
        return !TextUtils.isEmpty(filePath)&&new File(filePath).exists();
    }

    /**
     * 字符串写入文件
     * @param text string
     * @param file 文件
     * @return bool if success;
     */
    public static boolean writeString(String text,File file){
        PatchProxyResult result=PatchProxy.proxy(new Object[]{text,file},null,changeQuickRedirect,true,82,
                new Class[]{String.class,File.class},boolean.class);
        if(result.isSupported){
            return (Boolean)result.result;
        }
        // Null text returns false before any file is opened, so an existing file is left as it
        // was.
        if(text==null){
            return false;
        }
        // A fixed suffix is appended to the text, and the string is encoded with the platform
        // default charset before writeBytes replaces the file's contents.
        return writeBytes((text+decrypt_string.decrypt(new int[]{47228,118})).getBytes(),file);
    }

    /**
     * 从文件读取字符串
     * @param file 相应文件
     * @return null if fail;
     */
    public static String readString(File file){
        PatchProxyResult result=PatchProxy.proxy(new Object[]{file},null,changeQuickRedirect,true,83,
                new Class[]{File.class},String.class);
        if(result.isSupported){
            return (String)result.result;
        }
        if(file==null){
            return null;
        }
        // Stays null if opening or reading throws, which is how callers see a failure.
        String temp=null;
        FileInputStream fin=null;
        try{
            fin=new FileInputStream(file);
            // The buffer is sized by available() and filled by a single read call, and the bytes
            // are decoded with the platform default charset.
            byte[] content=new byte[fin.available()];
            fin.read(content);
            temp=new String(content);
        }catch(IOException e){
            e.printStackTrace();
        }finally {
            IoUtils.closeQuietly(fin);
        }
        return temp;
    }


    /**
     * 写字节数组
     * @param buffer buffer;
     * @param file 文件
     * @return true if success;
     */
    public static boolean writeBytes(byte[] buffer,File file){
        PatchProxyResult result=PatchProxy.proxy(new Object[]{buffer,file},null,changeQuickRedirect,true,84,
                new Class[]{byte[].class,File.class},boolean.class);
        if(result.isSupported){
            return (Boolean)result.result;
        }
        // A null buffer returns false without creating or truncating the file.
        if(buffer==null){
            return false;
        }
        FileOutputStream outputStream=null;
        try{
            // Opening without append truncates any existing file, so a failure after this point
            // can leave it partly written.
            outputStream=new FileOutputStream(file);
            outputStream.write(buffer);
            outputStream.flush();
            return true;
        }catch(Exception e){
            MLog.e(TAG,decrypt_string.decrypt(new int[]{63013,86,68,83,64,103,92,81,64,86,113,74,99,76,73,64,5,64,93,70,64,85,81,76,74,75}),e);
            // The truncated or partly written file is removed so callers do not find a
            // half-written result; the stream is still closed in finally.
            if(file.exists()){
                file.delete();
            }
            return false;
        }finally {
           IoUtils.closeQuietly(outputStream);
        }
    }
}
