/*
 * Robolectric tests for the folder browser: its options menu, which adds folders of five types or
 * opens the planner screens, and each card's popup menu, which renames, deletes, copies and moves
 * a folder. Assertions check both the visible RecyclerView rows and the rows read back through
 * SqliteTalker. The tests rely on seeded data: two top-level folders, Planner and Diary, a list
 * under parent id 5, a Next 7 Days folder with id 6 and seven children, a Today folder with id 9,
 * and twelve notes under id 18 that go with Diary. Most actions finish the screen and relaunch it,
 * so the result is read from the relaunched activity.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4-5: the folder browser and a folder card's menu. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    @Test
    public void menuAddsAFolderOfEachTypeAndATapOpensItsScreen() {
        FolderActivity top = Ui.start(FolderActivity.class, new Intent());
        shadowOf(top).clickMenuItem(R.id.add_task);
        // A name of two spaces is refused with a toast, and the list keeps its two seeded folders.
        Ui.typeOk("  ");
        assertEquals("Set a name", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(top).getAdapter().getItemCount());

        // These four arrays are parallel: index i pairs a menu item with the stored type, the
        // screen a tap on the new card opens and the intent extra key that screen reads. The key
        // spellings differ by screen.
        int[] items = {R.id.add_category_folder, R.id.add_project, R.id.add_notebook, R.id.add_task, R.id.add_stack_view};
        String[] types = {"Category_Folder", "Project", "Notebook", "Task", "Stack_View"};
        Class<?>[] screens = {FolderActivity.class, FolderActivity.class, NotebookActivity.class, TaskActivity.class, StackViewActivity.class};
        String[] keys = {"Parent_ID", "Parent_ID", "FOLDER_ID", "FOLDER_ID", "Folder_ID"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(top).clickMenuItem(items[i]);
            // Names are padded with spaces, and the checks below show they are trimmed before
            // storing: " F0 " is saved as F0.
            Ui.typeOk(" F" + i + " ");
        }
        ArrayList<Folder> kids = new SqliteTalker(top).getFolderListForParent(0);
        // 2 seeded plus 5 added makes 7; each new folder is appended after the seeded ones, so
        // item i is found at index 2 + i.
        assertEquals(7, kids.size());
        for (int i = 0; i < items.length; i++) {
            Folder added = kids.get(2 + i);
            assertEquals("F" + i, added.getTitle());
            assertEquals(types[i], added.getType());
            assertEquals("F" + i, title(top, 2 + i));
            Ui.click(Ui.row(list(top), 2 + i).findViewById(R.id.img_folder));
            Activity opened = Ui.next(top, (Class<? extends Activity>) screens[i]);
            // The extra must carry the stored object id; the default of -1 makes a missing extra
            // fail.
            assertEquals(added.getObject_id(), opened.getIntent().getLongExtra(keys[i], -1));
            // Only the Category_Folder case, which opens a nested folder browser, is used to check
            // adding inside a child: the new notebook becomes row 0 there and is stored under the
            // child's id.
            if (i == 0) {
                shadowOf(opened).clickMenuItem(R.id.add_notebook);
                Ui.typeOk("Inside");
                assertEquals("Inside", title((FolderActivity) opened, 0));
                assertEquals("Inside", new SqliteTalker(top).getFolderListForParent(added.getObject_id()).get(0).getTitle());
            }
        }
    }

    @Test
    public void menuOpensNowPlannersGoalsAndTutorial() {
        FolderActivity top = Ui.start(FolderActivity.class, new Intent());
        // Parallel arrays of menu item and expected screen; the same top activity is reused for
        // all five.
        int[] items = {R.id.open_now, R.id.open_todo_today, R.id.open_next7days, R.id.open_goals, R.id.open_tutorial};
        Class<?>[] screens = {NowActivity.class, TodoTodayActivity.class, Next7DaysActivity.class, GoalsActivity.class, TutorialActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(top).clickMenuItem(items[i]);
            Ui.next(top, (Class<? extends Activity>) screens[i]);
        }
    }

    @Test
    public void cardMenuRenamesAndRefusesABlankName() {
        // Opens the list under parent id 5 from the seeded data and works on its first card.
        FolderActivity planner = Ui.start(FolderActivity.class, new Intent().putExtra("Parent_ID", 5L));
        cardMenu(planner, 0, R.id.pop_editname_card);
        // A single space is refused with a toast and the screen stays open, unlike a valid rename,
        // which finishes and relaunches it.
        Ui.typeOk(" ");
        assertEquals("Make valid edit", ShadowToast.getTextOfLatestToast());
        assertFalse(planner.isFinishing());
        cardMenu(planner, 0, R.id.pop_editname_card);
        // The padded name is stored trimmed, as "Week", both in the relaunched list and in the
        // database.
        Ui.typeOk(" Week ");
        assertTrue(planner.isFinishing());
        FolderActivity again = Ui.next(planner, FolderActivity.class);
        assertEquals("Week", title(again, 0));
        assertEquals("Week", new SqliteTalker(again).getFolderListForParent(5).get(0).getTitle());
    }

    @Test
    public void cardMenuDeletesAFolderWithEverythingUnderIt() {
        FolderActivity top = Ui.start(FolderActivity.class, new Intent());
        cardMenu(top, 0, R.id.pop_delete_card);
        // Nothing is deleted until the dialog's positive button is pressed.
        Ui.click(Ui.dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(top.isFinishing());
        FolderActivity after = Ui.next(top, FolderActivity.class);
        assertEquals(1, list(after).getAdapter().getItemCount());
        assertEquals("Diary", title(after, 0));
        SqliteTalker db = new SqliteTalker(after);
        // Ids 5, 6, 8 and 9 have no children left, so deleting Planner reaches folders nested
        // below it, while Diary's twelve notes under id 18 are untouched.
        for (long id : new long[]{5, 6, 8, 9}) assertTrue(db.getFolderListForParent(id).isEmpty());
        assertEquals(12, db.getNotesList(18).size());

        // Deleting Diary as well empties the top level and removes its notes, so notes are deleted
        // with their notebook.
        cardMenu(after, 0, R.id.pop_delete_card);
        Ui.click(Ui.dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(db.getFolderListForParent(0).isEmpty());
        assertTrue(db.getNotesList(18).isEmpty());
    }

    @Test
    public void cardMenuCopiesAndMovesThroughTheSearchableSelectionList() {
        FolderActivity top = Ui.start(FolderActivity.class, new Intent());
        // Every other holder lies under Planner: none of its subfolders is offered.
        cardMenu(top, 0, R.id.pop_move_card);
        RecyclerView choices = Ui.dialog().findViewById(R.id.alertdialog_listview);
        assertEquals(0, choices.getAdapter().getItemCount());

        cardMenu(top, 1, R.id.pop_copyto_card);
        choices = Ui.dialog().findViewById(R.id.alertdialog_listview);
        // Eleven targets are offered when copying Diary; row 1 is Next 7 Days, whose children are
        // read below under id 6.
        assertEquals(11, choices.getAdapter().getItemCount());
        TextView target = Ui.row(choices, 1).findViewById(R.id.title_of_selections);
        assertEquals("Next 7 Days", target.getText().toString());
        Ui.click(target);
        assertTrue(top.isFinishing());
        FolderActivity after = Ui.next(top, FolderActivity.class);
        SqliteTalker db = new SqliteTalker(after);
        // A copy leaves the original in place: Diary is still row 1 at the top.
        assertEquals("Diary", title(after, 1));
        // Next 7 Days already holds seven children, so the copy is appended at index 7, keeping
        // Diary's title and its Notebook type.
        Folder copy = db.getFolderListForParent(6).get(7);
        assertEquals("Diary", copy.getTitle());
        assertEquals("Notebook", copy.getType());

        cardMenu(after, 1, R.id.pop_move_card);
        ((EditText) Ui.dialog().findViewById(R.id.edit_search_recycler)).setText("TODAY");
        Ui.idle();
        // The list view is looked up again after typing the filter.
        choices = Ui.dialog().findViewById(R.id.alertdialog_listview);
        assertEquals(2, choices.getAdapter().getItemCount());
        target = Ui.row(choices, 1).findViewById(R.id.title_of_selections);
        assertEquals("Today", target.getText().toString());
        Ui.click(target);
        assertTrue(after.isFinishing());
        FolderActivity moved = Ui.next(after, FolderActivity.class);
        // After the move only one folder is left at the top level, and Diary is now the first
        // child of id 9, the Today folder.
        assertEquals(1, list(moved).getAdapter().getItemCount());
        assertEquals("Diary", db.getFolderListForParent(9).get(0).getTitle());
    }

    private static RecyclerView list(FolderActivity folders) {
        return folders.findViewById(R.id.recycler_folder);
    }

    private static String title(FolderActivity folders, int row) {
        return ((TextView) Ui.row(list(folders), row).findViewById(R.id.text_folder)).getText().toString();
    }

    /**
     * Clicks the options icon on the given row and then picks item from the popup it opens.
     */
    private static void cardMenu(FolderActivity folders, int row, int item) {
        Ui.click(Ui.row(list(folders), row).findViewById(R.id.folder_options));
        Ui.popup(item);
    }
}
