/*
 * Renders hand-built gift packs without a server. The list rules go through LiBaoListAdapter for a
 * given tab type, reading one text view from each row. The detail rules go through
 * LiBaoInfoActivity.setfootBtn on one screen. The expected strings fix which label each status,
 * joined flag and repeat flag gives, and how the share left is worked out.
 */
package com.jalnorix.bbs.ui.libao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.LiBaoGame;
import com.jalnorix.bbs.db.entity.LiBaoInfo;
import com.jalnorix.bbs.db.entity.LiBaoListInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gift rules: which button a pack's state gives, and the share left. */
@RunWith(RobolectricTestRunner.class)
public class LiBaoRulesTest {

	/**
	 * Only status, joined flag and counts change between cases; the title and game name stay
	 * fixed.
	 */
	private static LiBaoListInfo pack(int status, boolean joined, int all, int available) {
		LiBaoListInfo info = new LiBaoListInfo();
		info.Title = "礼包";
		info.StatusCode = status;
		info.HasJoined = joined;
		info.AllCount = all;
		info.AvailableCount = available;
		info.Game = new LiBaoGame();
		info.Game.Name = "游戏";
		return info;
	}

	/**
	 * Each call builds a throwaway Activity as the context and an adapter for one tab type. The
	 * same row view is passed back as convertView every time, so each row must overwrite what the
	 * row before it set.
	 */
	private static String[] rows(int type, List<LiBaoListInfo> packs, int id) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LiBaoListAdapter adapter = new LiBaoListAdapter(activity, packs, type);
		FrameLayout parent = new FrameLayout(activity);
		String[] texts = new String[packs.size()];
		View recycled = null;
		for (int i = 0; i < packs.size(); i++) {
			// One recycled row for all, as a list would reuse it.
			recycled = adapter.getView(i, recycled, parent);
			texts[i] = LiBaoActivityTest.text(recycled, id);
		}
		return texts;
	}

	@Test
	public void listButtonFollowsStateJoinedOrTab() {
		List<LiBaoListInfo> packs = new ArrayList<LiBaoListInfo>();
		// In tab 0, statuses 0 to 5 each give their own label. A pack already joined at status 2
		// shows "已领取" instead of "领取".
		for (int status = 0; status <= 5; status++) {
			packs.add(pack(status, false, 10, 5));
		}
		packs.add(pack(2, true, 10, 5));
		assertEquals("[未开始, 预定, 领取, 等待淘号, 淘号, 已结束, 已领取]",
				java.util.Arrays.toString(rows(0, packs, R.id.itemBtn)));
		// Tab 1 offers "领取" whatever the status, unless the pack is joined. Tab 2 shows "淘号" on
		// every row, even the joined one.
		assertEquals("[领取, 领取, 领取, 领取, 领取, 领取, 已领取]",
				java.util.Arrays.toString(rows(1, packs, R.id.itemBtn)));
		assertEquals("[淘号, 淘号, 淘号, 淘号, 淘号, 淘号, 淘号]",
				java.util.Arrays.toString(rows(2, packs, R.id.itemBtn)));
	}

	@Test
	public void shareLeftIsAWholePercentAndZeroForAnEmptyPack() {
		List<LiBaoListInfo> packs = new ArrayList<LiBaoListInfo>();
		// 37 of 120 is 30.8%, shown as 30%, so the share is cut down to a whole percent. 0 of 0
		// shows 0% instead of failing, and 8 of 8 shows 100%.
		packs.add(pack(2, false, 120, 37));
		packs.add(pack(2, false, 0, 0));
		packs.add(pack(2, false, 8, 8));
		assertEquals("[剩30%, 剩0%, 剩100%]", java.util.Arrays.toString(rows(0, packs, R.id.itemProgressBarNum)));
	}

	@Test
	public void detailButtonFollowsStateJoinedAndRepeat() {
		// The screen is built without an intent. Only setfootBtn is exercised, each time on the
		// same button.
		LiBaoInfoActivity info = Robolectric.buildActivity(LiBaoInfoActivity.class).setup().get();
		String[] expected = { "未开始", "预定", "领取", "等待淘号", "淘号", "已结束" };
		for (int status = 0; status <= 5; status++) {
			LiBaoInfo data = new LiBaoInfo();
			data.StatusCode = status;
			info.setfootBtn(data);
			assertEquals(expected[status], info.btn_libao_foot.getText().toString());
		}
		// With the joined flag, status 1 reads "已预定" and status 2 reads "已领取". CanJoineAgain then
		// turns the same joined pack into "再次领取".
		LiBaoInfo data = new LiBaoInfo();
		data.StatusCode = 1;
		data.HasJoined = true;
		info.setfootBtn(data);
		assertEquals("已预定", info.btn_libao_foot.getText().toString());
		data.StatusCode = 2;
		info.setfootBtn(data);
		assertEquals("已领取", info.btn_libao_foot.getText().toString());
		data.CanJoineAgain = true;
		info.setfootBtn(data);
		assertEquals("再次领取", info.btn_libao_foot.getText().toString());
	}
}
