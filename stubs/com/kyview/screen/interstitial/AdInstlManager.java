// Stand-in for the AdView interstitial: shows a plain placeholder dialog; dismissing it reports
// onAdDismiss.
package com.kyview.screen.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TextView;

import com.kyview.interfaces.AdInstlInterface;

public class AdInstlManager {
    private final Context context;
    private AdInstlInterface listener;

    /**
     * The appId is ignored and no ad is fetched, where the AdView SDK would request one for that
     * app.
     */
    public AdInstlManager(Context context, String appId) {
        this.context = context;
    }

    public void setAdViewInterface(AdInstlInterface listener) {
        this.listener = listener;
    }

    public void requestAndshow() {
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(200, 60, 60));
        Dialog dialog = new Dialog(context);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                listener.onAdDismiss();
            }
        });
        dialog.show();
        listener.onDisplayAd();
    }
}
