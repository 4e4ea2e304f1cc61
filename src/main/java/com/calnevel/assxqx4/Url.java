package com.calnevel.assxqx4;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.EnumMap;
import java.util.Map;

/**
 * Ad server addresses. The host manifest may override each one with
 * {@code <meta-data android:name="com.calnevel.assxqx4.url.<key>">}.
 */
public final class Url {
	public enum UrlKey {
		smartwall, rmi, ol, appwall, video, banner
	}

	private static final String META_PREFIX = "com.calnevel.assxqx4.url.";
	private static final Map<UrlKey, String> OVERRIDES = new EnumMap<>(UrlKey.class);

	private Url() {
	}

	/** Reads the overrides from the host application's meta-data. */
	public static void init(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (meta == null) {
				return;
			}
			for (UrlKey key : UrlKey.values()) {
				String url = meta.getString(META_PREFIX + key);
				if (url != null) {
					OVERRIDES.put(key, url);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.warn(e.getMessage(), e);
		}
	}

	/** The override for key, else url unchanged. */
	public static String get(UrlKey key, String url) {
		String override = OVERRIDES.get(key);
		return override != null ? override : url;
	}
}
