/*
 * Holds a task's description, start and due dates and done flag on top of the parent id, type and
 * title kept by Folder.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

/**
 * A folder of type Task. Dates are millis since the epoch, 0 meaning none is set.
 */
public class Task extends Folder {
    String descp;
    long startDate;
    long dueDate;
    boolean status_done;

    /**
     * The type is passed through unchanged, so callers choose it.
     */
    public Task(long parent_id, String type, String title) {
        super(parent_id, type, title);
    }

    public String getDescp() {
        return descp;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getDueDate() {
        return dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public void setStatus_done(boolean status_done) {
        this.status_done = status_done;
    }
}
