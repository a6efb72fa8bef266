/*
 * Checks the sign-in gate from both ends under Robolectric. HomeActivity, which must be the
 * manifest's launcher, sends a signed-out user to LoginActivity and closes. LoginActivity rejects
 * empty fields with a toast, or signs in and moves on to HomeActivity. Each test drives real
 * activities through setup and reads what they started from their shadows.
 */
package ci.hschool.dev.terminaled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import ci.hschool.dev.terminaled.Auth.LoginActivity;
import ci.hschool.dev.terminaled.activity.HomeActivity;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    @After
    public void tearDown() throws Exception {
        // A sign-in from one test must not reach the next, because the first test expects nobody
        // to be signed in.
        TestSupport.reset();
    }

    private static HomeActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher is no longer HomeActivity, which every launch
        // test here relies on.
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
    }

    @Test
    public void launchWithNobodySignedInOpensLoginAndCloses() {
        HomeActivity home = launch();

        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void launchWithAUserSignedInStays() {
        // The returned task is not awaited; the test relies on a current user being set by the
        // time HomeActivity checks.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("eleve@example.com", "secret");
        HomeActivity home = launch();

        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    private static LoginActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The click runs the listener directly, so the toasts for empty fields are already shown
        // when this returns; for a filled form, the tests also expect the sign-in task to have
        // completed by then.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void anEmptyFieldSignsNobodyIn() {
        LoginActivity login = login("", "secret");
        assertEquals("Veuillez entrer votre adresse email.", ShadowToast.getTextOfLatestToast());

        // A second, fresh activity is built; the assertions below inspect only this one, while the
        // current-user check covers both attempts.
        login = login("eleve@example.com", "");
        assertEquals("Veuillez entrer votre mot de passe.", ShadowToast.getTextOfLatestToast());

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void bothFieldsSignInAndOpenHome() {
        LoginActivity login = login("eleve@example.com", "secret");

        assertEquals("eleve@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
