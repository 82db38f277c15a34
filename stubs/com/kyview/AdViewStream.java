// Stand-in for the AdView banner: a plain placeholder view; a tap on it closes it, as the
// closable banner's close button would.
package com.kyview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.kyview.interfaces.AdViewInterface;

public class AdViewStream extends TextView {
    private AdViewInterface listener;

    public AdViewStream(Context context, String appId) {
        super(context);
        setText("AD");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(40, 90, 200));
        setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClosedAd();
                }
            }
        });
    }

    public void setAdViewInterface(AdViewInterface listener) {
        this.listener = listener;
    }

    public void setClosed(boolean closed) {
        setVisibility(closed ? View.GONE : View.VISIBLE);
    }
}
