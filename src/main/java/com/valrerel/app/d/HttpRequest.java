package com.valrerel.app.d;

/**
 * A GET request whose answer is not needed (like and unlike reports).
 */
public class HttpRequest {

	private final String url;

	public HttpRequest(String url) {
		this.url = url;
	}

	/** Sends the request; returns the answer, or null on failure. */
	public byte[] send() {
		// Each send builds a fresh downloader; the answer is only returned, never kept.
		return new BitmapDownloader().httpGet(url);
	}

	/** The same as send. */
	public byte[] execute() {
		return send();
	}
}
