/*
 * Shows the maths fiches stored on the device as a vertical list. onCreateView inflates
 * fragment_maths, reads every FicheMaths row and hands them to a new MathsAdapter on the
 * RecyclerView R.id.idMaths. Nothing refreshes the list while that view lives.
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
import ci.hschool.dev.terminaled.adapter.MathsAdapter;
import ci.hschool.dev.terminaled.model.FicheMaths;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class MathsFragment extends BaseFragments {
  private Context context;
  RecyclerView rc;

  // Recycle Veiw Object
  List<FicheMaths> mListItems;
  MathsAdapter mAdapter;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }



  /**
   * Rows are read afresh every time the view is created, so rows saved since the last view
   * creation show up here.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_maths, container, false);
    // getActivity returns the host activity here because onCreateView only runs while the fragment
    // is attached.
    context = getActivity();
    rc = (RecyclerView) view.findViewById(R.id.idMaths);

    // findAll sorts by title in descending order and returns null if the query throws; that value
    // goes straight to the adapter.
    mListItems = FicheMaths.findAll(context);
    // A new adapter is built on each view creation, so rc, mListItems and mAdapter always refer to
    // the latest view.
    mAdapter = new MathsAdapter(context, mListItems);
    LinearLayoutManager llm = new LinearLayoutManager(context);
    llm.setOrientation(LinearLayoutManager.VERTICAL);
    rc.setLayoutManager(llm);
    rc.setAdapter(mAdapter);

    return view;
  }
}
