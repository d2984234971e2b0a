/*
 * On a button tap, records the account from LocalSignIn as the login session and replaces itself
 * with the tutorial screen.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import signin.LocalSignIn;

/**
 * Signs in after a valid code, stores the session and opens the tutorial.
 */
public class GoogleSignActivity extends AppCompatActivity {
    Button signIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_sign);

        signIn = findViewById(R.id.btn_sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The SessionManager is built on the application context and used once; its
                // SharedPreferences write is applied asynchronously.
                new SessionManager(getApplicationContext()).createLoginSession(LocalSignIn.signIn(GoogleSignActivity.this));
                Intent intn = new Intent(GoogleSignActivity.this, TutorialActivity.class);
                // Finishing before starting the tutorial keeps this screen off the back stack, so
                // Back cannot return to sign-in.
                finish();
                startActivity(intn);
            }
        });
    }
}
