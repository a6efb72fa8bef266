/*
 * Exercises the six fiche detail screens against the local fiches server. setUp saves fiches whose
 * uri points at a served PDF, at a file the server lacks, or at nothing, and each test opens a
 * screen with the matching id extra. The tests check that the PDF bytes reach the screen's PDFView
 * with a toast, that a failed download and a missing uri each show their message, and that the up
 * arrow finishes the screen.
 */
package ci.hschool.dev.terminaled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ci.hschool.dev.terminaled.activity.DetailFr;
import ci.hschool.dev.terminaled.activity.DetailHG;
import ci.hschool.dev.terminaled.activity.DetailMaths;
import ci.hschool.dev.terminaled.activity.DetailPC;
import ci.hschool.dev.terminaled.activity.DetailPhylo;
import ci.hschool.dev.terminaled.activity.DetailSVT;
import ci.hschool.dev.terminaled.model.FicheFrancais;
import ci.hschool.dev.terminaled.model.FicheHG;
import ci.hschool.dev.terminaled.model.FicheMaths;
import ci.hschool.dev.terminaled.model.FichePC;
import ci.hschool.dev.terminaled.model.FichePhilo;
import ci.hschool.dev.terminaled.model.FicheSVT;

import com.github.barteksc.pdfviewer.PDFView;

import feed.FichesServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private static final String PDF = "http://fiches.example/fiches/Svt/La_genetique.pdf";
    private static final String MISSING = "http://fiches.example/fiches/Svt/Absente.pdf";

    private FichesServer server;

    @Before
    public void setUp() throws Exception {
        server = new FichesServer(Paths.get("stubs/fiches"), 80);
        Context context = RuntimeEnvironment.getApplication();
        // Id 1 in every subject points at the served PDF; id 2 in FicheMaths and FicheHG points at
        // the absent file; id 3 in FichePC has a null uri. The tests open screens by these ids.
        FicheMaths.save(context, new FicheMaths("Maths", 1, PDF, null, null));
        FicheSVT.save(context, new FicheSVT("SVT", 1, PDF, null, null));
        FichePC.save(context, new FichePC("PC", 1, PDF, null, null));
        FicheFrancais.save(context, new FicheFrancais("Fr", 1, PDF, null, null));
        FicheHG.save(context, new FicheHG("HG", 1, PDF, null, null));
        FichePhilo.save(context, new FichePhilo("Philo", 1, PDF, null, null));
        FicheMaths.save(context, new FicheMaths("Absente", 2, MISSING, null, null));
        FicheHG.save(context, new FicheHG("Absente", 2, MISSING, null, null));
        FichePC.save(context, new FichePC("Sans fichier", 3, null, null, null));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Each setUp binds a new server to port 80, so this stop has to run after every test.
        TestSupport.reset();
    }

    private static Activity open(Class<? extends Activity> screen, long id) {
        // The id goes in as a long under "id", the same extra that a list row sends in
        // SubjectsTest.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void eachDetailLoadsTheServedPdf() throws Exception {
        byte[] pdf = Files.readAllBytes(Paths.get("stubs/fiches/Svt/La_genetique.pdf"));
        // Each detail class is paired with the id of its own PDFView, because every layout uses a
        // different view id.
        Object[][] screens = {
                {DetailMaths.class, R.id.pdfView}, {DetailSVT.class, R.id.svtView}, {DetailPC.class, R.id.pcView},
                {DetailFr.class, R.id.frView}, {DetailHG.class, R.id.hgView}, {DetailPhylo.class, R.id.phView},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity detail = open((Class<? extends Activity>) screen[0], 1);
            PDFView view = (PDFView) detail.findViewById((Integer) screen[1]);
            // The document arrives only after setup returns, so the test waits until the view
            // holds one before comparing it with the bytes of the served file.
            TestSupport.waitFor(() -> view.getDocument() != null);
            assertArrayEquals(pdf, view.getDocument());
            assertEquals("Bonne lecture", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(DetailMaths.class, DetailHG.class)) {
            // Clearing toasts for each screen keeps the first screen's error toast from satisfying
            // the wait for the second.
            ShadowToast.reset();
            open(screen, 2);
            TestSupport.waitFor(() -> ShadowToast.showedToast("Une erreur s'est produite"));
        }
    }

    @Test
    public void aFicheWithNoUriSaysSoAndCloses() {
        // There is no wait here because the null uri is handled during setup itself, so the toast
        // and the finish are visible as soon as open returns.
        Activity detail = open(DetailPC.class, 3);
        assertEquals("Fichier indisponible", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theUpArrowCloses() {
        for (Class<? extends Activity> screen : Arrays.asList(DetailMaths.class, DetailHG.class)) {
            // The screen is built without an intent, so no id extra arrives; the up arrow must
            // close it regardless.
            Activity detail = Robolectric.buildActivity(screen).setup().get();
            assertFalse(detail.isFinishing());
            shadowOf(detail).clickMenuItem(android.R.id.home);
            assertTrue(detail.isFinishing());
        }
    }
}
