// Stand-in for the maker's ad SDK: takes the placement config and shows no ads.
package com.duapps.ad.base;

import android.content.Context;

public class a_2 {

    public static void a(Context context, String placementJson) {
    }
}
