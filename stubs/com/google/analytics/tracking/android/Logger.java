package com.google.analytics.tracking.android;

/**
 * Stand-in for the Google Analytics v3 logger: only its LogLevel enum is named by the app.
 */
public interface Logger {

	enum LogLevel {
		INFO
	}
}
