package com.solbelor.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Gzip helpers for the rpc channel's "text/json-gzip" bodies.
 */
public final class CompressionUtil {

	/**
	 * Inflates a gzip body and decodes the result with the given charset.
	 */
	public static String decompress(byte[] gz, String charset) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gz));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), charset);
	}
}
