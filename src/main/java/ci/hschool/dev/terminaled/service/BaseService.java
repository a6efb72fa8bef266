/*
 * Gives services shared access to the application's AQuery instance and event bus through
 * MainApplication, and returns null from onBind, so clients that bind get no interface.
 */
package ci.hschool.dev.terminaled.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import ci.hschool.dev.terminaled.app.MainApplication;

import com.androidquery.AQuery;
import com.squareup.otto.Bus;

/**
 * @desc Base Service class
 */
public class BaseService extends Service {
    protected AQuery getAQuery(Context context) {
        return MainApplication.getAQuery(context);
    }

    protected Bus getBus() {
        return MainApplication.getBus();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
