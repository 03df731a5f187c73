package com.evsavel.duprivacylock.list;

/**
 * Tag of a recommend row's CheckBox: its position in recommendList and its package.
 */
class RecommendTag {
    int position;
    String packageName;
}
