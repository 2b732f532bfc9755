package com.talnelin.heartstoneyp.bean;

import java.io.Serializable;

/**
 * 主播: the user who streams a live video.
 */
public class Anchor extends User implements Serializable {
	/**
	 * Changing this id stops objects serialized with the old one from being read back.
	 */
	private static final long serialVersionUID = 1L;
}
