package com.dortator.jayant.themanagerfolderdemoapp;

/**
 * A folder of type Project, with a description and a due date in millis (0 meaning none).
 */
public class Project extends Folder {
    String descp;
    long dueDate;

    public Project(long parent_id, String type, String title) {
        super(parent_id, type, title);
    }

    public String getDescp() {
        return descp;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public long getDueDate() {
        return dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }
}
