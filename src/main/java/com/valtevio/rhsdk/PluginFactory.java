/*
 * Process-wide registry that turns a plugin type number into a live plugin object. loadPluginInfo
 * reads the SDK channel and records a user class name and a pay class name in supportPluginList.
 * initPlugin later looks a type up there, loads the class by name and calls its Activity
 * constructor with the SDK context. loadPluginInfo must run first, or every initPlugin call logs
 * and returns null. The two getSDKParams methods separately build SDKParams, one from an asset
 * properties file and one from an encoded property string.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.content.Context;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.YDUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class PluginFactory {
	
 /**
  * Created on the first getInstance call and reused after that; the private constructor keeps
  * other code from making a second registry.
  */
 private static PluginFactory instance = null;
 /**
  * Maps a plugin type (IUser.PLUGIN_TYPE or IPay.PLUGIN_TYPE) to a fully qualified class name; it
  * stays empty until loadPluginInfo finds a matching channel.
  */
 private Map<Integer,String> supportPluginList = new HashMap<Integer,String>(); 
 
 private PluginFactory(){

 }
 
 public static PluginFactory getInstance(){
	 if(instance == null)
		 instance = new PluginFactory();
	 return instance;
 }
 
 private boolean isSupportPlugin(int type)
 {
	 if(supportPluginList.containsKey(type))
	 {
		 return true;
	 }
	 else
	 {
		 return false;
	 }
 }
 
 /**
  * Returns null for an unregistered type; initPlugin checks isSupportPlugin first, so
  * Class.forName never receives that null.
  */
 private String getPluginName(int type)
 {
	 if(supportPluginList.containsKey(type))
	 {
		 return supportPluginList.get(type);
	 }
	 else
	 {
		 return null;
	 }
 }
 
 public SDKParams getSDKParams(Context context)
 {	
	// SDKTools reads the named asset file into a key/value map; SDKParams copies it and treats a
	// null map as empty.
	Map<String,String> map = SDKTools.getAssetPropConfig(context, decrypt_string.decrypt(new int[]{8705, 120, 101, 94, 101, 100, 119, 100, 109, 110, 113, 100, 115, 94, 98, 110, 111, 103, 104, 102, 114, 47, 113, 115, 110, 113, 100, 115, 117, 104, 100, 114}));
	return new SDKParams(map);
 }
 
 public SDKParams getEncryptSDKParams(Context context)
 {
	 // Works in two steps: YDUtils yields the encoded property as one string, then SDKTools splits
	 // that string into a map.
	 Map<String,String> reMap = SDKTools.transStringToMap(YDUtils.getEncodeProperty(context,decrypt_string.decrypt(new int[]{11647, 6, 27, 32, 12, 26, 11, 11, 22, 17, 24, 12, 81, 11, 7, 11})));
	 return new SDKParams(reMap);
 }
 
 /**
  * Returns an untyped object, so callers cast it to the interface matching the type they asked
  * for; null means an unregistered type, an unknown class or a failed construction.
  */
 public Object initPlugin(int type)
 {
	 Class<?> cls = null;
	 Object obj = null;
	 try{
		 if(isSupportPlugin(type))
		 {
			 cls = Class.forName(getPluginName(type));
		 }
		 else
		 {
			 YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{62012, 104, 83, 83, 80, 79, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 2, 2, 2, 2, 2, 2, 2, 2, 104, 84, 89, 28, 95, 83, 82, 90, 85, 91, 28, 83, 90, 28, 72, 84, 89, 28, 101, 120, 110, 116, 111, 120, 119, 28, 85, 79, 28, 82, 83, 72, 28, 79, 73, 76, 76, 83, 78, 72, 28, 76, 80, 73, 91, 85, 82, 28, 72, 69, 76, 89, 6}) + type);
			 return null;
		 }
		 if(cls != null)
		 {
			try{
				 // The plugin class must declare a constructor taking exactly one Activity; a
				 // class with only a no-argument or Context constructor fails here with
				 // NoSuchMethodException.
				 Constructor<?> constructor = cls.getDeclaredConstructor(Activity.class);
				 // Construction depends on YDSDK already holding its context, which is passed
				 // straight to the plugin constructor.
				 obj = constructor.newInstance(YDSDK.getInstance().getContext());
			 }catch(Exception e){
					YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{54665, 164, 164, 164, 164, 164, 164, 164, 183, 238, 236, 253, 196, 236, 250, 250, 232, 238, 236, 179}) + e.getMessage() + decrypt_string.decrypt(new int[]{54855, 107, 32, 34, 51, 4, 38, 50, 52, 34, 125}) + e.getCause() + decrypt_string.decrypt(new int[]{12643, 79, 4, 6, 23, 48, 23, 2, 0, 8, 55, 17, 2, 0, 6, 89}) + e.getStackTrace());
		         e.printStackTrace();
		         YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{10115, 108631, 94557, 237, 246, 239, 239}));
	    		return null;
		    }
		 }
	 }catch(ClassNotFoundException e){
		 // Only a failed class lookup lands here; obj is still null, so the method falls through
		 // and returns null.
		 YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{34897, 5, 62, 62, 61, 34, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124, 111, 111, 111, 111, 111, 111, 111, 111}) + e.getMessage());
	 }
	 return obj; 
 }
 
 //register the plugin class names whose key is contained in the current channel
 public void loadPluginInfo(Context context)
 {
	 String channel = YDSDK.getInstance().getChannel();
	 
	 // Keys are matched as substrings of the channel rather than compared for equality, so a
	 // channel that merely contains a key still selects that entry.
	 Map<String, String[]> pluginMap = new HashMap<String, String[]>();
	// map key	直接做匹配
	 pluginMap.put(decrypt_string.decrypt(new int[]{24190, 17, 14, 14, 17}), new String[]{decrypt_string.decrypt(new int[]{50182, 101, 105, 107, 40, 127, 98, 114, 126, 40, 116, 110, 117, 98, 109, 40, 73, 86, 86, 73, 83, 117, 99, 116}),decrypt_string.decrypt(new int[]{46145, 34, 46, 44, 111, 52, 47, 40, 32, 37, 50, 37, 42, 111, 51, 41, 50, 37, 42, 111, 14, 17, 17, 14, 0, 37})});
	 pluginMap.put(decrypt_string.decrypt(new int[]{556, 90, 69, 90, 67}), new String[]{decrypt_string.decrypt(new int[]{42076, 63, 51, 49, 114, 37, 56, 40, 36, 114, 46, 52, 47, 56, 55, 114, 10, 21, 10, 19, 9, 47, 57, 46}),decrypt_string.decrypt(new int[]{54730, 169, 165, 167, 228, 191, 164, 163, 171, 174, 185, 174, 161, 228, 184, 162, 185, 174, 161, 228, 156, 163, 188, 165, 139, 174})});
	 pluginMap.put(decrypt_string.decrypt(new int[]{30925, 165, 184, 172, 186, 168, 164}), new String[]{decrypt_string.decrypt(new int[]{60193, 66, 78, 76, 15, 88, 69, 85, 89, 15, 83, 73, 82, 69, 74, 15, 105, 84, 64, 118, 68, 72, 116, 82, 68, 83}),decrypt_string.decrypt(new int[]{836, 39, 43, 41, 106, 49, 42, 45, 37, 32, 55, 32, 47, 106, 54, 44, 55, 32, 47, 106, 12, 49, 37, 19, 33, 45, 5, 32})});
	 pluginMap.put(decrypt_string.decrypt(new int[]{8705, 121, 104, 96, 110, 108, 104}), new String[]{decrypt_string.decrypt(new int[]{11395, 224, 236, 238, 173, 250, 231, 247, 251, 173, 241, 235, 240, 231, 232, 173, 219, 234, 226, 236, 206, 234, 214, 240, 230, 241}),decrypt_string.decrypt(new int[]{60214, 85, 89, 91, 24, 67, 88, 95, 87, 82, 69, 82, 93, 24, 68, 94, 69, 82, 93, 24, 110, 95, 87, 89, 123, 95, 119, 82})});
	 pluginMap.put(decrypt_string.decrypt(new int[]{27566, 198, 193, 192, 193, 220}), new String[]{decrypt_string.decrypt(new int[]{56343, 116, 120, 122, 57, 110, 115, 99, 111, 57, 101, 127, 100, 115, 124, 57, 95, 120, 121, 120, 101, 66, 100, 114, 101}),decrypt_string.decrypt(new int[]{55009, 130, 142, 140, 207, 148, 143, 136, 128, 133, 146, 133, 138, 207, 147, 137, 146, 133, 138, 207, 169, 142, 143, 142, 147, 160, 133})});
	 
	 // HashMap iteration order is unspecified, so if the channel contains more than one key, this
	 // code does not fix which entry gets registered.
	 for(Map.Entry<String, String[]> entry : pluginMap.entrySet())
	 {
		 // A null channel would throw NullPointerException here; calling the method again with
		 // another channel overwrites both registered types.
		 if(channel.contains(entry.getKey()))
		 {
			 // Element 0 becomes the user plugin (IUser.PLUGIN_TYPE) and element 1 the pay plugin (IPay.PLUGIN_TYPE,
			 // the type YDPay asks for); the early return keeps only the first match.
			 supportPluginList.put(IUser.PLUGIN_TYPE, entry.getValue()[0]);
			 supportPluginList.put(IPay.PLUGIN_TYPE, entry.getValue()[1]);
			 return;
		 }
	 }
	 
	 // Reached only when no key matched; supportPluginList is left as it was, so on a first call
	 // initPlugin then returns null for every type.
	 YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{54343, 33, 38, 46, 43, 103, 51, 40, 103, 43, 40, 38, 35, 103, 62, 35, 55, 43, 50, 32, 46, 41, 103, 36, 40, 41, 33, 46, 32, 52, 107, 103, 41, 40, 51, 103, 52, 50, 55, 55, 40, 53, 51, 103, 36, 47, 38, 41, 41, 34, 43, 125, 103}) + channel);
 }
 
}
