/*
 * Wraps the tqposts list of TqPostsInfo, which starts null.
 */
package com.valrerel.app.json;

import java.util.List;

public class TqPostsJson {
	public List<TqPostsInfo> tqposts;
}
