/*
 * Opens the philosophy sheet named by the intent's "id" extra and loads its PDF into the phView
 * viewer using the inherited RetrievePDFBytes task. The context, a non-cancelable spinner dialog
 * and the viewer are stored in the base fields first, since the task's callbacks read them.
 */
package ci.hschool.dev.terminaled.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import ci.hschool.dev.terminaled.R;
import ci.hschool.dev.terminaled.model.FichePhilo;

import com.github.barteksc.pdfviewer.PDFView;

public class DetailPhylo extends BaseDetail {
    long fid;
    Bundle extra;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_phylo);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pdfView = (PDFView) findViewById(R.id.phView);

        mContext = this;
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Chargement du fichier");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);


        extra = getIntent().getExtras();
        // With no extras nothing loads and the viewer stays empty; a missing "id" key reads as 0.
        if (extra != null){
            fid = extra.getLong("id");
            FichePhilo fichePhilo = FichePhilo.findById(mContext, fid);
            // A record without a URI gives a toast and finishes the screen.
            if (fichePhilo.getUri() != null){
                new RetrievePDFBytes().execute(fichePhilo.getUri());
            }else {
                Toast.makeText(mContext, "Fichier indisponible", Toast.LENGTH_SHORT).show();
                finish();
            }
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
