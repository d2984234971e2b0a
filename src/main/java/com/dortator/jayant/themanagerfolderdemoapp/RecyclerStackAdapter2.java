/*
 * Binds one column of folder cards for a stack view and runs the card actions. Each bind picks an
 * icon and a target screen from the card's type string and wires taps to open it. Long press or
 * the edit button opens a popup menu. Rename and delete write through SqliteTalker at once; move
 * and copy open a searchable dialog of allowed target folders. The dialog's list, filter and
 * adapter are kept in fields, so the text watcher and the dialog setup share them.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The cards of one column of a stack view. A tap opens the card by its type; the card menu moves,
 * copies, renames or deletes it. The context must be a StackViewActivity.
 */
public class RecyclerStackAdapter2 extends RecyclerView.Adapter<RecyclerStackAdapter2.MyViewHolder> {
    /**
     * The column's cards, owned by the caller and read by position; rename edits these objects in
     * place.
     */
    ArrayList<Folder> folderArrayList;
    /**
     * The full list of candidate targets for the open move/copy dialog; the search filter always
     * starts from this, never from a filtered result.
     */
    ArrayList<Folder> selectionFolderList;
    RecyclerView recyclerSelectionView;
    RecyclerSelectionAdapter recyclerSelectionAdapter;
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
     * The helper is passed in rather than created, so the adapter and its activity share one
     * SqliteTalker.
     */
    public RecyclerStackAdapter2(ArrayList<Folder> taskArrayList, Context context, SqliteTalker sqliteTalker) {
        this.folderArrayList = taskArrayList;
        this.context = context;
        this.sqliteTalker = sqliteTalker;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_stack_two_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Folder folder = folderArrayList.get(position);
        holder.tv_card.setText(folder.getTitle());
        // The extra key differs by target, as in the other card lists: Task and Notebook read
        // "FOLDER_ID", Project and Category_Folder "Parent_ID", Stack_View "Folder_ID".
        final Intent intn;
        switch (folder.getType()) {
            case "Task":
                holder.card_icon.setImageResource(R.drawable.ic_task_2);
                intn = new Intent(context, TaskActivity.class).putExtra("FOLDER_ID", folder.getObject_id());
                break;
            case "Project":
                holder.card_icon.setImageResource(R.drawable.ic_project_2);
                intn = new Intent(context, FolderActivity.class).putExtra("Parent_ID", folder.getObject_id());
                break;
            case "Notebook":
                holder.card_icon.setImageResource(R.drawable.ic_notebook_2);
                intn = new Intent(context, NotebookActivity.class).putExtra("FOLDER_ID", folder.getObject_id());
                break;
            case "Category_Folder":
                holder.card_icon.setImageResource(R.drawable.ic_folder_black_24dp);
                intn = new Intent(context, FolderActivity.class).putExtra("Parent_ID", folder.getObject_id());
                break;
            case "Stack_View":
                holder.card_icon.setImageResource(R.drawable.ic_stackview_2);
                intn = new Intent(context, StackViewActivity.class).putExtra("folder_name", "Stack_View")
                        .putExtra("Folder_ID", folder.getObject_id());
                break;
            default:
                intn = null;
        }
        // The listener is set on every bind, null included, because a recycled holder would
        // otherwise keep the listener of the card it showed before.
        View.OnClickListener open = intn == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(intn);
            }
        };
        // Icon and title both open the card; the edit button only opens the menu.
        holder.card_icon.setOnClickListener(open);
        holder.tv_card.setOnClickListener(open);
        // Returning true consumes the long press, so it does not also fire the click that opens
        // the card.
        holder.tv_card.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPopUpMenu(view, folder);
                return true;
            }
        });
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUpMenu(view, folder);
            }
        });
    }

    /**
     * The popup's listener is attached after show(), which works because no item can be clicked
     * before this method returns.
     */
    private void showPopUpMenu(View view, final Folder folder) {
        PopupMenu popup = new PopupMenu(context, view);
        popup.getMenuInflater().inflate(R.menu.cards_popup_menu, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.pop_move_card:
                        showDialogBox(folder, "move");
                        return true;
                    case R.id.pop_copyto_card:
                        showDialogBox(folder, "copy");
                        return true;
                    case R.id.pop_editname_card:
                        showDialogBoxForEditName(folder);
                        return true;
                    case R.id.pop_delete_card:
                        // The folder and its whole subtree are deleted, and the hosting activity
                        // then rebuilds its lists. The cast throws ClassCastException if the
                        // adapter was built with any other context.
                        sqliteTalker.deleteFolder(folder);
                        ((StackViewActivity) context).prepareTaskFolderList();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folderArrayList.size();
    }

    /**
     * Renames the card through the same title dialog layout used to create folders.
     */
    private void showDialogBoxForEditName(final Folder folder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Edit Task name");
        View viewInflated = LayoutInflater.from(context).inflate(R.layout.alert_box_new_folder, null, false);
        final EditText input = viewInflated.findViewById(R.id.edit_folder_title);
        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Whitespace-only input leaves the title unchanged and shows a toast. Otherwise
                // the trimmed title is written to the database first and then to the in-memory
                // folder.
                if (!input.getText().toString().trim().equals("")) {
                    sqliteTalker.editNameOfFolder(folder, input.getText().toString().trim());
                    folder.setTitle(input.getText().toString().trim());
                    // A full rebind is used instead of notifying one position, since the dialog
                    // does not track the card's index.
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "Make valid edit", Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Searchable list of target folders; a tap on one moves or copies the card through
     * RecyclerSelectionAdapter, which restarts StackViewActivity.
     */
    private void showDialogBox(final Folder selectedfolder, final String action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(selectedfolder.getTitle());
        View viewInflated = LayoutInflater.from(context).inflate(R.layout.alertdialog_for_selection, null, false);
        EditText edittext = viewInflated.findViewById(R.id.edit_search_recycler);
        // The watcher refers to recyclerSelectionView and selectionFolderList, which are assigned
        // just below. It only runs once the user types, after the dialog is shown, so both are set
        // by then.
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is case-insensitive substring on titles. An empty query matches every
                // entry, because contains("") is true, so clearing the box restores the full list.
                String text = s.toString().toLowerCase();
                ArrayList<Folder> filteredList = new ArrayList<>();
                for (int j = 0; j < selectionFolderList.size(); j++) {
                    if (selectionFolderList.get(j).getTitle().toLowerCase().contains(text)) {
                        filteredList.add(selectionFolderList.get(j));
                    }
                }
                // A new adapter is built on every keystroke instead of updating the current one.
                recyclerSelectionAdapter = new RecyclerSelectionAdapter(filteredList, context, action, selectedfolder, "StackViewActivity");
                recyclerSelectionView.setAdapter(recyclerSelectionAdapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        recyclerSelectionView = viewInflated.findViewById(R.id.alertdialog_listview);
        // Candidates are containers only, without the card itself or its descendants, so a move
        // cannot put a folder inside its own subtree.
        selectionFolderList = sqliteTalker.getFolderListForSelection(selectedfolder);
        recyclerSelectionAdapter = new RecyclerSelectionAdapter(selectionFolderList, context, action, selectedfolder, "StackViewActivity");
        recyclerSelectionView.setLayoutManager(new LinearLayoutManager(context));
        recyclerSelectionView.setAdapter(recyclerSelectionAdapter);
        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK only closes the dialog; the move or copy happens when a list entry is tapped.
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
