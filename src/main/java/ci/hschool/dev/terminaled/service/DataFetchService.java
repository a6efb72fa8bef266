/*
 * Downloads revision sheets for six subjects from a JSON feed and replaces each subject's locally
 * stored sheets with the received ones, reporting progress on the application event bus.
 * onStartCommand sets the context, AQuery and bus fields, fires the six asynchronous requests,
 * then posts a STARTED event. Each request's callback later posts exactly one result event:
 * FINISHED_ONE on success, FAILED otherwise. The six fetch methods follow one pattern and differ
 * only in feed parameter, model class and message, and optString turns absent or JSON-null values
 * into Java null for the model constructors.
 */
package ci.hschool.dev.terminaled.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import ci.hschool.dev.terminaled.R;
import ci.hschool.dev.terminaled.event.NetworkOperationEvent;
import ci.hschool.dev.terminaled.model.FicheFrancais;
import ci.hschool.dev.terminaled.model.FicheHG;
import ci.hschool.dev.terminaled.model.FicheMaths;
import ci.hschool.dev.terminaled.model.FichePC;
import ci.hschool.dev.terminaled.model.FichePhilo;
import ci.hschool.dev.terminaled.model.FicheSVT;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.squareup.otto.Bus;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Work is triggered only from onStartCommand; binding gives clients nothing, since onBind returns
 * null.
 */
public class DataFetchService extends BaseService {
    private static final String TAG = DataFetchService.class.getName();
    /**
     * mAQ and mBus are assigned only in onStartCommand, so calling a fetch method before the
     * service has been started fails with a NullPointerException.
     */
    private AQuery mAQ;
    /**
     * Kept as a field so the anonymous callbacks can reach the service context for database access
     * after the request returns.
     */
    private Context mContext;
    private Bus mBus;

    SimpleDateFormat dateFormat = null;

        /* retourne les fiches de maths  */


    public void ficheMaths() {

        // Only the bridge parameter differs between the six fetch methods; the response is parsed
        // as a JSONArray.
        final String url = "http://fiches.example/rss/?action=display&bridge=Mathematique&format=Json";
        Log.d(TAG, url);

        // ajax returns at once and the callback below runs later, when the response or the failure
        // arrives, so this method itself posts no event.
        mAQ.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray jsonArray, AjaxStatus status) {
                // Success needs both HTTP 200 and a body that parsed as an array. A 200 whose body
                // is not a JSON array arrives with jsonArray null and falls to the else branch,
                // where it is reported as a server problem.
                if (status.getCode() == 200 && jsonArray != null) {
                    Log.d(TAG, "data" + jsonArray + "url" + url);
                    // The old rows are deleted before any item is parsed. An empty array therefore
                    // leaves the table empty, and an exception partway through leaves only the
                    // rows saved before it and is reported as a failure.
                    try {
                            /* Supprime les anciennes fiches puis enregistre celles du JSON reçu */
                        FicheMaths.deleteAll(mContext);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getJSONObject throws if an element is not an object, for example a
                            // bare string, and that aborts the loop into the catch below.
                            JSONObject pJson = jsonArray.getJSONObject(i);

                            // Arguments are passed in the order title, id, uri, content, img. Only
                            // id uses getLong, so it is required: a missing or non-numeric id
                            // throws, while a numeric string such as "12" is coerced to 12.
                            FicheMaths up = new FicheMaths(
                                    /* extrait les données de l'objet JSONObject à l'aide de la méthode optString() pour une gestion des paires clés/valeurs */
                                    optString(pJson, "title"),
                                    pJson.getLong("id"),
                                    optString(pJson, "uri"),
                                    optString(pJson, "content"),
                                    optString(pJson, "img")
                            );

                            FicheMaths.save(mContext, up);
                        }
                        // Each callback posts exactly one event, this one or a FAILED one. A
                        // subscriber that counts six events therefore knows every subject has
                        // ended, whatever the outcome.
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FINISHED_ONE, "Chargement Maths terminé."));
                    } catch (Exception e) {
                        // Parsing and database errors both land here and end as a failure event.
                        e.printStackTrace();
                        Log.e(TAG, "Error parsing data " + e.toString());
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Chargement Maths échoué."));
                    }
                } else {
                    // NETWORK_ERROR is AQuery's status for a request that got no HTTP response,
                    // such as when there is no connectivity. Any other code, for example 404 or
                    // 500, or a 200 with an unparseable body, gets the server message instead.
                    if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
                        Log.d("Internet", status.getCode() + ", url:" + url);
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Internet Error: Veuillez vérifier votre connexion et réessayer."));
                    } else {
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Le serveur ne repond pas, veuillez réessayer dans quelques instants."));
                    }
                }
            }
        });
    }

    /* Retourne les fiches SVT */
    public void ficheSVT() {

        // Same request, replacement and event flow as ficheMaths, with the Svt feed and the
        // FicheSVT table. The six methods share this behaviour only by duplication, so a change to
        // one is not picked up by the others.
        final String url = "http://fiches.example/rss/?action=display&bridge=Svt&format=Json";
        Log.d(TAG, url);

        mAQ.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray jsonArray, AjaxStatus status) {
                if (status.getCode() == 200 && jsonArray != null) {
                    Log.d(TAG, "data" + jsonArray + "url" + url);
                    try {
                            /* Supprime les anciennes fiches puis enregistre celles du JSON reçu */
                        FicheSVT.deleteAll(mContext);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject pJson = jsonArray.getJSONObject(i);

                            // The fields mean the same as in ficheMaths: a missing title, uri,
                            // content or img becomes null in the row rather than an error.
                            FicheSVT up = new FicheSVT(
                                    /* Extrait les données de l'objet JSONObject à l'aide de la méthode optString() pour gérer les paires clés/valeurs */
                                    optString(pJson, "title"),
                                    pJson.getLong("id"),
                                    optString(pJson, "uri"),
                                    optString(pJson, "content"),
                                    optString(pJson, "img")
                            );

                            FicheSVT.save(mContext, up);
                        }
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FINISHED_ONE, "Chargement SVT terminé."));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "Error parsing data " + e.toString());
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Chargement SVT échoué."));
                    }
                } else {
                    if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
                        Log.d("Internet", status.getCode() + ", url:" + url);
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Internet Error: Veuillez vérifier votre connexion et réessayer."));
                    } else {
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Le serveur ne repond pas, veuillez réessayer dans quelques instants."));
                    }
                }
            }
        });
    }


    /* Retourne la fiche de physique et chimie */
    public void fichePC() {

        // Reads the PhysiqueChimie feed into the FichePC table; its events use the label P-Chimies
        // rather than the method name.
        final String url = "http://fiches.example/rss/?action=display&bridge=PhysiqueChimie&format=Json";
        Log.d(TAG, url);

        mAQ.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray jsonArray, AjaxStatus status) {
                if (status.getCode() == 200 && jsonArray != null) {
                    Log.d(TAG, "data" + jsonArray + "url" + url);
                    try {
                            /* Supprime les anciennes fiches puis enregistre celles du JSON reçu */
                        FichePC.deleteAll(mContext);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject pJson = jsonArray.getJSONObject(i);

                            FichePC up = new FichePC(
                                    /* Extrait les données de l'objet JSONObject à l'aide de la méthode optString() pour gérer les paires clés/valeurs */
                                    optString(pJson, "title"),
                                    pJson.getLong("id"),
                                    optString(pJson, "uri"),
                                    optString(pJson, "content"),
                                    optString(pJson, "img")
                            );

                            // save runs once per element, so a JSON array of 40 items means 40
                            // separate save calls after the single deleteAll.
                            FichePC.save(mContext, up);
                        }
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FINISHED_ONE, "Chargement P-Chimies terminé."));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "Error parsing data " + e.toString());
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Chargement P-Chimies échoué."));
                    }
                } else {
                    if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
                        Log.d("Internet", status.getCode() + ", url:" + url);
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Internet Error: Veuillez vérifier votre connexion et réessayer."));
                    } else {
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Le serveur ne repond pas, veuillez réessayer dans quelques instants."));
                    }
                }
            }
        });
    }

    /* Retourne la fiche de francais */
    public void ficheFranc() {

        // Fetches the Francais feed into FicheFrancais. onStartCommand calls it fourth, but every
        // request is asynchronous, so its result event may arrive before or after those of the
        // other subjects.
        final String url = "http://fiches.example/rss/?action=display&bridge=Francais&format=Json";
        Log.d(TAG, url);

        mAQ.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray jsonArray, AjaxStatus status) {
                if (status.getCode() == 200 && jsonArray != null) {
                    Log.d(TAG, "data" + jsonArray + "url" + url);
                    try {
                            /* Supprime les anciennes fiches puis enregistre celles du JSON reçu */
                        FicheFrancais.deleteAll(mContext);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject pJson = jsonArray.getJSONObject(i);

                            FicheFrancais up = new FicheFrancais(
                                    /* Extrait les données de l'objet JSONObject à l'aide de la méthode optString() pour gérer les paires clés/valeurs */
                                    optString(pJson, "title"),
                                    pJson.getLong("id"),
                                    optString(pJson, "uri"),
                                    optString(pJson, "content"),
                                    optString(pJson, "img")
                            );

                            FicheFrancais.save(mContext, up);
                        }
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FINISHED_ONE, "Chargement Francais terminé."));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "Error parsing data " + e.toString());
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Chargement Francais échoué."));
                    }
                } else {
                    if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
                        Log.d("Internet", status.getCode() + ", url:" + url);
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Internet Error: Veuillez vérifier votre connexion et réessayer."));
                    } else {
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Le serveur ne repond pas, veuillez réessayer dans quelques instants."));
                    }
                }
            }
        });
    }

    /* Retourne la fiche de philo */
    public void fichePhilo() {

        // Fills FichePhilo from the Philosophie feed; onStartCommand starts it last, after
        // ficheHG.
        final String url = "http://fiches.example/rss/?action=display&bridge=Philosophie&format=Json";
        Log.d(TAG, url);

        mAQ.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray jsonArray, AjaxStatus status) {
                if (status.getCode() == 200 && jsonArray != null) {
                    Log.d(TAG, "data" + jsonArray + "url" + url);
                    try {
                            /* Supprime les anciennes fiches puis enregistre celles du JSON reçu */
                        FichePhilo.deleteAll(mContext);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject pJson = jsonArray.getJSONObject(i);

                            FichePhilo up = new FichePhilo(
                                    /* Extrait les données de l'objet JSONObject à l'aide de la méthode optString() pour gérer les paires clés/valeurs */
                                    optString(pJson, "title"),
                                    pJson.getLong("id"),
                                    optString(pJson, "uri"),
                                    optString(pJson, "content"),
                                    optString(pJson, "img")
                            );

                            FichePhilo.save(mContext, up);
                        }
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FINISHED_ONE, "Chargement Philo terminé."));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "Error parsing data " + e.toString());
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Chargement Philo échoué."));
                    }
                } else {
                    if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
                        Log.d("Internet", status.getCode() + ", url:" + url);
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Internet Error: Veuillez vérifier votre connexion et réessayer."));
                    } else {
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Le serveur ne repond pas, veuillez réessayer dans quelques instants."));
                    }
                }
            }
        });
    }

    /* Retourne la fiche de HG */
    public void ficheHG() {

        // Fills FicheHG from the HistoireGeo feed, with the same delete-then-save steps and the
        // same two failure messages for transport errors.
        final String url = "http://fiches.example/rss/?action=display&bridge=HistoireGeo&format=Json";
        Log.d(TAG, url);

        mAQ.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray jsonArray, AjaxStatus status) {
                if (status.getCode() == 200 && jsonArray != null) {
                    Log.d(TAG, "data" + jsonArray + "url" + url);
                    try {
                            /* Supprime les anciennes fiches puis enregistre celles du JSON reçu */
                        FicheHG.deleteAll(mContext);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject pJson = jsonArray.getJSONObject(i);

                            FicheHG up = new FicheHG(
                                    /* Extrait les données de l'objet JSONObject à l'aide de la méthode optString() pour gérer les paires clés/valeurs */
                                    optString(pJson, "title"),
                                    pJson.getLong("id"),
                                    optString(pJson, "uri"),
                                    optString(pJson, "content"),
                                    optString(pJson, "img")
                            );

                            FicheHG.save(mContext, up);
                        }
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FINISHED_ONE, "Chargement HG terminé."));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "Error parsing data " + e.toString());
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Chargement HG échoué."));
                    }
                } else {
                    if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
                        Log.d("Internet", status.getCode() + ", url:" + url);
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Internet Error: Veuillez vérifier votre connexion et réessayer."));
                    } else {
                        mBus.post(new NetworkOperationEvent(NetworkOperationEvent.FAILED, "Le serveur ne repond pas, veuillez réessayer dans quelques instants."));
                    }
                }
            }
        });
    }


    /* Récupère la valeur d'une clé dans l'objet JSON. Valeur null
si la valeur de la clé est JSONObject.NULL. */
    public static String optString(JSONObject json, String key) {

        // isNull is true both for a missing key and for an explicit JSON null, so {} and {"img":
        // null} both give null. {"title": "Bac"} gives "Bac", and {"title": 3} gives "3", since
        // optString converts non-null values to text.
        return !json.isNull(key) ? json.optString(key, null) : null;
    }

    /**
     * Clients cannot bind to get an interface; all work starts from onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "Created.");
         /* Stockez une référence au contexte ici afin de pouvoir utiliser le contexte à partir de callback. */
        mContext = this;
         /* S'abonner à l'événement de bus global */
        getBus().register(this);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // onCreate registered this instance, so the unregister below has a matching registration;
        // Otto's unregister rejects an object it never registered.
        Log.d(TAG, "Destroyed.");
        /* Se désinscrire de l'événement de bus global */
        getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The system can restart a service with a null intent; in that case nothing is set up or
        // fetched.
        if (intent != null) {
            Log.d(TAG, "Started.");
            /* Stocke la référence du contexte */
            mContext = this;
            // A new AQuery is created on each start. A second start before the first requests
            // return issues six more requests, and each result deletes and rewrites its table
            // again.
            mAQ = new AQuery(mContext);
            mBus = getBus();
            // The requests are only issued here, not awaited. Each method returns after queueing
            // its request, so the six may overlap and finish in any order.
            ficheMaths();
            ficheSVT();
            fichePC();
            ficheFranc();
            ficheHG();
            fichePhilo();
            // STARTED is posted after all six requests have been issued, and it carries the
            // fetch_syn string resource as its message.
            mBus.post(new NetworkOperationEvent(NetworkOperationEvent.STARTED, getString(R.string.fetch_syn)));
        }
        // The superclass sets the restart mode returned to the system. With the default, a killed
        // service may be restarted with a null intent, which is handled above.
        return super.onStartCommand(intent, flags, startId);
    }
}
