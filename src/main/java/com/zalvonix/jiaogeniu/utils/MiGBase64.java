package com.zalvonix.jiaogeniu.utils;

import java.io.UnsupportedEncodingException;

/**
 * Base64 (RFC 2045 alphabet, with '=' padding) of UTF-8 text: the encoding of every request and
 * reply of the mclient API (see NetworkManager).
 */
public class MiGBase64 {

	private static final char[] CA = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();
	private static final int[] IA = new int[256];

	static {
		for (int i = 0; i < IA.length; i++) {
			IA[i] = -1;
		}
		for (int i = 0; i < CA.length; i++) {
			IA[CA[i]] = i;
		}
	}

	/**
	 * Encodes text for the multipart "requestData" field, broken into lines of 76 characters
	 * with "\r\n" as MIME does.
	 */
	public static String encode(String str) {
		return encodeToString(utf8(str), true);
	}

	/**
	 * Encodes text on one line, for the "requestData" query parameter.
	 */
	public static String encodeOneLine(String str) {
		return encodeToString(utf8(str), false);
	}

	/**
	 * Decodes Base64 text back to a UTF-8 string. Characters outside the alphabet (line breaks,
	 * spaces and the like) are skipped, and decoding stops at the first '='.
	 */
	public static String decode(String str) {
		byte[] out = new byte[str.length() * 3 / 4];
		int len = 0;
		int bits = 0;
		int count = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '=') {
				break;
			}
			int v = c < 256 ? IA[c] : -1;
			if (v < 0) {
				continue;
			}
			bits = (bits << 6) | v;
			count++;
			if (count == 4) {
				out[len++] = (byte) (bits >> 16);
				out[len++] = (byte) (bits >> 8);
				out[len++] = (byte) bits;
				bits = 0;
				count = 0;
			}
		}
		// 2 or 3 leftover characters carry 1 or 2 more bytes; a single one carries none.
		if (count == 2) {
			out[len++] = (byte) (bits >> 4);
		} else if (count == 3) {
			out[len++] = (byte) (bits >> 10);
			out[len++] = (byte) (bits >> 2);
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] utf8(String str) {
		try {
			return str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String encodeToString(byte[] data, boolean lineSep) {
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4 + data.length / 57 * 2);
		int lineChars = 0;
		for (int i = 0; i < data.length; i += 3) {
			int b0 = data[i] & 0xff;
			int b1 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
			int b2 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
			int bits = (b0 << 16) | (b1 << 8) | b2;
			if (lineSep && lineChars == 76) {
				sb.append("\r\n");
				lineChars = 0;
			}
			sb.append(CA[(bits >> 18) & 0x3f]);
			sb.append(CA[(bits >> 12) & 0x3f]);
			sb.append(i + 1 < data.length ? CA[(bits >> 6) & 0x3f] : '=');
			sb.append(i + 2 < data.length ? CA[bits & 0x3f] : '=');
			lineChars += 4;
		}
		return sb.toString();
	}

}
