/*
 * Packets encode their bodies with the ToUTF writers and decode them with the to and UTFToString
 * readers, each caller advancing its own offset by the width a read consumed. The Vector results
 * are raw and hold only Strings.
 */
package com.ibm.mqtt;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Byte layouts shared by the packets. Numbers are big-endian, as MqttPacket writes its type: a long
 * takes 8 bytes and a short 2. A string is a 2-byte length followed by its UTF-8 bytes; null is
 * written as an empty string.
 */
public class MqttUtils {

	public static byte[] LongToUTF(long value) {
		byte[] b = new byte[8];
		// Fills from the last byte backward, so 258 becomes 00 00 00 00 00 00 01 02.
		for (int i = 7; i >= 0; i--) {
			b[i] = (byte) (value & 0xFF);
			value >>>= 8;
		}
		return b;
	}

	public static long toLong(byte[] data, int off) {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			// Masking each byte keeps its sign from spreading into the higher bits.
			value = (value << 8) | (data[off + i] & 0xFF);
		}
		return value;
	}

	public static byte[] ShortToUTF(short value) {
		return new byte[] { (byte) (value >>> 8), (byte) value };
	}

	public static short toShort(byte[] data, int off) {
		// Bytes 01 02 give 258; values above 32767 come back negative, so callers mask lengths
		// with 0xFFFF.
		return (short) (((data[off] & 0xFF) << 8) | (data[off + 1] & 0xFF));
	}

	public static byte[] StringToUTF(String str) {
		// Null encodes as the two length bytes 00 00 alone.
		byte[] strBytes = str == null ? new byte[0] : str.getBytes(StandardCharsets.UTF_8);
		return concatArray(ShortToUTF((short) strBytes.length), strBytes);
	}

	/**
	 * Reads the string whose 2-byte length starts at off.
	 */
	public static String UTFToString(byte[] data, int off) {
		int len = toShort(data, off) & 0xFFFF;
		return new String(data, off + 2, len, StandardCharsets.UTF_8);
	}

	/**
	 * Reads consecutive strings from off to the end of data.
	 */
	public static Vector UTFToStrings(byte[] data, int off) {
		Vector strings = new Vector();
		// Stops once fewer than two bytes remain for a length.
		while (off + 2 <= data.length) {
			strings.addElement(UTFToString(data, off));
			off += 2 + (toShort(data, off) & 0xFFFF);
		}
		return strings;
	}

	/**
	 * Reads topics, each followed by one QoS byte. Each element is the topic with the QoS appended
	 * as a digit, e.g. "news2".
	 */
	public static Vector getTopicsWithQoS(byte[] data) {
		Vector topics = new Vector();
		int off = 0;
		// Needs room for a length and a QoS byte: an empty topic with QoS 1, bytes 00 00 01, gives
		// "1".
		while (off + 3 <= data.length) {
			int len = toShort(data, off) & 0xFFFF;
			String topic = UTFToString(data, off);
			off += 2 + len;
			topics.addElement(topic + Character.forDigit(data[off], 10));
			off++;
		}
		return topics;
	}

	public static byte[] SliceByteArray(byte[] src, int off, int len) {
		byte[] slice = new byte[len];
		System.arraycopy(src, off, slice, 0, len);
		return slice;
	}

	public static byte[] concatArray(byte[] a, byte[] b) {
		byte[] all = new byte[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

}
