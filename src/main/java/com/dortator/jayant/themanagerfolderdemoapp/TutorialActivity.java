/*
 * Steps through five tutorial images loaded with Picasso, using a Next button that wraps from the
 * last image back to the first. Both the home button and the back key finish this screen and open
 * FolderActivity with Parent_ID 0.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class TutorialActivity extends FragmentActivity {

    int mResources[]=new int[] {R.mipmap.page1,R.mipmap.page2,R.mipmap.page3,R.mipmap.page4,R.mipmap.page5};
    /**
     * Static, so the page index outlives this activity: while the process lives, a reopened
     * tutorial resumes on the last page shown.
     */
    static int position=0;
    ImageView img;
    Button next,homepage;

    /**
     * Must equal the length of mResources, or Next would index past the array.
     */
    private static final int NUM_PAGES = 5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        img=findViewById(R.id.imageview_fortut);
        next=findViewById(R.id.btn_next_tutorial);
        homepage=findViewById(R.id.btn_homepage);
        setImage();
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From index 3, Next shows 4, the last image; from 4 it wraps to 0, and any
                // out-of-range value also resets to 0.
                if(position<NUM_PAGES-1 && position>=0)
                    position++;
                else
                {position=0;}
                setImage();
            }
        });
        homepage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intn = new Intent(TutorialActivity.this,FolderActivity.class);
                intn.putExtra("Parent_ID",0);
                finish();
                startActivity(intn);
            }
        });
    }

    private void setImage() {
        Picasso.with(this).load(mResources[position]).into(img);
    }

    @Override
    public void onBackPressed() {
            Intent intn = new Intent(TutorialActivity.this,FolderActivity.class);
            intn.putExtra("Parent_ID",0);
            finish();
            startActivity(intn);
    }
}
