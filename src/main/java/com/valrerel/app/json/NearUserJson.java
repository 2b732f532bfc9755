/*
 * Wraps the Nlist list of NearUserInfo, which starts null.
 */
package com.valrerel.app.json;

import java.util.List;

// json数据解析
public class NearUserJson {
	public List<NearUserInfo> Nlist;
}
