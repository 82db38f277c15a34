/*
 * Calls AppActivity's static ad and indicator methods the way the game calls them. It then checks
 * the resulting views' layout params, visibility and lifetime against the display size and screen
 * density. Each test starts from the resumed activity built by the base class, with these static
 * fields cleared.
 */
package jp.co.dalrenex.breastcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import jp.co.voyagegroup.android.fluct.jar.FluctView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdsAndIndicatorTest extends AppActivityTestBase {
    /**
     * Display size in pixels; the expected margins below are derived from it.
     */
    private Point display() {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    private static RelativeLayout.LayoutParams params(View view) {
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void bottomBannerIsPlacedHiddenShownAgainAndDestroyedOnStop() {
        AppActivity.onStartAdstir();
        FluctView banner = AppActivity.adViewBanner;
        float density = activity.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams params = params(banner);
        assertSame(AppActivity.adRelativeLayout, banner.getParent());
        // The banner is 320 dp wide; at density 2 that is 640 px.
        assertEquals((int) (320 * density), params.width);
        // The banner is centred: with a 1080 px display and a 640 px banner, leftMargin is (1080 -
        // 640) / 2 = 220.
        assertEquals((display().x - params.width) / 2, params.leftMargin);
        // The banner's bottom edge sits at the bottom of the display.
        assertEquals(display().y - params.height, params.topMargin);

        // Stopping only hides the banner; starting again brings back the same view rather than a
        // new one.
        AppActivity.onStopAdstir();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        AppActivity.onStartAdstir();
        assertSame(banner, AppActivity.adViewBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Stopping the activity destroys the banner and clears the static field.
        controller.pause().stop();
        assertNull(AppActivity.adViewBanner);
    }

    @Test
    public void iconAndFooterArePlacedAndHidden() {
        AppActivity.onStartAdstir();
        ViewGroup layout = AppActivity.adRelativeLayout;
        // Index -1 adds nothing, so the layout still holds only the banner.
        AppActivity.onStartIconAdstir(-1, 1f);
        assertEquals(1, layout.getChildCount());

        // Indices 0 and 1 each add one view, the icon and the footer, which brings the child count
        // to three.
        AppActivity.onStartIconAdstir(0, 1f);
        AppActivity.onStartIconAdstir(1, 1f);
        float density = activity.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams icon = params(AppActivity.adViewIcon);
        // With scale 1 the margins are fixed pixels: the top is 43 px below a 50 dp strip, which
        // is 143 px at density 2.
        assertEquals(42, icon.leftMargin);
        assertEquals((int) (50 * density) + 43, icon.topMargin);
        RelativeLayout.LayoutParams footer = params(AppActivity.footerAdViewIcon);
        assertEquals(display().x, footer.width);
        // The footer's top is at 72 percent of the display height: 1920 / 100.0 * 72.0 = 1382.4,
        // truncated to 1382.
        assertEquals((int) (display().y / 100.0 * 72.0), footer.topMargin);
        assertEquals(3, layout.getChildCount());

        // Stopping sets both icon views to GONE; starting index 0 again makes the icon visible
        // without adding another child.
        AppActivity.onStopIconAdstir();
        assertEquals(View.GONE, AppActivity.adViewIcon.getVisibility());
        assertEquals(View.GONE, AppActivity.footerAdViewIcon.getVisibility());
        AppActivity.onStartIconAdstir(0, 1f);
        assertEquals(View.VISIBLE, AppActivity.adViewIcon.getVisibility());
        assertEquals(3, layout.getChildCount());
    }

    @Test
    public void interstitialIsCreatedOnceAndShown() throws Exception {
        // The first call creates the interstitial and shows a dialog whose content is a FluctView.
        AppActivity.onStartInterstitial();
        Object interstitial = get("interstitial");
        assertNotNull(interstitial);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(shown.findViewById(android.R.id.content) instanceof ViewGroup);
        assertTrue(((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0) instanceof FluctView);

        // A second call keeps the same interstitial object but shows a new dialog.
        AppActivity.onStartInterstitial();
        assertSame(interstitial, get("interstitial"));
        assertTrue(ShadowDialog.getLatestDialog() != shown);
    }

    @Test
    public void indicatorShowsMessageAndHides() {
        AppActivity.onShowIndicator("読み込み中");
        assertTrue(AppActivity.loadingIndicator.isShowing());
        assertEquals("読み込み中", shadowOf(AppActivity.loadingIndicator).getMessage());

        // Hiding keeps the dialog object; removing it drops the static reference.
        AppActivity.onHideIndicator();
        assertFalse(AppActivity.loadingIndicator.isShowing());
        AppActivity.onRemoveIndicator();
        assertNull(AppActivity.loadingIndicator);
    }
}
