/*
 * The writers go through prepareFile, which creates missing parent folders, and they always close
 * their streams. Failures are printed and reported as false, except in streamToFile, which throws.
 */
package com.garterex.toafrica.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Reads and writes whole files, creating missing parent directories.
 */
public class FileHelper {

	/**
	 * The caller owns the returned stream and must close it.
	 */
	public static InputStream readFile(String filename) throws FileNotFoundException {
		return new FileInputStream(filename);
	}

	/**
	 * @return true when the text was written completely
	 */
	public static boolean writeFile(String filename, String content) {
		Writer writer = null;
		try {
			// The text is written as UTF-8, and an existing file is overwritten, not appended to.
			writer = new OutputStreamWriter(new FileOutputStream(prepareFile(filename)), "UTF-8");
			writer.write(content);
			writer.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(writer);
		}
	}

	/**
	 * Copies the stream into the file and closes the stream.
	 *
	 * @return true when the whole stream was written
	 */
	public static boolean writeFile(String filename, InputStream is) {
		try {
			streamToFile(is, filename);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void streamToFile(InputStream is, String filename) throws IOException {
		OutputStream os = null;
		try {
			os = new FileOutputStream(prepareFile(filename));
			// Copies in 8 KB chunks until read returns -1. Both streams are closed in the finally
			// block, even when a read or write fails.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.flush();
		} finally {
			close(os);
			close(is);
		}
	}

	private static File prepareFile(String filename) {
		File file = new File(filename);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// If the folders cannot be made, opening the FileOutputStream throws
			// FileNotFoundException, which the writers report as false or rethrow.
			parent.mkdirs();
		}
		return file;
	}

	/**
	 * Close errors are printed and swallowed, so they cannot replace the outcome of the write.
	 */
	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
