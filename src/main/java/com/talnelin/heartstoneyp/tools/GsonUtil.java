/*
 * Turns server answers into the video module's beans through one shared Gson. fromJson reads the
 * whole text as a class. The private result method parses the text as an object, takes its
 * "result" member and reads that as the given type, and most getters are one-line calls to it.
 * List getters pass an ArrayList type built by listOf. Failures give null. getinteval falls back
 * to 1, parseCommentList returns org.json's JSONArray unconverted, and the loader getters call the
 * loaders' own fromJson.
 */
package com.talnelin.heartstoneyp.tools;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talnelin.heartstoneyp.bean.Action;
import com.talnelin.heartstoneyp.bean.Banner;
import com.talnelin.heartstoneyp.bean.ChannelVideo;
import com.talnelin.heartstoneyp.bean.Data1;
import com.talnelin.heartstoneyp.bean.FavouriteVideo;
import com.talnelin.heartstoneyp.bean.Friend_request;
import com.talnelin.heartstoneyp.bean.FullUser;
import com.talnelin.heartstoneyp.bean.FullVideo;
import com.talnelin.heartstoneyp.bean.History;
import com.talnelin.heartstoneyp.bean.HomeVideo;
import com.talnelin.heartstoneyp.bean.HtmlJson;
import com.talnelin.heartstoneyp.bean.LiveVideo;
import com.talnelin.heartstoneyp.bean.NewsInformation;
import com.talnelin.heartstoneyp.bean.Result;
import com.talnelin.heartstoneyp.loader.ChannelLoader;
import com.talnelin.heartstoneyp.loader.FavouriteLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON parsing of the video module's beans. A server answer is {"retn", "desc", "result"}; the
 * parsers read the result and give null when the answer is null or can't be parsed.
 */
public class GsonUtil {

	/**
	 * Gson instances hold no per-call state and are thread-safe, so one is shared by all calls.
	 */
	private static final Gson gson = new Gson();

	/** Null for null or unparsable json. */
	public static <T> T fromJson(String json, Class<T> type) {
		if (json == null) {
			return null;
		}
		try {
			// A type mismatch also throws JsonSyntaxException and gives null; only that exception
			// is caught here.
			return gson.fromJson(json, type);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	/** The answer's result, read as type; null when either is missing or unparsable. */
	private static <T> T result(String json, Type type) {
		try {
			// {"retn":0,"desc":"ok","result":[{"title":"a"}]} read with listOf(Banner.class) gives
			// a list of one Banner titled "a". A missing "result" gives null, and a JSON null
			// result reads as null.
			JsonElement result = JsonParser.parseString(json).getAsJsonObject().get("result");
			return result == null ? null : gson.<T> fromJson(result, type);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static <T> Type listOf(Class<T> type) {
		// Erasure leaves no element class at run time, so the type is built as ArrayList<type>,
		// which matches the getters' ArrayList return types.
		return TypeToken.getParameterized(ArrayList.class, type).getType();
	}

	public static FullUser jsontoFullUser(String json) {
		return result(json, FullUser.class);
	}

	public static HtmlJson paraseHtmlJson(String json) {
		return result(json, HtmlJson.class);
	}

	public static NewsInformation paraseNews(String json) {
		return result(json, NewsInformation.class);
	}

	public static ArrayList<String> parseHotSearchTagsList(String json) {
		return result(json, listOf(String.class));
	}

	public static Result parseSearch(String json) {
		return result(json, Result.class);
	}

	public static ArrayList<FullUser> get_friend_listFromJson(String json) {
		return result(json, listOf(FullUser.class));
	}

	public static ArrayList<Action> getFriendActionFromJSON(String json) {
		return result(json, listOf(Action.class));
	}

	/** Online users, a page of them. */
	public static Result getUsersFromJson(String json) {
		return result(json, Result.class);
	}

	public static ArrayList<Friend_request> friendsRequest(String json) {
		return result(json, listOf(Friend_request.class));
	}

	/** Seconds until the next keep-alive; 1 when the answer names none. */
	public static int getinteval(String json) {
		try {
			JsonObject answer = JsonParser.parseString(json).getAsJsonObject();
			// {"inteval":30} gives 30; a missing key gives 1, and a value that is not a number
			// throws and also gives 1.
			return answer.has("inteval") ? answer.get("inteval").getAsInt() : 1;
		} catch (RuntimeException e) {
			return 1;
		}
	}

	public static ArrayList<HomeVideo> getHomevideo(String json) {
		return result(json, listOf(HomeVideo.class));
	}

	public static ChannelLoader getChannelLoader(String json) {
		return result(json, ChannelLoader.class);
	}

	public static ChannelLoader parseFullVideos(String json) {
		// Unlike getChannelLoader, this goes through ChannelLoader's own parsing, not result.
		return ChannelLoader.fromJson(json);
	}

	public static ArrayList<ChannelVideo> getAboutVideoList(String json) {
		return result(json, listOf(ChannelVideo.class));
	}

	public static ArrayList<LiveVideo> getLiveVideoList(String json) {
		return result(json, listOf(LiveVideo.class));
	}

	public static FavouriteLoader getFavFromJson(String json) {
		return result(json, FavouriteLoader.class);
	}

	public static ArrayList<FavouriteVideo> getFavVideoList(String json) {
		FavouriteLoader loader = FavouriteLoader.fromJson(json);
		// A loader that could not be read gives null instead of throwing.
		return loader == null ? null : loader.getList();
	}

	public static ArrayList<History> getHisVideoList(String json) {
		return result(json, listOf(History.class));
	}

	public static ArrayList<FullVideo> getPayforList(String json) {
		return result(json, listOf(FullVideo.class));
	}

	/** Comments as the answer gives them, read like the sign-in result (org.json). */
	public static JSONArray parseCommentList(String json) {
		if (json == null) {
			return null;
		}
		try {
			// Throws when "result" is missing or not an array, and that also gives null.
			return new JSONObject(json).getJSONArray("result");
		} catch (JSONException e) {
			return null;
		}
	}

	public static List<Banner> getBanners(String json) {
		return result(json, listOf(Banner.class));
	}

	public static ArrayList<Data1> getDanmuKuMsgsFromJson(String json) {
		// Each message's c and m fields are read by name from the result array.
		return result(json, listOf(Data1.class));
	}
}
