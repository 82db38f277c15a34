// Stand-in for the AdStir banner view, which the app only declares.
package com.ad_stir.webview;

public class AdstirMraidView {
}
