package com.talnelin.heartstoneyp.bean;

import java.io.Serializable;

/**
 * A video in the user's favourites, held by HSApplication.
 */
public class FavouriteVideo extends FullVideo implements Serializable {
	/**
	 * Changing this id stops objects serialized with the old one from being read back.
	 */
	private static final long serialVersionUID = 1L;
}
