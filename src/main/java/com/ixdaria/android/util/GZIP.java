/*
 * Unpacks a gzip stream held in a byte array from a given offset, copying it in 1024-byte chunks
 * into a growing buffer and returning all the inflated bytes.
 */
package com.ixdaria.android.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GZIP {
	/**
	 * Unpacks the gzip data that starts at offset.
	 */
	public static byte[] inflate(byte[] data, int offset) throws IOException {
		// The offset must lie within data; the stream covers the data.length - offset bytes after
		// it.
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data, offset, data.length - offset));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		try {
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			// Closing in finally releases the stream even when read throws.
			in.close();
		}
		return out.toByteArray();
	}
}
