/*
 * Runs onShareFacebook end to end through the Facebook SDK session in the test environment. It
 * checks the resulting toast, the native cbShare report and the indicator. A single idle of the
 * main looper after each share comes before the assertions.
 */
package jp.co.dalrenex.breastcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.facebook.Session;
import com.facebook.SessionState;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FacebookShareTest extends AppActivityTestBase {
    @Test
    public void shareLogsInGetsPublishPermissionAndUploads() throws Exception {
        AppActivity.onShareFacebook("にゃーん", picture().getPath());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Facebook投稿完了", ShadowToast.getTextOfLatestToast());
        assertEquals("native cbShare(0)\n", nativeCalls());
        // The indicator shown during the upload is hidden again once it finishes.
        assertFalse(AppActivity.loadingIndicator.isShowing());
    }

    @Test
    public void missingPictureFails() throws Exception {
        // A missing picture produces the failure toast and no native report at all.
        AppActivity.onShareFacebook("にゃーん", "/no/such/share.png");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Facebook投稿失敗", ShadowToast.getTextOfLatestToast());
        assertEquals("", nativeCalls());
    }

    @Test
    public void sessionSavedInStateIsRestoredAndPostsAgain() throws Exception {
        AppActivity.onShareFacebook("1", picture().getPath());
        shadowOf(Looper.getMainLooper()).idle();
        Bundle state = new Bundle();
        // The saved bundle carries the session. Clearing the active session and putting the bundle
        // into the static mSavedInstanceState makes the second share start from it; the session
        // ends OPENED and both shares report success.
        controller.saveInstanceState(state);

        Session.setActiveSession(null);
        set(null, "mSavedInstanceState", state);
        AppActivity.onShareFacebook("2", picture().getPath());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SessionState.OPENED, Session.getActiveSession().getState());
        assertEquals("native cbShare(0)\nnative cbShare(0)\n", nativeCalls());
    }
}
