// Stand-in for the Fluct ad view: a plain placeholder that fills the space it is given.
package jp.co.voyagegroup.android.fluct.jar;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class FluctView extends TextView {
    public FluctView(Context context) {
        this(context, null);
    }

    public FluctView(Context context, String mediaId) {
        super(context);
        setText("AD");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(250, 200, 60));
    }

    public void destroy() {
        setVisibility(GONE);
    }
}
