package com.cydebex.tools;

public class SysProp {

	/**
	 * android.os.SystemProperties.get by reflection; def when it can't be read.
	 */
	public static String get(String key, String def) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			return (String) c.getMethod("get", String.class, String.class).invoke(null, key, def);
		} catch (Exception e) {
			return def;
		}
	}
}
