// Stand-in for the AdView ad SDK's banner listener.
package com.kyview.interfaces;

import android.view.View;

public interface AdViewInterface {
    void onClickAd();
    void onDisplayAd();
    void onClosedAd();
    void onReceivedAd(int type, View view);
    void onReceivedAdFailed(String reason);
}
