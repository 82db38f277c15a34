/*
 * Tests the Twitter share path against a local TwitterServer that records posted statuses. System
 * properties point twitter4j at that server once per JVM, before any client is built, and each
 * test clears the recorded statuses. Tests with a stored token tweet straight away. The sign-in
 * test plays the browser itself: it requests the authorization URL and feeds the redirect back
 * through onNewIntent.
 */
package jp.co.dalrenex.breastcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.Share.Twitter.TwitterOAuthActivity;
import jp.co.Share.Twitter.TwitterUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import twitter4j.auth.AccessToken;
import twitterserver.TwitterServer;

public class TwitterShareTest extends AppActivityTestBase {
    /**
     * Shared across tests; serverDownFails replaces it with one on the same port, so the URLs in
     * the properties stay valid.
     */
    private static TwitterServer server;

    /** Points twitter4j's own settings at the stand-in server before twitter4j reads them. */
    private static synchronized TwitterServer server() throws Exception {
        if (server == null) {
            server = new TwitterServer(0);
            System.setProperty("twitter4j.restBaseURL", server.url() + "/1.1/");
            System.setProperty("twitter4j.oauth.requestTokenURL", server.url() + "/oauth/request_token");
            System.setProperty("twitter4j.oauth.authorizationURL", server.url() + "/oauth/authorize");
            System.setProperty("twitter4j.oauth.accessTokenURL", server.url() + "/oauth/access_token");
        }
        return server;
    }

    @Before
    public void clearStatuses() throws Exception {
        server().statuses.clear();
    }

    private void tweetWithStoredToken(String imagePath) throws Exception {
        // A stored token makes onShareTwitter tweet directly, without sign-in.
        TwitterUtils.storeAccessToken(activity, new AccessToken("1-token", "secret"));
        AppActivity.onShareTwitter("ねこ #breastcat", imagePath);
        // Waits for the toast, the last step of a share, while the upload runs in the background.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void tweetsTextAndImageWithStoredToken() throws Exception {
        tweetWithStoredToken(picture().getPath());
        assertEquals("ツイート完了", ShadowToast.getTextOfLatestToast());
        assertEquals("native cbShare(0)\n", nativeCalls());
        assertEquals(1, server.statuses.size());
        assertEquals("ねこ #breastcat", server.statuses.get(0).text);
        assertTrue(server.statuses.get(0).withMedia);
    }

    @Test
    public void missingImageTweetsTextAlone() throws Exception {
        // A missing image still tweets the text, only without media.
        tweetWithStoredToken("/no/such/tweet.png");
        assertEquals("ツイート完了", ShadowToast.getTextOfLatestToast());
        assertEquals("ねこ #breastcat", server.statuses.get(0).text);
        assertFalse(server.statuses.get(0).withMedia);
    }

    @Test
    public void withoutTokenSignsInThenTweets() throws Exception {
        // With no stored token, onShareTwitter starts TwitterOAuthActivity.
        AppActivity.onShareTwitter("はじめて", picture().getPath());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TwitterOAuthActivity.class.getName(), started.getComponent().getClassName());

        // Built from the started intent; setup runs onCreate, whose task fetches the request
        // token.
        ActivityController<TwitterOAuthActivity> oauth = Robolectric.buildActivity(TwitterOAuthActivity.class, started).setup();
        // Waits until the authorization URL has been sent out as a browser intent.
        idleUntil(() -> shadowOf(oauth.get()).peekNextStartedActivity() != null);
        Intent browser = shadowOf(oauth.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        // The browser's part: the user approves, and the server sends it back to the callback.
        HttpURLConnection approve = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        // Not following the 302 keeps its Location, the callback URL with the verifier, so it can
        // be handed to the activity.
        approve.setInstanceFollowRedirects(false);
        assertEquals(302, approve.getResponseCode());
        oauth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(approve.getHeaderField("Location"))));

        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The token is now stored, the sign-in activity is finishing, and the tweet has been
        // posted.
        assertTrue(TwitterUtils.hasAccessToken(activity));
        assertTrue(oauth.get().isFinishing());
        assertEquals("ツイート完了", ShadowToast.getTextOfLatestToast());
        assertEquals("はじめて", server.statuses.get(0).text);
    }

    @Test
    public void serverDownFails() throws Exception {
        // The server is stopped so the tweet fails. The finally block restarts it on the same
        // port, even if the share throws, so later tests still work.
        int port = server.port();
        server.stop();
        try {
            tweetWithStoredToken(picture().getPath());
        } finally {
            server = new TwitterServer(port);
        }
        assertEquals("ツイート失敗", ShadowToast.getTextOfLatestToast());
        // A failed tweet reports nothing to the native side.
        assertEquals("", nativeCalls());
    }
}
