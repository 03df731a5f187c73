package com.evsavel.duprivacylock.fileencrypt;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * No overrides; it gives each viewer a separate ImageLoader instance.
 */
class DefaultImageLoader extends ImageLoader {

	public DefaultImageLoader() {
		super();
	}
}
