// Stand-in for the Umeng analytics agent: logs each report instead of sending it.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onResume(Context context) {
        Log.i("MobclickAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("MobclickAgent", "onPause " + context.getClass().getSimpleName() + " appkey="
                + AnalyticsConfig.appkey + " channel=" + AnalyticsConfig.channel);
    }
}
