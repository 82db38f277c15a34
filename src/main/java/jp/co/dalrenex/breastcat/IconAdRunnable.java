/*
 * Creates or re-shows a Fluct ad inside adRelativeLayout on the UI thread: a square icon for pos
 * 0, or a full-width footer strip for any pos of 1 or more. A negative pos does nothing. Placement
 * is chosen by comparing the exact screen height in pixels with three fixed values, with a default
 * for every other height. adRelativeLayout is created only by BannerRunnable, so a banner must
 * have been started before this runs.
 */
package jp.co.dalrenex.breastcat;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import jp.co.voyagegroup.android.fluct.jar.FluctView;

final class IconAdRunnable implements Runnable {
    final int pos;
    
    IconAdRunnable(int pos) {
        this.pos = pos;
    }
    
    @Override
    public void run() {                                              
            float density = AppActivity.me.getResources().getDisplayMetrics().density;
            Display display = AppActivity.me.getWindowManager().getDefaultDisplay();
            Point size = new Point();

            display.getSize(size);

        if (pos == 0) {
            // The icon is 50x50 dp in pixels. Its left margin is a raw pixel count and its top
            // margin is the icon height plus a fixed offset. At density 3 with a height of 1776,
            // the icon is 150 px, the top margin is 205 and the left margin is 42.
            RelativeLayout.LayoutParams layoutParamsIcon = new RelativeLayout.LayoutParams( (int)(50.0f * density), (int)(50.0f * density));
            if (AppActivity.adViewIcon == null) {
                AppActivity.adViewIcon = new FluctView(AppActivity.me, "YOUR_FLUCT_ICON_MEDIA_ID");
                // 画面の高さごとに位置を調整
                if (size.y == 1184) {
                    layoutParamsIcon.leftMargin = 28;
                    layoutParamsIcon.topMargin = layoutParamsIcon.height + 43;
                } else if (size.y == 1776) {
                    layoutParamsIcon.leftMargin = 42;
                    layoutParamsIcon.topMargin = layoutParamsIcon.height + 55;
                } else if (size.y == 2392) {
                    layoutParamsIcon.leftMargin = 70;
                    layoutParamsIcon.topMargin = layoutParamsIcon.height + 130;
                } else {
                    layoutParamsIcon.leftMargin = 42;
                    layoutParamsIcon.topMargin = layoutParamsIcon.height + 43;
                }                                                                                                                                                                   
                AppActivity.adRelativeLayout.addView(AppActivity.adViewIcon, layoutParamsIcon);
            } else {                
                AppActivity.adViewIcon.setVisibility(View.VISIBLE);
            } 
        } else if (pos >= 1) {
                // The footer spans the full screen width and is 50 dp high. Its top margin is a
                // percentage of the screen height, truncated: 1776 gives 1243, 2392 at 69% gives
                // 1650, and any other height uses 72%, so 1920 gives 1382.
                RelativeLayout.LayoutParams layoutParamsIcon = new RelativeLayout.LayoutParams(size.x , (int)(50.0f * density));
                if(AppActivity.footerAdViewIcon == null){
                    AppActivity.footerAdViewIcon = new FluctView(AppActivity.me, "YOUR_FLUCT_FOOTER_MEDIA_ID");
                    
                    if (size.y == 1184) {
                        layoutParamsIcon.topMargin = (int)(size.y / 100.0 * 70.0);
                    } else if (size.y == 1776) {
                        layoutParamsIcon.topMargin = (int)(size.y / 100.0 * 70.0);
                    } else if (size.y == 2392) {
                        layoutParamsIcon.topMargin = (int)(size.y / 100.0 * 69.0);
                    } else {
                        layoutParamsIcon.topMargin = (int)(size.y / 100.0 * 72.0);
                    }
                    
                    
                    AppActivity.adRelativeLayout.addView(AppActivity.footerAdViewIcon, layoutParamsIcon);
                } else{
                    AppActivity.footerAdViewIcon.setVisibility(View.VISIBLE);
                }
        }                
    }
}
