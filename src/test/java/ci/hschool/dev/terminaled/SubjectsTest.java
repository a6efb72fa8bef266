/*
 * Walks each of the six subjects from the home screen to a detail screen. A home button must start
 * MainActivity with its position, that MainActivity must list the subject's two saved fiches in
 * descending title order, and tapping the first row must open the subject's Detail screen with
 * that fiche's id. A second test checks that MainActivity's default fragment sends the same
 * positions from buttons with the same ids.
 */
package ci.hschool.dev.terminaled;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ci.hschool.dev.terminaled.activity.DetailFr;
import ci.hschool.dev.terminaled.activity.DetailHG;
import ci.hschool.dev.terminaled.activity.DetailMaths;
import ci.hschool.dev.terminaled.activity.DetailPC;
import ci.hschool.dev.terminaled.activity.DetailPhylo;
import ci.hschool.dev.terminaled.activity.DetailSVT;
import ci.hschool.dev.terminaled.activity.HomeActivity;
import ci.hschool.dev.terminaled.activity.MainActivity;
import ci.hschool.dev.terminaled.model.FicheFrancais;
import ci.hschool.dev.terminaled.model.FicheHG;
import ci.hschool.dev.terminaled.model.FicheMaths;
import ci.hschool.dev.terminaled.model.FichePC;
import ci.hschool.dev.terminaled.model.FichePhilo;
import ci.hschool.dev.terminaled.model.FicheSVT;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubjectsTest {
    /** Per subject: its button, the position it sends, its list, its Detail screen, its titles. */
    private static final Object[][] SUBJECTS = {
            {R.id.btnMaths, 1, R.id.idMaths, DetailMaths.class, "Maths"},
            {R.id.btnSvt, 2, R.id.idSvt, DetailSVT.class, "SVT"},
            {R.id.btnPhysic, 3, R.id.idPC, DetailPC.class, "PC"},
            {R.id.btnFrench, 4, R.id.idFr, DetailFr.class, "Fr"},
            {R.id.btnHist, 5, R.id.idHG, DetailHG.class, "HG"},
            {R.id.btnphilo, 6, R.id.idPhilo, DetailPhylo.class, "Philo"},
    };

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Each subject gets ids position*10+1 and position*10+2, titled A and B, so maths has 11
        // for "Maths A" and 12 for "Maths B"; the last assertion of the walk relies on this
        // numbering.
        FicheMaths.saveAll(context, Arrays.asList(new FicheMaths("Maths A", 11, null, null, null), new FicheMaths("Maths B", 12, null, null, null)));
        FicheSVT.saveAll(context, Arrays.asList(new FicheSVT("SVT A", 21, null, null, null), new FicheSVT("SVT B", 22, null, null, null)));
        FichePC.saveAll(context, Arrays.asList(new FichePC("PC A", 31, null, null, null), new FichePC("PC B", 32, null, null, null)));
        FicheFrancais.saveAll(context, Arrays.asList(new FicheFrancais("Fr A", 41, null, null, null), new FicheFrancais("Fr B", 42, null, null, null)));
        FicheHG.saveAll(context, Arrays.asList(new FicheHG("HG A", 51, null, null, null), new FicheHG("HG B", 52, null, null, null)));
        FichePhilo.saveAll(context, Arrays.asList(new FichePhilo("Philo A", 61, null, null, null), new FichePhilo("Philo B", 62, null, null, null)));
        // HomeActivity sends a signed-out user to LoginActivity and closes, as AuthTest checks, so
        // a user is signed in before any home screen is built.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("eleve@example.com", "secret");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private static Intent click(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Started activities are read from the application's shadow one at a time, so each click's
        // intent must be taken before the next click.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachHomeButtonListsItsSubjectAndOpensItsDetail() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (Object[] subject : SUBJECTS) {
            Intent intent = click(home, (Integer) subject[0]);
            assertEquals(subject[1], intent.getIntExtra("position", 0));

            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            RecyclerView list = (RecyclerView) main.findViewById((Integer) subject[2]);
            // A RecyclerView creates its row views only during layout, so without this measure and
            // layout at 480 by 800 getChildCount would be 0 and the list of titles would be empty.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                titles.add(((TextView) list.getChildAt(i).findViewById(R.id.fichetitle)).getText().toString());
            }
            // B comes before A because findAll sorts by title in descending order.
            assertEquals(Arrays.asList(subject[4] + " B", subject[4] + " A"), titles);

            list.getChildAt(0).performClick();
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) subject[3]).getName(), detail.getComponent().getClassName());
            // The first row is the B fiche, so for maths the expected id is 1*10+2 = 12.
            assertEquals((Integer) subject[1] * 10 + 2, detail.getLongExtra("id", 0));
        }
    }

    @Test
    public void homeFragmentButtonsOpenTheSameSubjects() {
        // Built without an intent, so position defaults to 0 and the home fragment shows; its
        // buttons reuse the ids used on HomeActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Object[] subject : SUBJECTS) {
            assertEquals(subject[1], click(main, (Integer) subject[0]).getIntExtra("position", 0));
        }
    }
}
