/*
 * Creates one Otto Bus when the process starts and builds one AQuery on first request, keeping
 * both in static fields for the whole app.
 */
package ci.hschool.dev.terminaled.app;

import android.app.Application;
import android.content.Context;

import com.androidquery.AQuery;
import com.squareup.otto.Bus;

/**
 * Holds the app-wide Otto bus and AQuery, shared by the activities and the services.
 */
public class MainApplication extends Application {
    private static Bus mBus;
    private static AQuery mAQuery;

    @Override
    public void onCreate() {
        super.onCreate();
        mBus = new Bus();
    }

    public static Bus getBus() {
        return mBus;
    }

    /**
     * The first caller's context only supplies its application context, so the stored AQuery never
     * holds on to that caller.
     */
    public static AQuery getAQuery(Context context) {
        if (mAQuery == null) {
            mAQuery = new AQuery(context.getApplicationContext());
        }
        return mAQuery;
    }
}
