package com.evsavel.duprivacylock.fileencrypt;

import com.b.a.b.g_2;

/**
 * No overrides; it gives each viewer a separate g_2 instance.
 */
class DefaultImageLoader extends g_2 {

	public DefaultImageLoader() {
		super();
	}
}
