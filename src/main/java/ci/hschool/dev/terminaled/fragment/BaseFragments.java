/*
 * Stores the context passed to onAttach in mContext; the field is null before the first attach and
 * is never cleared.
 */
package ci.hschool.dev.terminaled.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Keeps the context the fragment is attached to in mContext.
 */
public class BaseFragments extends Fragment {
  protected Context mContext;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    mContext = context;
  }
}
