/*
 * Binds each folder to a card and routes the card's menu to copy, move, rename and delete dialogs.
 * Rename and delete write through the hosting FolderActivity's sqlitetalker, then finish and
 * restart that activity with its own intent, which is how the list refreshes; the adapter itself
 * never changes folderArrayList. Copy and move open a searchable list of candidate folders.
 * showDialogBox, its text watcher and prepareArrayListForDialogSelection share the
 * selectionFolderList and recyclerSelectionView fields, so each new dialog replaces what the
 * previous one stored.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists folders as cards, and what a tap opens depends on the folder's type string. The edit,
 * delete and selection actions cast context to FolderActivity. Those actions throw
 * ClassCastException if the adapter was built with any other Context.
 */
public class RecyclerFolderAdapter extends RecyclerView.Adapter<RecyclerFolderAdapter.MyViewHolder> {
    /**
     * The caller's list itself, not a copy; getItemCount and onBindViewHolder read it directly, so
     * the adapter must be notified after the caller changes it.
     */
    private ArrayList<Folder> folderArrayList;
    ArrayAdapter<Folder> adapteroffolder;
    /**
     * Reassigned each time showDialogBox runs; the adapter field below is also replaced on every
     * keystroke in the search field.
     */
    RecyclerView recyclerSelectionView;
    RecyclerSelectionAdapter recyclerSelectionAdapter;
    Context context;

    @Override
    public RecyclerFolderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the folder item layout
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_folder_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so the click and long-click listeners below can capture this folder.
        final Folder folder = folderArrayList.get(position);
        String title = folder.getTitle();

        holder.title.setText(title);


        // A long press on the icon opens the same popup menu as the options button.
        holder.folder_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopUpMenu(folder,v);
                return true;
            }
        });

        // Types match by exact, case-sensitive equals. Project and Category_Folder both open
        // FolderActivity with the folder's id as Parent_ID. Any other type string leaves the
        // holder's icon and tap listener as they were.
        if (folder.getType().equals("Project")) {
            holder.folder_icon.setImageResource(R.drawable.ic_project);
            //Set action When the folder is clicked based on there types
            holder.folder_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intn = new Intent(context, FolderActivity.class);
                    intn.putExtra("Parent_ID", folder.getObject_id());
                    context.startActivity(intn);
                }
            });
        } else if (folder.getType().equals("Notebook")) {
            holder.folder_icon.setImageResource(R.drawable.ic_notebook);

            holder.folder_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intn = new Intent(context, NotebookActivity.class);
                    intn.putExtra("FOLDER_ID", folder.getObject_id());
                    context.startActivity(intn);

                }
            });
        } else if (folder.getType().equals("Task")) {
            holder.folder_icon.setImageResource(R.drawable.ic_task);
            holder.folder_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intn = new Intent(context, TaskActivity.class);
                    intn.putExtra("FOLDER_ID", folder.getObject_id());
                    context.startActivity(intn);
                }
            });
        } else if (folder.getType().equals("Category_Folder")) {
            holder.folder_icon.setImageResource(R.drawable.ic_folder);
            holder.folder_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intn = new Intent(context, FolderActivity.class);
                    intn.putExtra("Parent_ID", folder.getObject_id());
                    context.startActivity(intn);
                }
            });
        } else if (folder.getType().equals("Stack_View")) {
            holder.folder_icon.setImageResource(R.drawable.ic_stackview);
            holder.folder_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // StackViewActivity gets the id under Folder_ID, which is capitalised
                    // differently from the FOLDER_ID key used above, plus a fixed folder_name
                    // extra.
                    Intent intn = new Intent(context, StackViewActivity.class);
                    intn.putExtra("folder_name","Stack_View");
                    intn.putExtra("Folder_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });
        }
            // Sits outside the type chain, so every card gets the options menu whatever its type.
            holder.folder_options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        showPopUpMenu(folder, v);

                }
            });

    }

    private void showPopUpMenu(final Folder folder, View v) {
        PopupMenu popup = new PopupMenu(context,v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.cards_popup_menu, popup.getMenu());
        popup.show();

        // Attaching the listener after show() still catches every choice, because item clicks
        // arrive only after this method returns to the event loop.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Copy and move share showDialogBox and differ only in the action string passed on
                // to RecyclerSelectionAdapter; unknown items return false.
                switch (item.getItemId()) {
                    case R.id.pop_copyto_card:
                        showDialogBox(folder, "copy");
                        return true;
                    case R.id.pop_move_card:
                        showDialogBox(folder, "move");
                        return true;
                    case R.id.pop_editname_card:
                        showDialogBoxForEditName(folder);
                        return true;
                    case R.id.pop_delete_card:
                        showDeleteFolderDialogBox(folder);
                        return true;
                    default:
                        return false;
                }

            }
        });
    }

    private void showDialogBoxForEditName(final Folder folder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Edit folder name");
        View viewInflated = LayoutInflater.from(context).inflate(R.layout.alert_box_new_folder, null, false);
        final EditText input = viewInflated.findViewById(R.id.edit_folder_title);
        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FolderActivity fc = (FolderActivity) context;
                // Blank or whitespace-only input only shows a toast. Otherwise the trimmed name is
                // saved, and FolderActivity is restarted to reload only when editNameOfFolder
                // returns true; a false result closes the dialog without a message.
                if (!input.getText().toString().trim().equals("")) {
                    if (fc.sqlitetalker.editNameOfFolder(folder, input.getText().toString().trim())) {
                        Intent intt = fc.getIntent();
                        fc.finish();
                        fc.startActivity(intt);
                    }
                } else
                    Toast.makeText(context, "Make valid edit", Toast.LENGTH_LONG).show();

            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    private void showDeleteFolderDialogBox(final Folder delfolder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Are you sure you want to delete this folder?");
        View viewInflated = LayoutInflater.from(context).inflate(R.layout.alert_box_new_folder, null, false);
        final EditText input = viewInflated.findViewById(R.id.edit_folder_title);
        // Reuses the new-folder layout with its text field hidden, so the dialog is just a
        // confirmation under the question title; being cancelable, Back or a tap outside dismisses
        // it.
        input.setVisibility(View.GONE);
        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FolderActivity fc = (FolderActivity) context;
                // No result from deleteFolder is checked; the activity is restarted to reload in
                // every case.
                fc.sqlitetalker.deleteFolder(delfolder);
                Intent intt = fc.getIntent();
                fc.finish();
                fc.startActivity(intt);
            }
        });
        builder.setCancelable(true);
        builder.show();

    }


    private void showDialogBox(final Folder folder, final String action) {

        // Set up the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(folder.getTitle());

        View viewInflated = LayoutInflater.from(context)
                .inflate(R.layout.alertdialog_for_selection, null, false);

        EditText edittext = viewInflated.findViewById(R.id.edit_search_recycler);

        // Registered before recyclerSelectionView and selectionFolderList are filled below; this
        // works because onTextChanged fires only once the user types into the shown dialog.
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps every candidate whose lower-cased title contains the lower-cased query, so
                // an empty query keeps all; e.g. "pro" keeps "Project A" and "My Pro" but drops
                // "Tasks".
                String text = s.toString().toLowerCase();
                ArrayList<Folder> filteredList = new ArrayList<>();
                for (int i = 0; i < selectionFolderList.size(); i++) {
                    final String text1 = selectionFolderList.get(i).getTitle().toLowerCase();
                    if (text1.contains(text)) {
                        filteredList.add(selectionFolderList.get(i));
                    }
                }
                recyclerSelectionView.setLayoutManager(new LinearLayoutManager(context));
                // Each change builds a new adapter over the filtered list, passing the same
                // action, source folder and the "FolderActivity" tag as the initial one.
                recyclerSelectionAdapter = new RecyclerSelectionAdapter(filteredList, context, action, folder, "FolderActivity");
                recyclerSelectionView.setAdapter(recyclerSelectionAdapter);
                recyclerSelectionAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        //find the components of the view
        recyclerSelectionView = viewInflated.findViewById(R.id.alertdialog_listview);

        //get list for recyclerview
        prepareArrayListForDialogSelection(folder);


        // The initial adapter shows the full list just loaded into selectionFolderList, which also
        // remains the source for every later filter pass.
        recyclerSelectionAdapter = new RecyclerSelectionAdapter(selectionFolderList, context, action, folder, "FolderActivity");
        recyclerSelectionView.setLayoutManager(new LinearLayoutManager(context));
        recyclerSelectionView.setAdapter(recyclerSelectionAdapter);


        builder.setView(viewInflated);
        // If the user confirms the message
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            // OK only dismisses the dialog; this method performs no copy or move itself.
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();

            }
        });

        // Display the alert dialog on interface

        builder.show();

    }


    /**
     * Stores the list reference as given; the Context also launches every tap intent and builds
     * every dialog and popup.
     */
    public RecyclerFolderAdapter(ArrayList<Folder> folderArrayList, Context context) {
        this.folderArrayList = folderArrayList;
        this.context = context;
    }
    /**
     * Null until the first copy or move dialog; then it holds that dialog's candidate list until
     * the next dialog overwrites it.
     */
    ArrayList<Folder> selectionFolderList;

    @Override
    public int getItemCount() {
        return folderArrayList.size();
    }

    /**
     * Looks up the three child views once per inflated item, so rebinding a recycled holder does
     * not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        ImageView folder_icon;
        ImageButton folder_options;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.text_folder);
            folder_options = view.findViewById(R.id.folder_options);
            folder_icon = view.findViewById(R.id.img_folder);
        }
    }

    /**
     * Asks FolderActivity's sqlitetalker for the folders to list in the copy/move dialog for the
     * given folder, replacing the shared field.
     */
    private void prepareArrayListForDialogSelection(Folder folder) {
        FolderActivity fc = (FolderActivity) context;
        selectionFolderList = fc.sqlitetalker.getFolderListForSelection(folder);

    }
}
