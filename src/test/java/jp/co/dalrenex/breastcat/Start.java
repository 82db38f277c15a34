package jp.co.dalrenex.breastcat;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does only the host's part. It installs the package with a debug signing certificate
 * and builds AppActivity through onCreate, onStart and onResume. Run by `mvn -q test-compile
 * exec:exec@start`; not part of the tests, since the signature check ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static volatile boolean started;

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(packageName);
        try (InputStream in = Start.class.getResourceAsStream("/debug.cer")) {
            info.signatures = new Signature[] {new Signature(in.readAllBytes())};
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!started) {
                System.out.println("The process ended in AppActivity.onCreate: the signature check refused the debug certificate.");
            }
        }));
        System.out.println("Starting " + packageName + " with a debug signing certificate");
        Robolectric.buildActivity(AppActivity.class).create().start().resume();
        started = true;
        System.out.println("AppActivity resumed");
    }
}
