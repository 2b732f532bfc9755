package com.raldatix.xr.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the video module's servers: the video API (203.0.113.10:1080, paths under /api)
 * and the video parser (videoparser.gamesite.example:1080), which turns a page or stream address
 * into a list of HLS segments, served here too. State is kept in memory, seeded from
 * stubdata/video/videos.json.
 */
public final class VideoServer implements StubServer.Site {
	public static final String API_HOST = "203.0.113.10:1080";
	public static final String PARSER_HOST = "videoparser.gamesite.example:1080";
	public static final VideoServer INSTANCE = new VideoServer();
	/** Length of one HLS piece, in seconds. */
	private static final int PIECE = 10;

	/** Videos by id, in seed order. */
	final Map<String, JsonObject> videos = new LinkedHashMap<String, JsonObject>();
	/** Danmaku per video id, as {c, m}. */
	final Map<String, List<JsonObject>> danmaku = new LinkedHashMap<String, List<JsonObject>>();

	public VideoServer() {
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(
				VideoServer.class.getResourceAsStream("/stubdata/video/videos.json"), StandardCharsets.UTF_8))
				.getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("videos")) {
			JsonObject video = e.getAsJsonObject();
			String id = video.get("id").getAsString();
			videos.put(id, video);
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement d : video.getAsJsonArray("danmaku")) {
				list.add(d.getAsJsonObject());
			}
			danmaku.put(id, list);
		}
	}

	@Override
	public synchronized void serve(StubServer.Request request) throws IOException {
		String path = request.path;
		if (path.startsWith("/media/")) {
			media(request, path.substring(7));
		} else if (path.equals("/api/video/parse_video_addr")) {
			parse(request);
		} else if (path.equals("/api/get_msg")) {
			getMsg(request);
		} else if (path.equals("/api/post_msg")) {
			postMsg(request);
		} else {
			request.send(404, "text/plain", "no such path: " + path);
		}
	}

	/** The envelope every API answer carries. */
	static JsonObject answer(int retn, String desc) {
		JsonObject o = new JsonObject();
		o.addProperty("retn", retn);
		o.addProperty("desc", desc);
		return o;
	}

	private void parse(StubServer.Request request) throws IOException {
		String url = request.param("url");
		JsonObject video = null;
		for (JsonObject v : videos.values()) {
			if (v.get("url").getAsString().equals(url)) {
				video = v;
			}
		}
		if (video == null) {
			request.send(404, "application/json", "{\"source\":\"stub\",\"data\":[]}");
			return;
		}
		String id = video.get("id").getAsString();
		String base = "http://" + request.header("Host") + "/" + PARSER_HOST + "/media/" + id + "/";
		JsonArray segs = new JsonArray();
		JsonArray lengths = video.getAsJsonArray("segments");
		for (int i = 0; i < lengths.size(); i++) {
			JsonObject seg = new JsonObject();
			seg.addProperty("url", base + i + ".m3u8");
			seg.addProperty("duration", lengths.get(i).getAsInt());
			seg.addProperty("size", 0);
			segs.add(seg);
		}
		JsonObject data = new JsonObject();
		data.addProperty("segs_count", segs.size());
		data.addProperty("video_ratio", "normal");
		data.add("segs_info", segs);
		data.addProperty("video_format", "m3u8");
		JsonArray datas = new JsonArray();
		datas.add(data);
		JsonObject reply = new JsonObject();
		reply.addProperty("source", "stub");
		reply.add("data", datas);
		reply.addProperty("video_id", id);
		request.json(reply.toString());
	}

	/** <id>/<n>.m3u8 is a master playlist naming the size; <id>/<n>/index.m3u8 lists the pieces. */
	private void media(StubServer.Request request, String rest) throws IOException {
		String[] parts = rest.replace(".m3u8", "").split("/");
		JsonObject video = videos.get(parts[0]);
		int n = parts.length > 1 ? Integer.parseInt(parts[1]) : -1;
		if (video == null || n < 0 || n >= video.getAsJsonArray("segments").size()) {
			request.send(404, "text/plain", "no such stream: " + rest);
			return;
		}
		StringBuilder sb = new StringBuilder("#EXTM3U\n");
		if (parts.length == 2) {
			sb.append("#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=").append(video.get("width").getAsInt())
					.append('x').append(video.get("height").getAsInt()).append('\n').append(n).append("/index.m3u8\n");
		} else {
			int seconds = video.getAsJsonArray("segments").get(n).getAsInt();
			sb.append("#EXT-X-TARGETDURATION:").append(PIECE).append('\n');
			for (int i = 0; seconds > 0; i++, seconds -= PIECE) {
				sb.append("#EXTINF:").append(Math.min(PIECE, seconds)).append(".0,\npiece").append(i).append(".ts\n");
			}
			sb.append("#EXT-X-ENDLIST\n");
		}
		request.send(200, "application/vnd.apple.mpegurl", sb.toString());
	}

	private void getMsg(StubServer.Request request) throws IOException {
		List<JsonObject> list = danmaku.get(request.param("video_id"));
		if (list == null) {
			request.json(answer(-1, "no such video").toString());
			return;
		}
		JsonArray result = new JsonArray();
		for (JsonObject d : list) {
			result.add(d);
		}
		JsonObject reply = answer(0, "ok");
		reply.add("result", result);
		request.json(reply.toString());
	}

	private void postMsg(StubServer.Request request) throws IOException {
		List<JsonObject> list = danmaku.get(request.param("video_id"));
		String msg = request.param("msg");
		String time = request.param("time");
		if (list == null) {
			request.json(answer(-1, "no such video").toString());
		} else if (msg == null || msg.trim().isEmpty() || time == null) {
			request.json(answer(-1, "empty message").toString());
		} else {
			JsonObject d = new JsonObject();
			d.addProperty("c", Float.parseFloat(time) + ",ffffff,1,25");
			d.addProperty("m", msg);
			list.add(d);
			request.json(answer(0, "ok").toString());
		}
	}
}
