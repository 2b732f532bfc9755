package com.jalnorix.lib.share.entity;

import java.io.Serializable;

/**
 * What a screen shares: icon, image, title, text and link.
 */
public class ShareInfoEntity implements Serializable {
	/**
	 * A fixed version lets stored or passed instances read back as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String Icon;
	public String Image;
	public String Title;
	public String Text;
	public String Url;
}
