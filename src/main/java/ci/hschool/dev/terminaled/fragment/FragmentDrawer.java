/*
 * An empty support Fragment that adds nothing to its base class.
 */
package ci.hschool.dev.terminaled.fragment;

import android.support.v4.app.Fragment;

public class FragmentDrawer extends Fragment {
}
