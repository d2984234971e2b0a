/*
 * Shows the child folders of one parent and lets the user add folders under it or open the planner
 * screens. The parent id comes from the intent and stays fixed for the life of the screen.
 * prepareFolderList reads that parent's children from SqliteTalker and puts a new adapter on the
 * list. It runs once at creation and again after each successful insert from the title dialog.
 * Options menu items either open that dialog with a type string or start another screen.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Folder browser. Lists the children of the Parent_ID folder (0, the top level, when the extra is
 * missing) and, from its options menu, adds folders of each type or opens the planner screens.
 */
public class FolderActivity extends AppCompatActivity {
    SqliteTalker sqlitetalker;
    long parent_id;
    RecyclerView recyclerView;
    ArrayList<Folder> folderArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // With no extra the id is 0, the parent_id of top-level rows, so the seeded Planner and
        // Diary folders are listed.
        parent_id = getIntent().getLongExtra("Parent_ID", 0);
        recyclerView = findViewById(R.id.recycler_folder);
        // The helper must exist before prepareFolderList, which queries through it.
        sqlitetalker = new SqliteTalker(this);
        prepareFolderList();
    }

    private void prepareFolderList() {
        // Each call queries again and installs a new adapter with a new layout manager, so the
        // whole list is rebuilt rather than patched.
        folderArrayList = sqlitetalker.getFolderListForParent(parent_id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new RecyclerFolderAdapter(folderArrayList, this));
    }

    /**
     * The type string is stored as given in the type column, and card adapters switch on it. The
     * five callers in onOptionsItemSelected must pass exactly the strings those switches expect.
     */
    private void showAlertDialogBox(final String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Set Title of " + type);
        View viewInflated = LayoutInflater.from(this).inflate(R.layout.alert_box_new_folder, null, false);
        final EditText input = viewInflated.findViewById(R.id.edit_folder_title);
        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Titles that are empty after trimming are refused with a toast. Otherwise the
                // trimmed text is stored, so "  Work " becomes "Work".
                if (!input.getText().toString().trim().equals("")) {
                    // The list is reloaded only when the insert returns a row; on failure the old
                    // list stays and a toast is shown.
                    if (sqlitetalker.addFolder(input.getText().toString().trim(), type, parent_id))
                        prepareFolderList();
                    else
                        Toast.makeText(FolderActivity.this, "Failed entry", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FolderActivity.this, "Set a name", Toast.LENGTH_LONG).show();
                }
                // The dialog is dismissed on both branches, so a refused title needs the menu item
                // again.
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.folder_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add items differ only in the type string they pass; the open items start screens
        // with no extras.
        switch (item.getItemId()) {
            case R.id.add_category_folder:
                showAlertDialogBox("Category_Folder");
                return true;
            case R.id.add_project:
                showAlertDialogBox("Project");
                return true;
            case R.id.add_notebook:
                showAlertDialogBox("Notebook");
                return true;
            case R.id.add_task:
                showAlertDialogBox("Task");
                return true;
            case R.id.add_stack_view:
                showAlertDialogBox("Stack_View");
                return true;
            case R.id.open_now:
                startActivity(new Intent(this, NowActivity.class));
                return true;
            case R.id.open_todo_today:
                startActivity(new Intent(this, TodoTodayActivity.class));
                return true;
            case R.id.open_next7days:
                startActivity(new Intent(this, Next7DaysActivity.class));
                return true;
            case R.id.open_goals:
                startActivity(new Intent(this, GoalsActivity.class));
                return true;
            case R.id.open_tutorial:
                startActivity(new Intent(this, TutorialActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onRestart() {
        // Relaunching with the same intent reloads the list after a change made on another screen.
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only finishes this screen, so the user lands on whatever screen was below it in the
        // task.
        finish();
        return true;
    }
}
