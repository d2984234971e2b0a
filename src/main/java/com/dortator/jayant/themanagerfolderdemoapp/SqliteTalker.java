/*
 * Creates and seeds the schema, then serves all reads and writes of folders, notes, pages and the
 * now-task mark. Every query maps rows to model objects with cursor helpers that read columns by
 * name. A breadth-first walk of parent_id links feeds the cascading deletes and the move/copy
 * target list. Deleting one folder row also removes its notes, their pages and any now-task mark
 * pointing at it, in that order. Multi-step deletes run inside transactions so a failure leaves
 * the tables unchanged.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * The app's one database. Folders of every type share the folders table (the task and project
 * fields sit on the same row), notes belong to a notebook folder, pages belong to a note, and
 * now_task holds the single task marked "Work Now". Every method opens its own handle through
 * getWritableDatabase()/getReadableDatabase() and never keeps it, because callers sometimes
 * close the handle they got from this helper.
 */
public class SqliteTalker extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "themanagerfolder.db";
    /**
     * Raising this version makes onUpgrade run on existing installs.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_FOLDERS = "folders";
    private static final String TABLE_NOTES = "notes";
    private static final String TABLE_PAGES = "pages";
    private static final String TABLE_NOW = "now_task";

    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};
    /**
     * February has 29 days so the Diary holds a page for every date of any year, 366 pages in all;
     * index m pairs with MONTHS[m].
     */
    private static final int[] MONTH_DAYS = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    private static final String[] WEEKDAYS = {"Monday", "Tuesday", "Wednesday", "Thursday",
            "Friday", "Saturday", "Sunday"};

    public SqliteTalker(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // parent_id 0 marks a top-level folder. Dates are millisecond timestamps with 0 meaning
        // unset, and status_done holds 0 or 1.
        db.execSQL("CREATE TABLE " + TABLE_FOLDERS + " ("
                + "object_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "title TEXT, "
                + "type TEXT, "
                + "parent_id INTEGER NOT NULL DEFAULT 0, "
                + "descp TEXT DEFAULT '', "
                + "start_date INTEGER NOT NULL DEFAULT 0, "
                + "due_date INTEGER NOT NULL DEFAULT 0, "
                + "status_done INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE " + TABLE_NOTES + " ("
                + "notes_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "title TEXT, "
                + "folder_id INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE " + TABLE_PAGES + " ("
                + "pages_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "title TEXT, "
                + "htmlcontent TEXT, "
                + "dateofcreation INTEGER NOT NULL DEFAULT 0, "
                + "parent_notes_id INTEGER NOT NULL)");
        // CHECK (id = 1) permits at most one row, which setNowTask overwrites.
        db.execSQL("CREATE TABLE " + TABLE_NOW + " ("
                + "id INTEGER PRIMARY KEY CHECK (id = 1), "
                + "task_id INTEGER NOT NULL, "
                + "title TEXT)");

        // insertOrThrow throws on any failed insert, which skips setTransactionSuccessful, so
        // endTransaction rolls back the whole seed.
        db.beginTransaction();
        try {
            // The planner folders get fixed ids that other code uses; getAllTasksForDate files
            // tasks under 9. Because of AUTOINCREMENT, inserting explicit ids moves the sequence
            // past the largest, so the first user folder gets 19.
            insertSeedFolder(db, 5, "Planner", "Category_Folder", 0);
            insertSeedFolder(db, 6, "Next 7 Days", "Category_Folder", 5);
            insertSeedFolder(db, 8, "To Do Today", "Category_Folder", 5);
            insertSeedFolder(db, 9, "Today", "Category_Folder", 8);
            for (int i = 0; i < WEEKDAYS.length; i++) {
                // Monday gets id 10 and Sunday id 16, all under Next 7 Days (6).
                insertSeedFolder(db, 10 + i, WEEKDAYS[i], "Category_Folder", 6);
            }
            insertSeedFolder(db, 18, "Diary", "Notebook", 0);

            // Every seeded page shares this one creation time.
            long now = System.currentTimeMillis();
            for (int m = 0; m < MONTHS.length; m++) {
                ContentValues note = new ContentValues();
                note.put("title", MONTHS[m]);
                note.put("folder_id", 18L);
                // Each month note is filed under the Diary notebook (18). Its fresh id becomes the
                // parent of that month's day pages, so January is note 1 and December note 12.
                long notes_id = db.insertOrThrow(TABLE_NOTES, null, note);
                // Day titles run from "1" to the month's length; January gets 31 pages and
                // February 29.
                for (int d = 1; d <= MONTH_DAYS[m]; d++) {
                    ContentValues page = new ContentValues();
                    page.put("title", String.valueOf(d));
                    page.put("htmlcontent", "");
                    page.put("dateofcreation", now);
                    page.put("parent_notes_id", notes_id);
                    db.insertOrThrow(TABLE_PAGES, null, page);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Unlike addFolder, this insert sets object_id itself and throws instead of returning -1.
     */
    private void insertSeedFolder(SQLiteDatabase db, long id, String title, String type, long parent) {
        ContentValues values = new ContentValues();
        values.put("object_id", id);
        values.put("title", title);
        values.put("type", type);
        values.put("parent_id", parent);
        db.insertOrThrow(TABLE_FOLDERS, null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All four tables are dropped and onCreate runs again, so an upgrade discards user data
        // and reseeds the defaults.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOW);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAGES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FOLDERS);
        onCreate(db);
    }

    // ------------------------------------------------------------------ helpers

    private static String[] args(long... values) {
        // Turns ids into selection-argument strings; int ids widen to long, so args(1) gives
        // {"1"}.
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    /**
     * Maps a null description to an empty string, matching the column default.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Columns are looked up by name, so the query must return them all (null projection).
     * getColumnIndexOrThrow throws if one is missing.
     */
    private static Folder folderFromCursor(Cursor c) {
        Folder folder = new Folder(c.getLong(c.getColumnIndexOrThrow("parent_id")),
                c.getString(c.getColumnIndexOrThrow("type")),
                c.getString(c.getColumnIndexOrThrow("title")));
        folder.setObject_id(c.getLong(c.getColumnIndexOrThrow("object_id")));
        return folder;
    }

    private static Task taskFromCursor(Cursor c) {
        Task task = new Task(c.getLong(c.getColumnIndexOrThrow("parent_id")),
                c.getString(c.getColumnIndexOrThrow("type")),
                c.getString(c.getColumnIndexOrThrow("title")));
        task.setObject_id(c.getLong(c.getColumnIndexOrThrow("object_id")));
        task.setDescp(c.getString(c.getColumnIndexOrThrow("descp")));
        task.setStartDate(c.getLong(c.getColumnIndexOrThrow("start_date")));
        task.setDueDate(c.getLong(c.getColumnIndexOrThrow("due_date")));
        // Any nonzero stored value reads as done.
        task.setStatus_done(c.getInt(c.getColumnIndexOrThrow("status_done")) != 0);
        return task;
    }

    private static Project projectFromCursor(Cursor c) {
        Project project = new Project(c.getLong(c.getColumnIndexOrThrow("parent_id")),
                c.getString(c.getColumnIndexOrThrow("type")),
                c.getString(c.getColumnIndexOrThrow("title")));
        project.setObject_id(c.getLong(c.getColumnIndexOrThrow("object_id")));
        project.setDescp(c.getString(c.getColumnIndexOrThrow("descp")));
        // Projects map only description and due date; start_date and status_done are not read.
        project.setDueDate(c.getLong(c.getColumnIndexOrThrow("due_date")));
        return project;
    }

    private static Notes notesFromCursor(Cursor c) {
        Notes notes = new Notes();
        notes.setNotes_id(c.getInt(c.getColumnIndexOrThrow("notes_id")));
        notes.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
        return notes;
    }

    private static Pages pagesFromCursor(Cursor c) {
        Pages pages = new Pages();
        pages.setPages_id(c.getInt(c.getColumnIndexOrThrow("pages_id")));
        pages.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
        pages.setHtmlcontent(c.getString(c.getColumnIndexOrThrow("htmlcontent")));
        // The stored millisecond timestamp becomes a java.sql.Date.
        pages.setDateofcreation(new java.sql.Date(c.getLong(c.getColumnIndexOrThrow("dateofcreation"))));
        pages.setParent_notes_id(c.getInt(c.getColumnIndexOrThrow("parent_notes_id")));
        return pages;
    }

    private ArrayList<Folder> queryFolders(SQLiteDatabase db, String selection, String[] selectionArgs) {
        ArrayList<Folder> list = new ArrayList<Folder>();
        // Ordering by object_id returns folders in creation order, since ids only grow.
        Cursor c = db.query(TABLE_FOLDERS, null, selection, selectionArgs, null, null, "object_id");
        try {
            while (c.moveToNext()) {
                list.add(folderFromCursor(c));
            }
        } finally {
            // Closed in finally so the cursor is released even if row mapping throws.
            c.close();
        }
        return list;
    }

    private ArrayList<Notes> queryNotes(SQLiteDatabase db, String selection, String[] selectionArgs) {
        ArrayList<Notes> list = new ArrayList<Notes>();
        Cursor c = db.query(TABLE_NOTES, null, selection, selectionArgs, null, null, "notes_id");
        try {
            while (c.moveToNext()) {
                list.add(notesFromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Ids of every folder under id (children, their children, ...), id itself not included. */
    private ArrayList<Long> collectDescendants(SQLiteDatabase db, long id) {
        // seen starts with id so a parent_id chain that loops back, such as 20→21→20, cannot
        // revisit a folder or loop forever.
        ArrayList<Long> result = new ArrayList<Long>();
        HashSet<Long> seen = new HashSet<Long>();
        seen.add(id);
        LinkedList<Long> queue = new LinkedList<Long>();
        queue.add(id);
        while (!queue.isEmpty()) {
            // Breadth-first, with one query per visited folder. From Planner (5) the result is 6,
            // 8, then 10 to 16, then 9.
            long current = queue.removeFirst();
            Cursor c = db.query(TABLE_FOLDERS, new String[]{"object_id"}, "parent_id=?",
                    args(current), null, null, "object_id");
            try {
                while (c.moveToNext()) {
                    long child = c.getLong(0);
                    if (seen.add(child)) {
                        result.add(child);
                        queue.add(child);
                    }
                }
            } finally {
                c.close();
            }
        }
        return result;
    }

    /** Deletes one folder row with its notes, their pages and a "Work Now" mark on it. */
    private int deleteFolderRow(SQLiteDatabase db, long id) {
        String[] a = args(id);
        // Pages go first because this subquery finds them through the notes rows; deleting the
        // notes first would leave those pages unreachable.
        db.delete(TABLE_PAGES, "parent_notes_id IN (SELECT notes_id FROM " + TABLE_NOTES
                + " WHERE folder_id=?)", a);
        db.delete(TABLE_NOTES, "folder_id=?", a);
        // A now-task mark on this id is removed, so getNowTask stops returning a deleted task.
        db.delete(TABLE_NOW, "task_id=?", a);
        return db.delete(TABLE_FOLDERS, "object_id=?", a);
    }

    // ------------------------------------------------------------------ folders

    public ArrayList<Folder> getFolderListForParent(long parent_id) {
        // parent_id 0 lists the top level.
        SQLiteDatabase db = getReadableDatabase();
        return queryFolders(db, "parent_id=?", args(parent_id));
    }

    public boolean addFolder(String title, String type, long parent_id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("type", type);
        values.put("parent_id", parent_id);
        // SQLiteDatabase.insert returns -1 on failure instead of throwing.
        return db.insert(TABLE_FOLDERS, null, values) != -1;
    }

    public boolean editNameOfFolder(Folder folder, String title) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", title);
        // False when no row has that id.
        return db.update(TABLE_FOLDERS, values, "object_id=?", args(folder.getObject_id())) > 0;
    }

    /** Deletes the folder and everything under it, with the notes and pages of its notebooks. */
    public boolean deleteFolder(Folder folder) {
        SQLiteDatabase db = getWritableDatabase();
        long id = folder.getObject_id();
        int deleted;
        db.beginTransaction();
        try {
            // Descendants are collected before anything is deleted, since deleting parent rows
            // first would hide their children from the walk.
            ArrayList<Long> ids = collectDescendants(db, id);
            for (int i = 0; i < ids.size(); i++) {
                deleteFolderRow(db, ids.get(i));
            }
            deleted = deleteFolderRow(db, id);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The result reflects only the folder's own row, not how many descendants went with it.
        return deleted > 0;
    }

    /**
     * Deletes everything under id (but not id itself) on the given handle, which is left open
     * for the caller to close. True when it ran without error, even if nothing was under id.
     */
    public boolean deleteFoldersForParent(long id, SQLiteDatabase db) {
        // This runs on the caller's handle. If the caller already holds a transaction, this one
        // nests inside it and commits only with the outer one.
        db.beginTransaction();
        try {
            ArrayList<Long> ids = collectDescendants(db, id);
            for (int i = 0; i < ids.size(); i++) {
                deleteFolderRow(db, ids.get(i));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /** Moves the children of old_parent under new_parent; old_parent itself stays. */
    public boolean editParentofFolders(long old_parent, long new_parent) {
        // Every row with that parent is moved in one update. The result is true whether or not any
        // rows matched.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("parent_id", new_parent);
        db.update(TABLE_FOLDERS, values, "parent_id=?", args(old_parent));
        return true;
    }

    /**
     * Folders that can hold others (Category_Folder, Project, Stack_View), the folder and its
     * descendants left out.
     */
    public ArrayList<Folder> getFolderListForSelection(Folder folder) {
        SQLiteDatabase db = getReadableDatabase();
        // Only containers qualify, and the folder itself is left out by id.
        ArrayList<Folder> list = queryFolders(db, "type IN (?,?,?) AND object_id<>?",
                new String[]{"Category_Folder", "Project", "Stack_View",
                        String.valueOf(folder.getObject_id())});
        ArrayList<Long> descendants = collectDescendants(db, folder.getObject_id());
        // Walking backwards keeps later removals from shifting entries not yet checked. The long
        // id is boxed to Long, so contains matches by value.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (descendants.contains(list.get(i).getObject_id())) list.remove(i);
        }
        return list;
    }

    /** Files folder under target. */
    public boolean moveFolderTo(Folder folder, Folder target) {
        // Only this row's parent changes; its subtree follows, because the children still point at
        // it.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("parent_id", target.getObject_id());
        return db.update(TABLE_FOLDERS, values, "object_id=?", args(folder.getObject_id())) > 0;
    }

    /** A new row under target with the stored title, type and task/project fields of folder. */
    public boolean copyFolderTo(Folder folder, Folder target) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = null;
        // The stored row is read instead of the in-memory object, so columns Folder lacks (dates,
        // status) are copied too.
        Cursor c = db.query(TABLE_FOLDERS, null, "object_id=?", args(folder.getObject_id()),
                null, null, null);
        try {
            if (c.moveToFirst()) {
                values = new ContentValues();
                values.put("title", c.getString(c.getColumnIndexOrThrow("title")));
                values.put("type", c.getString(c.getColumnIndexOrThrow("type")));
                values.put("descp", c.getString(c.getColumnIndexOrThrow("descp")));
                values.put("start_date", c.getLong(c.getColumnIndexOrThrow("start_date")));
                values.put("due_date", c.getLong(c.getColumnIndexOrThrow("due_date")));
                values.put("status_done", c.getInt(c.getColumnIndexOrThrow("status_done")));
            }
        } finally {
            c.close();
        }
        // A source row that no longer exists copies nothing and returns false.
        if (values == null) {
            return false;
        }
        // Only this row is duplicated, with a new id; children, notes and pages stay with the
        // original.
        values.put("parent_id", target.getObject_id());
        return db.insert(TABLE_FOLDERS, null, values) != -1;
    }

    // ------------------------------------------------------------------ tasks and projects

    /** The row with that id as a Task, or null when there is none. */
    public Task getTask(long id) {
        SQLiteDatabase db = getReadableDatabase();
        // Any folder row is returned as a Task, whatever its type.
        Cursor c = db.query(TABLE_FOLDERS, null, "object_id=?", args(id), null, null, null);
        try {
            return c.moveToFirst() ? taskFromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    public boolean updateTaskInformation(Task task) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", task.getTitle());
        values.put("descp", nonNull(task.getDescp()));
        values.put("start_date", task.getStartDate());
        values.put("due_date", task.getDueDate());
        // The flag is stored as 1 or 0 to match how taskFromCursor reads it.
        values.put("status_done", task.status_done ? 1 : 0);
        return db.update(TABLE_FOLDERS, values, "object_id=?", args(task.getObject_id())) > 0;
    }

    /** Marks the task with that id as the one to work on now, replacing any earlier mark. */
    public boolean setNowTask(long id, String title) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("task_id", id);
        values.put("title", title);
        // With id fixed at 1, CONFLICT_REPLACE swaps out any earlier row, so the table never holds
        // more than one mark.
        return db.insertWithOnConflict(TABLE_NOW, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /** The marked task, or null when none is marked or the marked one no longer exists. */
    public Task getNowTask() {
        SQLiteDatabase db = getReadableDatabase();
        long task_id;
        Cursor c = db.query(TABLE_NOW, new String[]{"task_id"}, "id=?", args(1), null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            task_id = c.getLong(0);
        } finally {
            c.close();
        }
        // The task is looked up after the cursor is closed, which returns null if the marked row
        // is gone.
        return getTask(task_id);
    }

    /** The row with that id as a Project, or null when there is none. */
    public Project getProject(long id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_FOLDERS, null, "object_id=?", args(id), null, null, null);
        try {
            return c.moveToFirst() ? projectFromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    public boolean updateProjectInformation(Project project) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", project.getTitle());
        values.put("descp", nonNull(project.getDescp()));
        // Only title, description and due date are written; start_date and status_done keep their
        // stored values.
        values.put("due_date", project.getDueDate());
        return db.update(TABLE_FOLDERS, values, "object_id=?", args(project.getObject_id())) > 0;
    }

    /** Every folder of type Project, ordered by id. */
    public ArrayList<Project> getAllProjects() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<Project> list = new ArrayList<Project>();
        // Projects anywhere in the tree are returned, not only those under one parent.
        Cursor c = db.query(TABLE_FOLDERS, null, "type=?", new String[]{"Project"},
                null, null, "object_id");
        try {
            while (c.moveToNext()) {
                list.add(projectFromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Files every Task whose due date lies in [start, end) under folder 9 (Today). */
    public void getAllTasksForDate(long start, long end) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Matching tasks are reparented, not copied, so their previous parent is lost. The range
        // is half-open: with end = start + 86400000, a task due exactly at end is left where it
        // is.
        values.put("parent_id", 9L);
        db.update(TABLE_FOLDERS, values, "type=? AND due_date>=? AND due_date<?",
                new String[]{"Task", String.valueOf(start), String.valueOf(end)});
    }

    // ------------------------------------------------------------------ notes

    public ArrayList<Notes> getNotesList(long folder_id) {
        SQLiteDatabase db = getReadableDatabase();
        // Notes come back in creation order.
        return queryNotes(db, "folder_id=?", args(folder_id));
    }

    public boolean addNotes(String title, long folder_id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("folder_id", folder_id);
        return db.insert(TABLE_NOTES, null, values) != -1;
    }

    /**
     * The note with that title in that folder, or null when none. With several of the same
     * title, the newest one: a copy made by copyNotes is found by its title right after.
     */
    public Notes getNote(String title, long folder_id) {
        SQLiteDatabase db = getReadableDatabase();
        // Sorting by notes_id descending with limit 1 picks the newest of same-titled notes.
        Cursor c = db.query(TABLE_NOTES, null, "title=? AND folder_id=?",
                new String[]{title, String.valueOf(folder_id)}, null, null, "notes_id DESC", "1");
        try {
            return c.moveToFirst() ? notesFromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    public boolean editTitleOfNote(String title, int notes_id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", title);
        return db.update(TABLE_NOTES, values, "notes_id=?", args(notes_id)) > 0;
    }

    /** Deletes the note and its pages. */
    public boolean deleteNotes(Notes notes) {
        SQLiteDatabase db = getWritableDatabase();
        // Pages are deleted before the note, inside one transaction.
        String[] a = args(notes.getNotes_id());
        int deleted;
        db.beginTransaction();
        try {
            db.delete(TABLE_PAGES, "parent_notes_id=?", a);
            deleted = db.delete(TABLE_NOTES, "notes_id=?", a);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return deleted > 0;
    }

    /** The notes of the notebook that holds the note notes_id (that note included). */
    public ArrayList<Notes> getNotesListBySibling(int notes_id) {
        SQLiteDatabase db = getReadableDatabase();
        // For a missing note the subquery yields NULL, which no folder_id equals, so the list is
        // empty.
        return queryNotes(db, "folder_id=(SELECT folder_id FROM " + TABLE_NOTES + " WHERE notes_id=?)",
                args(notes_id));
    }

    public boolean moveNotes(Notes notes, long folder_id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("folder_id", folder_id);
        // Pages keep their parent_notes_id, so they move with the note.
        return db.update(TABLE_NOTES, values, "notes_id=?", args(notes.getNotes_id())) > 0;
    }

    /** A new note with the same title in folder_id; its pages are copied by the caller. */
    public boolean copyNotes(Notes notes, long folder_id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", notes.getTitle());
        values.put("folder_id", folder_id);
        // The copy gets a new notes_id and no pages.
        return db.insert(TABLE_NOTES, null, values) != -1;
    }

    /** The id of the notebook folder that holds the note notes_id, 0 when there is no such note. */
    public long getNotebookIdOfNote(int notes_id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_NOTES, new String[]{"folder_id"}, "notes_id=?", args(notes_id),
                null, null, null);
        try {
            // AUTOINCREMENT ids start at 1 and the seeded folders use 5 and up, so 0 cannot be a
            // real notebook id.
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Every folder of type Notebook, ordered by id. */
    public ArrayList<Notebook> getNotebookList() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<Notebook> list = new ArrayList<Notebook>();
        // Notebooks anywhere in the tree are returned; rows are built the same way as in
        // folderFromCursor.
        Cursor c = db.query(TABLE_FOLDERS, null, "type=?", new String[]{"Notebook"},
                null, null, "object_id");
        try {
            while (c.moveToNext()) {
                Notebook notebook = new Notebook(c.getLong(c.getColumnIndexOrThrow("parent_id")),
                        c.getString(c.getColumnIndexOrThrow("type")),
                        c.getString(c.getColumnIndexOrThrow("title")));
                notebook.setObject_id(c.getLong(c.getColumnIndexOrThrow("object_id")));
                list.add(notebook);
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ------------------------------------------------------------------ pages

    /** Adds an empty page to the note, stamped now; returns its id, 0 on failure. */
    public int addPages(String title, int notes_id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("htmlcontent", "");
        // The new page starts with empty content, like the seeded Diary pages.
        values.put("dateofcreation", System.currentTimeMillis());
        values.put("parent_notes_id", notes_id);
        long id = db.insert(TABLE_PAGES, null, values);
        // The 366 seeded pages take ids 1 to 366, so the first added page is 367. 0 stands for
        // failure because no real page has that id.
        return id == -1 ? 0 : (int) id;
    }

    public ArrayList<Pages> getPagesList(int notes_id) {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<Pages> list = new ArrayList<Pages>();
        // Ordering by pages_id lists the seeded Diary days in order, 1 to 31 for January.
        Cursor c = db.query(TABLE_PAGES, null, "parent_notes_id=?", args(notes_id),
                null, null, "pages_id");
        try {
            while (c.moveToNext()) {
                list.add(pagesFromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The page with that id, or null when none. */
    public Pages getPage(int pages_id) {
        SQLiteDatabase db = getReadableDatabase();
        // pagesFromCursor fills every field, including the parent note id that PagesActivity uses
        // for Back.
        Cursor c = db.query(TABLE_PAGES, null, "pages_id=?", args(pages_id), null, null, null);
        try {
            return c.moveToFirst() ? pagesFromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    /** Writes the page's title and htmlcontent. */
    public boolean updatePage(Pages page) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", page.getTitle());
        values.put("htmlcontent", page.getHtmlcontent());
        // dateofcreation and parent_notes_id are left unchanged.
        return db.update(TABLE_PAGES, values, "pages_id=?", args(page.getPages_id())) > 0;
    }

    public boolean deletePage(int pages_id) {
        SQLiteDatabase db = getWritableDatabase();
        // True only when a row with that id existed.
        return db.delete(TABLE_PAGES, "pages_id=?", args(pages_id)) > 0;
    }

    public boolean movePages(int pages_id, int notes_id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("parent_notes_id", notes_id);
        // The page's id and content stay the same; only the note it belongs to changes.
        return db.update(TABLE_PAGES, values, "pages_id=?", args(pages_id)) > 0;
    }

    /** A new page in the note notes_id with the same title and htmlcontent, stamped now. */
    public boolean copyPages(Pages page, int notes_id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", page.getTitle());
        values.put("htmlcontent", page.getHtmlcontent());
        // The copy gets a fresh timestamp and a new id rather than the source page's.
        values.put("dateofcreation", System.currentTimeMillis());
        values.put("parent_notes_id", notes_id);
        return db.insert(TABLE_PAGES, null, values) != -1;
    }
}
