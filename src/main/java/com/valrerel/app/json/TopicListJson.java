/*
 * Topic rows, held in a field named List that starts as an empty ArrayList.
 */
package com.valrerel.app.json;

import java.util.ArrayList;
import java.util.List;

public class TopicListJson {//话题列表
	public List<TopicListInfo> List = new ArrayList<TopicListInfo>();
}
