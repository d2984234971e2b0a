package com.dortator.jayant.themanagerfolderdemoapp;

/**
 * One row of the folders table. The type is one of Category_Folder, Project, Notebook, Task and
 * Stack_View. Ids are long because they travel in intents read with getLongExtra.
 */
public class Folder {
    long object_id;
    long parent_id;
    String type;
    String title;

    public Folder(long parent_id, String type, String title) {
        this.parent_id = parent_id;
        this.type = type;
        this.title = title;
    }

    public long getObject_id() {
        return object_id;
    }

    public void setObject_id(long object_id) {
        this.object_id = object_id;
    }

    public long getParent_id() {
        return parent_id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
