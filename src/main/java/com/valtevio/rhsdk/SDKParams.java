/*
 * Holds string configuration values by key and converts them to numbers or booleans when asked.
 * The constructor copies the given map entry by entry, so later changes to that map don't reach
 * this object.
 */
package com.valtevio.rhsdk;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
	
	private Map<String,String> configs = new HashMap<String,String>();
	
	public SDKParams(){}
	
	public SDKParams(Map<String,String> configs){
		this();
		
		if(configs != null)
		{
			for(String key : configs.keySet())
			{
				this.put(key, configs.get(key));
			}
		}
	}
	
	public boolean contains(String key)
	{
		return configs.containsKey(key);
	}
	
	public void put(String key,String value)
	{
		configs.put(key, value);
	}
	
	public String getString(String key)
	{
		if(configs.containsKey(key))
		{
			return configs.get(key);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * A missing key gives 0 here, while the boxed getters below give null; a present but
	 * non-numeric value throws NumberFormatException in every numeric getter.
	 */
	public int getInt(String key)
	{
		String temp = getString(key);
		
		return temp == null ? 0 : Integer.parseInt(temp);
	}
	
	public Float getFloat(String key)
	{
		String temp = getString(key);
		
		return temp == null ? null : Float.parseFloat(temp);
	}
	
	public Double getDouble(String key)
	{
		String temp = getString(key);
		
		return temp == null ? null : Double.parseDouble(temp);
	}
	
	public Long getLong(String key)
	{
		String temp = getString(key);
		
		return temp == null ? null : Long.parseLong(temp);
	}
	
	/**
	 * Never throws: any value other than "true", in any letter case, gives false.
	 */
	public Boolean getBoolean(String key)
	{
		String temp = getString(key);
		
		return temp == null ? null : Boolean.parseBoolean(temp);
	}
	
	public Short getShort(String key)
	{
		String temp = getString(key);
		
		return temp == null ? null : Short.parseShort(temp);
	}
	
	public Byte getByte(String key)
	{
		String temp = getString(key);
		
		// The byte range is -128 to 127, so a stored "200" throws NumberFormatException.
		return temp == null ? null : Byte.parseByte(temp);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		for(String key : configs.keySet())
		{
			// Writes one separator between key and value and another after each entry, in HashMap
			// iteration order.
			sb.append(key).append(decrypt_string.decrypt(new int[]{36488, 181})).append(configs.get(key)).append(decrypt_string.decrypt(new int[]{42777, 19}));
		}
		return sb.toString();
	}
	
	
}
