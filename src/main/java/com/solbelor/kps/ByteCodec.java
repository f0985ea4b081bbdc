/*
 * Converts ints and longs to and from strings via fixed-width big-endian bytes so EntryStore can
 * keep numbers in TEXT columns; DeviceInfo does the byte-to-string step, and conversion failures
 * give 0.
 */
package com.solbelor.kps;

import com.solbelor.util.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class ByteCodec {
	// {{{ public static String intToString(int)
	public static String intToString(int i) {
		byte[] bb = new byte[4];
		for (int k = 0; k < 4; k++)
			bb[k] = (byte) (i >>> 24 - 8 * k);
		return DeviceInfo.bytesToString(bb);
	}

	// }}}
	// {{{ public static int stringToInt(String)
	public static int stringToInt(String s) {
		try {
			byte[] bb = DeviceInfo.stringToBytes(s);
			int i = 0;
			for (int k = 0; k < 4; k++)
				i = (i << 8) | (bb[k] & 0xFF);
			return i;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return 0;
	}

	// }}}
	public static long stringToLong(String s) {
		try {
			return bytesToLong(DeviceInfo.stringToBytes(s));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static byte[] longToBytes(long l) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream outStream = new DataOutputStream(bytes);
		try {
			outStream.writeLong(l);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes.toByteArray();
	}

	/**
	 * Reads the first eight bytes big-endian; an array with fewer raises EOFException, which is
	 * caught here so 0 is returned.
	 */
	private static long bytesToLong(byte[] b) {
		ByteArrayInputStream bytes = new ByteArrayInputStream(b);
		DataInputStream inputStream = new DataInputStream(bytes);
		try {
			return inputStream.readLong();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

}
