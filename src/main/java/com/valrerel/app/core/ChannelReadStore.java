package com.valrerel.app.core;

/**
 * Read and favourite state of the channels' articles.
 */
public class ChannelReadStore {
}
