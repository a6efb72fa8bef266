/*
 * Provides the shared base for the subject detail screens: the toolbar up arrow closes the screen,
 * and an inner task downloads a PDF over HTTP and shows it in a viewer. Subclasses must assign
 * mContext, mProgressDialog and pdfView in their own onCreate before starting RetrievePDFBytes,
 * because the task's UI callbacks read those fields. The wake lock is acquired in onPreExecute and
 * released in onPostExecute, so it is held for the whole download.
 */
package ci.hschool.dev.terminaled.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public class BaseDetail extends AppCompatActivity {
    Context mContext;
    ProgressDialog mProgressDialog;
    /**
     * Reassigned in each onPreExecute and released in the matching onPostExecute.
     */
    PowerManager.WakeLock mWakeLock;
    PDFView pdfView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The up arrow (android.R.id.home) closes the screen; other items get the default
        // handling.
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

    class RetrievePDFBytes extends AsyncTask<String, Void, byte[]>{

        @Override
        protected byte[] doInBackground(String... strings) {
            byte[] bytes = null;
            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;

            try {
                URL uri = new URL(strings[0]);
                urlConnection = (HttpURLConnection) uri.openConnection();
                // getResponseCode sends the request; only a 200 response leaves inputStream
                // non-null.
                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK){
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (IOException e) {
                // A malformed URL or a connection failure yields null, which onPostExecute reports
                // with the error toast.
                return null;
            }

            // Non-200 response: nothing to read
            if (inputStream == null){
                urlConnection.disconnect();
                return null;
            }

            try {
                // Reads the whole body into memory; on a read error bytes stays null and the same
                // error path is taken.
                bytes = IOUtils.toByteArray(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs after both success and failure, so the stream and connection are released
                // either way.
                IOUtils.closeQuietly(inputStream);
                urlConnection.disconnect();
            }
            return bytes;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the download and relies on mContext and mProgressDialog
            // already being set.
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
            // Releases the lock taken in onPreExecute and closes the dialog before the result is
            // reported.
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
