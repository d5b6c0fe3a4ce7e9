package com.google.analytics.tracking.android;

/**
 * Stand-in for the Google Analytics v3 entry point: the app names the type and calls nothing on it.
 */
public class GoogleAnalytics {
}
