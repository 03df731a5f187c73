package com.evsavel.duprivacylock.statistics;

import android.content.Context;

import com.baidu.ipcs.das.BuildChannel;

/**
 * When the statistics opt-in is offered.
 */
public class StatisticsConfig {

	/**
	 * The setting is hidden when the build reports nothing (no report URL is set).
	 */
	public static boolean shouldHideSetting(Context context) {
		return BuildChannel.uuReportUrl == null || BuildChannel.uuReportUrl.isEmpty();
	}
}
