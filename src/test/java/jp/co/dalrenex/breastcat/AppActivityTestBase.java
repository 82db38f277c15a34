/*
 * Gives every AppActivity test a resumed activity, with the signature check's refusal caught,
 * System.out captured and the activity's static state reset. Setup runs Cocos2dxActivity's
 * onCreate directly on the instance, restores the static instance and the Facebook helper, then
 * lets the controller continue through start, resume and visible. The reflective get and set
 * helpers reach private AppActivity fields by name; set takes a null target for static fields.
 */
package jp.co.dalrenex.breastcat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.Session;
import com.facebook.UiLifecycleHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Builds AppActivity behind the signature check. Robolectric's package has no signatures, so the
 * check stops onCreate. The test then does what onCreate does after the check, and resumes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppActivityTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    /** What the game's native side prints, through System.out. */
    protected final ByteArrayOutputStream nativeOut = new ByteArrayOutputStream();
    /**
     * The original stream, restored after each test so that each test's captured output stays its
     * own.
     */
    private PrintStream systemOut;

    @Before
    public void createBehindSignatureCheck() throws Throwable {
        systemOut = System.out;
        // Autoflush makes each println land in nativeOut at once, and UTF-8 lets the Japanese text
        // compare exactly.
        System.setOut(new PrintStream(nativeOut, true, "UTF-8"));
        // These statics outlive the activity instance, so without this reset a previous test's
        // views or dialogs would carry over.
        AppActivity.adViewBanner = AppActivity.adViewIcon = AppActivity.footerAdViewIcon = null;
        AppActivity.loadingIndicator = null;
        set(null, "interstitial", null);
        set(null, "mSavedInstanceState", null);
        // Drops any session opened by a previous test.
        Session.setActiveSession(null);

        controller = Robolectric.buildActivity(AppActivity.class);
        activity = controller.get();
        // create is expected to throw a NullPointerException when the check refuses. If it returns
        // instead, the setup no longer matches the app and the test fails.
        try {
            controller.create();
            fail("the signature check passed");
        } catch (NullPointerException refused) {
        }
        // findSpecial with AppActivity as the caller invokes the superclass onCreate
        // non-virtually, which skips AppActivity's own override.
        MethodHandles.privateLookupIn(AppActivity.class, MethodHandles.lookup())
                .findSpecial(Cocos2dxActivity.class, "onCreate", MethodType.methodType(void.class, Bundle.class), AppActivity.class)
                .invoke(activity, (Bundle) null);
        // Sets the static instance that onCreate would set after the check.
        AppActivity.me = activity;
        // The helper is built from the activity's private statusCallback and stored into its
        // private mUiHelper field.
        UiLifecycleHelper helper = new UiLifecycleHelper(activity, (Session.StatusCallback) get("statusCallback"));
        set(activity, "mUiHelper", helper);
        helper.onCreate(null);
        // create is left out of this chain because the steps above have already done its work.
        controller.start().resume().visible();
    }

    @After
    public void restoreSystemOut() {
        System.setOut(systemOut);
    }

    /** A small PNG in the app's cache, as the game hands over for sharing and saving. */
    protected File picture() throws Exception {
        // Written into the app's cache on every call, overwriting any earlier copy.
        File picture = new File(activity.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    protected String nativeCalls() throws Exception {
        // Everything printed since setup, for example "native cbShare(0)\n" once for each call.
        return nativeOut.toString("UTF-8");
    }

    protected Object get(String name) throws Exception {
        Field field = AppActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    protected static void set(Object target, String name, Object value) throws Exception {
        Field field = AppActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Idles up to 500 times with 10 ms sleeps, about 5 seconds, then idles once more so posts
        // made as the condition turned true also run. It never fails on timeout; the caller's
        // assertions catch that case.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
