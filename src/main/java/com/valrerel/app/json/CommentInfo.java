/*
 * Commenter name, text and time, each starting as an empty string.
 */
package com.valrerel.app.json;

public class CommentInfo{
    public String name = "";
    public String content = "";
    public String posttime = "";
}
