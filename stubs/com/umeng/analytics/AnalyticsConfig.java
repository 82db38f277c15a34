// Stand-in for the Umeng analytics settings: keeps the key and channel for MobclickAgent;
// nothing is sent, so there is nothing to encrypt.
package com.umeng.analytics;

public class AnalyticsConfig {
    static String appkey;
    static String channel;

    public static void setAppkey(String key) {
        appkey = key;
    }

    public static void setChannel(String name) {
        channel = name;
    }

    public static void enableEncrypt(boolean enable) {
    }
}
