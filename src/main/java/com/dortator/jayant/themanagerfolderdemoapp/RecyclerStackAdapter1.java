/*
 * Shows top-level folders as stacks, and each row holds a nested RecyclerView of that folder's
 * child folders served by RecyclerStackAdapter2. On each bind, the children are read through the
 * activity's SqliteTalker using the folder's object id. The add button adds a "Task" child and
 * rebuilds only that row's nested list. A tap on the title renames the folder. A long tap or the
 * edit icon opens a popup that moves, deletes or empties the folder. Rename and popup actions
 * refresh by finishing and restarting StackViewActivity. The context is cast to StackViewActivity
 * throughout and must be one.
 */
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

public class RecyclerStackAdapter1 extends RecyclerView.Adapter<RecyclerStackAdapter1.MyViewHolder> {

    /**
     * Folders shown as rows, one stack each, in list order.
     */
    ArrayList<Folder> taskFolder_list;
    Context context;
    /**
     * Assigned in MyViewHolder's constructor, so it is set once the first holder is created;
     * binding always gets a created holder, which makes it usable in onBindViewHolder.
     */
    StackViewActivity stackViewActivity;
    SqliteTalker sqliteTalker;


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_stack_one_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Folder folder = taskFolder_list.get(position);
        holder.tv_stack.setText(folder.getTitle());
        // Children are re-queried on every bind, and a new nested adapter is built each time, so a
        // recycled row never keeps another folder's tasks.
        ArrayList<Folder> task_list = stackViewActivity.sqliteTalker.getFolderListForParent(taskFolder_list.get(position).getObject_id());

        holder.recyclerAdapter2 = new RecyclerStackAdapter2(task_list, context , sqliteTalker);
        holder.recyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        holder.recyclerView2.setItemAnimator(new DefaultItemAnimator());
        holder.recyclerView2.setAdapter(holder.recyclerAdapter2);

        holder.btn_add_cards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time picks the parent id for the new task.
                showDialogBoxForNewTask(stackViewActivity, taskFolder_list.get(position).getObject_id() , holder);
            }
        });

        holder.tv_stack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogBoxForEditName(folder);
            }
        });

        holder.tv_stack.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                showPopupMenu(view , folder);
                return true;
            }
        });


            holder.edit_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(view , folder);
            }
        });

    }

    /**
     * Shared by the long tap and the edit icon, so both open the same menu for the same folder.
     */
    private void showPopupMenu(View view , final Folder folder) {
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.stackviewmenu, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final StackViewActivity stackViewActivity =(StackViewActivity) context;
                switch (item.getItemId()) {
                    case R.id.pop_7days_transfer:
                        // Re-parents the folder under id 9L; the activity restarts whether or not
                        // the edit succeeded.
                        if(stackViewActivity.sqliteTalker.editParentofFolders(folder.getObject_id(), 9L) ) {

                        }
                        stackViewActivity.finish();
                        context.startActivity(stackViewActivity.getIntent());
                        return true;
                    case R.id.delete_this_folder:
                        // Restarts only when the delete succeeds; on failure the menu closes and
                        // the screen stays as it is.
                        if(stackViewActivity.sqliteTalker.deleteFolder(folder)) {
                            stackViewActivity.finish();
                            context.startActivity(stackViewActivity.getIntent());
                        }
                        return true;
                    case R.id.delete_sub_folders:
                        // The database handle comes from the adapter's own talker but is passed to
                        // the activity's talker, and it is closed after the call whether or not
                        // deletion succeeded.
                        SQLiteDatabase db = sqliteTalker.getWritableDatabase();
                        if(stackViewActivity.sqliteTalker.deleteFoldersForParent(folder.getObject_id(), db)) {
                            stackViewActivity.finish();
                            context.startActivity(stackViewActivity.getIntent());
                        }
                        db.close();
                        return true;

                    default:
                        // Returning false for unknown ids tells PopupMenu that the item was not
                        // handled.
                        return false;
                }
            }
        });

    }

    /**
     * The holder is passed in so that only its nested list is refreshed after an add, without
     * restarting the activity.
     */
    private void showDialogBoxForNewTask(final StackViewActivity stackViewActivity, final long parent_id, final MyViewHolder holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(stackViewActivity);
        builder.setTitle("Set Title of Task");

        final View viewInflated = LayoutInflater.from(stackViewActivity).inflate(R.layout.alert_box_new_folder, null, false);
        // Set up the input
        final EditText input = viewInflated.findViewById(R.id.edit_folder_title);
        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The dialog is dismissed before validation, so a blank entry closes it and only a
                // toast is shown.
                dialog.dismiss();
                // As in the rename dialog, a title of only spaces is refused.
                if (!input.getText().toString().trim().equals("")) {

                    // The title is stored as typed, with leading and trailing spaces kept; only
                    // the blank check above trims it. "Task" is the type given to every folder
                    // added here.
                    if (stackViewActivity.sqliteTalker.addFolder(input.getText().toString(), "Task", parent_id)) {

                        // Re-reads all children of parent_id, so the new task appears in the order
                        // the database returns.
                        ArrayList<Folder> task_list_new = stackViewActivity.sqliteTalker.getFolderListForParent(parent_id);

                        holder.recyclerAdapter2 = new RecyclerStackAdapter2(task_list_new, context, sqliteTalker);
                        holder.recyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        holder.recyclerView2.setItemAnimator(new DefaultItemAnimator());
                        holder.recyclerView2.setAdapter(holder.recyclerAdapter2);

                    } else {
                        Toast.makeText(stackViewActivity, "Failed entry", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(stackViewActivity, "Enter valid name", Toast.LENGTH_SHORT).show();
                }
            }

        });

        builder.show();
    }

    // Inner class view holder
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_stack;
        Button btn_add_cards;
        ImageView edit_icon;

        RecyclerView recyclerView2;
        /**
         * Replaced on every bind and after every add; the nested RecyclerView always uses the
         * latest one.
         */
        RecyclerStackAdapter2 recyclerAdapter2;

        public MyViewHolder(View view) {
            super(view);

            recyclerView2=view.findViewById(R.id.recyclerview_two);
            tv_stack = view.findViewById(R.id.tv_title_stack);
            btn_add_cards = view.findViewById(R.id.btn_add_choose_cards);
            edit_icon = view.findViewById(R.id.image_edit_icon);

            // The adapter-wide field is overwritten by each new holder, each time with the same
            // context cast.
            stackViewActivity =(StackViewActivity) context;

        }
    }

    @Override
    public int getItemCount() {
        return taskFolder_list.size();
    }


    /**
     * Also keeps the talker used by nested adapters and for opening the database on "delete sub
     * folders".
     */
    public RecyclerStackAdapter1(ArrayList<Folder> taskFolder_list, Context context, SqliteTalker sqliteTalker){
        this.taskFolder_list=taskFolder_list;
        this.context = context;
        this.sqliteTalker=sqliteTalker;
    }


    /**
     * Renames with the trimmed text; e.g. "  Work " is saved as "Work". A failed edit closes the
     * dialog without any message.
     */
    private void showDialogBoxForEditName(final Folder folder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Edit folder name");

        final View viewInflated = LayoutInflater.from(context).inflate(R.layout.alert_box_new_folder, null, false);
        // Set up the input
        final EditText input = viewInflated.findViewById(R.id.edit_folder_title);
        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StackViewActivity stackViewActivity =(StackViewActivity) context;
                // A title made only of spaces counts as empty and shows a toast instead of
                // editing.
                if (!input.getText().toString().trim().equals("")) {

                    if(stackViewActivity.sqliteTalker.editNameOfFolder(folder , input.getText().toString().trim())) { //check if edit was successful
                      //refreshActivity
                        Intent intt = stackViewActivity.getIntent();
                        stackViewActivity.finish();
                        stackViewActivity.startActivity(intt);
                    }
                } else {
                    Toast.makeText(context, "Make valid edit", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Cancelling through back or an outside tap closes the dialog without changing anything.
        builder.setCancelable(true);
        builder.show();

    }
}
