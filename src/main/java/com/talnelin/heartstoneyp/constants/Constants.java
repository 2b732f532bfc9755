package com.talnelin.heartstoneyp.constants;

/**
 * 全局常量
 */
public class Constants {
	/** Download rate the player last reported, in KB/s. */
	public static int DownloadSpeed = 0;
}
