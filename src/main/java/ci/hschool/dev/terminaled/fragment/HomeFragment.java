/*
 * Home screen with six subject buttons. onCreateView registers this fragment as the click listener
 * of each button. onClick maps the clicked button id to a subject code, and injection starts
 * MainActivity with that code as the "position" extra.
 */
package ci.hschool.dev.terminaled.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ci.hschool.dev.terminaled.R;
import ci.hschool.dev.terminaled.activity.MainActivity;

public class HomeFragment extends BaseFragments implements View.OnClickListener {
  Button svt, maths, physic, hg, philo, french;
  int position;
  /**
   * Subject codes sent as the "position" extra, one per button, running from 1 to 6.
   */
  static final int MATHS = 1;
  static final int SVT = 2;
  static final int PHYSIQUE = 3;
  static final int FRENCH = 4;
  static final int HG = 5;
  static final int PHILO = 6;
  View view;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_home, container, false);

    svt = (Button) view.findViewById(R.id.btnSvt);
    french = (Button) view.findViewById(R.id.btnFrench);
    maths = (Button) view.findViewById(R.id.btnMaths);
    philo = (Button) view.findViewById(R.id.btnphilo);
    hg = (Button) view.findViewById(R.id.btnHist);
    physic = (Button) view.findViewById(R.id.btnPhysic);

    svt.setOnClickListener(this);
    french.setOnClickListener(this);
    maths.setOnClickListener(this);
    philo.setOnClickListener(this);
    hg.setOnClickListener(this);
    physic.setOnClickListener(this);

    return view;
  }

  /**
   * Builds an explicit Intent for MainActivity from the inherited mContext and stores the code
   * under the key "position". It adds FLAG_ACTIVITY_NEW_TASK, which Android requires when
   * startActivity is called from a Context that is not an Activity.
   */
  public void injection(int position) {
    Intent extra = new Intent(mContext, MainActivity.class);
    extra.putExtra("position", position);
    extra.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mContext.startActivity(extra);
  }

  @Override public void onClick(View v) {
    position = 0;
    // For example, tapping btnMaths calls injection(1) and btnphilo calls injection(6). An id that
    // is not listed here starts nothing.
    switch (v.getId()) {
      case R.id.btnSvt:
        injection(SVT);
        break;
      case R.id.btnPhysic:
        injection(PHYSIQUE);
        break;
      case R.id.btnMaths:
        injection(MATHS);
        break;
      case R.id.btnFrench:
        injection(FRENCH);
        break;
      case R.id.btnHist:
        injection(HG);
        break;

      case R.id.btnphilo:
        injection(PHILO);

        break;
    }
  }
}
