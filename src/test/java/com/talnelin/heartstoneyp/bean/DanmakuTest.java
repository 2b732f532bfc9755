/*
 * Checks that a Danmaku built from a comma-separated info string and one built from a JSON object
 * agree on time, colour and mode, and that malformed info strings throw.
 */
package com.talnelin.heartstoneyp.bean;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;

/** Danmaku parsing: "stime,color,mode,size" and the socket's JSON form give the same danmaku. */
public class DanmakuTest {

	@Test
	public void bothFormsParseTimeColourModeAndSize() {
		Danmaku d = new Danmaku("12.5,ff0000,5,25", "hi");
		assertEquals(12.5f, d.getStime(), 0f);
		// The six-digit hex colour ff0000 gains a full alpha byte, giving 0xFFFF0000.
		assertEquals(0xFFFF0000, d.getColor());
		assertEquals(5, d.getMode());
		assertEquals(25, d.getSize());
		assertEquals("hi", d.getMessage());

		JsonObject o = new JsonObject();
		o.addProperty("stime", 12.5f);
		// The JSON colour is the plain integer 0xff0000, yet it must come out as the same opaque
		// value the string form gives.
		o.addProperty("color", 0xff0000);
		o.addProperty("mode", 5);
		o.addProperty("size", 25);
		o.addProperty("message", "hi");
		Danmaku j = new Danmaku(o);
		assertEquals(d.getColor(), j.getColor());
		assertEquals(d.getStime(), j.getStime(), 0f);
		assertEquals(d.getMode(), j.getMode());
	}

	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void aShortInfoIsRefused() {
		// Only two of the four comma fields are given, so reading the mode or size runs past the
		// end of the split array.
		new Danmaku("12.5,ff0000", "hi");
	}

	@Test(expected = NumberFormatException.class)
	public void aBadColourIsRefused() {
		// "red" is not hex, so parsing the colour field throws.
		new Danmaku("12.5,red,1,25", "hi");
	}
}
