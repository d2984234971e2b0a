/*
 * Binds the horizontal row of category folders. Each item shows the folder's title, a button that
 * adds a child task, a menu icon, and an inner vertical list of the folder's children driven by
 * Next7RecyclerAdapter2. Database work goes through the hosting Next7DaysActivity's sqliteTalker,
 * reached by casting the context, so the context passed in must be that activity. After the add
 * button, only that inner list is rebuilt in place. After a transfer or delete from the menu, the
 * whole activity is finished and relaunched so every row is read again.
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

   public class Next7RecyclerAdapter1 extends RecyclerView.Adapter<Next7RecyclerAdapter1.MyViewHolder>{
    ArrayList<Folder> taskFolder_list;
    Context context;
    SqliteTalker sqliteTalker;
    /**
     * Set in MyViewHolder's constructor. onCreateViewHolder runs before a holder is first bound,
     * so this is assigned whenever onBindViewHolder or its click handlers read it.
     */
    Next7DaysActivity next7DaysActivity;

    public  Next7RecyclerAdapter1(ArrayList<Folder> taskFolder_list,Context context,SqliteTalker sqliteTalker){
        this.taskFolder_list = taskFolder_list;
        this.context=context;
        this.sqliteTalker=sqliteTalker;
    }
    @Override
    public Next7RecyclerAdapter1.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_stack_one_item, parent, false);
        return new Next7RecyclerAdapter1.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Next7RecyclerAdapter1.MyViewHolder holder, final int position) {

        // position is final and captured by the click handlers below, so they act on the folder
        // that held this position when the row was bound.
        final Folder folder=taskFolder_list.get(position);

        holder.tv_stack.setText(folder.getTitle());

        holder.edit_icon.setImageResource(R.mipmap.ic_vert);

        // Children are read from the database on every bind, so a row scrolled back into view
        // shows current data. Each bind also gets a new inner adapter and layout manager.
        ArrayList<Folder> task_list=next7DaysActivity.sqliteTalker.getFolderListForParent(taskFolder_list.get(position).getObject_id());

        holder.recyclerAdapter2=new Next7RecyclerAdapter2(task_list ,context,sqliteTalker);
        holder.recyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        holder.recyclerView2.setItemAnimator(new DefaultItemAnimator());
        holder.recyclerView2.setAdapter(holder.recyclerAdapter2);


        holder.btn_add_cards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds a child titled "New Task " (trailing space included) of type "Task" under
                // this category. It then re-queries and swaps in a new inner adapter so the task
                // shows without restarting the activity.
                next7DaysActivity.sqliteTalker.addFolder("New Task ","Task",taskFolder_list.get(position).getObject_id());
                ArrayList<Folder> task_list_new=next7DaysActivity.sqliteTalker.getFolderListForParent(taskFolder_list.get(position).getObject_id());
                holder.recyclerAdapter2=new Next7RecyclerAdapter2(task_list_new,context,sqliteTalker);
                holder.recyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
                holder.recyclerView2.setItemAnimator(new DefaultItemAnimator());
                holder.recyclerView2.setAdapter(holder.recyclerAdapter2);

            }
        });


        holder.tv_stack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        holder.edit_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup=new PopupMenu(context,view);

                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.next7dayspopmenu, popup.getMenu());

                // The listener is attached after show(); item clicks arrive later on the UI
                // thread, so it is in place before any can be handled.
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        boolean response;
                        // Local cast that shadows the field of the same name; both refer to the
                        // hosting activity.
                        Next7DaysActivity next7DaysActivity=(Next7DaysActivity)context;
                        switch (item.getItemId()) {

                            case R.id.pop_7days_transfer:
                                if(next7DaysActivity.sqliteTalker.editParentofFolders(folder.getObject_id(), 9L)){

                                }
                                // The activity is relaunched whatever editParentofFolders returns,
                                // so every row is re-read after the move.
                                next7DaysActivity.finish();
                                context.startActivity(next7DaysActivity.getIntent());

                                response=true;
                                break;

                            case R.id.pop_7days_delete_tasks:
                                // A writable handle is opened here because deleteFoldersForParent
                                // takes one. It is closed after the call whether or not the delete
                                // reported success.
                                SQLiteDatabase sqLiteDatabase=sqliteTalker.getWritableDatabase();

                                // Removes the children of this category; the screen is rebuilt
                                // only when the call returns true.
                                if(next7DaysActivity.sqliteTalker.deleteFoldersForParent(folder.getObject_id(),sqLiteDatabase)) {

                                    next7DaysActivity.finish();
                                    context.startActivity(next7DaysActivity.getIntent());
                                }
                                sqLiteDatabase.close();
                                response=true;
                                break;

                            // Returning false for an unknown item leaves the click unconsumed.
                            default:
                                response=false;
                        } return response;

                    }
                });
            }
        });

    }



    @Override
    public int getItemCount() {
        // Follows the list given to the constructor; this adapter never adds to it or removes from
        // it.
        return taskFolder_list.size();
    }

    public class  MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_stack;
        RecyclerView recyclerView2;
        Button btn_add_cards;
        ImageView edit_icon;
        Next7RecyclerAdapter2 recyclerAdapter2;

        public MyViewHolder(View view){
            super(view);
            recyclerView2 = view.findViewById(R.id.recyclerview_two);
            tv_stack=view.findViewById(R.id.tv_title_stack);
            btn_add_cards=view.findViewById(R.id.btn_add_choose_cards);
            edit_icon=view.findViewById(R.id.image_edit_icon);

            // Throws ClassCastException if the adapter was given any other kind of Context.
            next7DaysActivity=(Next7DaysActivity)context;

        }

    }

    private void showDialogBoxForEditName( final Folder folder){

        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle("Edit folder name");

        LayoutInflater inflater=LayoutInflater.from(context);
        View viewInflated=inflater.inflate(R.layout.alert_box_new_folder,null,false);

        final EditText input=viewInflated.findViewById(R.id.edit_folder_title);
        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               Next7DaysActivity next7DaysActivity=(Next7DaysActivity)context;

                if(!input.getText().toString().trim().equals("")) {

                    if(next7DaysActivity.sqliteTalker.editNameOfFolder(folder,input.getText().toString().trim())){
                        Intent intt=next7DaysActivity.getIntent();
                        next7DaysActivity.finish();
                        next7DaysActivity.startActivity(intt);

                    }

                }
                else
                    Toast.makeText(context,"Make valid edit",Toast.LENGTH_LONG).show();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

}
