package com.dortator.jayant.themanagerfolderdemoapp;

/**
 * One note of a notebook; the notes table keeps the id of the notebook folder that holds it.
 */
public class Notes {
    int notes_id;
    String title;

    public Notes() {
    }

    public int getNotes_id() {
        return notes_id;
    }

    public void setNotes_id(int notes_id) {
        this.notes_id = notes_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
