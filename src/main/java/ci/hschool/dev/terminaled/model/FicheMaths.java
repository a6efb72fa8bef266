/*
 * ORMLite helpers for the FicheMaths table: listing, lookup by id, deleting all rows and saving.
 * The Dao comes from getDao through BaseModel.getHelper. Errors are caught and logged under this
 * class name instead of being thrown.
 */
package ci.hschool.dev.terminaled.model;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class FicheMaths extends BaseModel {

  /**
   * Assigns the BaseModel fields. The no-argument constructor is what ORMLite calls when it reads
   * a row.
   */
  public FicheMaths(String title, long id, String uri, String content, String img) {
    this.title = title;
    this.id = id;
    this.uri = uri;
    this.content = content;
    this.img = img;
  }



  public FicheMaths() {
  }

  public static List<FicheMaths> findAll(Context context) {
    List<FicheMaths> object = null;
    try {
      // Sorts by title with ascending set to false, so titles run from Z to A. If the query
      // throws, the method returns null.
      QueryBuilder<FicheMaths, Integer> qB = getDao(context).queryBuilder().orderBy("title", false);
      object = qB.query();
    } catch (SQLException e) {
      logException(e);
    }

    return object;
  }

  public static void deleteAll(Context context) {
    try {
      DeleteBuilder<FicheMaths, Integer> dB = getDao(context).deleteBuilder();
      // Matches every row whose id is not null, which removes all FicheMaths records.
      dB.where().isNotNull("id");
      getDao(context).delete(dB.prepare());
    } catch (SQLException e) {
      logException(e);
    }
  }


  public static FicheMaths findById(Context context, long id) {
    FicheMaths object = null;
    try {
      QueryBuilder<FicheMaths, Integer> qB = getDao(context).queryBuilder();
      qB.where().eq("id", id);
      // Yields the first matching row, or null when the id is absent or the query fails.
      object = getDao(context).queryForFirst(qB.prepare());
    } catch (SQLException e) {
      logException(e);
    }
    return object;
  }

  public static Dao<FicheMaths, Integer> getDao(Context context) throws SQLException {
    return BaseModel.getHelper(context).getDao(FicheMaths.class);
  }

  public static void logException(Exception e) {
    BaseModel.logException(FicheMaths.class, e);
  }

  public static void save(Context context, FicheMaths object) {
    try {
      getDao(context).createOrUpdate(object);
    } catch (SQLException e) {
      logException(e);
    }
  }

  /**
   * Objects are saved one by one with createOrUpdate, so a failed save is logged and the others
   * still go through.
   */
  public static void saveAll(Context context, List<FicheMaths> objects) {
    for (FicheMaths object : objects) {
      try {
        getDao(context).createOrUpdate(object);
      } catch (SQLException e) {
        logException(e);
      }
    }
  }
}
