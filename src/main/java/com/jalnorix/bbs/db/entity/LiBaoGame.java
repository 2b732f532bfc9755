package com.jalnorix.bbs.db.entity;

/**
 * The game a gift pack belongs to (the "Game" object of the gift-pack replies).
 */
public class LiBaoGame {
	public String Name;
	/**
	 * Carries only Name and Icon; there is no id to link it to a game.
	 */
	public String Icon;
}
