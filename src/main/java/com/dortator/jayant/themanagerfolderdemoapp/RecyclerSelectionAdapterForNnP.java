/*
 * Lists the possible targets for moving or copying one note or one page, and carries out the move
 * or copy when a row is tapped. Which constructor is used decides the mode: the notebook
 * constructor sets isNotes and shows notebooks as targets for a note, while the notes constructor
 * shows notes as targets for a page. Each tap goes through the hosting NotebookActivity's talker,
 * and on success the activity is finished and restarted with its own intent so the screen is
 * rebuilt from the database.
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

public class RecyclerSelectionAdapterForNnP extends RecyclerView.Adapter<RecyclerSelectionAdapterForNnP.MyViewHolder> {
    /**
     * Only the list passed to the chosen constructor is set; the other stays null, so every access
     * is guarded by isNotes.
     */
    private ArrayList<Notes> selectionNotesList ;
    private ArrayList<Notebook> selectionNotebookList ;
    /**
     * Set only by the notebook constructor; the page below is set only by the notes constructor.
     */
    Notes movethisnote;
    Pages movethispage ;
    Context context ;
    String ActivityName;
    String action ;
    boolean isNotes ;

    @Override
    public RecyclerSelectionAdapterForNnP.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selection_recycler_item, parent, false);

        return new RecyclerSelectionAdapterForNnP.MyViewHolder(itemView);
    }

    // set data corresponding to position in views observed by viewHolder.
    @Override
    public void onBindViewHolder(RecyclerSelectionAdapterForNnP.MyViewHolder holder, final int position) {

        // True means each row is a notebook that the held note can be moved or copied into.
        if(isNotes) {
            final Notebook notebook = selectionNotebookList.get(position);
            holder.title.setText(notebook.getTitle());
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context must be a NotebookActivity, since the click needs its talker;
                    // any other context fails on this cast.
                    NotebookActivity notebookActivity = (NotebookActivity) context;
                    // Only "move" and "copy" do anything; any other action string leaves the tap
                    // without effect.
                    if (action.equals("move")) {
                        if (notebookActivity.talker.moveNotes(movethisnote, notebook.getObject_id())) {
                            Intent intt = notebookActivity.getIntent();
                            // Finishing and then starting the same intent reloads the activity, so
                            // it shows the changed data; nothing restarts when the talker reports
                            // failure.
                            notebookActivity.finish();
                            notebookActivity.startActivity(intt);
                        }
                    } else if (action.equals("copy")) {
                        if (notebookActivity.talker.copyNotes(movethisnote, notebook.getObject_id())) {
                            //get pages of the note that is to be copied and copy pages with reference to the new notes_id
                            ArrayList<Pages> pages = notebookActivity.talker.getPagesList(movethisnote.getNotes_id());
                            // The copy has a new id, so it is looked up again by title in the
                            // target notebook; getNote returns the newest note of that title
                            // there, which is this copy.
                            int moved_note_id = notebookActivity.talker.getNote(movethisnote.getTitle(), notebook.getObject_id()).getNotes_id();
                            // Each page of the source note is copied under the new note id; a note
                            // with no pages yields an empty copy, and the results of copyPages are
                            // not checked here.
                            for (int i = 0; i < pages.size(); i++) {
                                notebookActivity.talker.copyPages(pages.get(i), moved_note_id);
                            }
                            Intent intt = notebookActivity.getIntent();
                            notebookActivity.finish();
                            notebookActivity.startActivity(intt);
                        }
                    }
                }
            });
        }
        else{
            final Notes notes = selectionNotesList.get(position);
            holder.title.setText(notes.getTitle());
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NotebookActivity notebookActivity = (NotebookActivity) context;
                    if (action.equals("move")) {
                        // A move only needs the page id and the target note id, while the copy
                        // below passes the whole page object.
                        if (notebookActivity.talker.movePages(movethispage.getPages_id(), notes.getNotes_id())) {
                            Intent intt = notebookActivity.getIntent();
                            notebookActivity.finish();
                            notebookActivity.startActivity(intt);
                        }
                    } else if (action.equals("copy")) { //copy current page
                        if (notebookActivity.talker.copyPages(movethispage, notes.getNotes_id())) {
                            Intent intt = notebookActivity.getIntent();
                            notebookActivity.finish();
                            notebookActivity.startActivity(intt);
                        }

                    }

                }
            });
        }
    }



    @Override
    public int getItemCount() {
        // Reads the same flag as binding, so the count always matches the list being shown.
        if(isNotes)
        {return selectionNotebookList.size();}
        else {
            return selectionNotesList.size();
        }
}

    // Inner class view holder
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title_of_selections);
        }
    }

    /**
     * Page mode: the notes list gives the targets and movethispage is the page to move or copy.
     */
    public RecyclerSelectionAdapterForNnP(ArrayList<Notes> selectionArrayList, Context context, String action, Pages movethispage){
        this.selectionNotesList=selectionArrayList;
        this.context = context;
        this.action = action ;
        this.movethispage = movethispage;
        isNotes = false ;
    }

    /**
     * Note mode: the notebook list gives the targets and movethisnote is the note to move or copy.
     */
    public RecyclerSelectionAdapterForNnP(ArrayList<Notebook> selectionNotebookList, Context context, String action , Notes movethisnote){
        this.selectionNotebookList=selectionNotebookList;
        this.context = context;
        this.action = action ;
        this.movethisnote = movethisnote;
        isNotes = true ;
    }
}
