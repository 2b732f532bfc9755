/*
 * Robolectric tests calling HttpProvider's static request methods against the stub video server,
 * as the app's screens would, and checking the parsed ReturnInfo: retn 0 on success, -1 with the
 * server's desc on refusal, -2 when no answer arrives. Logging in stores the session cookie in
 * HSApplication, and later calls depend on it, so each test first logs in as the user whose data
 * it needs. Within a test the stub keeps state across calls: friend requests, favourites, play
 * counts, comments and history. Other tests cover writing and reading back settings and the user,
 * and GsonUtil's parsers on input they cannot read.
 */
package com.talnelin.heartstoneyp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raldatix.xr.stub.StubServer;
import com.raldatix.xr.stub.VideoServer;
import com.talnelin.heartstoneyp.api.HSAPI;
import com.talnelin.heartstoneyp.app.HSApplication;
import com.talnelin.heartstoneyp.bean.Action;
import com.talnelin.heartstoneyp.bean.Banner;
import com.talnelin.heartstoneyp.bean.FavouriteVideo;
import com.talnelin.heartstoneyp.bean.FullUser;
import com.talnelin.heartstoneyp.bean.Friend_request;
import com.talnelin.heartstoneyp.bean.History;
import com.talnelin.heartstoneyp.bean.HomeVideo;
import com.talnelin.heartstoneyp.bean.HtmlJson;
import com.talnelin.heartstoneyp.bean.LiveVideo;
import com.talnelin.heartstoneyp.bean.NewsInformation;
import com.talnelin.heartstoneyp.bean.Result;
import com.talnelin.heartstoneyp.bean.ReturnInfo;
import com.talnelin.heartstoneyp.bean.Setting;
import com.talnelin.heartstoneyp.loader.ChannelLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The module's HTTP calls against the stub video server, each job as its callers would run it. */
@RunWith(RobolectricTestRunner.class)
public class HttpProviderTest {
	/**
	 * Base address for every call, with a trailing slash so endpoint names can be appended.
	 */
	static String api;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
		api = HSAPI.LOCALHOST_FORTEST + "/";
	}

	/**
	 * Builds a map from alternating keys and values, e.g. map("a","1","b","2") gives a=1 and b=2;
	 * an odd count throws ArrayIndexOutOfBoundsException at the last key.
	 */
	static Map<String, String> map(String... pairs) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/**
	 * Fails the test with the server's desc if the login is refused, so callers can use the
	 * returned user directly.
	 */
	static FullUser login(String account, String pass) {
		ReturnInfo info = HttpProvider.login(api + "login", map("account", account, "pass", pass));
		assertEquals(info.getDesc(), 0, info.getRetn());
		return (FullUser) info.getObject();
	}

	@Test
	public void registerLogInAnonymouslyAndLogOut() {
		HSApplication app = HSApplication.getInstance();
		// Registering also stores the session cookie, named sid; registering the same account
		// again is refused with -1.
		ReturnInfo info = HttpProvider.register(api + "register", map("name", "Li", "account", "li@example.com", "pass", "pw 9"));
		assertEquals(0, info.getRetn());
		assertEquals("sid", app.getCookies().get(0).getName());
		assertEquals(-1, HttpProvider.register(api + "register", map("name", "Li", "account", "li@example.com", "pass", "x")).getRetn());

		// Logging out sets the stored cookies to null.
		assertEquals(0, HttpProvider.logout(api + "logout").getRetn());
		assertNull(app.getCookies());
		assertEquals("Li", login("li@example.com", "pw 9").getName());
		ReturnInfo wrong = HttpProvider.login(api + "login", map("account", "li@example.com", "pass", "pw 8"));
		assertEquals(-1, wrong.getRetn());
		assertEquals("wrong password", wrong.getDesc());

		ReturnInfo anon = HttpProvider.aonoLogin(api + "anon_login", map("name", "visitor"));
		assertEquals(0, anon.getRetn());
		assertEquals("visitor", ((FullUser) anon.getObject()).getName());
		// A user parsed without an avatar field gets the value avatar.
		assertEquals("avatar", FullUser.fromJson("{\"name\":\"n\"}").getAvatar());
	}

	@Test
	public void theLoginPasswordTravelsInTheRequestBodyNotItsUrl() {
		final StringBuilder urls = new StringBuilder();
		// The handler records each request URI before passing it to the stub, so the test can
		// check the password appears in no URL.
		StubServer.register(VideoServer.API_HOST, request -> {
			urls.append(request.exchange.getRequestURI());
			VideoServer.INSTANCE.serve(request);
		});
		try {
			assertNotNull(login("jun@example.com", "jun-pass"));
		} finally {
			// Restored in finally so later tests get the plain stub back.
			StubServer.register(VideoServer.API_HOST, VideoServer.INSTANCE);
		}
		assertTrue(urls.toString(), urls.indexOf("login") >= 0 && urls.indexOf("jun-pass") < 0);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void friendsAreAskedAcceptedListedAndFollowed() {
		// The first user's id is kept to match the friend request the second user sees; the
		// password holds a space and %, which must be encoded for the later logins to succeed.
		String mira = login("mira@example.com", "secret 1%").getId();
		assertEquals(0, HttpProvider.add_Friend(api + "add_friend", map("userid", "u2", "msg", "hi")).getRetn());

		login("jun@example.com", "jun-pass");
		// keepAlive returns the pending friend requests as its object plus the poll interval, 30
		// here.
		ReturnInfo alive = HttpProvider.keepAlive(api + "keep_alive");
		List<Friend_request> requests = (List<Friend_request>) alive.getObject();
		assertEquals(mira, requests.get(0).getUser().getId());
		assertEquals("hi", requests.get(0).getMsg());
		assertEquals(30, alive.getInteval());
		assertEquals(0, HttpProvider.acceptFriend(api + "accept_friend", map("friend_id", mira)).getRetn());
		// Accepting the same request a second time is refused with -1.
		assertEquals(-1, HttpProvider.acceptFriend(api + "accept_friend", map("friend_id", mira)).getRetn());
		List<FullUser> friends = (List<FullUser>) HttpProvider.get_friend_list(api + "get_friend_list").getObject();
		assertEquals("Mira", friends.get(0).getName());
		Result online = (Result) HttpProvider.getFriendList(api + "get_online_users",
				map("page_size", "10", "page_no", "1")).getObject();
		assertTrue(online.getTotal_count() >= 2);

		login("mira@example.com", "secret 1%");
		assertEquals(0, HttpProvider.add_fav(api + "add_fav", map("video_id", "302857")).getRetn());
		login("jun@example.com", "jun-pass");
		// getFriendAction takes a map of Objects, so the page values go in as Integers.
		Map<String, Object> page = new HashMap<String, Object>();
		page.put("page_size", 10);
		page.put("page_no", 1);
		List<Action> actions = (List<Action>) HttpProvider.getFriendAction(api + "get_friend_action", page).getObject();
		assertEquals("Ladder climb", actions.get(0).getVideo().getName());
		assertEquals("Mira", actions.get(0).getUser().getName());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void videoListsFavouritesHistoryAndPlayCount() {
		login("jun@example.com", "jun-pass");
		List<HomeVideo> home = (List<HomeVideo>) HttpProvider.getHomeChannelVideos(api + "get_home_videos").getObject();
		assertEquals(2, home.size());
		assertEquals("Arena", home.get(0).getChannels().get(0).getName());
		ChannelLoader channel = (ChannelLoader) HttpProvider.getChannel(api + "get_channel",
				map("channel_id", "1", "page_no", "1")).getObject();
		assertEquals(2, channel.getTotal_count());
		// The play count is read before and after add_play_count to show it rose by exactly one.
		int plays = channel.getVideos().get(0).getPlay_num();
		assertEquals("302855", channel.getVideos().get(0).getId());
		assertEquals(0, HttpProvider.add_Play_Count(api + "add_play_count", map("video_id", "302855")).getRetn());
		channel = (ChannelLoader) HttpProvider.getChannel(api + "get_channel", map("channel_id", "1", "page_no", "1")).getObject();
		assertEquals(plays + 1, channel.getVideos().get(0).getPlay_num());

		List<?> about = (List<?>) HttpProvider.getAboutVideos(api + "get_about_videos", map("video_id", "302855")).getObject();
		assertEquals(1, about.size());
		List<LiveVideo> live = (List<LiveVideo>) HttpProvider.getLiveChannelVideos(api + "get_live_videos",
				map("video_id", "302855")).getObject();
		assertEquals("Friday arena", live.get(0).getTitle());

		assertEquals(0, HttpProvider.add_fav(api + "add_fav", map("video_id", "302856")).getRetn());
		// null parameters are passed to calls that need only the session cookie.
		List<FavouriteVideo> favs = (List<FavouriteVideo>) HttpProvider.getFavChannelVideos(api + "get_fav_videos", null).getObject();
		assertEquals("302856", favs.get(0).getId());

		// This call takes its address from the HSAPI constant rather than from api.
		assertEquals(0, HttpProvider.add_Play_History(HSAPI.ADD_TO_HISTORY, map("video_id", "302855")).getRetn());
		List<History> his = (List<History>) HttpProvider.getHisChannelVideos(api + "get_history", null).getObject();
		assertEquals("302855", his.get(0).getChannelVideo().getId());
		assertEquals(0, HttpProvider.delFromHIS(api + "del_history", map("video_id", "302855")).getRetn());
		his = (List<History>) HttpProvider.getHisChannelVideos(api + "get_history", null).getObject();
		assertTrue(his.isEmpty());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void commentsHotTagsAndSearch() throws Exception {
		login("mira@example.com", "secret 1%");
		assertEquals(0, HttpProvider.sendComment(api + "post_comment",
				map("video_id", "302856", "comment", "50% luck & \"skill\" = fun+")).getRetn());
		JSONArray comments = (JSONArray) HttpProvider.getComment(api + "get_comment", map("video_id", "302856")).getObject();
		assertEquals("50% luck & \"skill\" = fun+", comments.getJSONObject(0).getString("comment"));
		assertEquals("Mira", comments.getJSONObject(0).getJSONObject("user").getString("name"));

		List<String> tags = (List<String>) HttpProvider.getHotTags(api + "get_hot_tags").getObject();
		assertEquals("deck", tags.get(0));
		Result found = (Result) HttpProvider.getSearch(api + "search",
				map("keyword", "jun", "field", "name", "target", "user", "t", "1", "page_no", "1")).getObject();
		assertEquals(1, found.getTotal_count());
		assertEquals("Jun", found.getUsers().get(0).getName());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void signInBannersFeedbackPagesAndVerificationCodes() throws Exception {
		login("jun@example.com", "jun-pass");
		// The first sign gives retn 0 with a days count of 1; signing again gives retn 1.
		ReturnInfo sign = HttpProvider.getSign(api + "sign", null);
		assertEquals(0, sign.getRetn());
		assertEquals(1, ((org.json.JSONObject) sign.getObject()).getInt("days"));
		assertEquals(1, HttpProvider.getSign(api + "sign", null).getRetn());

		List<Banner> banners = (List<Banner>) HttpProvider.getBanner(api + "get_banners").getObject();
		assertEquals("New season", banners.get(0).getTitle());
		ReturnInfo fb = HttpProvider.feedBackHttp(api + "feedback", map("content", "slow on wifi"));
		assertEquals("thanks", fb.getDesc());
		NewsInformation news = HttpProvider.parseNewsInfo(api + "get_news?id=n1");
		assertEquals("Patch notes", news.getTitle());
		HtmlJson page = (HtmlJson) HttpProvider.parseWebViewInfo(api + "get_page?id=7").getObject();
		assertEquals("About the app", page.getTitle());

		assertEquals(0, HttpProvider.reSend_Check_code(api + "send_check_code", map("account", "jun@example.com")).getRetn());
		// The code is read from the stub's own record; prefixing x makes a wrong code that must be
		// refused before the right one is accepted.
		String code = VideoServer.INSTANCE.codes.get("jun@example.com");
		assertEquals(-1, HttpProvider.checkVerifyCode(api + "check_code",
				map("account", "jun@example.com", "check_code", "x" + code)).getRetn());
		assertEquals(0, HttpProvider.checkVerifyCode(api + "check_code",
				map("account", "jun@example.com", "check_code", code)).getRetn());
	}

	@Test
	public void settingsAndTheUserAreKeptAcrossARestart() {
		HSApplication app = HSApplication.getInstance();
		app.getSetting().setNotification(false);
		app.writeSetting();
		// Writing stores setting and user; clearing the user in memory and reading both back
		// mimics a restart.
		app.setFullUser(login("jun@example.com", "jun-pass"));
		app.writeUser();

		// what onCreate reads on the next start
		app.setFullUser(null);
		app.readSetting();
		app.readUser();
		assertEquals(false, app.getSetting().isNotification());
		assertEquals("Jun", app.getFullUser().getName());
		// After clearUser, readUser finds no user.
		app.clearUser();
		app.readUser();
		assertNull(app.getFullUser());
	}

	@Test
	public void answersAndCookiesFollowTheEnvelope() {
		// logged out: no cookie is sent, the server refuses with its desc
		HSApplication.getInstance().setCookies(null);
		ReturnInfo refused = HttpProvider.get_friend_list(api + "get_friend_list");
		assertEquals(-1, refused.getRetn());
		assertEquals("not logged in", refused.getDesc());
		// a server that doesn't answer leaves the initial -2
		assertEquals(-2, HttpProvider.logout(HSAPI.LOCALHOST_FORTEST.replace("/api", "/none")).getRetn());
		assertEquals(-2, HttpProvider.getHotTags("http://127.0.0.1:1/").getRetn());
	}

	@Test
	public void parsersGiveNullForWhatTheyCannotRead() {
		// Each parser gets input it cannot use: non-JSON, an envelope without a result, null and
		// truncated JSON; getinteval gives 1 without an inteval field, and an empty favourite list
		// still parses.
		assertNull(com.talnelin.heartstoneyp.tools.GsonUtil.getChannelLoader("not json"));
		assertNull(com.talnelin.heartstoneyp.tools.GsonUtil.jsontoFullUser("{\"retn\":0,\"desc\":\"ok\"}"));
		assertNull(com.talnelin.heartstoneyp.tools.GsonUtil.getDanmuKuMsgsFromJson(null));
		assertNull(com.talnelin.heartstoneyp.tools.GsonUtil.fromJson("[1,", Setting.class));
		assertEquals(1, com.talnelin.heartstoneyp.tools.GsonUtil.getinteval("{\"retn\":0}"));
		assertNotNull(com.talnelin.heartstoneyp.tools.GsonUtil.getFavFromJson("{\"retn\":0,\"desc\":\"\",\"result\":{\"list\":[]}}"));
	}
}
