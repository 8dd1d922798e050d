/*
 * Downloads the whole body at a URL into memory and decodes it as UTF-8, wrapping any failure,
 * such as a refused connection, in an unchecked RuntimeException.
 */
package com.CymeRen;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

// Read the text of a remote file
public class URLConnectionReader {

	public static String getText(String url) {
		try {
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The loop stops when read returns -1 at end of stream.
			for (int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
