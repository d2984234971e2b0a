package com.dortator.jayant.themanagerfolderdemoapp;

/**
 * One note of a notebook. folder_id is the object_id of the notebook folder that holds it.
 */
public class Notes {
    int notes_id;
    String title;
    long folder_id;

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

    public long getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(long folder_id) {
        this.folder_id = folder_id;
    }
}
