package com.evsavel.duprivacylock.fileencrypt;

import com.b.a.b.g_2;

/**
 * Instantiated directly by VideoPreviewActivity and adds nothing to its superclass.
 */
class DefaultImageLoader2 extends g_2 {

    public DefaultImageLoader2() {
        super();
    }

}
