/*
 * Checks SqliteTalker against the application database under Robolectric. Each test builds folders
 * with the helpers below, then checks one behaviour: the seeded rows, cascading delete, moving
 * children, selection lists, filing tasks by due date, or lookups that find nothing. The helpers
 * read ids back through the listing calls, so their results depend on the order in which those
 * calls return rows.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SqliteTalkerTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own SqliteTalker.
     */
    private final SqliteTalker db = new SqliteTalker(RuntimeEnvironment.getApplication());

    /**
     * addFolder's result is not used here, so the new id is taken from the last folder listed
     * under parent; this works only while a new folder lists last.
     */
    private long add(String title, String type, long parent) {
        db.addFolder(title, type, parent);
        ArrayList<Folder> list = db.getFolderListForParent(parent);
        return list.get(list.size() - 1).getObject_id();
    }

    private String titles(long parent) {
        StringBuilder s = new StringBuilder();
        // Each entry is id, title and type run together, followed by a comma, such as
        // "9TodayCategory_Folder," for id 9.
        for (Folder f : db.getFolderListForParent(parent)) s.append(f.getObject_id()).append(f.getTitle()).append(f.getType()).append(',');
        return s.toString();
    }

    /**
     * Makes a top-level folder of the given type and sets its due date through getTask and
     * updateTaskInformation, so folders of any type are handled as Task here.
     */
    private long due(String type, long dueDate) {
        long id = add("t" + dueDate, type, 0);
        Task t = db.getTask(id);
        t.setDueDate(dueDate);
        db.updateTaskInformation(t);
        return id;
    }

    @Test
    public void seededFoldersAndDiaryHaveTheDesignedIds() {
        // Before any test adds folders, the top level holds only Planner (5) and Diary (18).
        assertEquals("5PlannerCategory_Folder,18DiaryNotebook,", titles(0));
        assertEquals("6Next 7 DaysCategory_Folder,8To Do TodayCategory_Folder,", titles(5));
        assertEquals("9TodayCategory_Folder,", titles(8));
        assertEquals("10MondayCategory_Folder,11TuesdayCategory_Folder,12WednesdayCategory_Folder,13ThursdayCategory_Folder,"
                + "14FridayCategory_Folder,15SaturdayCategory_Folder,16SundayCategory_Folder,", titles(6));
        ArrayList<Notes> months = db.getNotesList(18);
        // February has 29 days here, so the seeded diary holds 366 pages in all.
        int[] days = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        assertEquals(12, months.size());
        assertEquals("December", months.get(11).getTitle());
        for (int m = 0; m < 12; m++) {
            ArrayList<Pages> pages = db.getPagesList(months.get(m).getNotes_id());
            assertEquals(days[m], pages.size());
            for (int d = 0; d < days[m]; d++) assertEquals(String.valueOf(d + 1), pages.get(d).getTitle());
        }
    }

    @Test
    public void deleteFolderTakesEverythingUnderIt() {
        // Builds Top > Mid > {Book, Job}, with note Ideas and page p under Book; Other is a
        // sibling that must survive the delete.
        long top = add("Top", "Category_Folder", 0);
        long mid = add("Mid", "Project", top);
        long book = add("Book", "Notebook", mid);
        long task = add("Job", "Task", mid);
        long other = add("Other", "Category_Folder", 0);
        db.addNotes("Ideas", book);
        int note = db.getNote("Ideas", book).getNotes_id();
        db.addPages("p", note);
        // Marking Job as the now-task lets the test check that deleting the tree clears it as
        // well.
        db.setNowTask(task, "Job");
        assertTrue(db.deleteFolder(db.getTask(top)));
        for (long id : new long[]{top, mid, book, task}) assertNull(db.getTask(id));
        assertTrue(db.getNotesList(book).isEmpty());
        assertTrue(db.getPagesList(note).isEmpty());
        assertNull(db.getNowTask());
        assertNotNull(db.getTask(other));
        // The diary's 31 seeded January pages must be untouched by the delete.
        assertEquals(31, db.getPagesList(db.getNote("January", 18).getNotes_id()).size());
    }

    @Test
    public void transferMovesOnlyTheChildrenAndKeepsTheFolder() {
        long col = add("Col", "Category_Folder", 0);
        long a = add("A", "Task", col);
        long sub = add("Sub", "Category_Folder", col);
        long deep = add("Deep", "Task", sub);
        // 9 is the seeded Today folder.
        db.editParentofFolders(col, 9);
        assertTrue(db.getFolderListForParent(col).isEmpty());
        assertEquals(9, db.getTask(a).getParent_id());
        assertEquals(9, db.getTask(sub).getParent_id());
        // Only direct children move: Deep stays under Sub.
        assertEquals(sub, db.getTask(deep).getParent_id());
        // col itself keeps parent 0 at the top level.
        assertEquals(0, db.getTask(col).getParent_id());
    }

    @Test
    public void selectionListsOnlyHoldersAndLeavesTheFolderAndItsSubfoldersOut() {
        long cat = add("Cat", "Category_Folder", 0);
        long proj = add("Proj", "Project", cat);
        long stack = add("Stack", "Stack_View", 0);
        long book = add("Book", "Notebook", 0);
        long task = add("Task", "Task", 0);
        Set<Long> ids = new HashSet<>();
        for (Folder f : db.getFolderListForSelection(db.getTask(cat))) ids.add(f.getObject_id());
        // Stack_View and Today (9) are offered. The chosen Category_Folder, its Project child, the
        // Notebook, the Task and diary 18 are not.
        assertTrue(ids.contains(stack) && ids.contains(9L));
        assertFalse(ids.contains(cat) || ids.contains(proj) || ids.contains(book) || ids.contains(task)
                || ids.contains(18L));
    }

    @Test
    public void tasksDueInTheRangeAreFiledUnderToday() {
        // The range is half-open: a task due at start is filed, and one due at end is not.
        long start = 1000000, end = 2000000;
        long atStart = due("Task", start), last = due("Task", end - 1);
        long atEnd = due("Task", end), before = due("Task", start - 1), none = due("Task", 0);
        long project = due("Project", start + 5);
        // The return value is ignored; the test checks only the reparenting to 9 that the call
        // performs.
        db.getAllTasksForDate(start, end);
        assertEquals(9, db.getTask(atStart).getParent_id());
        assertEquals(9, db.getTask(last).getParent_id());
        // Tasks due at end, before start or at 0, and a Project due inside the range, all keep
        // parent 0.
        for (long id : new long[]{atEnd, before, none, project}) assertEquals(0, db.getTask(id).getParent_id());
    }

    @Test
    public void lookupsGiveNullWhenNothingMatches() {
        assertNull(db.getNowTask());
        assertNull(db.getTask(9999));
        assertNull(db.getNote("Someday", 18));
        // January exists under 18 but not under 5, so the lookup must match on both title and
        // parent.
        assertNull(db.getNote("January", 5));
    }
}
