/*
 * Shows a list of Folder destinations. When one is tapped, it moves or copies the folder given at
 * construction into that destination through the hosting activity's database helper. The
 * ActivityName string decides which activity class the context is cast to, and the action string
 * decides between move and copy. A successful operation restarts that activity with its original
 * intent. A false result, an unrecognised name or action, or the LifeGoalsActivity case leaves
 * everything unchanged.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class RecyclerSelectionAdapter extends RecyclerView.Adapter<RecyclerSelectionAdapter.MyViewHolder> {
    /**
     * The destinations offered to the user, one row each, used in the order given.
     */
    private ArrayList<Folder> selectionArrayList;
    Context context;
    String action;
    /**
     * The folder being moved or copied. The same object is used for whichever destination is
     * tapped.
     */
    Folder movethis;
    /**
     * Must exactly match one of the class names checked in onBindViewHolder, for example
     * "FolderActivity", because the click handler casts context to that class.
     */
    String ActivityName;

    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView title;

        public MyViewHolder(View view){
            super(view);
            // Only this title view gets a click listener, so taps elsewhere in the row have no
            // handler here.
            title = view.findViewById(R.id.title_of_selections);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.selection_recycler_item, parent, false);

        // Return a new holder instance
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position){
        final Folder destination = selectionArrayList.get(position);
        holder.title.setText(destination.getTitle());
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ActivityName.equals("FolderActivity")){
                    FolderActivity activity =(FolderActivity) context;
                    if(action.equals("move")) {
                        if (activity.sqlitetalker.moveFolderTo(movethis, destination)) {
                            // Finishing and restarting with the same intent rebuilds the screen
                            // after the folder has moved.
                            Intent intt = activity.getIntent();
                            activity.finish();
                            activity.startActivity(intt);
                        }
                    }else if (action.equals("copy")){
                        if(activity.sqlitetalker.copyFolderTo(movethis,destination)){
                            Intent intt = activity.getIntent();
                            activity.finish();
                            activity.startActivity(intt);
                        }
                    }
                }else if(ActivityName.equals("StackViewActivity")){
                    StackViewActivity activity =(StackViewActivity) context;
                    if(action.equals("move")) {
                        if (activity.sqliteTalker.moveFolderTo(movethis, destination)) {
                            Intent intt = activity.getIntent();
                            activity.finish();
                            activity.startActivity(intt);
                        }
                    }else if (action.equals("copy")){
                        if(activity.sqliteTalker.copyFolderTo(movethis,destination)){
                            Intent intt = activity.getIntent();
                            activity.finish();
                            activity.startActivity(intt);
                        }
                    }
                }else if(ActivityName.equals("TodoTodayActivity")){
                    TodoTodayActivity activity =(TodoTodayActivity) context;
                    if(action.equals("move")) {
                        if (activity.sqliteTalker.moveFolderTo(movethis, destination)) {
                            Intent intt = activity.getIntent();
                            activity.finish();
                            activity.startActivity(intt);
                        }
                    }else if (action.equals("copy")){
                        if(activity.sqliteTalker.copyFolderTo(movethis,destination)){
                            Intent intt = activity.getIntent();
                            activity.finish();
                            activity.startActivity(intt);
                        }
                    }
                }else if(ActivityName.equals("LifeGoalsActivity")){
                    // No move or copy action for LifeGoalsActivity
                }else if(ActivityName.equals("Next7DaysActivity")){
                    Next7DaysActivity activity =(Next7DaysActivity) context;
                    if(action.equals("move")) {
                        if (activity.sqliteTalker.moveFolderTo(movethis, destination)) {
                            Intent intt = activity.getIntent();
                            activity.finish();
                            activity.startActivity(intt);
                        }
                    }else if (action.equals("copy")){
                        if(activity.sqliteTalker.copyFolderTo(movethis,destination)){
                            Intent intt = activity.getIntent();
                            activity.finish();
                            activity.startActivity(intt);
                        }
                    }
                }

            }
        });
    }
    @Override
    public int getItemCount(){
        return selectionArrayList.size();
    }

    /**
     * Stores all five arguments without checks. The list is kept by reference, so later changes to
     * it appear once the adapter is notified.
     */
    public RecyclerSelectionAdapter(ArrayList<Folder> folderarraylist, Context context , String action, Folder movethis, String ActivityName){

        selectionArrayList = folderarraylist;
        this.context = context;
        this.action=action;
        this.movethis = movethis;
        this.ActivityName=ActivityName;
    }

}
