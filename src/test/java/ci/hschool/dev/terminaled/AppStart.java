/*
 * Drives the app end to end under Robolectric with one loop. Each round builds the pending
 * activity through setup, creates the services queued so far, lets the main looper run for a
 * while, then takes the next started activity. The loop ends on the first round that starts no
 * further activity, and that round's activity is the one printed.
 */
package ci.hschool.dev.terminaled;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import feed.FichesServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: `mvn -B test -Dtest=AppStart`. It plays the host's part: starts the feed replacement
 * on stubs/fiches, launches the manifest's launcher activity, follows the activities that the app
 * starts, creates the services that it starts, and prints the screen that shows and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The server starts before the launcher, so requests from the first activity or service
        // are already answered; it is stopped only after printing.
        FichesServer server = new FichesServer(Paths.get("stubs/fiches"), 80);
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (next != null) {
            Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(activity, next).setup().get();
            Intent service;
            // Each queued start is created and given startCommand with flags 0 and start id 1;
            // services queued during the idle loop below are created only if a later round runs.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            }
            // 200 rounds of idling plus a 10 ms sleep give background work about two seconds to
            // post its results back to the main thread.
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty TextView prints its hint in brackets, so an empty field still shows which field
        // it is; invisible or gone views return above, along with their whole subtree.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
