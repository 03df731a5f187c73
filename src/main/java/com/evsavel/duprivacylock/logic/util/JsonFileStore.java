/*
 * Reads and writes JSON objects to app-private files, passing the bytes through ByteCipher on the
 * way out and back, and offers helpers that put and get typed values, lists and maps on a
 * JSONObject. JsonSerializable values are written through toJson and read back by filling an
 * object through readJson, and for lists and maps that object comes from the static provider. Each
 * method catches its exceptions, prints them and falls back to a default instead of throwing.
 */
package com.evsavel.duprivacylock.logic.util;

import android.content.Context;
import android.text.TextUtils;

import com.evsavel.duprivacylock.logic.base.data.json.JsonSerializable;
import com.evsavel.duprivacylock.logic.manager.ComponentLocator;
import com.evsavel.duprivacylock.logic.messaging.core.Resolver;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonFileStore 
{
	/**
	 * Used only by getList and getMap to create JsonSerializable elements, and setProvider
	 * replaces it for all later calls in the process.
	 */
	private static Resolver provider = ComponentLocator.getInstance();
	
	public static void setProvider(Resolver value)
	{
		provider = value;
	}
	
	/**
	 * Returns true only after the encoded text is written and flushed; null or empty arguments,
	 * and any I/O or cipher failure, return false.
	 */
	public static boolean saveJson(Context context, String fileName, JSONObject json)
	{
		boolean saved = false;
		if (context != null && !TextUtils.isEmpty(fileName) && json != null)
		{			
			// MODE_PRIVATE without append replaces any existing file of this name, so each save
			// overwrites the previous content.
			try (FileOutputStream output = context.openFileOutput(
						fileName, Context.MODE_PRIVATE))
			{
				// getBytes uses the default charset, and loadJson decodes with that same default.
				byte[] data = json.toString().getBytes();
				byte[] encoded = ByteCipher.encrypt(data, 
						"PLACEHOLDER_KEY");			
				output.write(encoded);
				output.flush();
				output.close();
				saved = true;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return saved;
	}
	
	/**
	 * Returns null when arguments are missing, the file can't be opened, or decryption or parsing
	 * fails.
	 */
	public static JSONObject loadJson(Context context, String fileName)
	{
		JSONObject jobject = null;
		if (context != null && !TextUtils.isEmpty(fileName))
		{			
			try (FileInputStream input = context.openFileInput(fileName))
			{
				if (input != null)
				{
					// Reads in chunks of NativeConfig.bufferSize bytes until read returns -1; for
					// example, a 2500-byte file with size 1024 arrives as 1024, 1024 and 452.
					byte[] buffer = new byte[NativeConfig.bufferSize];
					int read = 0;
					
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					while ((read = input.read(buffer)) != -1)
						output.write(buffer, 0, read);
					input.close();
					output.close();
					
					byte[] encoded = output.toByteArray();					
					// Decrypts with the same key argument that saveJson passes to encrypt.
					byte[] decoded = ByteCipher.decrypt(encoded,
							"PLACEHOLDER_KEY");
					String jtext = new String(decoded);		
					jobject = new JSONObject(jtext);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}		
		return jobject;
	}
	
	/**
	 * A JsonSerializable value is stored as its toJson result, and anything else goes to
	 * JSONObject.put unchanged, where a null value removes the field.
	 */
	public static void putValue(JSONObject json, String field, Object value)
	{
		if (json == null || TextUtils.isEmpty(field))
			return;
		try 
		{
			if (value != null && JsonSerializable.class.isAssignableFrom(value.getClass()))
			{
				json.put(field, ((JsonSerializable)value).toJson());
			}
			else
			{
				json.put(field, value);
				return;
			}			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * The array is fully built before json.put, so an exception part way through leaves the field
	 * as it was.
	 */
	public static void putList(JSONObject json, String field, List list)
	{
		if (json == null || TextUtils.isEmpty(field) 
				|| list == null)
			return;
		try 
		{
			JSONArray jarray = new JSONArray();
			for (Object item: list)
			{
				if (JsonSerializable.class.isAssignableFrom(item.getClass()))
				{
					jarray.put(((JsonSerializable)item).toJson());
				}
				else
				{
					jarray.put(item);
				}
			}
			json.put(field, jarray);			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Keys become strings through String.valueOf, so Integer 7 becomes "7", and each value goes
	 * through putValue so that nested JsonSerializable values become objects.
	 */
	public static void putMap(JSONObject json, String field, Map map)
	{
		if (json == null || TextUtils.isEmpty(field) 
				|| map == null)
			return;
		try
		{
			JSONObject jobject = new JSONObject();
			Iterator iterator = map.entrySet().iterator();
		    while (iterator.hasNext())
		    {
		        Map.Entry pair = (Map.Entry)iterator.next();
		        putValue(jobject, String.valueOf(pair.getKey()), pair.getValue());
		    }
		    json.put(field, jobject);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}		
	}
	
	/**
	 * The runtime class of defValue picks the reader: passing Integer 0 returns
	 * json.getInt(field), and a missing or mistyped field throws and returns defValue unchanged. A
	 * JsonSerializable default is filled in place and returned, a class with no branch is returned
	 * as it is, and a null default returns null.
	 */
	public static Object getValue(JSONObject json, String field, Object defValue)
	{
		if (json == null || TextUtils.isEmpty(field) 
				|| defValue == null)
			return null;
		try 
		{
			if (defValue.getClass() == Integer.class)
			{
				defValue = json.getInt(field);
			}
			else if (defValue.getClass() == Long.class)
			{
				defValue = json.getLong(field);
			}
			else if (defValue.getClass() == Boolean.class)
			{
				defValue = json.getBoolean(field);
			}
			else if (defValue.getClass() == Double.class)
			{
				defValue = json.getDouble(field);
			}
			else if (defValue.getClass() == String.class)
			{
				defValue = json.getString(field);
			}
			else if (JsonSerializable.class.isAssignableFrom(defValue.getClass()))
			{
				((JsonSerializable)defValue).readJson(json.getJSONObject(field));
			}
			return defValue;			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return defValue;
	}
	
	/**
	 * Clears the list, then adds one element per array entry, read according to valueType. An
	 * exception ends the loop and keeps the elements added so far.
	 */
	public static void getList(JSONObject json, String field, List list, Class valueType, Class listType, Class valueImplType)
	{
		if (json == null || TextUtils.isEmpty(field) 
				|| list == null || valueType == null)
			return;
		try 
		{
			list.clear();
			JSONArray jarray = json.getJSONArray(field);
			for (int i = 0; i < jarray.length(); i++)
			{
				Object value = null;
				if (valueType == Integer.class)
				{
					value = jarray.getInt(i);
				}
				else if (valueType == Long.class)
				{
					value = jarray.getLong(i);
				}
				else if (valueType == Boolean.class)
				{
					value = jarray.getBoolean(i);
				}
				else if (valueType == Double.class)
				{
					value = jarray.getDouble(i);
				}
				else if (valueType == String.class)
				{
					value = jarray.getString(i);
				}
				else if (JsonSerializable.class.isAssignableFrom(valueType))
				{
					// listType is the base type given to resolve, and valueImplType chooses among
					// its registered classes, where null means the first one.
					value = provider.resolve(listType, valueImplType);
					((JsonSerializable)value).readJson(jarray.getJSONObject(i));
				}
				// An entry whose valueType matches no branch stays null and is skipped.
				if (value != null)
					list.add(value);
			}		
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Works like getList but on a nested object: each key name is converted by keyType, so "42"
	 * with Integer becomes 42, and its value is read by valueType.
	 */
	public static void getMap(JSONObject json, String field, Map map, Class keyType, Class valueType, Class mapType, Class valueImplType)
	{
		if (json == null || TextUtils.isEmpty(field) 
				|| map == null 
				|| keyType == null || valueType == null)
			return;
		try
		{
			map.clear();
			JSONObject jobject = json.getJSONObject(field);
			Iterator iterator = jobject.keys();
			while (iterator.hasNext())
			{
				String name = (String)iterator.next();
				
				Object key = null;
				// An unmatched keyType leaves key null, and a name that doesn't parse as the key
				// type throws, which ends the loop and keeps the entries already put.
				if (keyType == Integer.class)
				{
					key = Integer.valueOf(name);
				}
				else if (keyType == Long.class)
				{
					key = Long.valueOf(name);
				}
				else if (keyType == Boolean.class)
				{
					key = Boolean.valueOf(name);
				}
				else if (keyType == Double.class)
				{
					key = Double.valueOf(name);
				}
				else if (keyType == String.class)
				{
					key = name;
				}
				
				Object value = null;
				if (valueType == Integer.class)
				{
					value = jobject.getInt(name);
				}
				else if (valueType == Long.class)
				{
					value = jobject.getLong(name);
				}
				else if (valueType == Boolean.class)
				{
					value = jobject.getBoolean(name);
				}
				else if (valueType == Double.class)
				{
					value = jobject.getDouble(name);
				}
				else if (valueType == String.class)
				{
					value = jobject.getString(name);
				}
				else if (JsonSerializable.class.isAssignableFrom(valueType))
				{
					value = provider.resolve(mapType, valueImplType);
					((JsonSerializable)value).readJson(jobject.getJSONObject(name));
				}
				// Unlike getList, a null value is still stored, so an unmatched valueType puts the
				// key with null.
				map.put(key, value);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
