/*
 * Opens the history-geography sheet named by the intent's "id" extra and loads its PDF into the
 * hgView viewer through the inherited RetrievePDFBytes task. The base class fields are filled
 * before the task starts, because its callbacks show the dialog and load the viewer.
 */
package ci.hschool.dev.terminaled.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import ci.hschool.dev.terminaled.R;
import ci.hschool.dev.terminaled.model.FicheHG;

import com.github.barteksc.pdfviewer.PDFView;

public class DetailHG extends BaseDetail {
    long fid;
    Bundle extra;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_hg);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pdfView = (PDFView) findViewById(R.id.hgView);

        mContext = this;
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Chargement du fichier");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);

        extra = getIntent().getExtras();
        // With no extras nothing is looked up or downloaded, so the viewer stays empty.
        if (extra != null){
            // A missing "id" key reads as 0.
            fid = extra.getLong("id");
            Toast.makeText(this, "Chargement du fichier", Toast.LENGTH_SHORT).show();
            FicheHG ficheHG = FicheHG.findById(mContext, fid);
            // No URI means nothing to fetch: the screen shows a toast and closes.
            if (ficheHG.getUri() != null){
                new RetrievePDFBytes().execute(ficheHG.getUri());
            }else {
                Toast.makeText(mContext, "Fichier indisponible", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
