/*
 * Checks the database layer through User's helper and the FicheHG model. First open must create
 * the user table and all six fiche tables, saved fiches must come back sorted by title and found
 * by id, and an upgrade must empty and rebuild the tables.
 */
package ci.hschool.dev.terminaled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ci.hschool.dev.terminaled.model.DatabaseHandle;
import ci.hschool.dev.terminaled.model.FicheHG;
import ci.hschool.dev.terminaled.model.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private static List<String> tables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        // sqlite_master lists every object in the database; the bound type keeps only tables, and
        // the names come back sorted.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? ORDER BY name", new String[] {"table"})) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    @Test
    public void firstOpenCreatesEveryTable() {
        DatabaseHandle helper = User.getHelper(RuntimeEnvironment.getApplication());
        // containsAll lets the database hold other tables besides these seven.
        assertTrue(tables(helper.getReadableDatabase()).containsAll(Arrays.asList(
                "user", "fichefrancais", "fichehg", "fichephilo", "fichepc", "fichemaths", "fichesvt")));
    }

    @Test
    public void ficheSavesFindsAndDeletes() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        FicheHG.save(context, new FicheHG("B", 2, "http://fiches.example/b.pdf", "b", null));
        // Rows go in as B, then C and A, with ids 2, 3 and 1, yet findAll must return C, B, A:
        // descending title order, not insertion or id order.
        FicheHG.saveAll(context, Arrays.asList(new FicheHG("C", 3, null, null, null), new FicheHG("A", 1, null, null, null)));

        List<String> titles = new ArrayList<>();
        for (FicheHG fiche : FicheHG.findAll(context)) {
            titles.add(fiche.getTitle());
        }
        assertEquals(Arrays.asList("C", "B", "A"), titles);
        assertEquals("http://fiches.example/b.pdf", FicheHG.findById(context, 2).getUri());

        FicheHG.deleteAll(context);
        // After deleteAll, findAll gives an empty list rather than null, since isEmpty is called
        // on its result directly.
        assertTrue(FicheHG.findAll(context).isEmpty());
    }

    @Test
    public void upgradeDropsAndRecreatesTheTables() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        FicheHG.save(context, new FicheHG("A", 1, null, null, null));
        DatabaseHandle helper = User.getHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        helper.onUpgrade(db, helper.getConnectionSource(), 1, 2);

        // Exactly seven matching tables shows that each was recreated once, and the row saved
        // before the upgrade is gone afterwards.
        assertEquals(7, tables(db).stream().filter(t -> t.equals("user") || t.startsWith("fiche")).count());
        assertTrue(FicheHG.findAll(context).isEmpty());
    }
}
