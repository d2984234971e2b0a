/*
 * Backs a RecyclerView that shows either notes or pages, depending on which constructor builds it,
 * and sends each row's taps to the hosting NotebookActivity. In notes mode, tapping a row toggles
 * the activity's current note and its pages list. In pages mode, tapping a row opens PagesActivity
 * for that page. The menu button and a long press both open one popup menu, which leads to rename,
 * delete, or a copy/move dialog. That dialog lists target items from the activity's talker and
 * filters them as the user types. Rename and delete relaunch the activity with its own intent once
 * the talker reports success.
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
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class RecyclerNoteNPageAdapter extends RecyclerView.Adapter<RecyclerNoteNPageAdapter.MyViewHolder> {

    /**
     * Only the list that matches isNotes is set. The other stays null, so every read must check
     * isNotes first.
     */
    ArrayList<Notes> notesArrayList ;
    ArrayList<Pages> pagesArrayList;
    Context context;
    /**
     * Set once by the constructor. onBindViewHolder and getItemCount branch on it.
     */
    boolean isNotes = false;
    /**
     * Shared by the copy/move dialogs. Each showDialogBox call points these at its own dialog's
     * list view and adapter, and that dialog's search watcher later replaces the adapter.
     */
    RecyclerView recyclerSelectionView;
    RecyclerSelectionAdapterForNnP recyclerSelectionAdapter;
    /**
     * Target notebooks for copying or moving a note. prepareArrayListForNotesSelection loads this
     * just before the dialog is built, and the search filter reads from it.
     */
    ArrayList<Notebook> notebooksSelectionList;
    /**
     * Target notes for copying or moving a page, loaded by prepareArrayListForPagesSelection.
     */
    ArrayList<Notes> noteSelectionList;

    /**
     * Notes mode. The context must be a NotebookActivity, because binding and the dialogs cast it
     * to reach current_note and talker.
     */
    public RecyclerNoteNPageAdapter(Context context,ArrayList<Notes> noteslist){

        notesArrayList = noteslist;
        this.context= context;
        isNotes = true;

    }
    /**
     * Pages mode. Opening a page uses only context.startActivity, but the delete and copy/move
     * dialogs still cast the context to NotebookActivity.
     */
    public RecyclerNoteNPageAdapter(ArrayList<Pages> pageslist, Context context){

        pagesArrayList = pageslist;
        this.context = context;
        isNotes = false;
    }

    /**
     * Holds the row's views. ll receives the row's click and long-click listeners, and popup_more
     * opens the menu.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView title;
        public ImageButton popup_more;
        LinearLayout ll;
        TextView notes_text;

        public MyViewHolder(View view){
            super(view);
            title = view.findViewById(R.id.text_notes_title);
            popup_more = view.findViewById(R.id.expand_icon);
            ll =view.findViewById(R.id.ll_notepage);
            notes_text= view.findViewById(R.id.text_notes_text);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notebook_content_item, parent, false);

        // Return a new holder instance
        return new MyViewHolder(itemView);
    }
    /**
     * Each bind replaces the holder's listeners, so a recycled row's handlers refer to the item
     * now bound to it.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position){
        if(isNotes) {
            final Notes notes = notesArrayList.get(position);
            final NotebookActivity notebookActivity= (NotebookActivity) context;

            holder.title.setText(notes.getTitle());
            // A height of zero keeps the body field collapsed, so note rows show only the title.
            holder.notes_text.setHeight(0);

            holder.ll.setOnClickListener(new View.OnClickListener() {
                // The expansion flag lives in this listener, so it starts false every time the row
                // is bound. The first tap sets the activity's current note and shows its pages.
                // The next tap clears the note, hides the list and turns the flag back to false,
                // so taps alternate.
                boolean isExpanded=false;
                @Override
                public void onClick(View view) {
                    if(!isExpanded){
                        isExpanded=true;
                        notebookActivity.current_note=notesArrayList.get(position);
                        notebookActivity.showPagesList();
                    }else{
                        notebookActivity.current_note=null;
                        notebookActivity.hidePagesList();
                        isExpanded = !isExpanded;
                    }
                }
            });
            // The menu button and a long press on the row open the same menu. Returning true from
            // the long click marks it as handled.
            holder.popup_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(v,notes);
                }
            });
            holder.ll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopupMenu(v,notes);
                    return true;
                }
            });
        }else{
            // Pages mode. A tap opens PagesActivity with the page id, page title and parent note
            // id as extras.
            final Pages pages = pagesArrayList.get(position);
            holder.title.setText(pages.getTitle());
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intn = new Intent(context,PagesActivity.class);
                    intn.putExtra("PagesID",pages.getPages_id());
                    intn.putExtra("PagesTitle",pages.getTitle());
                    intn.putExtra("NotesID",pages.getParent_notes_id());
                    context.startActivity(intn);
                }
            });
            // The page body is stored as HTML and shown as plain text. A page with no text clears
            // the field, which a recycled row may still hold from another page.
            if(pages.getHtmlcontent()!= null && !Html.fromHtml(pages.getHtmlcontent()).toString().equals("")){
                holder.notes_text.setText( Html.fromHtml(pages.getHtmlcontent()).toString()); }
            else holder.notes_text.setText("");
            holder.popup_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(v,pages);
                }
            });
            holder.ll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopupMenu(v,pages);
                    return  true;
                }
            });
        }

    }

    /**
     * Page menu. Copy and move open the note-picker dialog with the matching action word, and
     * delete asks for typed confirmation. Any item id not listed returns false, leaving the click
     * unhandled.
     */
    private void showPopupMenu(View v, final Pages pages) {
        PopupMenu popup = new PopupMenu(context,v);
        MenuInflater menuInflater = popup.getMenuInflater();
        menuInflater.inflate(R.menu.popup_menu_notes,popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.pop_copyto_card:
                        showDialogBox(pages,"copy");
                        return true;
                    case R.id.pop_move_note:
                        showDialogBox(pages,"move");
                        return true;
                    case R.id.pop_editname_note:
                        // Renaming pages is not supported here
                        return true;
                    case R.id.pop_delete_note:
                        showDeletePagesDialogBox(pages);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Note menu, built from the same menu resource. Its four items map to copy, move, rename and
     * delete, and the words "copy" and "move" are passed on unchanged.
     */
    private void showPopupMenu(View v,final Notes notes) {
        PopupMenu popup = new PopupMenu(context,v);
        MenuInflater menuInflater = popup.getMenuInflater();
        menuInflater.inflate(R.menu.popup_menu_notes,popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.pop_copyto_card:
                        showDialogBox(notes,"copy");
                        return true;
                    case R.id.pop_move_note:
                        showDialogBox(notes,"move");
                        return true;
                    case R.id.pop_editname_note:
                        showDialogBoxForEditName(notes);
                        return true;
                    case R.id.pop_delete_note:
                        showDeleteNotesDialogBox(notes);
                        return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount(){

        // Counts only the list that matches the mode.
        return isNotes ?notesArrayList.size():pagesArrayList.size();
    }

    /**
     * The new title is trimmed, and a blank result shows a toast and leaves the title as it was.
     * For example, "  Lab  " is saved as "Lab" under this note's id.
     */
    private void showDialogBoxForEditName(final Notes notes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Edit Notes' Title ");
        View viewInflated;


        // Reuses the folder-title dialog layout, whose edit_folder_title field holds the new name.
        viewInflated = LayoutInflater.from(context).inflate(R.layout.alert_box_new_folder,null,false);
        final EditText input = viewInflated.findViewById(R.id.edit_folder_title);

        builder.setView(viewInflated);

        builder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                NotebookActivity activity = (NotebookActivity) context;
                if(!(input.getText().toString().trim()
                ).equals("")) {
                    // Restarting with the activity's own intent rebuilds its screen. A false
                    // return leaves the screen unchanged.
                    if(activity.talker.editTitleOfNote(input.getText().toString().trim(),notes.getNotes_id())) {
                        Intent intt = activity.getIntent();
                        activity.finish();
                        activity.startActivity(intt);
                    }
                }else{
                    Toast.makeText(context,"Make valid edit",Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setCancelable(true);
        builder.show();

    }

    /**
     * Deletion runs only when the trimmed input is exactly "Yes". The comparison is
     * case-sensitive, so "yes" or "YES" closes the dialog and changes nothing.
     */
    private void showDeleteNotesDialogBox(final Notes note) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Do you really want to delete all data inside this and this note? " +
                "If Yes, type Yes and press Ok");
        View viewInflated;


        viewInflated = LayoutInflater.from(context).inflate(R.layout.alert_box_new_folder,null,false);
        final EditText input = viewInflated.findViewById(R.id.edit_folder_title);
        builder.setView(viewInflated);

        builder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                NotebookActivity activity = (NotebookActivity) context;

                if((input.getText().toString().trim()
                ).equals("Yes")) {
                    // On success the activity restarts, so its list is built again without the
                    // deleted note.
                    if(activity.talker.deleteNotes(note)) {
                        Intent intt = activity.getIntent();
                        activity.finish();
                        activity.startActivity(intt);
                    }
                }
            }
        });

        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Copy/move dialog for a note. It fills notebooksSelectionList from the talker and shows it in
     * the dialog's list. On each keystroke it builds a new adapter holding the notebooks whose
     * titles match the query. The action word and the note are handed to
     * RecyclerSelectionAdapterForNnP, and OK only dismisses the dialog.
     */
    private void showDialogBox(final Notes notes, final String action) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(notes.getTitle());
        View viewInflated = LayoutInflater.from(context).inflate(R.layout.alertdialog_for_selection,null,false);
        EditText edittext = viewInflated.findViewById(R.id.edit_search_recycler);
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Matching is a case-insensitive substring search. An empty query keeps every
                // notebook, because any string contains "". For example, the query "WO" becomes
                // "wo" and matches both "Work" and "Homework".
                String text = s.toString().toLowerCase();
                ArrayList<Notebook> filterTitleList = new ArrayList<>();
                for (int j = 0; j < notebooksSelectionList.size(); j++) {
                    String item = notebooksSelectionList.get(j).getTitle().toLowerCase();
                    if (item.contains(text)) {
                        filterTitleList.add(notebooksSelectionList.get(j));
                    }
                }
                // Each adapter is built from a filtered copy, so notebooksSelectionList itself is
                // never narrowed, and deleting characters brings items back.
                recyclerSelectionView.setLayoutManager(new LinearLayoutManager(context));
                recyclerSelectionAdapter = new RecyclerSelectionAdapterForNnP(filterTitleList,context,action,notes);
                recyclerSelectionView.setAdapter(recyclerSelectionAdapter);
                recyclerSelectionAdapter.notifyDataSetChanged();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        // The list view and the full list are set here, before show(), so the watcher above cannot
        // run while these fields are unset for this dialog.
        recyclerSelectionView = viewInflated.findViewById(R.id.alertdialog_listview);
        prepareArrayListForNotesSelection(notes);
        recyclerSelectionAdapter = new RecyclerSelectionAdapterForNnP(notebooksSelectionList,context,action,notes);
        recyclerSelectionView.setLayoutManager(new LinearLayoutManager(context));
        recyclerSelectionView.setAdapter(recyclerSelectionAdapter);


        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();


    }

    /**
     * Replaces the target list with the talker's notebook list each time a note dialog opens.
     */
    private void prepareArrayListForNotesSelection(Notes note) {
        NotebookActivity activity =(NotebookActivity) context;
        notebooksSelectionList =  activity.talker.getNotebookList();

    }
    /**
     * Uses the same typed "Yes" confirmation as note deletion, but deletes by page id.
     */
    private void showDeletePagesDialogBox(final Pages page) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Do you really want to delete all data inside this and this Page? " +
                "If Yes, type Yes and press Ok");
        View viewInflated;


        viewInflated = LayoutInflater.from(context).inflate(R.layout.alert_box_new_folder,null,false);
        final EditText input = viewInflated.findViewById(R.id.edit_folder_title);
        builder.setView(viewInflated);

        builder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                NotebookActivity activity = (NotebookActivity) context;

                if((input.getText().toString().trim()
                ).equals("Yes")) {
                    if(activity.talker.deletePage(page.getPages_id())) {
                        Intent intt = activity.getIntent();
                        activity.finish();
                        activity.startActivity(intt);
                    }
                }
            }
        });

        builder.setCancelable(true);
        builder.show();
    }
    /**
     * Page version of the note dialog. The targets are notes from the talker, filtered by title
     * the same way, and the page is passed to the selection adapter.
     */
    private void showDialogBox(final Pages pages, final String action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(pages.getTitle());
        View viewInflated = LayoutInflater.from(context).inflate(R.layout.alertdialog_for_selection,null,false);
        EditText edittext = viewInflated.findViewById(R.id.edit_search_recycler);
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                String text = s.toString().toLowerCase();
                ArrayList<Notes> filterTitleList = new ArrayList<>();
                for (int j = 0; j < noteSelectionList.size(); j++) {
                    String item = noteSelectionList.get(j).getTitle().toLowerCase();
                    if (item.contains(text)) {
                        filterTitleList.add(noteSelectionList.get(j));
                    }
                }
                recyclerSelectionView.setLayoutManager(new LinearLayoutManager(context));
                recyclerSelectionAdapter = new RecyclerSelectionAdapterForNnP(filterTitleList,context,action,pages);
                recyclerSelectionView.setAdapter(recyclerSelectionAdapter);
                recyclerSelectionAdapter.notifyDataSetChanged();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        recyclerSelectionView = viewInflated.findViewById(R.id.alertdialog_listview);

        // Must run before the next line builds the adapter, since that line reads
        // noteSelectionList.
        prepareArrayListForPagesSelection(pages);
        recyclerSelectionAdapter = new RecyclerSelectionAdapterForNnP(noteSelectionList,context,action,pages);
        recyclerSelectionView.setLayoutManager(new LinearLayoutManager(context));
        recyclerSelectionView.setAdapter(recyclerSelectionAdapter);


        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Asks the talker for the notes list that matches the page's parent note id.
     */
    private void prepareArrayListForPagesSelection(Pages pages) {
        NotebookActivity activity =(NotebookActivity) context;
        noteSelectionList =  activity.talker.getNotesListBySibling(pages.getParent_notes_id());
    }


}
