/*
 * Percent-encodes six query-breaking characters, e.g. "a b" becomes "a%20b".
 */
package com.talnelin.heartstoneyp.tools;

/**
 * 特殊字符转换
 *
 */
public class TransferredSpecialCharacter {
    public static String TSC(String msg) {
        // Percent goes first so the escapes added below are not encoded again.
        msg = msg.replace("%", "%25");
        msg = msg.replace("&", "%26");
        msg = msg.replace("\"", "%22");
        msg = msg.replace(" ", "%20");
        msg = msg.replace("+", "%2B");
        msg = msg.replace("=", "%3D");
        return msg;
    }
}
