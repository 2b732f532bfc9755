package com.jalnorix.lib.widget;

/**
 * How TipViewManager brings a tip in.
 */
public enum Effects {
	/** Slides down from above its place while fading in. */
	slideIn
}
