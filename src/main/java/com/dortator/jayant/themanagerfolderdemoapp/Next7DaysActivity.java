/*
 * Shows a horizontal row of category folders, and the row adapter expands each one into its own
 * vertical list of child items. onCreate builds a fixed parent Folder and opens the SqliteTalker,
 * then calls prepareTaskFolderList, which reads the parent's children and hands the category ones
 * to Next7RecyclerAdapter1. The adapters reach back into this activity through its sqliteTalker
 * field and through prepareTaskFolderList. Returning to the screen rebuilds it from scratch, so
 * every list is read again from the database.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import java.util.ArrayList;

public class Next7DaysActivity extends AppCompatActivity {

    /**
     * Parent for the query in prepareTaskFolderList; only its object id is read in this class.
     */
    Folder this_folder;
    SqliteTalker sqliteTalker;
    ArrayList<Folder> taskFolderList;
    RecyclerView recyclerView1;
    Next7RecyclerAdapter1 next7RecyclerAdapter1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next7_days);

        this_folder = new Folder(5, "Category_Folder", "Next 7 Days");
        // The object id set here is the parent key that prepareTaskFolderList queries with.
        this_folder.setObject_id(6);

        recyclerView1=findViewById(R.id.recyclerview_7days_one);

        // Must exist before prepareTaskFolderList runs, because that method queries through it
        // immediately and the adapters use it too.
        sqliteTalker=new SqliteTalker(this);

        prepareTaskFolderList();
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);



    }

    /**
     * Can run more than once, since the card delete in Next7RecyclerAdapter2 calls it. Each run
     * replaces the list, the adapter and the layout manager with new ones built from a fresh
     * query.
     */
    public void prepareTaskFolderList(){

        ArrayList<Folder> allfolders=sqliteTalker.getFolderListForParent(this_folder.getObject_id());

        //keeping the category folders among the first seven children in taskFolderList

        taskFolderList=new ArrayList<Folder>();
        // Only indices 0 to 6 are examined, so the parent needs at least seven children or get(i)
        // throws IndexOutOfBoundsException. For example, with ten children where 0, 2 and 5 are
        // category folders, the row shows those three in that order.
        for(int i=0; i < 7 ; i ++){
            if(allfolders.get(i).getType().equals("Category_Folder"))
                taskFolderList.add(allfolders.get(i));
        }

        next7RecyclerAdapter1=new Next7RecyclerAdapter1(taskFolderList,this,sqliteTalker);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView1.setLayoutManager(linearLayoutManager);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.setAdapter(next7RecyclerAdapter1);


    }



    /**
     * Finishing and relaunching with the same intent rebuilds the screen on return, so changes
     * made in screens opened from the cards appear here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean response;
        switch (item.getItemId()) {

            case R.id.home:
                finish();

                response = true;
                break;
            default:
                response = super.onOptionsItemSelected(item);
        }
        return response;

    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

}
