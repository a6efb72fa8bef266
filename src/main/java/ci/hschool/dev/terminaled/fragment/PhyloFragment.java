/*
 * Lists FichePhilo records in a vertical RecyclerView. onCreateView loads them through
 * FichePhilo.findAll and binds them with a PhyloAdapter.
 */
package ci.hschool.dev.terminaled.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ci.hschool.dev.terminaled.R;
import ci.hschool.dev.terminaled.adapter.PhyloAdapter;
import ci.hschool.dev.terminaled.model.FichePhilo;

import java.util.List;

public class PhyloFragment extends BaseFragments {
  private Context context;
  RecyclerView rc;
  // Recycle Veiw Object
  List<FichePhilo> mListItems;
  PhyloAdapter mAdapter;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_phylo, container, false);
    // The activity is read here, while the fragment is attached, and is reused for the query, the
    // adapter and the layout manager.
    context = getActivity();
    rc = (RecyclerView) view.findViewById(R.id.idPhilo);

    // Records come back sorted by title in descending order, and a failed query yields null
    // instead of a list.
    mListItems = FichePhilo.findAll(context);
    mAdapter = new PhyloAdapter(context, mListItems);
    LinearLayoutManager llm = new LinearLayoutManager(context);
    // Each call of onCreateView queries the table again, so the list matches the rows present
    // whenever the view is rebuilt.
    llm.setOrientation(LinearLayoutManager.VERTICAL);
    rc.setLayoutManager(llm);
    rc.setAdapter(mAdapter);
    return view;
  }
}
