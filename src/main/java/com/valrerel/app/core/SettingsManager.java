package com.valrerel.app.core;

/**
 * Held by MainApp.
 */
public class SettingsManager {
}
