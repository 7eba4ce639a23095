/*
 * Caches typefaces loaded from the app's fonts asset folder by file name, so a font that loaded
 * once is reused; lookup and loading run under the cache's lock.
 */
package org.evbelix.tasbihat.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class Typefaces {

	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	public static Typeface get(Context c, String name) {

		synchronized (cache) {
			if (!cache.containsKey(name)) {
				Typeface t = Typeface.createFromAsset(c.getAssets(), String.format("fonts/%s", name));
				cache.put(name, t);
			}

			return cache.get(name);
		}
	}
}
