/*
 * Binds the vertical list of items inside one category column of the Next 7 Days screen. Tapping
 * an item's title or icon opens a screen chosen by its type string, passing the item's object id
 * as an intent extra. A menu icon on each item offers move, copy, rename and delete. Move and copy
 * open a searchable selection dialog whose list comes from getFolderListForSelection and is shown
 * through RecyclerSelectionAdapter. Rename updates the database and the in-memory Folder, while
 * delete re-runs Next7DaysActivity.prepareTaskFolderList to rebuild the whole row; both cast the
 * context to Next7DaysActivity.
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

public class Next7RecyclerAdapter2 extends RecyclerView.Adapter<Next7RecyclerAdapter2.MyViewHolder> {


    /**
     * Rename changes the Folder objects held in this list in place and then redraws; delete
     * instead relies on the outer rebuild.
     */
    ArrayList<Folder> folderArrayList;
    Context context;
    SqliteTalker sqliteTalker;
    /**
     * These three belong to the most recently opened selection dialog. Each showDialogBox call
     * overwrites them, and the text watcher reads them only when it fires.
     */
    RecyclerView recyclerSelectionView;
    ArrayList<Folder> selectionFolderList;
    RecyclerSelectionAdapter recyclerSelectionAdapter;

    public Next7RecyclerAdapter2( ArrayList<Folder> taskArrayList, Context context,SqliteTalker sqliteTalker){
        this.folderArrayList =taskArrayList;
        this.context=context;
        this.sqliteTalker=sqliteTalker;
    }

    @Override
    public Next7RecyclerAdapter2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_stack_two_item, parent, false);
        return new Next7RecyclerAdapter2.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Next7RecyclerAdapter2.MyViewHolder holder, final int position) {
        holder.tv_card.setText(folderArrayList.get(position).getTitle());

        final Folder folder=folderArrayList.get(position);

        // Type strings are compared exactly. "Task" and "Notebook" open their own screens with
        // extra FOLDER_ID; "Project" and "Category_Folder" open FolderActivity with Parent_ID;
        // "Stack_View" opens StackViewActivity. Any other type gets no icon or click handler in
        // this method.
        if (folderArrayList.get(position).getType().equals("Task")) {
            holder.card_icon.setImageResource(R.drawable.ic_task_2);

            // Icon and title get identical handlers, so tapping either one opens the item.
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

        else if (folder.getType().equals("Notebook")) {

            holder.card_icon.setImageResource(R.drawable.ic_notebook_2);

            holder.card_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn=new Intent(context,NotebookActivity.class);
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


        else if(folder.getType().equals("Stack_View")){
            holder.card_icon.setImageResource(R.drawable.ic_stackview_2);

            holder.card_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // StackViewActivity receives the id under the key Folder_ID, cased differently
                    // from the FOLDER_ID used for tasks and notebooks, plus a folder_name extra.
                    Intent intn=new Intent(context,StackViewActivity.class);
                    intn.putExtra("folder_name","Stack_View");
                    intn.putExtra("Folder_ID",folder.getObject_id());
                    context.startActivity(intn);

                }
            });

            holder.tv_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn=new Intent(context,StackViewActivity.class);
                    intn.putExtra("folder_name","Stack_View");
                    intn.putExtra("Folder_ID",folder.getObject_id());
                    context.startActivity(intn);

                }
            });

        }


        // Each item builds its own popup menu on every tap; the chosen action is applied to the
        // item at the bound position.
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                PopupMenu popup=new PopupMenu(context,view);

                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.cards_popup_menu, popup.getMenu());

                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        boolean response;
                        // Only the delete branch uses this cast, but it runs for every item, so
                        // the context must be a Next7DaysActivity even for move, copy or rename.
                        Next7DaysActivity next7DaysActivity=(Next7DaysActivity)context;
                        switch (item.getItemId()) {

                            case R.id.pop_move_card:
                                // position is the one captured at bind time, so the menu acts on
                                // the item that was there when the row was bound.
                                showDialogBox(folderArrayList.get(position), "move");
                                response=true;
                                break;


                            case R.id.pop_editname_card:
                                showDialogBoxForEditName(folderArrayList.get(position));
                                response=true;
                                break;

                            case R.id.pop_delete_card:
                                // Nothing is removed from folderArrayList here. Instead the
                                // activity rebuilds the whole horizontal row, which replaces this
                                // adapter with a new one filled from the database.
                                sqliteTalker.deleteFolder(folderArrayList.get(position));
                                next7DaysActivity.prepareTaskFolderList();
                                response=true;
                                break;

                            case R.id.pop_copyto_card:
                                showDialogBox(folderArrayList.get(position), "copy");
                                response=true;
                                break;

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
        // Follows the list given to the constructor; its length changes only when the adapter is
        // rebuilt.
        return folderArrayList.size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_card;
        ImageButton imageButton;
        ImageView card_icon;

        public MyViewHolder(View view){
            super(view);
            tv_card = view.findViewById(R.id.tv_title_card);
            imageButton=view.findViewById(R.id.image_edit_icon_r2);
            card_icon=view.findViewById(R.id.img_stack_icon);

        }

    }

    //Dialog box for renaming a task, opened from the card popup menu
    private void showDialogBoxForEditName( final Folder folder){

        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle("Edit Task name");

        LayoutInflater inflater=LayoutInflater.from(context);
        View viewInflated=inflater.inflate(R.layout.alert_box_new_folder,null,false);


        final EditText input=viewInflated.findViewById(R.id.edit_folder_title);
        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Next7DaysActivity next7DaysActivity=(Next7DaysActivity)context;


                // Input is trimmed first, so "  Pay rent  " is saved as "Pay rent". Blank or
                // all-space input shows a toast and changes nothing.
                if(!input.getText().toString().trim().equals("")) {
                    next7DaysActivity.sqliteTalker.editNameOfFolder(folder, input.getText().toString().trim());
                    // The in-memory Folder gets the same title and the list is redrawn, so the row
                    // updates without re-querying the database.
                    folder.setTitle(input.getText().toString().trim());
                    notifyDataSetChanged();
                }
                else
                    Toast.makeText(context,"Make valid edit",Toast.LENGTH_LONG).show();

            }
        });

        builder.setCancelable(true);
        builder.show();
    }

    private void prepareArrayListForDialogSelection( ){
    }

    private void showDialogBox(final Folder folder, final String action){
        AlertDialog.Builder builder= new AlertDialog.Builder(context);
        // The dialog title is the title of the item being moved or copied.
        builder.setTitle(folder.getTitle());

        LayoutInflater inflater=LayoutInflater.from(context);
        View viewInflated=inflater.inflate(R.layout.alertdialog_for_selection,null,false);

        final EditText edittext=viewInflated.findViewById(R.id.edit_search_recycler);
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                // Matching is a case-insensitive substring test. Typing "Wor" becomes "wor" and
                // keeps titles such as "Homework" and "Work" but drops "Shop". An empty query
                // keeps every entry because contains("") is true.
                String text = charSequence.toString().toLowerCase();

                ArrayList<Folder> filteredList = new ArrayList<Folder>();

                // Always filters the full selectionFolderList, not the previous result, so
                // deleting characters widens the match again.
                for (int i3 = 0; i3 < selectionFolderList.size(); i3++) {

                    //checking string exist in any element in arraylist using contains function here.
                    final String text1 = selectionFolderList.get(i3).getTitle().toLowerCase();
                    if (text1.contains(text)) {

                        //if yes then add that element to new filtered data list.
                        filteredList.add(selectionFolderList.get(i3));
                    }
                }

                recyclerSelectionView.setLayoutManager(new LinearLayoutManager(context));
                // A new adapter is built on each keystroke with the same action, folder and caller
                // name "Next7DaysActivity" as the first one, only over the filtered list.
                recyclerSelectionAdapter = new RecyclerSelectionAdapter(filteredList, context, action,folder,"Next7DaysActivity");
                recyclerSelectionView.setAdapter(recyclerSelectionAdapter);
                recyclerSelectionAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Assigned after the watcher is attached but before the dialog is shown, so it is set
        // before any text can be typed.
        recyclerSelectionView=viewInflated.findViewById(R.id.alertdialog_listview) ;

        // Fills selectionFolderList with the candidates for folder before the dialog is shown, so
        // the watcher's filter always has a list to read. The first adapter shows them unfiltered.
        prepareArrayListForDialogSelection(folder);
        recyclerSelectionAdapter=new RecyclerSelectionAdapter(selectionFolderList,context,action,folder,"Next7DaysActivity");
        recyclerSelectionView.setLayoutManager(new LinearLayoutManager(context));
        recyclerSelectionView.setAdapter(recyclerSelectionAdapter);


        builder.setView(viewInflated);



        // OK only dismisses the dialog. This method performs no move or copy itself; the action
        // string and folder are passed only to RecyclerSelectionAdapter.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });


        builder.show();

    }
    /**
     * Replaces selectionFolderList with a new query result on each call, so each dialog lists the
     * candidates for the folder it was opened for.
     */
    private void prepareArrayListForDialogSelection(Folder folder ){
        Next7DaysActivity next7DaysActivity=(Next7DaysActivity)context;
        selectionFolderList=next7DaysActivity.sqliteTalker.getFolderListForSelection(folder);
    }

}
