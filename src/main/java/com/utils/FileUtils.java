/*
 * Finds the first unused numbered file name in a folder under external storage. Each method lists
 * the names that start with its prefix, slow- or temp-, and end with the input's file name. It
 * then counts up from 000 until a candidate is not in that list and returns that candidate's full
 * path.
 */
package com.utils;

import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

	@SuppressWarnings("static-access")
	public static String getTargetFileName(String inputFileName,
			final String outputFolder) {
		// Only the last path component is used, so /a/b/clip.mp4 becomes clip.mp4.
		final String fileName = (new File(inputFileName)).getAbsoluteFile()
				.getName();
		int count = 0;
		File base = (new File(Environment.getExternalStorageDirectory() + "/"
				+ outputFolder)).getAbsoluteFile();
		// The folder must exist: File.list returns null otherwise, and Arrays.asList then throws
		// NullPointerException.
		String[] outPutfiles = base.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename != null && filename.startsWith("slow-")
						&& filename.endsWith(fileName);
			}
		});

		List<String> fileList = Arrays.asList(outPutfiles);
		while (true) {
			// With slow-000-clip.mp4 and slow-001-clip.mp4 present, this returns the path ending
			// in slow-002-clip.mp4. Gaps are filled first, and past 999 the number grows to four
			// digits.
			String targetFileName = "slow-" + String.format("%03d", count++)
					+ "-" + fileName;
			if (!fileList.contains(targetFileName)) {
				return new File(Environment.getExternalStorageDirectory() + "/"
						+ outputFolder, targetFileName).getPath();
			}
		}
	}

	@SuppressWarnings("static-access")
	public static String getTargetTempFileName(String inputFileName,
			final String outputFolder) {
		final String fileName = (new File(inputFileName)).getAbsoluteFile()
				.getName();
		int count = 0;
		File base = (new File(Environment.getExternalStorageDirectory() + "/"
				+ outputFolder)).getAbsoluteFile();
		String[] outPutfiles = base.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename != null && filename.startsWith("temp-")
						&& filename.endsWith(fileName);
			}
		});

		List<String> fileList = Arrays.asList(outPutfiles);
		while (true) {
			String targetFileName = "temp-" + String.format("%03d", count++)
					+ "-" + fileName;
			if (!fileList.contains(targetFileName)) {
				return new File(Environment.getExternalStorageDirectory() + "/"
						+ outputFolder, targetFileName).getPath();
			}
		}
	}
}
