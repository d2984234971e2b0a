/*
 * Shows each project as a row with its title, an editable description, a due-date field and a
 * nested list of its child folders, writing each edit straight to the database. Each bind first
 * refreshes the project from the database, then fills the views and attaches listeners that save
 * changes back. Database calls go through the GoalsActivity cast of the context, which the view
 * holder constructor stores, so the context must be a GoalsActivity and a holder must exist before
 * the first bind, as RecyclerView ensures. Each bind, and each added child folder, installs a
 * fresh GoalsRecyclerAdapter2 for the nested list.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GoalsRecyclerAdapter1 extends RecyclerView.Adapter<GoalsRecyclerAdapter1.MyViewHolder>{


    /**
     * Projects in row order; the adapter keeps a reference to the caller's list and reads it on
     * every bind and count.
     */
    ArrayList<Project> projectFolderList;
    /**
     * One Calendar shared by all rows: a bind fills it from a stored due date for display, and
     * each picker click replaces it with the current time before the chosen date is set into it.
     */
    Calendar deadline;
    Context context;
    SqliteTalker sqliteTalker;
    /**
     * Set from the context in the view holder constructor, not in the adapter constructor, so it
     * stays null until the first holder is created.
     */
    GoalsActivity goalsActivity;

    public GoalsRecyclerAdapter1(ArrayList<Project> projectFolder_list, Context context,SqliteTalker sqliteTalker)  {
        this.projectFolderList=projectFolder_list;
        this.context=context;
        this.sqliteTalker=sqliteTalker;
    }

    /**
     * Views of one project row, plus the nested adapter and the description watcher attached at
     * its last bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView2;
        GoalsRecyclerAdapter2 recyclerAdapter2;
        TextView tv_stack;
        Button btn_add_cards;
        ImageView edit_icon;
        EditText goal_statement;
        EditText goal_deadline;
        /**
         * Kept so the next bind of this recycled row can detach it before loading another
         * project's text.
         */
        TextWatcher goal_statement_watcher;

        public MyViewHolder(View view) {
            super(view);
            recyclerView2=view.findViewById(R.id.recyclerview_goal_two);
            tv_stack=view.findViewById(R.id.tv_goal_title_stack);
            btn_add_cards=view.findViewById(R.id.btn_goal_add_choose_cards);
            edit_icon=view.findViewById(R.id.image_goal_edit_icon);
            goal_statement=view.findViewById(R.id.edit_goal_desc);
            goal_deadline=view.findViewById(R.id.edit_goal_deadline);
            // Casts the outer adapter's context; a context that is not a GoalsActivity throws
            // ClassCastException when the first row is created.
            goalsActivity=(GoalsActivity)context;

        }
    }

    @Override
    public GoalsRecyclerAdapter1.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent gives the row its layout params; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclergoalstackone_item, parent, false);
        return new GoalsRecyclerAdapter1.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final GoalsRecyclerAdapter1.MyViewHolder holder, final int position) {
        // This list entry is refreshed in place from the database, so the listeners below edit and
        // save the same object the list holds.
        final Project folder = projectFolderList.get(position);
        holder.tv_stack.setText(folder.getTitle());
        initializeProjectInfo(folder);
        long duedate=folder.getDueDate();
        // A due date of 0 means none has been set, so the deadline field is left empty.
        if(duedate!=0){
            Date date=new Date(duedate);
            deadline= Calendar.getInstance();
            deadline.setTime(date);
            // Calendar.MONTH counts from 0, so 1 is added: day 7 of MONTH 0 shows as 7-1- followed
            // by the year, with no zero padding.
            int month=deadline.get(Calendar.MONTH)+1;
            holder.goal_deadline.setText(deadline.get(Calendar.DAY_OF_MONTH)+"-"+month+"-"+deadline.get(Calendar.YEAR));


        }
        else holder.goal_deadline.setText("");
        // The watcher of the project this recycled row showed before is removed, and this bind's
        // is attached below, so loading the text here triggers no database write.
        holder.goal_statement.removeTextChangedListener(holder.goal_statement_watcher);
        holder.goal_statement.setText(folder.getDescp());
        holder.goal_deadline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today's date, not on the stored deadline.
                deadline=Calendar.getInstance();
                int mYear =deadline.get(Calendar.YEAR); // current year
                int mMonth = deadline.get(Calendar.MONTH); // current month
                int mDay = deadline.get(Calendar.DAY_OF_MONTH); // current day
                // date select dialog
                DatePickerDialog mDatePicker = new DatePickerDialog(goalsActivity, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        //the chosen date is displayed in the deadline field and saved to the project
                        holder.goal_deadline.setText((selectedDay) + "-" + (selectedMonth + 1) + "-" + selectedYear);
                        // Only year, month and day are replaced, so the saved milliseconds keep
                        // the hour, minute and second at which the picker was opened.
                        deadline.set(selectedYear,selectedMonth,selectedDay);
                        Date date=deadline.getTime();
                        long time=date.getTime();
                        folder.setDueDate(time);
                        updateProjectInfo(folder);
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();



            }
        });

        // Attached after the text is loaded, so only user edits reach it; each change, one per
        // keystroke, saves the trimmed description to the database at once.
        holder.goal_statement.addTextChangedListener(holder.goal_statement_watcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


                folder.setDescp(holder.goal_statement.getText().toString().trim());
                goalsActivity.sqliteTalker.updateProjectInformation(folder);
            }
        });
        // Child folders of this project, read fresh from the database on every bind.
        ArrayList<Folder> task_list=goalsActivity.sqliteTalker.getFolderListForParent(projectFolderList.get(position).getObject_id());

        // A new nested adapter and layout manager are built on each bind, so a recycled row shows
        // only this project's children.
        final GoalsRecyclerAdapter2 recyclerAdapter2=new GoalsRecyclerAdapter2(task_list,context,sqliteTalker);
        holder.recyclerAdapter2=recyclerAdapter2;
        holder.recyclerView2.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        holder.recyclerView2.setItemAnimator(new DefaultItemAnimator());
        holder.recyclerView2.setAdapter(holder.recyclerAdapter2);
        holder.btn_add_cards.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

                 // The project id is read from the list using the position captured at this bind.
                 showDialogBox(goalsActivity,projectFolderList.get(position).getObject_id(),holder);
                 
           }
         });
        holder.tv_stack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the folder that contains this project, passing the project's parent id
                // under the Parent_ID key.
                Intent intn=new Intent(context,FolderActivity.class);
                intn.putExtra("Parent_ID",folder.getParent_id());
                context.startActivity(intn);
            }
        });
        //When user wants to edit the name of the project
        holder.edit_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogBoxForEditName(folder);
            }
        });
    }


    /**
     * Asks for a title and adds a child folder of type Category_Folder under the given project,
     * then reloads that row's nested list. If the add fails, a Failed entry toast is shown and the
     * row is left as it was.
     */
    private void showDialogBox(GoalsActivity goalsActivity, final long parent_id, final GoalsRecyclerAdapter1.MyViewHolder holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(goalsActivity);
        builder.setTitle("Set Title ");
        LayoutInflater layoutInflater=LayoutInflater.from(goalsActivity);
        View viewInflated=layoutInflater.inflate(R.layout.alert_box_new_folder,null,false);
        final EditText input=viewInflated.findViewById(R.id.edit_folder_title);
        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // As in the edit dialogs, a name of only spaces is refused.
                if(!input.getText().toString().trim().equals("")){
                    // The name is stored as typed, surrounding spaces included, because only the
                    // emptiness check trims it.
                    if(goalsActivity.sqliteTalker.addFolder(input.getText().toString(),"Category_Folder",parent_id)){
                        // The nested list is rebuilt from the database with a new adapter rather
                        // than by updating the old one in place.
                        ArrayList<Folder> task_list_new=goalsActivity.sqliteTalker.getFolderListForParent(parent_id);
                        final GoalsRecyclerAdapter2 recyclerAdapter2=new GoalsRecyclerAdapter2(task_list_new,context,sqliteTalker);
                        holder.recyclerAdapter2=recyclerAdapter2;
                        holder.recyclerView2.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
                        holder.recyclerView2.setItemAnimator(new DefaultItemAnimator());
                        holder.recyclerView2.setAdapter(holder.recyclerAdapter2);
                    }
                    else{
                        Toast.makeText(goalsActivity,"Failed entry",Toast.LENGTH_SHORT).show();
                    }

                }
                else{
                    Toast.makeText(goalsActivity,"Enter valid name",Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.show();
    }

    /**
     * Writes the project back through the activity's database helper; called after a due date is
     * picked.
     */
    private void updateProjectInfo(Project folder) {
        goalsActivity.sqliteTalker.updateProjectInformation(folder);
    }

    /**
     * Copies title, description and due date from the stored project with the same object id onto
     * the given one, relying on getProject to return a project for that id.
     */
    private void initializeProjectInfo(Project folder) {
        Project project=goalsActivity.sqliteTalker.getProject(folder.getObject_id());
        folder.setTitle(project.getTitle());
        folder.setDescp(project.getDescp());
        folder.setDueDate(project.getDueDate());
    }

    @Override
    public int getItemCount() {
        return projectFolderList.size();
    }


    /**
     * Renames the project with the trimmed input; on success the activity finishes and restarts
     * with its own intent, so every row is rebuilt with the new name. A failed rename shows
     * nothing, and an empty or all-space name shows a toast. The parameter is a Folder, so the
     * Project passed in is its subtype.
     */
    private void showDialogBoxForEditName(final Folder folder){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Edit Project name");
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        View viewInflated=layoutInflater.inflate(R.layout.alert_box_new_folder,null,false);
        final EditText input=viewInflated.findViewById(R.id.edit_folder_title);
        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                GoalsActivity activity=(GoalsActivity)context;
                if(!input.getText().toString().trim().equals("")){
                    if(activity.sqliteTalker.editNameOfFolder(folder,input.getText().toString().trim())){
                        Intent intt=activity.getIntent();
                        activity.finish();
                        activity.startActivity(intt);
                    }
                }
                else{
                    Toast.makeText(context,"Make valid edit",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Back or a tap outside closes the dialog without saving.
        builder.setCancelable(true);
        builder.show();

    }
}
