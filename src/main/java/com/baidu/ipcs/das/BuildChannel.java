package com.baidu.ipcs.das;

/**
 * Static settings of the statistics code. The Application sets the identity and the report URLs;
 * StatisticsAgent.init fills packet, version and country. The "applock.server" setting
 * (ApiEndpoints) sends the uploads to another server with the URLs' paths.
 */
public class BuildChannel {
    public static boolean debugMode = false;

    public static String uuid = "";
    public static String clientId = "";
    public static String productName = "applocker";
    public static String packet = "";
    public static String version = "";
    public static String channel = "GooglePlay";
    public static String country = "";

    // Action log uploads go to uuReportUrl, the device-info report to activeReportUrl.
    public static String uuReportUrl = "";
    public static String installReportUrl = "";
    public static String removeReportUrl = "";
    public static String activeReportUrl = "";

    public static int messageSizeLimit = 1024 * 24;
    // The action log is uploaded early once it grows past this many bytes.
    public static long cacheSizeLimit = 200 * 1024L;
    public static long alarmInterval = 60 * 60 * 1000L;

    public static int sessionActionId = 100001;
    // Counters use 1xxxxx ids, string lists 2xxxxx, states and values 3xxxxx.
    public static int incIdMin = 100000;
    public static int incIdMax = 200000;
    public static int repeatIdMin = 200000;
    public static int repeatIdMax = 300000;
    public static int stateIdMin = 300000;
    public static int stateIdMax = 400000;
}
