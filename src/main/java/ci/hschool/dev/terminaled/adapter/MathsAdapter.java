/*
 * Presents FicheMaths entries as rows with a bold title and a remote picture, and opens
 * DetailMaths for the tapped one. The adapter keeps the caller's list and shares that same list
 * with each holder. onBindViewHolder draws one position from it, and the holder's click listener
 * reads the entry's id from it at tap time.
 */
package ci.hschool.dev.terminaled.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ci.hschool.dev.terminaled.R;
import ci.hschool.dev.terminaled.activity.DetailMaths;
import ci.hschool.dev.terminaled.model.FicheMaths;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

public class MathsAdapter extends RecyclerView.Adapter<MathsAdapter.ViewHolder> {

    List<FicheMaths> mListFicheMaths = new ArrayList<>();
    private Context mContext;

    public MathsAdapter(Context context, List<FicheMaths> mListItems) {
        mContext = context;
        mListFicheMaths = mListItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fiche_list_item, parent, false);
        return new ViewHolder(mContext, mListFicheMaths, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FicheMaths items = mListFicheMaths.get(position);
        // Wrapping the title in strong makes Html.fromHtml render it bold, and the title itself is
        // parsed as HTML as well.
        holder.fcTitle.setText(Html.fromHtml("<strong>" + items.getTitle() + "</strong>"));
        // The two true flags turn on memory and file caching, 0 asks for no downscaling, and
        // R.mipmap.ic_launcher is the fallback image.
        new AQuery(mContext).id(holder.imgProfil).progress(holder.progress).image(items.getImg(), true, true, 0, R.mipmap.ic_launcher);
    }

    @Override
    public int getItemCount() {
        return mListFicheMaths.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are private, yet the enclosing adapter can still read them, because
         * ViewHolder is nested inside it.
         */
        private TextView fcTitle;
        private ImageView imgProfil;
        private ProgressBar progress;
        private Context mContext;
        private List<FicheMaths> mItems;

        public ViewHolder(Context context, List<FicheMaths> newsList, View v) {
            super(v);
            mContext = context;
            mItems = newsList;
            fcTitle = (TextView) v.findViewById(R.id.fichetitle);
            imgProfil = (ImageView) v.findViewById(R.id.profil);
            progress = (ProgressBar) v.findViewById(R.id.pb);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DetailMaths.class);
                    intent.putExtra("id", mItems.get(getAdapterPosition()).getId());
                    // Android requires a new-task flag to start an activity from a context that is
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }
    }

}
