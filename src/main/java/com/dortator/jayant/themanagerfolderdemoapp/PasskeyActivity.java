/*
 * Gates entry to the app behind a numeric passcode. A session already marked as logged in by
 * SessionManager goes straight to FolderActivity. Otherwise a code strictly between two fixed
 * bounds opens GoogleSignActivity. This screen is finished before either launch, so Back does not
 * return to it.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class PasskeyActivity extends AppCompatActivity {
    EditText passcode;
    Button enter;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passkey);

        passcode=findViewById(R.id.passcode_text);
        enter=findViewById(R.id.enter);
        sessionManager=new SessionManager(getApplicationContext());

        if(sessionManager.isLoggedIn()){
            Intent intn=new Intent(this,FolderActivity.class);
            finish();
            startActivity(intn);
        }

        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int code;
                // Empty or non-numeric input, or a number beyond int range, makes parseInt throw
                // and the tap is ignored; a number outside the bounds is ignored the same way,
                // with no message.
                try {
                    code=Integer.parseInt(passcode.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                if(code<33120 && code>33000){
                    Intent intn=new Intent(PasskeyActivity.this,GoogleSignActivity.class);
                    finish();
                    startActivity(intn);
                }
            }
        });
    }
}
