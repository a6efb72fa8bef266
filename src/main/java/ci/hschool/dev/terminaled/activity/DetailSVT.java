/*
 * Opens the SVT sheet named by the intent's "id" extra and loads its PDF into the svtView viewer
 * through the inherited RetrievePDFBytes task. The base fields for context, dialog and viewer are
 * set before the task starts, since its callbacks use them.
 */
package ci.hschool.dev.terminaled.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import ci.hschool.dev.terminaled.R;
import ci.hschool.dev.terminaled.model.FicheSVT;

import com.github.barteksc.pdfviewer.PDFView;

public class DetailSVT extends BaseDetail {
    Bundle extra;
    long fid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_svt);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pdfView = (PDFView) findViewById(R.id.svtView);

        mContext = this;
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Chargement du fichier");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);


        extra = getIntent().getExtras();
        if (extra != null){
            // A missing "id" key reads as 0, and that id is still looked up.
            fid = extra.getLong("id");
            FicheSVT ficheSVT = FicheSVT.findById(mContext, fid);
            // Without a URI the screen shows a toast and finishes instead of downloading.
            if (ficheSVT.getUri() != null){
                new RetrievePDFBytes().execute(ficheSVT.getUri());
            }else {
                Toast.makeText(mContext, "Fichier indisponible", Toast.LENGTH_SHORT).show();
                finish();
            }
            // Comes after the branch, so this toast also shows when the file is unavailable and
            // the screen is finishing.
            Toast.makeText(this, "Chargement du fichier", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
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
}
