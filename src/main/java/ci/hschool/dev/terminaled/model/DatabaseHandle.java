/*
 * ORMLite open helper for the SQLite file terminaled.db at schema version 1. The classes array
 * names every table it manages. onCreate creates each table if it is absent, and onUpgrade drops
 * each one and then calls onCreate to rebuild them.
 */
package ci.hschool.dev.terminaled.model;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

public class DatabaseHandle extends OrmLiteSqliteOpenHelper {
  private static final String DATABASE_NAME = "terminaled.db";
  private static final int DATABASE_VERSION = 1;
  private static final String LOG_TAG = DatabaseHandle.class.getSimpleName();
  /**
   * Tables are created and dropped in this order. A model class left out of this array gets no
   * table.
   */
  public Class<?>[] classes = new Class[] {
      User.class, FicheFrancais.class, FicheHG.class, FichePhilo.class, FichePC.class,
      FicheMaths.class, FicheSVT.class
  };

  public DatabaseHandle(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override public void close() {
    super.close();
  }

  @Override public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    try {
      Log.i(LOG_TAG, "DB Creation");

      for (int i = 0; i < classes.length; i++) {
        Log.i(LOG_TAG, "\t CREATE IF NOT EXISTS ====> " + classes[i].getName());
        // createTableIfNotExists skips a table that already exists, so running onCreate again over
        // existing tables does not fail.
        TableUtils.createTableIfNotExists(connectionSource, classes[i]);
      }
    } catch (SQLException e) {
      // Both catches wrap the failure in a RuntimeException, so a failed creation stops the
      // database from opening.
      throw new RuntimeException(e);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
      int oldVersion, int newVersion) {
    try {
      Log.i(LOG_TAG, "DB Update");

      for (int i = 0; i < classes.length; i++) {
        Log.i(LOG_TAG, "\t DROP TABLE ====> " + classes[i].getName());
        // The third argument, true, makes dropTable ignore errors, so a missing table does not
        // stop the loop.
        TableUtils.dropTable(connectionSource, classes[i], true);
      }
      // All stored rows are lost on upgrade, because the tables are recreated empty.
      onCreate(database, connectionSource);
    } catch (SQLException e) {
      throw new RuntimeException(e);
    } catch (java.sql.SQLException e) {
      e.printStackTrace();
    }
  }
}
