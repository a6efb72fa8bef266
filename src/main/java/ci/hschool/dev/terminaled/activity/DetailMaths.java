/*
 * Shows a maths sheet's PDF: onCreate reads the "id" extra, looks up the FicheMaths record and, if
 * it has a URI, runs the private RetrievePDFBytes task, which downloads the file over HTTP and
 * loads it into the pdfView viewer. Unlike the other detail screens it does not extend BaseDetail;
 * it keeps its own dialog, wake lock and task with the same steps. The dialog and context must be
 * set in onCreate before the task starts, because onPreExecute and onPostExecute use them; the
 * wake lock is held from onPreExecute until onPostExecute.
 */
package ci.hschool.dev.terminaled.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import ci.hschool.dev.terminaled.R;
import ci.hschool.dev.terminaled.model.FicheMaths;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public class DetailMaths extends AppCompatActivity {
    long fid;
    Bundle extra;
    Context mContext;
    PDFView pdfView;
    /**
     * Non-cancelable spinner shown for the whole download.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Taken in onPreExecute and released in onPostExecute.
     */
    private PowerManager.WakeLock mWakeLock;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_maths);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pdfView = (PDFView) findViewById(R.id.pdfView);

        mContext = this;
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Chargement du fichier");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);

        extra = getIntent().getExtras();
        if (extra != null){
            // getLong gives 0 if the key is missing; with no extras at all nothing loads and the
            // viewer stays empty.
            fid = extra.getLong("id");
            FicheMaths ficheMaths = FicheMaths.findById(mContext, fid);
            // No URI means nothing to download, so the screen shows a toast and closes.
            if (ficheMaths.getUri() != null){
                new RetrievePDFBytes().execute(ficheMaths.getUri());
            }else {
                Toast.makeText(mContext, "Fichier indisponible", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The up arrow closes the screen; other items get the default handling.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return  result;
    }

    private class RetrievePDFBytes extends AsyncTask<String, Void, byte[]>{

        @Override
        protected byte[] doInBackground(String... strings) {
            byte[] bytes = null;
            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;

            try {
                URL uri = new URL(strings[0]);
                urlConnection = (HttpURLConnection) uri.openConnection();
                // getResponseCode sends the request; only a 200 response yields a stream to read.
                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK){
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (IOException e) {
                // A bad URL or a network failure returns null, which is shown as the error toast.
                return null;
            }

            // Non-200 response: nothing to read
            if (inputStream == null){
                // A non-OK response leaves no stream, but the connection still has to be released.
                urlConnection.disconnect();
                return null;
            }

            try {
                // Buffers the entire PDF in memory; a read error leaves bytes null.
                bytes = IOUtils.toByteArray(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Cleanup runs for both a successful read and a failed one.
                IOUtils.closeQuietly(inputStream);
                urlConnection.disconnect();
            }
            return bytes;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground: it keeps the CPU awake during the
            // download and blocks the screen with the dialog.
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
            mWakeLock.acquire();

            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            mProgressDialog.setIndeterminate(false);
        }

        @Override
        protected void onPostExecute(byte[] bytes) {
            // The lock and the dialog both end before the result is shown, whichever way the
            // download went.
            mWakeLock.release();
            mProgressDialog.dismiss();

            if (bytes != null){
                pdfView.fromBytes(bytes).load();
                Toast.makeText(mContext, "Bonne lecture", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(mContext, "Une erreur s'est produite", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
