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

public class TodoRecyclerAdapter2 extends RecyclerView.Adapter<TodoRecyclerAdapter2.MyViewHolder> {
    /**
     * Picker list inside the move/copy dialog; set in showDialogBox and given a new adapter by the
     * search watcher on each keystroke.
     */
    RecyclerView recyclerSelectionView;
    RecyclerSelectionAdapter recyclerSelectionAdapter;
    /**
     * Rows shown by this adapter, in display order; bound positions index straight into it.
     */
    ArrayList<Folder> folderArrayList;
    /**
     * Full, unfiltered list of candidate targets for the folder being moved or copied; the search
     * filter reads it but never changes it.
     */
    ArrayList<Folder> selectionFolderList;
    SqliteTalker sqliteTalker;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_card;
        ImageButton imageButton;
        ImageView card_icon;

        public MyViewHolder(View view) {
            super(view);
            tv_card = view.findViewById(R.id.tv_title_card);
            imageButton = view.findViewById(R.id.image_edit_icon_r2);
            card_icon = view.findViewById(R.id.img_stack_icon);
        }
    }


    /**
     * Keeps the caller's list reference without copying, so later changes the caller makes show up
     * after a notify.
     */
    public TodoRecyclerAdapter2(ArrayList<Folder> taskArrayList, Context context,SqliteTalker sqliteTalker) {
        this.folderArrayList = taskArrayList;
        this.context = context;
        this.sqliteTalker = sqliteTalker;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView add the row itself while the parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_stack_two_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_card.setText(folderArrayList.get(position).getTitle());
        final Folder folder = folderArrayList.get(position);
        // Each known type sets its own icon and sends both icon and title taps to one screen: Task
        // goes to TaskActivity and Notebook to NotebookActivity under "FOLDER_ID", while Project
        // and Category_Folder go to FolderActivity under "Parent_ID". The match is exact and
        // case-sensitive, and types other than the five handled here get no icon or tap action.
        if(folderArrayList.get(position).getType().equals("Task")) {
            holder.card_icon.setImageResource(R.drawable.ic_task_2);
            holder.card_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn = new Intent(context,TaskActivity.class);
                    intn.putExtra("FOLDER_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });
            holder.tv_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn = new Intent(context,TaskActivity.class);
                    intn.putExtra("FOLDER_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });

        }
        else if(folder.getType().equals("Project")) {
            holder.card_icon.setImageResource(R.drawable.ic_project_2);
            holder.card_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn = new Intent(context,FolderActivity.class);
                    intn.putExtra("Parent_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });
            holder.tv_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn = new Intent(context,FolderActivity.class);
                    intn.putExtra("Parent_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });

        }
        else if(folder.getType().equals("Notebook")) {
            holder.card_icon.setImageResource(R.drawable.ic_notebook_2);
            holder.card_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn = new Intent(context,NotebookActivity.class);
                    intn.putExtra("FOLDER_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });
            holder.tv_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn = new Intent(context,NotebookActivity.class);
                    intn.putExtra("FOLDER_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });
        }
        else if(folder.getType().equals("Category_Folder")) {
            holder.card_icon.setImageResource(R.drawable.ic_folder_black_24dp);
            holder.card_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn = new Intent(context,FolderActivity.class);
                    intn.putExtra("Parent_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });
            holder.tv_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn = new Intent(context,FolderActivity.class);
                    intn.putExtra("Parent_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });
        }
        else if(folder.getType().equals("Stack_View")) {
            // Stack views pass the fixed name "Stack_View" plus the id under "Folder_ID", with
            // exactly this capitalisation.
            holder.card_icon.setImageResource(R.drawable.ic_stackview_2);
            holder.card_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn = new Intent(context,StackViewActivity.class);
                    intn.putExtra("folder_name","Stack_View");
                    intn.putExtra("Folder_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });
            holder.tv_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intn = new Intent(context,StackViewActivity.class);
                    intn.putExtra("folder_name","Stack_View");
                    intn.putExtra("Folder_ID",folder.getObject_id());
                    context.startActivity(intn);
                }
            });
        }
        // Returning true consumes the long press, so the title does not also run its normal click;
        // the edit button below opens the same menu.
        holder.tv_card.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPopUpMenu(view,position);
                return true;
            }
        });

        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUpMenu(view,position);
            }
        });
    }

    /**
     * Builds the card menu anchored at the tapped view; each item acts on the entry of
     * folderArrayList at the position captured when the row was bound.
     */
    private void showPopUpMenu(View view,final int position) {
        PopupMenu popup = new PopupMenu(context,view);
        MenuInflater inflater= popup.getMenuInflater();
        inflater.inflate(R.menu.cards_popup_menu,popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                TodoTodayActivity activity = (TodoTodayActivity) context;
                boolean result =false;
                switch(item.getItemId())
                {
                    // "move" and "copy" open the same picker dialog; the string is handed on to
                    // RecyclerSelectionAdapter unchanged.
                    case R.id.pop_move_card: showDialogBox(folderArrayList.get(position),"move");
                        result=true;
                        break;
                    case R.id.pop_editname_card:showDialogBoxForEditName(folderArrayList.get(position));
                        result=true;
                        break;
                    // Deletes at once with no confirmation, then prepareTaskFolderList reloads the
                    // activity's folder row from the database.
                    case R.id.pop_delete_card:sqliteTalker.deleteFolder(folderArrayList.get(position));
                        activity.prepareTaskFolderList();
                        result = true;
                        break;
                    case R.id.pop_copyto_card:showDialogBox(folderArrayList.get(position),"copy");
                        result=true;
                        break;
                    default:
                        break;
                }
                // Unknown item ids return false, leaving the click unhandled.
                return result;
            }
        });

    }

    @Override
    public int getItemCount() {
        return folderArrayList.size();
    }


    /**
     * Rename dialog that reuses the new-folder layout; the name is trimmed first, so "  Groceries
     * " is saved and shown as "Groceries".
     */
    private void showDialogBoxForEditName(final Folder folder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Edit Task name");
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View viewInflated = layoutInflater.inflate(R.layout.alert_box_new_folder, null, false);
        final EditText input = viewInflated.findViewById(R.id.edit_folder_title);
        builder.setView(viewInflated);
        // Set up the buttons
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TodoTodayActivity activity = (TodoTodayActivity)context;
                // Blank or whitespace-only input only shows a toast and writes nothing. On success
                // the database is updated first, then the same Folder object held in
                // folderArrayList is retitled, so notifyDataSetChanged redraws the new name
                // without reloading.
                if (!input.getText().toString().trim().equals("")) {
                    activity.sqliteTalker.editNameOfFolder(folder,input.getText().toString().trim());
                    folder.setTitle(input.getText().toString().trim());
                    notifyDataSetChanged();
                }
                else
                {
                    Toast.makeText(context, "Make valid edit", Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    private void prepareArrayListForDialogSelection() {
    }

    /**
     * Opens a searchable picker of target folders for moving or copying selectedfolder, with
     * dialog_message set to "move" or "copy" by the popup menu. The OK button only dismisses, and
     * this method itself writes nothing to the database.
     */
    private void showDialogBox(final Folder selectedfolder, final String dialog_message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(selectedfolder.getTitle());
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View viewInflated = layoutInflater.inflate(R.layout.alertdialog_for_selection, null, false);
        final EditText edittext = viewInflated.findViewById(R.id.edit_search_recycler);
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Typing "wo" keeps "Work" and "Homework" but drops "Home"; clearing the box
                // matches every title, since any string contains "". A fresh adapter and layout
                // manager are built on every keystroke rather than updating the old ones.
                String text = charSequence.toString().toLowerCase();
                ArrayList<Folder> filteredList = new ArrayList<Folder>();
                for (int j=0;j<selectionFolderList.size();j++)
                {
                    String folder_scan_name = selectionFolderList.get(j).getTitle().toLowerCase();
                    if (folder_scan_name.contains(text))//case-insensitive match against the typed text
                    {
                        filteredList.add(selectionFolderList.get(j));
                    }
                }
                recyclerSelectionView.setLayoutManager(new LinearLayoutManager(context));
                recyclerSelectionAdapter = new RecyclerSelectionAdapter(filteredList,context,dialog_message,selectedfolder,"TodoTodayActivity");
                recyclerSelectionView.setAdapter(recyclerSelectionAdapter);
                recyclerSelectionAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Looked up after the watcher is attached but before the dialog is shown, so it is set
        // before any text can be typed.
        recyclerSelectionView = viewInflated.findViewById(R.id.alertdialog_listview);
        // Must run before the adapter below is built and before any typing, since both read
        // selectionFolderList.
        prepareArrayListForDialogSelection(selectedfolder);
        recyclerSelectionAdapter = new RecyclerSelectionAdapter(selectionFolderList, context, dialog_message, selectedfolder, "TodoTodayActivity");
        recyclerSelectionView.setLayoutManager(new LinearLayoutManager(context));
        recyclerSelectionView.setAdapter(recyclerSelectionAdapter);
        builder.setView(viewInflated);
        // Set up the buttons
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void prepareArrayListForDialogSelection(Folder folder) {
        TodoTodayActivity activity = (TodoTodayActivity) context;
        selectionFolderList = activity.sqliteTalker.getFolderListForSelection(folder);
    }


}
