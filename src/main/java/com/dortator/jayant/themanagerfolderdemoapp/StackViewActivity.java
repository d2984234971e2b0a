/*
 * Shows one board folder as a row of columns and lets the user add columns to it. onCreate reads
 * the board id from the intent. prepareTaskFolderList then loads that folder's children, keeps the
 * Category_Folder ones and hands them to a fresh RecyclerStackAdapter1 in a horizontal list. The
 * add-column dialog writes a new child through SqliteTalker and, on success, reloads the whole
 * list the same way. Coming back to the screen restarts it with the same intent, so its data is
 * read again.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Board of a Stack_View folder: its Category_Folder children are the columns, shown side by side
 * with RecyclerStackAdapter1, each listing its own cards.
 */
public class StackViewActivity extends AppCompatActivity {

    /**
     * Id of the board whose children become the columns; it is 0 when the intent carries no
     * Folder_ID extra.
     */
    long folder_id;
    Button btn_add_column;
    RecyclerView recyclerView1;
    ArrayList<Folder> taskFolderList;
    SqliteTalker sqliteTalker;
    RecyclerStackAdapter1 recyclerStackAdapter1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stack_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        folder_id = getIntent().getLongExtra("Folder_ID", 0);
        setTitle(getIntent().getStringExtra("folder_name"));

        recyclerView1 = findViewById(R.id.recyclerview_stack_one);
        btn_add_column = findViewById(R.id.btn_stack_add_column);
        sqliteTalker = new SqliteTalker(this);
        // Must run after sqliteTalker and recyclerView1 are set, since the load uses both.
        prepareTaskFolderList();

        btn_add_column.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialogBox();
            }
        });
    }

    private void showAlertDialogBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Set Title of Category Folder");
        View viewInflated = LayoutInflater.from(this).inflate(R.layout.alert_box_new_folder, null, false);
        final EditText input = viewInflated.findViewById(R.id.edit_folder_title);
        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A name of only spaces is refused, but an accepted name is stored untrimmed, so "
                // Doing " keeps its spaces.
                if (!input.getText().toString().trim().equals("")) {
                    // The new column becomes a child of this board, and the list is rebuilt only
                    // when the insert reports success.
                    if (sqliteTalker.addFolder(input.getText().toString(), "Category_Folder", folder_id))
                        prepareTaskFolderList();
                    else
                        Toast.makeText(StackViewActivity.this, "Failed entry", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(StackViewActivity.this, "Set a name", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Builds a new adapter and layout manager on each call, so the screen always mirrors the
     * database's current children. For example, a board holding a Category_Folder named Doing and
     * a Task card yields one column, Doing.
     */
    public void prepareTaskFolderList() {
        ArrayList<Folder> allfolders = sqliteTalker.getFolderListForParent(folder_id);
        taskFolderList = new ArrayList<>();
        for (int i = 0; i < allfolders.size(); i++) {
            if (allfolders.get(i).getType().equals("Category_Folder")) {
                taskFolderList.add(allfolders.get(i));
            }
        }

        recyclerStackAdapter1 = new RecyclerStackAdapter1(taskFolderList, this, sqliteTalker);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal, so the columns sit side by side.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView1.setLayoutManager(layoutManager);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.setAdapter(recyclerStackAdapter1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Finishing and relaunching with the same intent keeps Folder_ID and folder_name, so the
        // board is rebuilt from the database after the user returns from another screen.
        finish();
        startActivity(getIntent());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only closes this screen; it does not start a parent activity.
        finish();
        return true;
    }
}
