/*
 * Estimates an AMR-NB voice file's length by counting its frames. After the six-byte header check,
 * the first byte of each frame selects a payload size that is then skipped.
 */
package com.garterex.oa.im.improvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Voice recordings are AMR-NB files: the header "#!AMR\n", then 20 ms frames whose size
 * follows from the mode in each frame's first byte.
 */
public class SoundMeter {

	private static final int[] AMR_FRAME_SIZES = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Length of an AMR file in whole seconds (at least 1 for a file with frames), 0 when the
	 * file is missing or not AMR.
	 */
	public static long getAmrDuration(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] header = new byte[6];
			if (in.read(header) != 6 || !"#!AMR\n".equals(new String(header, "ISO-8859-1"))) {
				return 0;
			}
			long frames = 0;
			int b;
			while ((b = in.read()) != -1) {
				// Bits 3 to 6 select the mode's size. A zero size counts only the frame's first
				// byte.
				int size = AMR_FRAME_SIZES[(b >> 3) & 0x0F];
				frames++;
				if (size > 0 && in.skip(size) < size) {
					break;
				}
			}
			if (frames == 0) {
				return 0;
			}
			// At 20 ms per frame, 3000 frames give 60 seconds, while 10 frames truncate to 0 and
			// are raised to 1.
			return Math.max(1, frames * 20 / 1000);
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
