package com.dortator.jayant.themanagerfolderdemoapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class TodoRecyclerAdapter1 extends RecyclerView.Adapter<TodoRecyclerAdapter1.MyViewHolder> {

    ArrayList<Folder> taskFolder_list;
    Context context;
    SqliteTalker sqliteTalker;
    /**
     * Set by each ViewHolder constructor. onBindViewHolder reads it, and a holder is always built
     * before it is bound.
     */
    TodoTodayActivity todoTodayActivity;
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_stack;
        RecyclerView recyclerView2;
        TodoRecyclerAdapter2 recyclerAdapter2;
        Button btn_add_cards;
        ImageView edit_icon;

        public MyViewHolder(View view) {
            super(view);
            recyclerView2 = view.findViewById(R.id.recyclerview_two);
            tv_stack = view.findViewById(R.id.tv_title_stack);
            btn_add_cards = view.findViewById(R.id.btn_add_choose_cards);
            edit_icon = view.findViewById(R.id.image_edit_icon);

            todoTodayActivity = (TodoTodayActivity) context;

        }
    }


    /**
     * The list is kept by reference, so getItemCount follows changes made to it elsewhere.
     */
    public TodoRecyclerAdapter1(ArrayList<Folder> taskFolder_list, Context context, SqliteTalker sqliteTalker) {
        this.taskFolder_list = taskFolder_list;
        this.context = context;
        this.sqliteTalker = sqliteTalker;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_stack_one_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Folder folder = taskFolder_list.get(position);

        holder.tv_stack.setText(folder.getTitle());
        holder.edit_icon.setImageResource(R.mipmap.ic_more_vert);

        // Each bind runs a new query and a new child adapter, so a recycled row never keeps the
        // children of the folder it showed before.
        ArrayList<Folder> task_list = todoTodayActivity.sqliteTalker.getFolderListForParent( taskFolder_list.get(position).getObject_id() );
        holder.recyclerAdapter2 = new TodoRecyclerAdapter2(task_list, context, sqliteTalker);
        holder.recyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        holder.recyclerView2.setItemAnimator(new DefaultItemAnimator());
        holder.recyclerView2.setAdapter(holder.recyclerAdapter2);
        holder.btn_add_cards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TodoTodayActivity todayActivity = (TodoTodayActivity) context;
                // position is captured when the row is bound and gives the parent id for the new
                // task.
                showDialogBoxForNewTask(todayActivity, taskFolder_list.get(position).getObject_id(), holder);
            }
        });

        holder.tv_stack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the stack title opens the rename dialog for this row's folder.
                showDialogBoxForEditName(folder);
            }
        });


        holder.edit_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(context, view);

                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.stackviewmenu, popup.getMenu());
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        boolean handled = true;
                        TodoTodayActivity todoTodayActivity = ((TodoTodayActivity) context);
                        switch (menuItem.getItemId()) {

                            case R.id.delete_this_folder:
                                // Restarts the activity only when deleteFolder reports success; on
                                // failure the list stays as it is.
                                if (todoTodayActivity.sqliteTalker.deleteFolder(folder)) {
                                    todoTodayActivity.finish();
                                    context.startActivity(todoTodayActivity.getIntent());
                                }
                                break;

                            case R.id.delete_sub_folders:

                                // The writable database is opened here and handed to
                                // deleteFoldersForParent. It is closed after the call whether or
                                // not the call succeeds.
                                SQLiteDatabase db = sqliteTalker.getWritableDatabase();
                                if (todoTodayActivity.sqliteTalker.deleteFoldersForParent(folder.getObject_id(), db)) {
                                    todoTodayActivity.finish();
                                    context.startActivity(todoTodayActivity.getIntent());
                                }
                                db.close();

                                break;

                            // Unknown items are reported as not handled so the popup's default
                            // handling applies.
                            default:
                                handled = false;
                                break;
                        }
                        return handled;
                    }
                });

            }
        });

    }


    @Override
    public int getItemCount() {
        return taskFolder_list.size();
    }


    /**
     * Reuses the new-folder dialog layout, so the title field's id is edit_folder_title.
     */
    private void showDialogBoxForEditName(final Folder folder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Edit folder name");

        View viewInflated = LayoutInflater.from(context).inflate(R.layout.alert_box_new_folder, null, false);

       final EditText input = viewInflated.findViewById(R.id.edit_folder_title);
        builder.setView(viewInflated);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TodoTodayActivity todayActivity = (TodoTodayActivity) context;
                // The check and the saved name both use the trimmed text; an empty result shows a
                // toast and saves nothing.
                if (!input.getText().toString().trim().equals("")) {

                    if(todayActivity.sqliteTalker.editNameOfFolder(folder,input.getText().toString().trim())){
                        Intent intt = todayActivity.getIntent();
                        todayActivity.finish();
                        todayActivity.startActivity(intt);
                    }
                } else {
                    Toast.makeText(context, "Make valid edit", Toast.LENGTH_LONG).show();
                }
            }
        });


        builder.setCancelable(true);
        builder.show();

    }


    /**
     * holder is passed in so that a successful add can swap the nested list of just that row.
     */
    private void showDialogBoxForNewTask(final TodoTodayActivity todoTodayActivity, final long parent_id, final MyViewHolder holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(todoTodayActivity);
        builder.setTitle("Set Title of Task");

        View viewInflated = LayoutInflater.from(todoTodayActivity).inflate(R.layout.alert_box_new_folder, null, false);

        final EditText input = viewInflated.findViewById(R.id.edit_folder_title);
        builder.setView(viewInflated);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the input is checked, so a rejected title needs the
                // button to be tapped again.
                dialog.dismiss();
                // As in the rename dialog, a title of only spaces is refused.
                if (!input.getText().toString().trim().equals("")) {
                    // The title is stored as typed, with any spaces around it, even though the
                    // emptiness check uses the trimmed text.
                    if (todoTodayActivity.sqliteTalker.addFolder(input.getText().toString(), "Task", parent_id)) {
                        // Queries the children again and sets a fresh adapter, layout manager and
                        // animator on the row's nested list.
                        ArrayList<Folder> task_list_new = todoTodayActivity.sqliteTalker.getFolderListForParent(parent_id);
                        holder.recyclerAdapter2 = new TodoRecyclerAdapter2(task_list_new, context, sqliteTalker);
                        holder.recyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        holder.recyclerView2.setItemAnimator(new DefaultItemAnimator());
                        holder.recyclerView2.setAdapter(holder.recyclerAdapter2);

                    } else {
                        // Reached when addFolder returns false; the nested list is left unchanged.
                        Toast.makeText(todoTodayActivity, "Failed entry", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(todoTodayActivity, "Enter valid name", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.show();
    }
}
