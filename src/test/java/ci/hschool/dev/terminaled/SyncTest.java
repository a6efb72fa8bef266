package ci.hschool.dev.terminaled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import ci.hschool.dev.terminaled.activity.HomeActivity;
import ci.hschool.dev.terminaled.app.MainApplication;
import ci.hschool.dev.terminaled.event.NetworkOperationEvent;
import ci.hschool.dev.terminaled.model.FicheFrancais;
import ci.hschool.dev.terminaled.model.FicheHG;
import ci.hschool.dev.terminaled.model.FicheMaths;
import ci.hschool.dev.terminaled.model.FichePC;
import ci.hschool.dev.terminaled.model.FichePhilo;
import ci.hschool.dev.terminaled.model.FicheSVT;
import ci.hschool.dev.terminaled.service.DataFetchService;

import com.google.firebase.auth.FirebaseAuth;
import com.squareup.otto.Subscribe;
import com.sun.net.httpserver.HttpServer;

import feed.FichesServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private static final String NETWORK_ERROR = "Internet Error: Veuillez vérifier votre connexion et réessayer.";
    private static final String SERVER_ERROR = "Le serveur ne repond pas, veuillez réessayer dans quelques instants.";

    private final List<String> messages = new ArrayList<>();
    private FichesServer server;
    private HomeActivity home;

    @Subscribe
    public void onNetworkOperationEvent(NetworkOperationEvent event) {
        messages.add(event.getMessage());
    }

    @Before
    public void setUp() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("eleve@example.com", "secret");
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
        TestSupport.reset();
    }

    /** Opens Home on empty tables and runs the service that it starts, as the system would. */
    private void sync() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MainApplication.getBus().register(this);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DataFetchService.class.getName(), service.getComponent().getClassName());
        // called directly, so that the replies wait on the main looper until the test idles it
        Robolectric.buildService(DataFetchService.class, service).create().get().onStartCommand(service, 0, 1);
    }

    private static ProgressDialog dialog() {
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void syncFillsEveryTableAndShowsItsProgress() throws Exception {
        server = new FichesServer(Paths.get("stubs/fiches"), 80);
        sync();
        assertTrue(dialog().isShowing());
        assertEquals(home.getString(R.string.fetch_syn), shadowOf(dialog()).getMessage());

        TestSupport.waitFor(() -> messages.size() == 7);
        assertTrue(messages.containsAll(Arrays.asList("Chargement Maths terminé.", "Chargement SVT terminé.",
                "Chargement P-Chimies terminé.", "Chargement Francais terminé.", "Chargement HG terminé.", "Chargement Philo terminé.")));
        assertEquals(home.getString(R.string.fetch_syn), messages.get(0));
        assertEquals(messages.get(6), shadowOf(dialog()).getMessage());

        Context context = home;
        assertEquals(3, FicheMaths.findAll(context).size());
        assertEquals(2, FicheSVT.findAll(context).size());
        assertEquals(3, FichePC.findAll(context).size());
        assertEquals(2, FicheFrancais.findAll(context).size());
        assertEquals(2, FicheHG.findAll(context).size());
        FichePhilo philo = FichePhilo.findAll(context).get(0);
        assertEquals("Le travail", philo.getTitle());
        assertEquals("http://fiches.example/fiches/Philosophie/Le_travail.pdf", philo.getUri());
        assertEquals("http://fiches.example/fiches/Svt/La_genetique.png", FicheSVT.findAll(context).get(1).getImg());
    }

    @Test
    public void noServerGivesTheNetworkError() throws Exception {
        sync();
        TestSupport.waitFor(() -> messages.size() == 7);
        assertTrue(messages.subList(1, 7).stream().allMatch(NETWORK_ERROR::equals));
        assertEquals(NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void aMissingSubjectGivesTheServerError() throws Exception {
        Path folder = Files.createTempDirectory("fiches");
        Files.createDirectory(folder.resolve("Svt"));
        server = new FichesServer(folder, 80);
        sync();
        TestSupport.waitFor(() -> messages.size() == 7);
        assertEquals(5, messages.stream().filter(SERVER_ERROR::equals).count());
        assertTrue(messages.contains("Chargement SVT terminé."));
        assertEquals(SERVER_ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anItemWithoutAnIdIsAFailure() throws Exception {
        HttpServer feed = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        feed.createContext("/rss/", exchange -> {
            byte[] body = "[{\"title\":\"Sans id\"}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        feed.start();
        try {
            sync();
            TestSupport.waitFor(() -> messages.size() == 7);
        } finally {
            feed.stop(0);
        }
        assertTrue(messages.containsAll(Arrays.asList("Chargement Maths échoué.", "Chargement SVT échoué.",
                "Chargement P-Chimies échoué.", "Chargement Francais échoué.", "Chargement HG échoué.", "Chargement Philo échoué.")));
        assertFalse(dialog().isShowing());
    }
}
