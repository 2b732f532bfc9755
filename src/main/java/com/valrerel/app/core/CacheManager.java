package com.valrerel.app.core;

/**
 * The article module's cached state.
 */
public class CacheManager {
}
