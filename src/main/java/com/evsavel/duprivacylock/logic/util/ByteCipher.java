package com.evsavel.duprivacylock.logic.util;

/**
 * Reversible byte cipher for the files JsonFileStore writes: each byte is XORed with the key's
 * bytes in turn, so decrypt with the same key gives the input back.
 */
public final class ByteCipher
{
	private ByteCipher()
	{
	}

	public static byte[] encrypt(byte[] data, String key)
	{
		byte[] k = key.getBytes();
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++)
			out[i] = (byte) (data[i] ^ k[i % k.length]);
		return out;
	}

	public static byte[] decrypt(byte[] data, String key)
	{
		return encrypt(data, key);
	}
}
