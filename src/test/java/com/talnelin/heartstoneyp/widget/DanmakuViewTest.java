/*
 * Drives a DanmakuView inside an opened PlayerActivity by hand: the view's own timer is stopped,
 * and each step calls buffer and then advances the timing field by 1000 ms, so the test decides
 * what danmaku time it is. After each step it reads the scrolling, top and bottom draw lists
 * through reflection and checks positions, colours and lines against a 1000-wide, 700-high area.
 * The second test posts ten danmaku through the post view, then opens a fresh player to check that
 * they all land on separate lines at the same second.
 */
package com.talnelin.heartstoneyp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.raldatix.xr.stub.StubServer;
import com.talnelin.heartstoneyp.activity.PlayerActivity;
import com.talnelin.heartstoneyp.activity.PlayerActivityTest;
import com.valrerel.app.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DanmakuViewTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/** Runs one second of the danmaku clock, as its buffer timer does. */
	static void second(DanmakuView view) {
		// buffer runs before the clock moves, so a step taken at timing T buffers the danmaku due
		// at T; a step started at 0 does not yet show "first".
		view.buffer();
		view.timing += 1000;
	}

	/**
	 * Linear search by message text; it returns null when the message is absent, which the first
	 * test uses to show a danmaku has not started yet.
	 */
	static DanmakuView.DanmakuDraw find(List<DanmakuView.DanmakuDraw> draws, String message) {
		for (DanmakuView.DanmakuDraw d : draws) {
			if (d.getMessage().equals(message)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * drawList_Scrolling holds one list per line, so the lists are flattened here and a message
	 * can be found whatever line it took.
	 */
	static List<DanmakuView.DanmakuDraw> scrolling(DanmakuView view) {
		List<DanmakuView.DanmakuDraw> all = new ArrayList<DanmakuView.DanmakuDraw>();
		List<List<DanmakuView.DanmakuDraw>> lines = lists(view, "drawList_Scrolling");
		for (List<DanmakuView.DanmakuDraw> line : lines) {
			all.addAll(line);
		}
		return all;
	}

	/**
	 * Reads a private field by name; the result type is whatever the caller assigns it to,
	 * unchecked.
	 */
	static <T> List<T> lists(DanmakuView view, String name) {
		return ReflectionHelpers.getField(view, name);
	}

	static boolean visible(DanmakuView.DanmakuDraw d) {
		// A draw counts as on screen when its y lies in (0, 700]; a y of 0 or below is treated as
		// off the top.
		return d.y > 0 && d.y <= 700;
	}

	@Test
	public void theVideosDanmakuAreDrawnAtTheirTimesInTheirModesAndCanBeHidden() throws Exception {
		PlayerActivity activity = PlayerActivityTest.open();
		final DanmakuView view = (DanmakuView) activity.findViewById(R.id.danmakuView);
		// Waits for the stub server's danmaku to arrive; at least nine are needed by the checks
		// below.
		PlayerActivityTest.idleUntil(() -> view.getCount() >= 9);
		// the test steps the danmaku clock itself
		view.stop();
		view.prepared = true;
		view.playing = true;
		// The manual clock starts at the video's beginning.
		view.setTiming(0);

		second(view);
		assertEquals(null, find(scrolling(view), "first"));
		// The buffer at 1000 ms adds "first" at x = 1000, the right edge, with colour -1, which as
		// an ARGB int is opaque white.
		second(view);
		DanmakuView.DanmakuDraw first = find(scrolling(view), "first");
		assertEquals(1000, first.x);
		assertTrue(visible(first));
		assertEquals(-1, first.getColor());

		second(view);
		// Static danmaku are kept in their own top and bottom lists, apart from the scrolling
		// lines.
		DanmakuView.DanmakuDraw top = find(lists(view, "drawList_Static_Top"), "top line");
		DanmakuView.DanmakuDraw bottom = find(lists(view, "drawList_Static_Bottom"), "bottom line");
		assertEquals(0xFFFF0000, top.getColor());
		// Top ones fall in the upper half (y below 350) and bottom ones in the lower half.
		assertTrue(top.y > 0 && top.y < 350);
		assertTrue(bottom.y > 350 && bottom.y <= 700);
		// A top danmaku is centred: x = (1000 - length) / 2, so a length of 200 gives x = 400.
		assertEquals((1000 - top.length) / 2, top.x);

		second(view);
		assertTrue(visible(find(scrolling(view), "scroll")));

		// a burst of five: each at its own height, all on the screen
		second(view);
		// The y values go into a set, so five distinct entries mean no two burst danmaku share a
		// line.
		Set<Integer> lines = new HashSet<Integer>();
		for (String name : new String[] { "one", "two", "three", "four", "five" }) {
			DanmakuView.DanmakuDraw d = find(scrolling(view), "burst " + name);
			assertTrue(name + " at " + d.y, visible(d));
			lines.add(d.y);
		}
		assertEquals(5, lines.size());

		// One calculate pass moves a scrolling danmaku left by its speed, from 1000 to 1000 -
		// speed.
		view.calculate();
		assertEquals(1000 - first.speed, first.x);

		// The off and on buttons switch the view between GONE and VISIBLE.
		activity.findViewById(R.id.button_Danmaku_Off).performClick();
		assertEquals(View.GONE, view.getVisibility());
		activity.findViewById(R.id.button_Danmaku_On).performClick();
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	@Test
	public void tenScrollingDanmakuPostedInOneSecondEachGetTheirOwnHeightOnTheScreen() throws Exception {
		PlayerActivity activity = PlayerActivityTest.open();
		DanmakuView view = (DanmakuView) activity.findViewById(R.id.danmakuView);
		// Stopped so the view's own timer does not move timing while the posts are made.
		view.stop();
		for (int i = 0; i < 10; i++) {
			final String text = "ten " + i;
			// timing is set back to 8000 before each post so every danmaku is stamped at the
			// eighth second.
			view.timing = 8000;
			// Each post opens the post view, fills its input and sends, and the loop waits for the
			// toast echoing the text before the next post starts.
			activity.findViewById(R.id.button_Danmaku_Post).performClick();
			((EditText) activity.findViewById(R.id.postView_Input)).setText(text);
			activity.findViewById(R.id.postView_Action).performClick();
			PlayerActivityTest.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		}

		// a viewer after the app's six seconds of keeping the fetched list gets all ten in second eight
		Thread.sleep(6000);
		final DanmakuView next = (DanmakuView) PlayerActivityTest.open().findViewById(R.id.danmakuView);
		// Nineteen is the nine danmaku awaited in the first test plus the ten posted here.
		PlayerActivityTest.idleUntil(() -> next.getCount() >= 19);
		next.stop();
		next.prepared = true;
		next.playing = true;
		// Starting the clock at 8000 makes the single step below buffer at second eight.
		next.setTiming(8000);
		second(next);
		Set<Integer> lines = new HashSet<Integer>();
		for (int i = 0; i < 10; i++) {
			DanmakuView.DanmakuDraw d = find(scrolling(next), "ten " + i);
			// The message carries the y or "none", so a failure names the danmaku that missed the
			// screen.
			assertTrue(i + " at " + (d == null ? "none" : d.y), d != null && visible(d));
			lines.add(d.y);
		}
		// Ten distinct heights mean every posted danmaku got its own line.
		assertEquals(10, lines.size());
	}
}
