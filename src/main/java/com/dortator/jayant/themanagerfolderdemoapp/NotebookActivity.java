/*
 * Shows the notes of one folder, whose id arrives as the FOLDER_ID long extra, and lets the user
 * add notes and pages through the SqliteTalker database helper. onCreate wires the views and both
 * button listeners, then prepareNotesList loads the notes and installs a fresh adapter. The same
 * method runs again after each successful insert so the list shows the new row. The pages panel
 * and the add-pages button both depend on current_note. Coming back to the screen through
 * onRestart rebuilds the activity from its own intent, so the data is read again.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

public class NotebookActivity extends AppCompatActivity {
    /**
     * notebook_recycler is given the notes adapter and notes_recycler the pages adapter.
     */
    RecyclerView notebook_recycler, notes_recycler,recycler_chooser;
    RecyclerNoteNPageAdapter notesAdapter, pagesAdapter;
    ArrayList<Notebook> chooserNotebooks;
    ArrayList<Pages> pagesArrayList;
    ArrayList<Notes> notesArrayList;
    /**
     * Falls back to 0 when the launching intent carries no FOLDER_ID extra.
     */
    long folder_id;
    Button add_notes, add_pages;
    LinearLayout pagesLayout;
    Notebook this_notebook;
    String notebook_title;
    /**
     * Nothing in this class assigns it; while it is null the add-pages button does nothing, and
     * showPagesList must not be called.
     */
    Notes current_note=null;
    SqliteTalker talker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notebook);

        notebook_recycler = findViewById(R.id.recycler_notebook);
        notes_recycler = findViewById(R.id.recycler_notes);
        add_pages = findViewById(R.id.btn_add_pages);
        add_notes = findViewById(R.id.btn_add_notes);
        pagesLayout =findViewById(R.id.ll_pages);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Getting intent from FolderActivity
        folder_id = getIntent().getLongExtra("FOLDER_ID", 0);

        talker = new SqliteTalker(this);
        // Must come after talker is created, because the notes query goes through it.
        prepareNotesList();



        //Listeners
        add_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NotebookActivity.this);
                builder.setTitle("Set Title of Note");
                View viewInflated = LayoutInflater.from(NotebookActivity.this).inflate(R.layout.alert_box_new_folder, null, false);
                final EditText input = viewInflated.findViewById(R.id.edit_folder_title);
                builder.setView(viewInflated);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The title is trimmed but not checked for emptiness; addNotes' boolean
                        // result decides between reloading the list and showing a toast.
                        if(talker.addNotes(input.getText().toString().trim(),folder_id)) {
                            prepareNotesList();
                        }
                        else
                            Toast.makeText(NotebookActivity.this,"Failed entry",Toast.LENGTH_SHORT).show();

                    }
                });
                builder.show();
            }
        });
        add_pages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(current_note!=null){
                   // addPages returns the new page's id; 0 is treated as failure and the tap is
                   // then ignored without a message.
                   int newpage_id =talker.addPages("",current_note.getNotes_id());
                   if(newpage_id!=0){
                       Intent intn=new Intent(NotebookActivity.this,PagesActivity.class);
                       // The new page id goes as an int under PagesID, along with its note id and
                       // an empty title that matches the empty title just stored.
                       intn.putExtra("PagesID",newpage_id);
                       intn.putExtra("NotesID",current_note.getNotes_id());
                       intn.putExtra("PagesTitle","");
                       // Finishing first removes this screen from the back stack, so Back from
                       // PagesActivity does not return here.
                       finish();
                       startActivity(intn);
                   }
               }
            }
        });


    }

    /**
     * Queries the folder's notes each time and replaces the adapter and layout manager instead of
     * notifying the old adapter.
     */
    private void prepareNotesList() {
        notesArrayList = talker.getNotesList(folder_id);

        notesAdapter = new RecyclerNoteNPageAdapter(this, notesArrayList);
        notebook_recycler.setItemAnimator(new DefaultItemAnimator());
        notebook_recycler.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        notebook_recycler.setAdapter(notesAdapter);

    }

    private void preparePagesList() {
        pagesArrayList = talker.getPagesList(current_note.getNotes_id());
        pagesAdapter = new RecyclerNoteNPageAdapter(pagesArrayList,NotebookActivity.this);
        notes_recycler.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        notes_recycler.setItemAnimator(new DefaultItemAnimator());
        notes_recycler.setAdapter(pagesAdapter);

    }

   /**
    * Reveals the pages panel and loads the pages of current_note into notes_recycler; throws
    * NullPointerException if current_note is still null.
    */
   public void showPagesList(){
       pagesLayout.setVisibility(View.VISIBLE);
       pagesArrayList = talker.getPagesList(current_note.getNotes_id());
       pagesAdapter = new RecyclerNoteNPageAdapter(pagesArrayList,NotebookActivity.this);
       notes_recycler.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
       notes_recycler.setItemAnimator(new DefaultItemAnimator());
       notes_recycler.setAdapter(pagesAdapter);

   }
    /**
     * Only hides the panel; the pages adapter and its list stay in place.
     */
    public void hidePagesList(){
        pagesLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if(item.getItemId()==R.id.home){
            finish();
            handled=true;
        }
        else handled=super.onOptionsItemSelected(item);
        return handled;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Finishing and restarting with the same intent runs onCreate again, keeping the FOLDER_ID
        // extra, so the note list is queried afresh.
        finish();
        startActivity(getIntent());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action-bar up arrow closes this screen and reports the navigation as handled.
        finish();
        return true;
    }
}
