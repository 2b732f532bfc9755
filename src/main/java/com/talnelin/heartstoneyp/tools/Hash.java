/*
 * Scrambles a string of at most 30 bytes into 64 hex digits: two header bytes, each input byte
 * XORed with the key from a clock-derived offset, then random padding. Input longer than 30 bytes
 * yields an empty string.
 */
package com.talnelin.heartstoneyp.tools;

import java.util.Date;
import java.util.Random;

public class Hash {

	private static byte[] key = new byte[32];

	public static String hash(String strMd5) {
		String strKey = "";
		int m;

		int key_len = key.length;
		if (key_len > 32)
			return strKey;

		byte[] bMd5 = strMd5.getBytes();
		int md5_len = bMd5.length;
		if (md5_len > 30)
			return strKey;

		m = (int) (((new Date()).getTime() + bMd5.length) % key_len);
		// The header keeps the offset. A length up to 30 XORed with 8*m up to 248 stays within two
		// hex digits.
		strKey = strKey + String.format("%02x", md5_len ^ (8 * m));
		strKey = strKey + String.format("%02x", m);

		for (int i = 0; i < md5_len; i++) {
			strKey = strKey
					+ String.format("%02x",
							(bMd5[i] ^ key[m]) & 0xFF);
			m = (m + 1) % key_len;
		}

		// pad the output to a fixed length with random bytes
		Random rand = new Random((new Date()).getTime());
		while (md5_len < 30) {
			strKey = strKey
					+ String.format("%02x", rand.nextInt() % 256 & 0xFF);
			md5_len++;
		}

		return strKey;
	}
}
