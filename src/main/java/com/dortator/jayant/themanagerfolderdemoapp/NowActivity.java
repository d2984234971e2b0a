/*
 * Shows the one task that the database marks as the task to work on now, as a tappable title card,
 * or a hint text when no task is marked. prepareTask reads the task once in onCreate. onRestart
 * rebuilds the activity from its own intent, so a task chosen elsewhere appears on return.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NowActivity extends AppCompatActivity {
    SqliteTalker sqliteTalker;
    TextView title;
    ImageView icon;
    long task_folder_id;
    Task task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now);

        sqliteTalker =new SqliteTalker(this);

        title =findViewById(R.id.tv_now_title_card);
        icon=findViewById(R.id.img_now_stack_icon);
        icon.setImageResource(R.drawable.ic_task);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        prepareTask();

        // A null result means no task is marked; then only the hint is shown and no tap listener
        // is attached.
        if(task!=null){
            title.setText(task.getTitle().toString());
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intn=new Intent(NowActivity.this,TaskActivity.class);
                    // The task's object id is sent under the FOLDER_ID key, the same key the
                    // folder adapter uses when it opens TaskActivity.
                    intn.putExtra("FOLDER_ID",task.getObject_id());
                    startActivity(intn);

                }
            });
        }
        else{
            title.setText("Go and click to any Task you want to do now and press 'Work Now' button at the end of Task page!");
        }
    }

    private void prepareTask() {
        task=sqliteTalker.getNowTask();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Finishing and restarting re-runs onCreate, so getNowTask is queried again.
        finish();
        startActivity(getIntent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if(item.getItemId()==R.id.home){
            finish();
            handled=true;
        }
        else handled=super.onOptionsItemSelected(item);
        return handled;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
