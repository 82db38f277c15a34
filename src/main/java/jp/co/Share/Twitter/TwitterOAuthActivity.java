/*
 * Runs the two network legs of an OAuth sign-in on background tasks, with the browser leg in
 * between. onCreate builds the client and fetches a request token, then hands the authorization
 * URL to whatever handles ACTION_VIEW. The callback comes back to this same instance through
 * onNewIntent, which needs the mRequestToken kept by the first leg. The static share fields must
 * be set before the callback arrives, because they are read only after the access token has been
 * stored.
 */
package jp.co.Share.Twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import jp.co.dalrenex.breastcat.AppActivity;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Signs in to Twitter: gets a request token, opens the authorization page in the browser, and on
 * the callback exchanges the verifier for the access token. Then it shares what setShareData kept
 * through AppActivity.onShareTwitter and finishes. A failure shows a toast and finishes.
 */
public class TwitterOAuthActivity extends Activity {
    /**
     * Sent as the request token's callback, and also used as the filter in onNewIntent: only
     * intents whose data starts with this string continue the sign-in.
     */
    static final String CALLBACK_URL = "breastcat://twitter";

    /**
     * Static, so the values set by the caller before this activity starts are still here when the
     * callback arrives; if setShareData never ran, null text and path are passed on.
     */
    private static String sShareText;
    private static String sShareImagePath;

    private Twitter mTwitter;
    private RequestToken mRequestToken;

    public static void setShareData(String shareText, String shareImagePath) {
        sShareText = shareText;
        sShareImagePath = shareImagePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTwitter = TwitterUtils.getTwitterInstance(this);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Runs on the background thread; if this throws, mRequestToken stays null and
                    // fail() ends the activity before any callback can use it.
                    mRequestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
                    return mRequestToken.getAuthorizationURL();
                } catch (TwitterException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String url) {
                if (url == null) {
                    fail();
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        }.execute();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        // Intents without data, or with data from another scheme, are ignored, so only the sign-in
        // callback reaches the token exchange.
        if (uri == null || !uri.toString().startsWith(CALLBACK_URL)) {
            return;
        }
        // A callback without this parameter gives null, which is passed unchanged to the exchange
        // below.
        final String verifier = uri.getQueryParameter("oauth_verifier");
        new AsyncTask<Void, Void, AccessToken>() {
            @Override
            protected AccessToken doInBackground(Void... params) {
                try {
                    return mTwitter.getOAuthAccessToken(mRequestToken, verifier);
                } catch (TwitterException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(AccessToken accessToken) {
                if (accessToken == null) {
                    fail();
                    return;
                }
                // The token is stored before sharing, so onShareTwitter finds it instead of
                // starting sign-in again; TwitterShareTest shows that it starts sign-in when no
                // token is stored.
                TwitterUtils.storeAccessToken(TwitterOAuthActivity.this, accessToken);
                AppActivity.onShareTwitter(sShareText, sShareImagePath);
                finish();
            }
        }.execute();
    }

    /**
     * Shared by both legs: shows the failure toast and finishes without attempting a share.
     */
    private void fail() {
        Toast.makeText(this, "認証失敗", Toast.LENGTH_SHORT).show();
        finish();
    }
}
