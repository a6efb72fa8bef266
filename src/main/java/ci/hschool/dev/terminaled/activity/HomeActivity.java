/*
 * Runs the home screen: six subject buttons each launch MainActivity with a 1-based position,
 * while Firebase auth state and app bus events drive navigation and a progress dialog. onCreate
 * starts DataFetchService when any of the maths, physics, French or SVT tables is empty.
 * NetworkOperationEvent posts reach onNetworkOperationEvent only while the activity is resumed and
 * registered on the bus. The auth listener is attached between onStart and onStop and sends the
 * user to LoginActivity when no user is signed in. The progress dialog is shown with a 30 s
 * timeout and closed by hideProgressDialog, which nulls it so the next show builds a new one.
 */
package ci.hschool.dev.terminaled.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import ci.hschool.dev.terminaled.Auth.LoginActivity;
import ci.hschool.dev.terminaled.R;
import ci.hschool.dev.terminaled.app.MainApplication;
import ci.hschool.dev.terminaled.event.NetworkOperationEvent;
import ci.hschool.dev.terminaled.fragment.FragmentDrawer;
import ci.hschool.dev.terminaled.model.FicheFrancais;
import ci.hschool.dev.terminaled.model.FicheMaths;
import ci.hschool.dev.terminaled.model.FichePC;
import ci.hschool.dev.terminaled.model.FicheSVT;
import ci.hschool.dev.terminaled.service.DataFetchService;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.otto.Subscribe;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener{
    private static String TAG = HomeActivity.class.getSimpleName();
    Button svt;
    Button french;
    Button maths;
    Button philo;
    Button hg;
    Button physic;
    Context mContext;
    int position;
    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;
    /**
     * Subject indices; injection adds 1 before sending them, so MATHS goes out as position 1 and
     * PHILO as 6.
     */
    static final int MATHS = 0;
    static final int SVT = 1;
    static final int PHYSIQUE = 2;
    static final int FRENCH = 3;
    static final int HG = 4;
    static final int PHILO = 5;

    /**
     * Delay after each show before the handler closes the dialog: 30000 ms is 30 s.
     */
    private static final int TIME_OUT = 30000;
    private static final int MSG_DISMISS_DIALOG = 0;
    private ProgressDialog pDialog;
    private FirebaseAuth auth;
    private FirebaseAuth.AuthStateListener authListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //get firebase auth instance
        auth = FirebaseAuth.getInstance();
        // Fires on every auth change once attached in onStart; a null user means no one is signed
        // in, so the login screen replaces this one.
        authListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user == null){
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                    finish();
                }
            }
        };

        mContext = this;
        // Must run after mContext is set, because the dialog and the table lookups use it.
        loadData();

        svt = (Button) findViewById(R.id.btnSvt);
        french = (Button) findViewById(R.id.btnFrench);
        maths = (Button) findViewById(R.id.btnMaths);
        philo = (Button ) findViewById(R.id.btnphilo);
        hg = (Button) findViewById(R.id.btnHist);
        physic = (Button) findViewById(R.id.btnPhysic);

        svt.setOnClickListener(this);
        french.setOnClickListener(this);
        maths.setOnClickListener(this);
        philo.setOnClickListener(this);
        hg.setOnClickListener(this);
        physic.setOnClickListener(this);
    }
    /**
     * Shifts the 0-based subject constant by one for the "position" extra; for example HG (4) is
     * sent as 5.
     */
    public void injection(int position){
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("position", position + 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        position = 0;
        // Each button maps to one subject constant; any other id does nothing.
        switch (view.getId()) {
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
            default:
            break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so the listener acts only while the screen is
        // started.
        auth.addAuthStateListener(authListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        auth.removeAuthStateListener(authListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so events posted while the screen is
        // paused are not delivered here.
        MainApplication.getBus().register(this);
    }
    @Override
    public void onPause(){
        super.onPause();
        MainApplication.getBus().unregister(this);
    }
    @Subscribe
    public void onNetworkOperationEvent(NetworkOperationEvent event){
        Log.i(TAG, "I received an event : " + event.getClass().getName() + " : " + event.getMessage());
        // Start and per-item events both show the dialog with the event's message; finishing all
        // items or failing closes it, each with a toast.
        if (event.hasStarted()){
            showProgressDialog(this, event.getMessage());
        }else if (event.hasFinishedOne()){
            showProgressDialog(this, event.getMessage());
        }else if (event.hasFinishedAll()){
            hideProgressDialog(this);
            Toast.makeText(mContext, "Dabatase Updated", Toast.LENGTH_SHORT).show();
        }else if (event.hasFailed()){
            hideProgressDialog(this);
            Toast.makeText(mContext, event.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    public void loadData(){
        // Created up front so that showProgressDialog reuses it on the first event.
        pDialog = new ProgressDialog(mContext);
        // Fetching starts if any of these four tables has no rows; FicheHG and FichePhilo are not
        // checked.
        if (FicheMaths.findAll(mContext).size() < 1
                || FichePC.findAll(mContext).size() < 1
                || FicheFrancais.findAll(mContext).size() < 1
                || FicheSVT.findAll(mContext).size() < 1){
            startService(new Intent(mContext, DataFetchService.class));
        }
    }
    public void progressDialogVisibility(boolean makeVisible){
        if (makeVisible){
            pDialog.show();
            // Each show queues another timeout without removing earlier ones, so the oldest
            // pending one closes the dialog 30 s after the earliest show.
            mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, TIME_OUT);
        }else if (!makeVisible){
            // hide keeps the dialog object for reuse, unlike hideProgressDialog.
            pDialog.hide();
        }
    }
    public void showProgressDialog(Context context, String message){
        // Null after hideProgressDialog, so a later show builds a new dialog on the given context.
        if (pDialog == null){
               pDialog = new ProgressDialog(context);
        }
        pDialog.setMessage(message);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        progressDialogVisibility(true);
    }
    public void hideProgressDialog(Context context){
        // pDialog is nulled afterwards, so repeated hides and the timeout are no-ops once the
        // dialog is closed; its pending timeouts go with it, so they can't close the next one.
        if (pDialog != null){
            pDialog.cancel();
            pDialog.dismiss();
            pDialog = null;
            mHandler.removeMessages(MSG_DISMISS_DIALOG);
        }
    }
    /**
     * Created while the activity is constructed on the UI thread, so timeout messages are handled
     * on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_DISMISS_DIALOG:
                    // Skips the close if the dialog was already dismissed or hidden.
                    if (pDialog != null && pDialog.isShowing()){
                        hideProgressDialog(HomeActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
