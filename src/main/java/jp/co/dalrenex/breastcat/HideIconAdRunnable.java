/*
 * Hides the header icon ad and the footer ad with GONE, so they take no layout space, skipping
 * either view that has not been created.
 */
package jp.co.dalrenex.breastcat;

import android.view.View;

final class HideIconAdRunnable implements Runnable {

    @Override
    public void run() {
        if (AppActivity.adViewIcon != null) {
            AppActivity.adViewIcon.setVisibility(View.GONE);
        }
        
        if (AppActivity.footerAdViewIcon != null) {
            AppActivity.footerAdViewIcon.setVisibility(View.GONE);
        }
    }
}
