/*
 * Builds a new spinner dialog with the given message, which the user cannot cancel, and shows it.
 * The dialog is stored in loadingIndicator so that onHideIndicator and onRemoveIndicator dismiss
 * this latest one.
 */
package jp.co.dalrenex.breastcat;

import android.app.ProgressDialog;

final class ShowIndicatorRunnable implements Runnable {
    final String message;
    ShowIndicatorRunnable(String message) {
        this.message = message;
    }

    public void run() {
        AppActivity.loadingIndicator = new ProgressDialog(AppActivity.me);
        AppActivity.loadingIndicator.setCancelable(false); // すべてキャンセルロックするから
        AppActivity.loadingIndicator.setMessage(message);
        AppActivity.loadingIndicator.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        AppActivity.loadingIndicator.show();
    }
}
