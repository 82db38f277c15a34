/*
 * Shows the bottom banner on the UI thread. The first run creates adRelativeLayout and a Fluct
 * banner inside it, and later runs make the existing banner visible again.
 */
package jp.co.dalrenex.breastcat;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.co.voyagegroup.android.fluct.jar.FluctView;

final class BannerRunnable implements Runnable {

    @Override
    public void run() {
        if (AppActivity.adViewBanner == null) {
            final float density = AppActivity.me.getResources().getDisplayMetrics().density;
            final Display display = AppActivity.me.getWindowManager().getDefaultDisplay();
            final Point size = new Point();

            display.getSize(size);
            
            AppActivity.adRelativeLayout = new RelativeLayout(AppActivity.me);
            AppActivity.me.addContentView(AppActivity.adRelativeLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            
            // The banner is 320x50 dp converted to pixels and centred at the bottom. At density 3
            // on a 1080x1920 screen it is 960x150, with a left margin of (1080-960)/2 = 60 and a
            // top margin of 1920-150 = 1770.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( (int)(320.0f * density), (int)(50.0f * density));          
            AppActivity.adViewBanner = new FluctView(AppActivity.me);
            // 画面下部の中央に置く
            layoutParams.leftMargin = (size.x - layoutParams.width) / 2 ;
            layoutParams.topMargin = size.y - layoutParams.height;
            AppActivity.adRelativeLayout.addView(AppActivity.adViewBanner, layoutParams);
          } else {
            AppActivity.adViewBanner.setVisibility(View.VISIBLE);
          }
      }
  }
