/*
 * Maps a user record to ORMLite columns, with id as the primary key, and shares one lazily created
 * database helper across all callers, plus a shortcut for logging database errors.
 */
package ci.hschool.dev.terminaled.model;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.field.DatabaseField;

public class User {
    @DatabaseField(id = true)
    long id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String firstname;
    @DatabaseField
    private String email;
    @DatabaseField
    private String numero;
    @DatabaseField
    private String password;

    public User() {
    }

    public User(long id, String name, String firstname, String email, String numero, String password) {
        this.id = id;
        this.name = name;
        this.firstname = firstname;
        this.email = email;
        this.numero = numero;
        this.password = password;
    }

    public static DatabaseHandle databaseHandle = null;

    /**
     * The first call fetches the helper from OpenHelperManager and caches it in the static field;
     * later calls ignore their context and return the cached helper.
     */
    public static DatabaseHandle getHelper(Context context) {
        if (databaseHandle == null) {
            databaseHandle = OpenHelperManager.getHelper(context, DatabaseHandle.class);
        }
        return databaseHandle;
    }

    public static void logException(Class clazz, Exception e) {
        Log.e(clazz.getName(), "Database Exception", e);
    }
}
