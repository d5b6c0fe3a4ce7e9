package com.google.analytics.tracking.android;

/**
 * Stand-in for the Google Analytics v3 tracker: the app names the type and calls nothing on it.
 */
public class Tracker {
}
