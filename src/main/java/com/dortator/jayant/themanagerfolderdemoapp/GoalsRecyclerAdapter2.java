/*
 * Lists the child folders of one project as cards inside a GoalsRecyclerAdapter1 row, choosing
 * each card's icon and the activity a tap opens from the folder's type string. The edit button or
 * a long press on the title opens a popup to copy, move, rename or delete the card. Copy and move
 * open a dialog listing candidate folders from the database, narrowed by a search box, and hand
 * the chosen action to RecyclerSelectionAdapter. Delete and rename write to the database first,
 * then rebuild the activity's project list or redraw this list. Several handlers cast the context,
 * so it must be a GoalsActivity.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class GoalsRecyclerAdapter2 extends RecyclerView.Adapter<GoalsRecyclerAdapter2.MyViewHolder> {
    /**
     * The caller's list of cards, read on every bind; a rename edits its entries in place.
     */
    ArrayList<Folder> folderArrayList;
    /**
     * Full candidate list for the latest copy or move dialog; the search watcher always filters
     * this list, not the last filtered result, so deleting characters widens the matches again.
     */
    ArrayList<Folder> selectionFolderList;
    /**
     * List view of the most recently opened selection dialog, replaced each time a dialog opens.
     */
    RecyclerView recyclerSelectionView;
    Context context;
    SqliteTalker sqliteTalker;
    /**
     * Adapter currently shown in that dialog; each search change replaces it.
     */
    RecyclerSelectionAdapter recyclerSelectionAdapter;

    public GoalsRecyclerAdapter2(ArrayList<Folder> taskArrayList, Context context, SqliteTalker sqliteTalker) {
        folderArrayList=taskArrayList;
        this.context=context;
        this.sqliteTalker=sqliteTalker;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_card;
        ImageButton imageButton;
        ImageView card_icon;


        public MyViewHolder(View view) {

            super(view);
            tv_card = view.findViewById(R.id.tv_title_card);
            imageButton=view.findViewById(R.id.image_edit_icon_r2);
            card_icon=view.findViewById(R.id.img_stack_icon);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_stack_two_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.tv_card.setText(folderArrayList.get(position).getTitle());
        final Folder folder=folderArrayList.get(position);
        // The type string picks the icon and the target: Task opens TaskActivity with FOLDER_ID,
        // Project and Category_Folder open FolderActivity with the card's own id as Parent_ID,
        // Notebook opens NotebookActivity, and Stack_View opens StackViewActivity. Icon and title
        // get the same listener, so either tap works. A type matching none of these gets no icon
        // or tap listener here.
        if(folderArrayList.get(position).getType().equals("Task")){
            holder.card_icon.setImageResource(R.drawable.ic_task_2);
            holder.card_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn=new Intent(context,TaskActivity.class);
                    intn.putExtra("FOLDER_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });
            holder.tv_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn=new Intent(context,TaskActivity.class);
                    intn.putExtra("FOLDER_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });
        }
        else if(folder.getType().equals("Project")){
            holder.card_icon.setImageResource(R.drawable.ic_project_2);
            holder.card_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn=new Intent(context,FolderActivity.class);
                    intn.putExtra("Parent_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });
            holder.tv_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn=new Intent(context,FolderActivity.class);
                    intn.putExtra("Parent_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });
        }
        else if(folder.getType().equals("Notebook")){
            holder.card_icon.setImageResource(R.drawable.ic_notebook_2);
            holder.card_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn=new Intent(context,NotebookActivity.class );
                    intn.putExtra("FOLDER_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });
            holder.tv_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn=new Intent(context,NotebookActivity.class);
                    intn.putExtra("FOLDER_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });
        }
        else if (folder.getType().equals("Category_Folder")) {
            holder.card_icon.setImageResource(R.drawable.ic_folder_black_24dp);
            holder.card_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn=new Intent(context,FolderActivity.class);
                    intn.putExtra("Parent_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });
            holder.tv_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn=new Intent(context,FolderActivity.class);
                    intn.putExtra("Parent_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });
        }
        else if(folder.getType().equals("Stack_View")) {
            holder.card_icon.setImageResource(R.drawable.ic_stackview_2);
            holder.card_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This target takes two extras: the fixed folder_name value and the card's id
                    // under the Folder_ID key.
                    Intent intn = new Intent(context, StackViewActivity.class);
                    intn.putExtra("folder_name", "Stack_View");
                    intn.putExtra("Folder_ID", folder.getObject_id());
                    context.startActivity(intn);
                }
            });
            holder.tv_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn = new Intent(context, StackViewActivity.class);
                    intn.putExtra("folder_name", "Stack_View");
                    intn.putExtra("Folder_ID", folder.getObject_id());
                    context.startActivity(intn);
                }
            });
        }
       // The edit button and a long press on the title both open the same menu for the position
       // bound here.
       holder.imageButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               showPopUpMenu(position,view);
           }
       });
        holder.tv_card.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                showPopUpMenu(position,view);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

    }

    /**
     * Builds the card popup from cards_popup_menu; the chosen item acts on the folder at the
     * position passed in from the bind.
     */
    private void showPopUpMenu(final int position, View view){
        PopupMenu popup = new PopupMenu(context, view);

        MenuInflater inflater =popup.getMenuInflater();
        inflater.inflate(R.menu.cards_popup_menu, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Stays false for any item id outside the four cases, leaving that click
                // unhandled.
                boolean result=false;

                GoalsActivity activity=(GoalsActivity)context;
                switch (item.getItemId()){
                    case R.id.pop_copyto_card:
                        showDialogBox(folderArrayList.get(position),"copy");
                        result=true;
                        break;
                    case R.id.pop_move_card:
                        showDialogBox(folderArrayList.get(position),"move");
                        result=true;
                        break;
                    case R.id.pop_editname_card:
                        showDialogBoxForEditName(folderArrayList.get(position));
                        result=true;
                        break;
                    case R.id.pop_delete_card:
                        // After the database delete, the activity is asked to prepare its project
                        // list again rather than the card being removed from this adapter's list.
                        sqliteTalker.deleteFolder(folderArrayList.get(position));
                        activity.prepareProjectFolderList();
                        result=true;
                        break;
                }
                return result;
            }


        });

    }




    @Override
    public int getItemCount() {
        return folderArrayList.size();
    }

    /**
     * Renames the card with the trimmed input, then sets the same title on the in-memory folder
     * and redraws the whole list, so the new name appears without a database reload. The result of
     * editNameOfFolder is not checked, so the card shows the new name either way. An empty or
     * all-space name only shows a toast.
     */
    private void showDialogBoxForEditName(final Folder folder){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Edit Task name");
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        View viewInflated=layoutInflater.inflate(R.layout.alert_box_new_folder,null,false);
        final EditText input=viewInflated.findViewById(R.id.edit_folder_title);
        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                GoalsActivity activity=(GoalsActivity)context;
                if(!input.getText().toString().trim().equals("")){
                    activity.sqliteTalker.editNameOfFolder(folder,input.getText().toString().trim());
                    folder.setTitle(input.getText().toString().trim());
                    notifyDataSetChanged();

                }
                else{
                    Toast.makeText(context,"Make valid edit",Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setCancelable(true);
        builder.show();

    }

    private void prepareArrayListForDialogSelection() {
    }

    /**
     * Opens the copy or move dialog titled with the card's name. The candidate list is loaded into
     * selectionFolderList before the dialog shows, and the search box's watcher filters it on each
     * change. The action, the folder and the GoalsActivity tag are all passed to
     * RecyclerSelectionAdapter.
     */
    private void showDialogBox(final Folder folder,final String action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(folder.getTitle());
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        View viewInflated=layoutInflater.inflate(R.layout.alertdialog_for_selection,null,false);
        EditText  edittext=viewInflated.findViewById(R.id.edit_search_recycler);
        edittext.addTextChangedListener(new TextWatcher() {



            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence query, int start,
                                      int before, int count) {
                // Matching is a case-insensitive substring test: typing wo keeps titles such as
                // Work and Homework, and an empty query keeps every entry because every string
                // contains the empty string.
                String s=query.toString().toLowerCase();
                ArrayList<Folder> filteredList=new ArrayList<>();
                for(int i=0;i<selectionFolderList.size();i++){
                    String text=selectionFolderList.get(i).getTitle().toLowerCase();
                    if (text.contains(s)) {

                        filteredList.add(selectionFolderList.get(i));
                    }}
                // Each change builds a new adapter over the filtered copy, leaving the full list
                // untouched for the next query.
                recyclerSelectionView.setLayoutManager(new LinearLayoutManager(context));
                recyclerSelectionAdapter=new RecyclerSelectionAdapter(filteredList,context,action,folder,"GoalsActivity");
                recyclerSelectionView.setAdapter(recyclerSelectionAdapter);
                recyclerSelectionAdapter.notifyDataSetChanged();

            }
        });
        // The list view and candidate list must be set before the dialog shows, because the
        // watcher reads both fields as soon as the user types.
        recyclerSelectionView=viewInflated.findViewById(R.id.alertdialog_listview);
        prepareArrayListForDialogSelection(folder);
        recyclerSelectionAdapter=new RecyclerSelectionAdapter(selectionFolderList,context,action,folder,"GoalsActivity");
        recyclerSelectionView.setLayoutManager(new LinearLayoutManager(context));
        recyclerSelectionView.setAdapter(recyclerSelectionAdapter);

        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK only closes the dialog; this handler copies or moves nothing.
                dialog.dismiss();

            }
        });

        builder.show();

    }

    /**
     * Replaces selectionFolderList with the candidates the database helper returns for this
     * folder, reached through the activity cast from the context.
     */
    private void prepareArrayListForDialogSelection(Folder folder) {

        GoalsActivity goalsActivity=(GoalsActivity)context;
        selectionFolderList=goalsActivity.sqliteTalker.getFolderListForSelection(folder);


    }
}
