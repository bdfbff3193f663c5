/*
 * Turns a byte array into lower-case hex text by looking up each half byte in a fixed digit table.
 */
package org.utils;

public class HexUtils {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * Lower-case hex text of the bytes, two characters per byte.
	 */
	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The & 0xf keeps a sign-extended negative byte within 0..15, so (byte) 0xAB gives
			// "ab".
			sb.append(DIGITS[(b >> 4) & 0xf]).append(DIGITS[b & 0xf]);
		}
		return sb.toString();
	}
}
