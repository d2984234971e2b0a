/*
 * Lists every Project folder through GoalsRecyclerAdapter1, which is handed the same SqliteTalker
 * so it can run further queries for each project.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Every Project folder, wherever it lies, with its description, deadline and child folders.
 */
public class GoalsActivity extends AppCompatActivity {
    SqliteTalker sqliteTalker;
    RecyclerView recyclerView1;
    GoalsRecyclerAdapter1 goalsRecyclerAdapter1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goals);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView1 = findViewById(R.id.recyclerview_goal_one);
        sqliteTalker = new SqliteTalker(this);
        prepareProjectFolderList();
    }

    public void prepareProjectFolderList() {
        // The project list is read once here; nothing refreshes it except a new instance.
        goalsRecyclerAdapter1 = new GoalsRecyclerAdapter1(sqliteTalker.getAllProjects(), this, sqliteTalker);
        // The list is vertical and not reversed, so projects keep the ascending id order of
        // getAllProjects.
        recyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.setAdapter(goalsRecyclerAdapter1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Finishing and starting again with the same intent builds a fresh instance, so projects
        // changed elsewhere are read again.
        finish();
        startActivity(getIntent());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
