/*
 * Hosts one fragment in R.id.container, chosen from the int extra "position" that the subject
 * buttons send. onCreate installs the toolbar as the action bar and then calls displayView once;
 * nothing else changes the fragment while the activity lives.
 */
package ci.hschool.dev.terminaled.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import ci.hschool.dev.terminaled.R;
import ci.hschool.dev.terminaled.fragment.FrFragment;
import ci.hschool.dev.terminaled.fragment.HGFragment;
import ci.hschool.dev.terminaled.fragment.HomeFragment;
import ci.hschool.dev.terminaled.fragment.MathsFragment;
import ci.hschool.dev.terminaled.fragment.PCFragment;
import ci.hschool.dev.terminaled.fragment.PhyloFragment;
import ci.hschool.dev.terminaled.fragment.SVTFragment;

/**
 * Shows the subject whose number arrives in the "position" extra: 1 maths, 2 SVT, 3
 * physique-chimie, 4 français, 5 histoire-géo, 6 philo; 0 or no extra shows the home menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // savedInstanceState is not consulted, so a recreated activity replaces whatever fragment
        // was restored with a fresh one built from the same extra.
        displayView(getIntent().getIntExtra("position", 0));
    }

    private void displayView(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new MathsFragment();
                break;
            case 2:
                fragment = new SVTFragment();
                break;
            case 3:
                fragment = new PCFragment();
                break;
            case 4:
                fragment = new FrFragment();
                break;
            case 5:
                fragment = new HGFragment();
                break;
            case 6:
                fragment = new PhyloFragment();
                break;
            // Any number outside 1 to 6, such as 7 or -1, falls through to HomeFragment, just as a
            // missing extra does through its default of 0.
            default:
                fragment = new HomeFragment();
                break;
        }
        // replace drops any fragment already in the container; commit only schedules the change,
        // so the fragment's view exists once the transaction runs, not when this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
