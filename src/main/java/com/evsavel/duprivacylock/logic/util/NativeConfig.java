/*
 * Static settings: the read chunk size used by JsonFileStore and ABI name strings.
 */
package com.evsavel.duprivacylock.logic.util;

public class NativeConfig 
{
	public static int bufferSize = 1024;
	
	public static String abiArmeabi = "armeabi";
	public static String abiArmeabiV7a = "armeabi-v7a";
	public static String abiX86 = "x86";
}
