/*
 * Checks AppActivity's static bridge methods, which the game calls, and its lifecycle behaviour.
 * It works through Robolectric shadows: dialogs, toasts, started intents, the content resolver,
 * the keyboard and the log. Native callbacks are read from the text the base class captures from
 * System.out, one line per call. Timed behaviour is driven by idling the main looper for a set
 * duration.
 */
package jp.co.dalrenex.breastcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.kyview.AdViewStream;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AppActivityTest extends AppActivityTestBase {
    @Test
    public void startShowsTheEngineViewAndKeepsTheActivity() {
        // After setup the engine's view is the first child of the content view, and the helper
        // holds this activity.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertSame(activity, Cocos2dxHelper.getActivity());
    }

    @Test
    public void interstitialIsRequestedOnceUntilDismissed() {
        // The single dialog shown during setup is the interstitial; pausing and resuming while it
        // is still up requests no further one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        controller.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Idling runs the dismissal's listeners, so the next resume requests a new interstitial.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void bannerIsAddedOnceAtBottomCentreAndComesBackFiveMinutesAfterClosing() {
        // An extra resume must not add a second banner.
        controller.pause().resume();
        List<AdViewStream> banners = banners();
        assertEquals(1, banners.size());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banners.get(0).getLayoutParams()).gravity);

        // A click hides the banner. After 4 minutes there is still no new banner; after 4 minutes
        // plus 1 minute 1 second, which is just past five minutes, a second, visible banner
        // exists.
        banners.get(0).performClick();
        assertEquals(View.GONE, banners.get(0).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(1, banners().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(1));
        assertEquals(2, banners().size());
        assertEquals(View.VISIBLE, banners().get(1).getVisibility());
    }

    /**
     * Collects the AdViewStream views among the content view's direct children, in child order.
     */
    private List<AdViewStream> banners() {
        List<AdViewStream> banners = new ArrayList<>();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdViewStream) {
                banners.add((AdViewStream) content.getChildAt(i));
            }
        }
        return banners;
    }

    @Test
    public void savesPictureIntoBreastcatFolderAndRegistersIt() throws Exception {
        File picture = picture();
        AppActivity.onSaveImageToPhotos(picture.getPath());

        // Exactly one file lands in the breastcat folder on external storage, and it is at least
        // as long as the source picture.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "breastcat").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() >= picture.length());
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The copy is registered with MediaStore under its absolute path in the "_data" column.
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(saved[0].getAbsolutePath(), insert.getContentValues().getAsString("_data"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(AppActivity.loadingIndicator.isShowing());
    }

    @Test
    public void savingFromBadPathFails() {
        // A missing source produces the failure toast and no MediaStore insert.
        AppActivity.onSaveImageToPhotos("/no/such/picture.png");
        assertEquals("保存失敗", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void dialogsShowTextAndReviewReportsEachButton() throws Exception {
        AppActivity.showMsg("メッセージ");
        assertEquals("メッセージ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Positive reports 0, neutral 1 and negative 2. With btnN null, the negative click reports
        // 1, as the fourth line of the expected output shows.
        clickReview("later", DialogInterface.BUTTON_POSITIVE);
        clickReview("later", DialogInterface.BUTTON_NEUTRAL);
        clickReview("later", DialogInterface.BUTTON_NEGATIVE);
        clickReview(null, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("native cbReview(0)\nnative cbReview(1)\nnative cbReview(2)\nnative cbReview(1)\n", nativeCalls());
    }

    /**
     * Shows a review dialog, clicks one button, then idles the looper so the click's callback runs
     * and prints its native line.
     */
    private void clickReview(String btnN, int button) {
        AppActivity.showMsgReview("title", "review?", "ok", "remind", btnN);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backKeyAsksAndOkFinishes() {
        // Pressing the back key shows the "Exit" dialog, and its positive button finishes the
        // activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(exit).getTitle());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showToastShowsTheText() {
        AppActivity.showToast("こんにちは");
        assertEquals("こんにちは", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browserOpensTheUrl() {
        // Both methods start an ACTION_VIEW intent with the URL as its data; started intents are
        // read back in order.
        AppActivity.onLaunchBrowser("https://example.com/a");
        Intent first = shadowOf(activity).getNextStartedActivity();
        AppActivity.openURL("https://example.com/b");
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        assertEquals("https://example.com/a", first.getDataString());
        assertEquals(Intent.ACTION_VIEW, second.getAction());
        assertEquals("https://example.com/b", second.getDataString());
    }

    @Test
    public void textFieldShowsEditsAndHides() throws Exception {
        // The first init creates a hidden field with the given hint; the second init reuses the
        // same field.
        AppActivity.initTextField(10, 20, 300, 40, "ひとこと");
        EditText field = (EditText) get("mShareTextField");
        View layout = (View) get("mLayout");
        assertEquals("ひとこと", field.getHint().toString());
        assertEquals(View.INVISIBLE, layout.getVisibility());

        AppActivity.initTextField(0, 0, 1, 1, "again");
        assertEquals(field, get("mShareTextField"));
        AppActivity.setTextFieldVisible(true);
        assertEquals(View.VISIBLE, layout.getVisibility());
        AppActivity.setTextFieldString("にゃー");
        assertEquals("にゃー", AppActivity.getTextFieldString());
        // The IME Done action hides the layout again.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.INVISIBLE, layout.getVisibility());

        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(field, 0);
        // deleteKeyboard hides the soft keyboard, and so does a stop followed by a restart.
        AppActivity.deleteKeyboard();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        keyboard.showSoftInput(field, 0);
        controller.pause().stop().restart();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void isInstalledAppMatchesWholePackageNames() {
        // Only whole package names match; a prefix of an installed package does not count.
        assertTrue(AppActivity.isInstalledApp("jp.co.dalrenex.breastcat"));
        assertFalse(AppActivity.isInstalledApp("jp.co.dalrenex"));
    }

    @Test
    public void restartDoesNothingOnThisSdkAndExecuteRestartRelaunches() {
        // On this SDK restartApp does nothing. executeRestartApp finishes the activity and starts
        // a relaunch with FLAG_ACTIVITY_NO_ANIMATION.
        AppActivity.restartApp();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.executeRestartApp();
        assertTrue(activity.isFinishing());
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertNotNull(relaunch);
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
    }

    @Test
    public void shareAppTestAndPauseReport() throws Exception {
        AppActivity.onShareApp();
        assertEquals("native cbShare(0)\n", nativeCalls());
        assertEquals("接続中...", AppActivity.onTest());
        // Clearing the log first makes the first MobclickAgent entry the one written by this
        // pause.
        ShadowLog.clear();
        controller.pause();
        assertEquals("onPause AppActivity appkey=YOUR_UMENG_APP_KEY channel=jp.co.dalrenex.breastcat",
                ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
    }
}
