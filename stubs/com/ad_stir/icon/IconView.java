// Stand-in for the AdStir icon ad view, which the app only declares.
package com.ad_stir.icon;

public class IconView {
}
