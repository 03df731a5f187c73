/*
 * Has a public constructor, so callers can create their own ImageLoader instance instead of using
 * the shared singleton.
 */
package com.evsavel.duprivacylock.fileencrypt;

import com.nostra13.universalimageloader.core.ImageLoader;

class DefaultImageLoader2 extends ImageLoader {

    public DefaultImageLoader2() {
        super();
    }

}
