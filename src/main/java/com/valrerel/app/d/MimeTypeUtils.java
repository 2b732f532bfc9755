/*
 * Maps a file extension, with or without a leading dot and in any case, to one of four categories:
 * photo, video, audio, or file for anything else, including null.
 */
package com.valrerel.app.d;

/**
 * The category of a file by its extension.
 */
public class MimeTypeUtils {

	public static String getCategory(String ext) {
		String e = ext == null ? "" : ext.toLowerCase();
		if (e.startsWith(".")) {
			e = e.substring(1);
		}
		if (e.equals("jpg") || e.equals("jpeg") || e.equals("png") || e.equals("gif") || e.equals("bmp") || e.equals("webp")) {
			return "photo";
		} else if (e.equals("mp4") || e.equals("3gp") || e.equals("avi") || e.equals("mkv")) {
			return "video";
		} else if (e.equals("mp3") || e.equals("amr") || e.equals("wav") || e.equals("ogg")) {
			return "audio";
		}
		return "file";
	}
}
