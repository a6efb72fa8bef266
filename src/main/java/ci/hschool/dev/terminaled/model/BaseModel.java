/*
 * Declares the five columns that every fiche model inherits and routes database access and error
 * logging to User, so all models share User's helper.
 */
package ci.hschool.dev.terminaled.model;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;

/**
 * Columns shared by every fiche table; id comes from the feed and is never generated.
 */
public class BaseModel {
    /**
     * As the ORMLite id column, id is the primary key that findById looks up, as ModelTest does
     * with id 2.
     */
    @DatabaseField(id = true)
    protected long id;
    @DatabaseField
    protected String title;
    @DatabaseField
    protected String uri;
    @DatabaseField
    protected String content;
    @DatabaseField
    protected String img;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public String getImg() {
        return img;
    }

    public static DatabaseHandle getHelper(Context context) {
        return User.getHelper(context);
    }

    public static void logException(Class clazz, Exception e) {
        User.logException(clazz, e);
    }
}
