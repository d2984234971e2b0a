package com.dortator.jayant.themanagerfolderdemoapp;

/**
 * A folder of type Notebook; its notes live in the notes table under its object_id.
 */
public class Notebook extends Folder {

    public Notebook(long parent_id, String type, String title) {
        super(parent_id, type, title);
    }
}
