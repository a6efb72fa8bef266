package ci.hschool.dev.terminaled;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ci.hschool.dev.terminaled.model.User;

import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.google.firebase.auth.FirebaseAuth;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** What the tests share: the wait for background work, and the reset of the state that outlives a test. */
final class TestSupport {
    private TestSupport() {
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    static void reset() throws Exception {
        OpenHelperManager.releaseHelper();
        User.databaseHandle = null;
        BitmapAjaxCallback.clearCache();
        AQUtility.setCacheDir(null);
        Field auth = FirebaseAuth.class.getDeclaredField("instance");
        auth.setAccessible(true);
        auth.set(null, null);
    }
}
