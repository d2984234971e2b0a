package com.dortator.jayant.themanagerfolderdemoapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ZoomStackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_stack);


    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Finishing and restarting with the same intent runs onCreate again each time the user
        // comes back.
        finish();
        startActivity(getIntent());

    }
}
