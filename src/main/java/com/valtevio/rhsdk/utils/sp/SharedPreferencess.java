/*
 * Reads and writes one SharedPreferences file, named by preferenceName, from static helpers. Plain
 * strings are stored as they are. Objects are Java-serialized, Base64-encoded and stored as
 * strings. Lists pass through two layers: saveDataByList turns the list into a Base64 string with
 * listToString, then saveSharedPreferencesByObject serializes and encodes that String again under
 * listKEY. getDataByList undoes both layers, first with getSharedPreferencesByObject and then with
 * StringToList, so lists must be saved and read through this pair of methods.
 */
package com.valtevio.rhsdk.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;


public class SharedPreferencess {
    private static String listKEY = "afsze4as";
    private static String preferenceName = "androidR";
    /**
     * Has the same value as Context.MODE_MULTI_PROCESS, which some methods use instead, so every
     * method opens the file in the same mode.
     */
    private static final int MODE_MULTI_PROCESS = 4;

    private SharedPreferencess() {
    }

    public static void saveDataByList(Context context, List<?> list) throws Exception {
        String conversationJson = listToString(list);
        // The log prefix and the fallback below come from decrypt_string; the encoded list is
        // logged in full.
        String infos1 = decrypt_string.decrypt(new int[]{35587, 118875, 121771, 79, 74, 80, 87, 95257, });
        YDLogger.getInstance().i(infos1 + conversationJson);
        if (TextUtils.isEmpty(conversationJson)) {
            conversationJson = decrypt_string.decrypt(new int[]{38556});
        }
        saveSharedPreferencesByObject(context, listKEY, conversationJson);
    }

    public static List<?> getDataByList(Context context) throws StreamCorruptedException, ClassNotFoundException, IOException {
        // getSharedPreferencesByObject returns null when it cannot decode the stored value, and
        // TextUtils.isEmpty treats null as empty, so that case yields an empty list rather than an
        // exception; a stored non-String value fails this cast.
        String json = (String) getSharedPreferencesByObject(context, listKEY);
        String infos = decrypt_string.decrypt(new int[]{32402, 77124, 77486, 222, 219, 193, 198, 98696, });
        YDLogger.getInstance().i(infos + json);
        List<Object> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            // StringToList casts the stored object to ArrayList, so a list saved as any other List
            // type throws ClassCastException here.
            list = (List<Object>) StringToList(json);
        }
        return list;
    }

    public static void saveSharedPreferences(Context context, String key, String value) throws Exception {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        try {
            String modeMultiProcess = decrypt_string.decrypt(new int[]{14633, 4, 4, 90, 72, 95, 76, 122, 65, 72, 91, 76, 77, 121, 91, 76, 79, 76, 91, 76, 71, 74, 76, 90, 9, 66, 76, 80, 9, });
            String dataWillbeSaved = decrypt_string.decrypt(new int[]{2534, 198, 144, 135, 138, 147, 131, 149, 198, });
            YDLogger.getInstance().i(modeMultiProcess + key + dataWillbeSaved + value);
            editor.putString(key, value);
            // commit writes to disk before it returns, and its boolean result is ignored; any
            // exception inside the try is logged and not rethrown.
            editor.commit();
        } catch (Exception e) {
            YDLogger.getInstance().i(e.getMessage());
        }
    }

    public static String getSharedPreferences(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
        // Returns defaultValue when the key is missing.
        String value = preferences.getString(key, defaultValue);
        String keys = decrypt_string.decrypt(new int[]{50888, 229, 229, 175, 173, 188, 155, 160, 169, 186, 173, 172, 152, 186, 173, 174, 173, 186, 173, 166, 171, 173, 187, 232, 163, 173, 177, 232, });
        String value1 = decrypt_string.decrypt(new int[]{61296, 80, 6, 17, 28, 5, 21, 3, 80, });
        YDLogger.getInstance().i(keys + key + value1 + value);
        return value;
    }


    public static boolean removeByKey(Context context, String key) throws Exception {
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
        boolean commit = false;
        SharedPreferences.Editor editor = preferences.edit();//获取编辑器
        try {
            commit = false;
            String remove = decrypt_string.decrypt(new int[]{5691, 22, 22, 73, 94, 86, 84, 77, 94, 121, 66, 112, 94, 66, 27, 80, 94, 66, 27, });
            YDLogger.getInstance().i(remove + key);
            editor.remove(key);
            // The return value is false if commit fails or if anything in the try throws.
            commit = editor.commit();
        } catch (Exception e) {
            YDLogger.getInstance().i(e.getMessage());
        }
        return commit;
    }

    //存放对象
    public static void saveSharedPreferencesByObject(Context context, String key, Object object) throws Exception {
        // null also fails instanceof, so a null object throws here before the preferences file is
        // opened.
        if (!(object instanceof Serializable)) {
            throw new Exception(decrypt_string.decrypt(new int[]{24580, 81, 119, 97, 118, 36, 105, 113, 119, 112, 36, 109, 105, 116, 104, 97, 105, 97, 106, 112, 119, 36, 87, 97, 118, 109, 101, 104, 109, 126, 101, 102, 104, 97, }));
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            byte[] byteArray = baos.toByteArray();
            // Base64.DEFAULT adds line breaks, and Base64.decode in the read methods accepts them.
            byte[] encode = Base64.encode(byteArray,Base64.DEFAULT);
            String objectVal = new String(encode);
            editor.putString(key, objectVal);
            editor.commit();
        } catch (IOException e) {
            YDLogger.getInstance().i(e.getMessage());
        }
    }


    //取出对象
    public static Object getSharedPreferencesByObject(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
        // If the key is absent, the decrypted fallback string is decoded instead. When the decoded
        // bytes are not a serialization stream, ObjectInputStream throws IOException, and the
        // method returns null. Malformed Base64 raises IllegalArgumentException to the caller.
        String val = sharedPreferences.getString(key, decrypt_string.decrypt(new int[]{32736}));
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(val.getBytes(),Base64.DEFAULT));
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            return ois.readObject();
        } catch (IOException e) {
            YDLogger.getInstance().i(e.getMessage());
        } catch (ClassNotFoundException e) {
            YDLogger.getInstance().i(e.getMessage());
        }
        return null;
    }

    /**
     * Removes the key with commit and logs whether the write succeeded.
     */
    private static boolean removeSharedPreferencesByObject(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        boolean commit = false;
        try {
            editor.remove(key);
            commit = editor.commit();
            String s = decrypt_string.decrypt(new int[]{30753, 12, 12, 83, 68, 76, 78, 87, 68, 99, 88, 110, 67, 75, 68, 66, 85, 1, 82, 84, 66, 27, 1, });
            YDLogger.getInstance().i(s + commit);
        } catch (Exception e) {
            YDLogger.getInstance().i(e.getMessage());
        }
        return commit;
    }


    public static String listToString(List<?> list) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(list);
        // Flag 0 is Base64.DEFAULT, the same encoding the object methods use.
        String listString = new String(Base64.encode(baos.toByteArray(),0));

        oos.close();
        return listString;
    }


    @SuppressWarnings("unchecked")
    public static List<?> StringToList(String listString) throws StreamCorruptedException, IOException, ClassNotFoundException {
        byte[] conversationListByte = Base64.decode(listString.getBytes(),0);
        ByteArrayInputStream bais = new ByteArrayInputStream(conversationListByte);
        ObjectInputStream ois = new ObjectInputStream(bais);
        // Only an ArrayList passes this cast; the stream is closed only when reading succeeds.
        List<?> list = (ArrayList<?>) ois.readObject();
        ois.close();
        return list;
    }

}
