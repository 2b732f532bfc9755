package com.raldatix.xr.app;

/**
 * The setting that points the servers the code names at another machine. The system property
 * "xr.server" (for example http://127.0.0.1:8080) puts every server base under that address,
 * with the base's host kept as the first path segment; unset, the bases stay as the code names them.
 */
public final class ServerSetting {

	private ServerSetting() {
	}

	public static String at(String base) {
		// The property is read on every call, so setting it later takes effect at once.
		String server = System.getProperty("xr.server");
		if (server == null || server.length() == 0) {
			return base;
		}
		return server + "/" + base.substring(base.indexOf("://") + 3);
	}
}
