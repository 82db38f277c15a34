// Stand-in for the AdView ad SDK's settings. The placeholders in this folder show one way only, so
// the chosen modes are taken and not used.
package com.kyview;

import android.content.Context;

public class AdViewTargeting {
    public enum InstlSwitcher { CANCLOSED }
    public enum BannerSwitcher { CANCLOSED }
    public enum Html5Switcher { SUPPORT }
    public enum AdMobSize { BANNER }

    public static void setInstlSwitcherMode(InstlSwitcher mode) {
    }

    public static void setBannerSwitcherMode(BannerSwitcher mode) {
    }

    public static void setHtml5Switcher(Context context, Html5Switcher mode) {
    }

    public static void setAdMobSize(AdMobSize size) {
    }
}
