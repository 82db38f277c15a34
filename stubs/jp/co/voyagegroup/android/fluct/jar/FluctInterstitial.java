// Stand-in for the Fluct interstitial: shows a plain placeholder dialog and reports it to the
// callback with status STATUS_SHOWN.
package jp.co.voyagegroup.android.fluct.jar;

import android.app.Activity;
import android.app.Dialog;

public class FluctInterstitial {
    public static final int STATUS_SHOWN = 0;

    public interface FluctInterstitialCallback {
        void onReceiveAdInfo(int status);
    }

    private final Activity activity;
    private FluctInterstitialCallback callback;

    public FluctInterstitial(Activity activity, String mediaId) {
        this.activity = activity;
    }

    public void setCallback(FluctInterstitialCallback callback) {
        this.callback = callback;
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new FluctView(activity));
        dialog.show();
        if (callback != null) {
            callback.onReceiveAdInfo(STATUS_SHOWN);
        }
    }
}
