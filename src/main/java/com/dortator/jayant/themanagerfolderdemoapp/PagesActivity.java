package com.dortator.jayant.themanagerfolderdemoapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.EditText;

/**
 * Page editor. Shows the title and text of the PagesID page and writes both back, the text as
 * htmlcontent, whenever the screen stops. Back opens the notebook that holds the page.
 */
public class PagesActivity extends AppCompatActivity {
    SqliteTalker talker;
    Pages page;
    EditText edit_title, edit_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pages);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        edit_title = findViewById(R.id.edit_page_title);
        edit_content = findViewById(R.id.edit_page_content);
        talker = new SqliteTalker(this);
        page = talker.getPage(getIntent().getIntExtra("PagesID", 0));

        if (page != null) {
            edit_title.setText(page.getTitle());
            if (page.getHtmlcontent() != null)
                edit_content.setText(Html.fromHtml(page.getHtmlcontent()));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (page != null) {
            page.setTitle(edit_title.getText().toString().trim());
            page.setHtmlcontent(Html.toHtml(edit_content.getText()));
            talker.updatePage(page);
        }
    }

    @Override
    public void onBackPressed() {
        // NotebookActivity finishes itself before it opens a new page, so the notebook that holds
        // this page is opened here; CLEAR_TOP replaces an instance still below this screen.
        if (page != null) {
            Intent intn = new Intent(this, NotebookActivity.class);
            intn.putExtra("FOLDER_ID", talker.getNotebookIdOfNote(page.getParent_notes_id()));
            intn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intn);
        }
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
