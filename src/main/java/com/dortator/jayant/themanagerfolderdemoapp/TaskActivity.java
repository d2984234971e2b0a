/*
 * Shows and edits one task: the folder id comes from the launching Intent, the task is loaded for
 * it through SqliteTalker, and its name, description, done status and start and due dates fill the
 * form. Each date is shown as "day-month-year" text and as a calendar icon drawn by
 * ImageGenerator. The fields startDate and dueDate are shared by the loader, the two date-picker
 * listeners and updateTaskInfo. updateTaskInfo runs from onStop and onBackPressed and writes the
 * form back to the database. The work button passes the task's id and title to setNowTask and
 * opens NowActivity only when that call returns true.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.kd.dynamic.calendar.generator.ImageGenerator;

import java.util.Calendar;
import java.util.Date;

public class TaskActivity extends AppCompatActivity {

    /**
     * Stays null when no task is found for folder_id; every method that reads it checks for null
     * first.
     */
    Task task;
    /**
     * getLongExtra falls back to 0 when the extras exist but hold no FOLDER_ID.
     */
    long folder_id;
    SqliteTalker talker;

    EditText edit_name, edit_desc, edit_startdate, edit_deadline;
    TextView taskname, taskdesc, taskstatus, taskstartdate, taskdeadline;
    RadioButton todo,done;
    Button worknow;
    ImageView mDisplayGeneratedImage,mDisplayGeneratedImage2;
    ImageGenerator mImageGenerator;
    Bitmap mGeneratedDateIcon;
    /**
     * Null until a date is loaded or picked; updateTaskInfo keeps the stored date when the
     * matching field is null.
     */
    Calendar startDate,dueDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);


        // Shows the up arrow in the action bar; pressing it reaches onSupportNavigateUp, which
        // finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if(getIntent().getExtras()!=null){
            folder_id = getIntent().getLongExtra("FOLDER_ID",0);
        }else {
            finish();
        }


        talker = new SqliteTalker(this);
        //Initialize the views of the Task screen
        edit_name = findViewById(R.id.edit_task_name);
        mDisplayGeneratedImage = findViewById(R.id.imgGenerated_startdate);
        mDisplayGeneratedImage2 = findViewById(R.id.imgGenerated_duedate);
        worknow = findViewById(R.id.btn_work);
        edit_desc = findViewById(R.id.edit_task_desc);
        edit_startdate = findViewById(R.id.edit_startdate);
        edit_deadline = findViewById(R.id.edit_deadline);
        todo = findViewById(R.id.radio_todo);
        done = findViewById(R.id.radio_done);

        edit_startdate.setOnClickListener(setStartDate);
        edit_deadline.setOnClickListener(setDueDate);

        mImageGenerator = new ImageGenerator(this);
        // The icon is 50 by 50 with a day number of size 30 at position 42 and a month label of
        // size 10 at position 14; both date fields use these settings.
        mImageGenerator.setIconSize(50, 50);
        mImageGenerator.setDateSize(30);
        mImageGenerator.setMonthSize(10);
        mImageGenerator.setDatePosition(42);
        mImageGenerator.setMonthPosition(14);
        mImageGenerator.setDateColor(Color.parseColor("#009688"));
        mImageGenerator.setMonthColor(Color.WHITE);




        // Must run before initializeTask, which reads task to fill the form.
        getTask();

        //if task exists
        initializeTask();

        worknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check keeps the button from doing anything when no task was loaded.
                if(task != null && talker.setNowTask(task.getObject_id(), task.getTitle()) ){
                    Intent intent = new Intent(TaskActivity.this, NowActivity.class);
                    startActivity(intent);
                }
            }
        });



    }

    View.OnClickListener setStartDate = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The Calendar is created when the picker opens and supplies its initial day. It is
            // only adjusted, and taken as startDate, in onDateSet.
            final Calendar picked = Calendar.getInstance();

            int mYear = picked.get(Calendar.YEAR);
            int mMonth = picked.get(Calendar.MONTH);
            int mDay = picked.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog mDatePicker = new DatePickerDialog(TaskActivity.this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                    // DatePicker months start at 0, so 1 is added; picking day 7 of month index 0
                    // shows "7-1-" followed by the year.
                    edit_startdate.setText(selectedday + "-" + (selectedmonth + 1) + "-" + selectedyear);
                    // set(year, month, day) changes only the date fields, so the time of day from
                    // when the picker opened stays in the stored value.
                    picked.set(selectedyear, selectedmonth, selectedday);
                    startDate = picked;
                    mGeneratedDateIcon = mImageGenerator.generateDateImage(startDate, R.drawable.empty_calendar);
                    mDisplayGeneratedImage.setImageBitmap(mGeneratedDateIcon);

                }
            }, mYear, mMonth, mDay);
            mDatePicker.show();

        }
    };

    /**
     * Works like setStartDate, but fills edit_deadline, dueDate and the second icon.
     */
    View.OnClickListener setDueDate = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Calendar picked = Calendar.getInstance();

            int mYear = picked.get(Calendar.YEAR);
            int mMonth = picked.get(Calendar.MONTH);
            int mDay = picked.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog mDatePicker = new DatePickerDialog(TaskActivity.this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                    edit_deadline.setText(selectedday + "-" + (selectedmonth + 1) + "-" + selectedyear);
                    picked.set(selectedyear, selectedmonth, selectedday);
                    dueDate = picked;
                    mGeneratedDateIcon = mImageGenerator.generateDateImage(dueDate, R.drawable.empty_calendar);
                    mDisplayGeneratedImage2.setImageBitmap(mGeneratedDateIcon);

                }
            }, mYear, mMonth, mDay);
            mDatePicker.show();

        }
    };




    //get the Task object
    private void getTask() {
        // May return null, in which case initializeTask, updateTaskInfo and the work-now button do
        // nothing.
        task = talker.getTask(folder_id);
    }

    /**
     * Fills the form from task; with no task, every view keeps its layout default.
     */
    private void initializeTask() {
        if(task != null){
            edit_name.setText(task.getTitle());
            edit_desc.setText(task.getDescp());

            if(task.status_done){
                done.setChecked(true);
                todo.setChecked(false);
            }else {
                todo.setChecked(true);
            }
            // A stored value of 0 means no date, so that text field and its icon are left empty.
            long duedate = 0, startdate = 0 ;
            duedate = task.getDueDate();
            startdate = task.getStartDate();

            if(startdate!=0)
            {     Date date = new Date(startdate);
                  startDate = Calendar.getInstance();
                  startDate.setTime(date);
                  int month = startDate.get(Calendar.MONTH)+1;
                  String mdate = startDate.get(Calendar.DAY_OF_MONTH) + "-" + month +"-" + startDate.get(Calendar.YEAR);
                  edit_startdate.setText(mdate);
                  mGeneratedDateIcon = mImageGenerator.generateDateImage(startDate, R.drawable.empty_calendar);
                  mDisplayGeneratedImage.setImageBitmap(mGeneratedDateIcon);
            }


            if(duedate!=0)
            {    Date date = new Date(duedate);
                 dueDate  = Calendar.getInstance();
                 dueDate.setTime(date);
                 int month = dueDate.get(Calendar.MONTH)+1;
                 String mdate = dueDate.get(Calendar.DAY_OF_MONTH) + "-" + month +"-" + dueDate.get(Calendar.YEAR);
                 edit_deadline.setText(mdate);
                 mGeneratedDateIcon = mImageGenerator.generateDateImage(dueDate, R.drawable.empty_calendar);
                 mDisplayGeneratedImage2.setImageBitmap(mGeneratedDateIcon);
            }
        }
    }

    //the status is read from the radio buttons when the task is saved
    public void onRadioButtonClicked(View view) {
        // Only the default branch exists, so a click returns at once; the status is taken from the
        // done button when saving.
        switch(view.getId()) {
            default:
                return;
        }
    }

    //save the changed information in the task
    @Override
    protected void onStop() {
        super.onStop();
      // Every path that stops the screen saves the form, including going to NowActivity.
      updateTaskInfo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After a back press, onStop also runs, so the same data can be written twice.
        updateTaskInfo();
    }

    //update the Task in the database
    private void updateTaskInfo() {
        // A blank or space-only title or description keeps the old value, so neither field can be
        // cleared from here.
        if(task!=null)
        {
            if(!edit_desc.getText().toString().trim().equals("") )
            {
                task.setDescp( edit_desc.getText().toString().trim());
            }

            if(!edit_name.getText().toString().trim().equals("") )
            {
                task.setTitle( edit_name.getText().toString().trim());
            }

            if(startDate!=null){
                Date date = startDate.getTime();
                long time = date.getTime();
                task.setStartDate(time);
            }

            if(dueDate!=null){
                 Date date = dueDate.getTime();
                 long time = date.getTime();
                task.setDueDate(time);
            }

            // Only the done button decides the status; any other state saves the task as not done.
            if(done.isChecked()){
                task.setStatus_done(true);
            }else{
                task.setStatus_done(false);
            }


            // Writes the whole task object, including fields that did not change.
            talker.updateTaskInformation(task);
        }
    }

    @Override
    protected void onRestart() {
        // Coming back to a stopped screen restarts it with the same Intent, so the form reloads
        // from the database.
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        // Any other item goes to the default handling.
        if (id == R.id.home) {

            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


}
