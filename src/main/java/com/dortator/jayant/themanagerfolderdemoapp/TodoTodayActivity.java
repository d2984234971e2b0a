package com.dortator.jayant.themanagerfolderdemoapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class TodoTodayActivity extends AppCompatActivity {

    /**
     * Built in onCreate rather than loaded; only its object id is read later, as the parent for
     * the child-folder query and for new folders.
     */
    Folder this_folder;
    Button btn_add_stacks,work_analysis,diary;
    RecyclerView recyclerView1;
    ArrayList<Folder> taskFolderList;
    SqliteTalker sqliteTalker;
    TodoRecyclerAdapter1 todoRecyclerAdapter1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_today);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this_folder = new Folder(5L,"Category_Folder","To Do Today");
        this_folder.setObject_id(8L);

        recyclerView1 = findViewById(R.id.recyclerview_todo_one);
        btn_add_stacks = findViewById(R.id.btn_todo_add_choose_stacks_folders);
        // Must exist before updateTodayFolder, which queries through it.
        sqliteTalker=new SqliteTalker(this);
        diary = findViewById(R.id.btn_today_diary);
        updateTodayFolder();


        btn_add_stacks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialogBox("Category_Folder");
            }
        });

        Intent notifyIntent=new Intent(this,NotifReceiver.class);
        Calendar calendar=Calendar.getInstance();
        // The first trigger is the next 10:00:00 still to come: a past one would fire at once.
        calendar.set(Calendar.HOUR_OF_DAY,10);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        // Because the test is <=, opening at exactly 10:00:00.000 also moves the first trigger to
        // tomorrow, while opening at 09:30 keeps it today.
        if(calendar.getTimeInMillis()<=System.currentTimeMillis())
            calendar.add(Calendar.DATE,1);
        // Request code 2 with FLAG_UPDATE_CURRENT gives an equal PendingIntent on every onCreate,
        // and setRepeating cancels an existing alarm for an equal PendingIntent, so reopening the
        // screen leaves one alarm instead of adding another.
        PendingIntent pendingIntent= PendingIntent.getBroadcast(this,2,notifyIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY,pendingIntent);

        diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar1=Calendar.getInstance();
                // Calendar.MONTH is zero-based, so January becomes 1 after adding one; each case
                // looks up a note by that English month name with the fixed id 18.
                int month=calendar1.get(Calendar.MONTH)+1;
                Notes thenote=new Notes();
                switch (month)
                {
                    case 1:thenote=sqliteTalker.getNote("January",18L);
                        break;
                    case 2:thenote=sqliteTalker.getNote("February",18L);
                        break;
                    case 3:thenote=sqliteTalker.getNote("March",18L);
                        break;
                    case 4:thenote=sqliteTalker.getNote("April",18L);
                        break;
                    case 5:thenote=sqliteTalker.getNote("May",18L);
                        break;
                    case 6:thenote=sqliteTalker.getNote("June",18L);
                        break;
                    case 7:thenote=sqliteTalker.getNote("July",18L);
                        break;
                    case 8:thenote=sqliteTalker.getNote("August",18L);
                        break;
                    case 9:thenote=sqliteTalker.getNote("September",18L);
                        break;
                    case 10:thenote=sqliteTalker.getNote("October",18L);
                        break;
                    case 11:thenote=sqliteTalker.getNote("November",18L);
                        break;
                    case 12:thenote=sqliteTalker.getNote("December",18L);
                        break;
                    default:
                        break;
                }
                int date = calendar1.get(Calendar.DATE);
                // If getNote returns null, nothing opens.
                if(thenote!=null)
                {
                    Pages page = new Pages();
                    ArrayList<Pages> pages = sqliteTalker.getPagesList(thenote.getNotes_id());
                    // the page at index (day of month - 1) is today's diary page
                    for (int i=0;i<pages.size();i++)
                    {
                        // If the note has fewer pages than today's day of month, for example 28
                        // pages on the 30th, the loop ends without opening anything.
                        if (date==i+1)
                        {
                            page = pages.get(i);
                            Intent intn = new Intent(TodoTodayActivity.this,PagesActivity.class);
                            intn.putExtra("PagesID",page.getPages_id());
                            intn.putExtra("PagesTitle",page.getTitle());
                            intn.putExtra("NotesID",page.getParent_notes_id());
                            startActivity(intn);
                            break;
                        }
                    }
                }

            }
        });
    }

    /**
     * Gathers the tasks due today, from midnight to the next midnight (HOUR_OF_DAY 24 rolls into
     * the next day).
     */
    private void updateTodayFolder() {
        Calendar calendar =Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        long start_timestamp = calendar.getTimeInMillis();
        // Minutes, seconds and milliseconds stay zero from the earlier sets, so the end is exactly
        // the next midnight.
        calendar.set(Calendar.HOUR_OF_DAY,24);
        long end_timestamp = calendar.getTimeInMillis();
        // The visible list comes from prepareTaskFolderList below, which queries child folders
        // rather than tasks.
        sqliteTalker.getAllTasksForDate(start_timestamp,end_timestamp);
        prepareTaskFolderList();

    }

    /**
     * Asks for a name and adds it as a Category_Folder under this screen's folder. Only the blank
     * check uses trimmed text, so "  Work " is stored with its spaces. On success the list is
     * rebuilt from the database, and the dialog is dismissed in every case.
     */
    private void showAlertDialogBox( final String type)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Set Title of Category Folder");
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View viewInflated = layoutInflater.inflate(R.layout.alert_box_new_folder, null, false);
        final EditText input = viewInflated.findViewById(R.id.edit_folder_title);
        builder.setView(viewInflated);
        // Set up the buttons
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (!input.getText().toString().trim().equals("")) {
                    if ( sqliteTalker.addFolder(input.getText().toString(), "Category_Folder",this_folder.getObject_id()))
                        prepareTaskFolderList();
                    else
                        Toast.makeText(TodoTodayActivity.this, "Failed entry", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(TodoTodayActivity.this, "Set a name", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });

        builder.setCancelable(true);
        builder.show();
    }
    /**
     * Rebuilds the horizontal row from the database on each call: it fetches every child of folder
     * 8, keeps only the Category_Folder ones in their order, and replaces the old adapter and
     * layout manager with new ones, so callers need no notify.
     */
    public void prepareTaskFolderList()
    {
        ArrayList<Folder> allfolders = sqliteTalker.getFolderListForParent(this_folder.getObject_id());
        taskFolderList = new ArrayList<>();
        for (int i=0;i<allfolders.size();i++)
        {
            if (allfolders.get(i).getType().equals("Category_Folder"))
            {
                taskFolderList.add(allfolders.get(i));
            }
        }

        todoRecyclerAdapter1 = new TodoRecyclerAdapter1(taskFolderList, this, sqliteTalker);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView1.setLayoutManager(layoutManager);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.setAdapter(todoRecyclerAdapter1);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result= false;
        if (id == R.id.home) {
            finish();
            result = true;
        } else {
            //for rest of the options you can let the system handle the event for you
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow just finishes this screen.
        finish();
        return true;
    }
}
