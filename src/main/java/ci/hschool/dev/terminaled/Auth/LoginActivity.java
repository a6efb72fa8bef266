/*
 * Checks the email and password fields in order, stops with a toast at the first empty one, then
 * passes both to FirebaseAuth and waits for the result. On success it starts HomeActivity and
 * finishes itself; on failure it stays open and shows the error text carried by the task. All of
 * this runs in the click listener that onCreate sets up, so the fields and the auth instance are
 * bound before the button can be pressed.
 */
package ci.hschool.dev.terminaled.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import ci.hschool.dev.terminaled.R;
import ci.hschool.dev.terminaled.activity.HomeActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Signs the user in with an email and a password, then opens HomeActivity.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText inputEmail, inputPassword;
    private Button btnLogin;
    private FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        auth = FirebaseAuth.getInstance();
        inputEmail = (EditText) findViewById(R.id.email);
        inputPassword = (EditText) findViewById(R.id.password);
        btnLogin = (Button) findViewById(R.id.btn_login);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = inputEmail.getText().toString();
                String password = inputPassword.getText().toString();

                // TextUtils.isEmpty is true only for null or zero length, so a field holding only
                // spaces passes this check and goes to Firebase exactly as typed.
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(LoginActivity.this, "Veuillez entrer votre adresse email.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(LoginActivity.this, "Veuillez entrer votre mot de passe.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The listener is tied to this activity, so Firebase drops it when the activity
                // stops, and a result that arrives after that opens nothing.
                auth.signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                    // Finishing removes the login screen, so going back from
                                    // HomeActivity does not return to it.
                                    finish();
                                } else {
                                    Toast.makeText(LoginActivity.this, "Echec de la connexion : " + task.getException().getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        });
    }
}
