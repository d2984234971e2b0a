/*
 * Drives the board, goals and zoom screens under Robolectric and checks both what they show and
 * what SqliteTalker has stored. Each test first writes its folders through add, then starts an
 * activity, which reads that data when it is created. Rows are looked up by position through the
 * row, column and card helpers. When an action ends by finishing the activity, the test picks up
 * the relaunched one and reads its views afresh; when an action updates in place, the test keeps
 * using the same views.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own
     * SqliteTalker over the Robolectric application.
     */
    private final SqliteTalker db = new SqliteTalker(RuntimeEnvironment.getApplication());

    /**
     * Returns the id of the folder just added by taking the last child of its parent, which
     * assumes new children are listed last; the boolean from addFolder is ignored.
     */
    private long add(String title, String type, long parent) {
        db.addFolder(title, type, parent);
        ArrayList<Folder> list = db.getFolderListForParent(parent);
        return list.get(list.size() - 1).getObject_id();
    }

    private static View row(View in, int list, int position) {
        return Ui.row((RecyclerView) in.findViewById(list), position);
    }

    /**
     * Goes through the decor view, so one lookup serves activities as well as dialogs and row
     * views.
     */
    private static View row(android.app.Activity in, int list, int position) {
        return row(in.getWindow().getDecorView(), list, position);
    }

    private static String text(android.app.Activity in, int id) {
        return text(in.getWindow().getDecorView(), id);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static StackViewActivity openBoard(long board) {
        // These extra keys match the ones StackViewActivity reads for its id and its title.
        return Ui.start(StackViewActivity.class, new Intent().putExtra("Folder_ID", board).putExtra("folder_name", "Stack_View"));
    }

    private static View column(StackViewActivity s, int i) {
        return Ui.row((RecyclerView) s.findViewById(R.id.recyclerview_stack_one), i);
    }

    /**
     * A card is a row of the inner list inside column col.
     */
    private static View card(StackViewActivity s, int col, int i) {
        return row(column(s, col), R.id.recyclerview_two, i);
    }

    private static void addCard(StackViewActivity s, int col, String name) {
        Ui.click(column(s, col).findViewById(R.id.btn_add_choose_cards));
        Ui.typeOk(name);
    }

    @Test
    public void stackBoardAddsColumnsAndMovesRenamesDeletesCards() {
        long board = add("Board", "Stack_View", 0);
        StackViewActivity s = openBoard(board);
        Ui.click(s.findViewById(R.id.btn_stack_add_column));
        // A name of only spaces must be refused, so the board keeps no children.
        Ui.typeOk("  ");
        assertTrue(db.getFolderListForParent(board).isEmpty());
        for (String name : new String[]{"Doing", "Done"}) {
            Ui.click(s.findViewById(R.id.btn_stack_add_column));
            Ui.typeOk(name);
        }
        // Columns appear in the order they were added, so Done sits at index 1.
        assertEquals("Done", text(column(s, 1), R.id.tv_title_stack));
        addCard(s, 0, "");
        assertEquals("Enter valid name", ShadowToast.getTextOfLatestToast());
        addCard(s, 0, "Write");
        // Id of the Done column, taken before the move and used for the rename and delete checks.
        long done = db.getFolderListForParent(board).get(1).getObject_id();
        Ui.click(card(s, 0, 0).findViewById(R.id.tv_title_card));
        assertEquals("Write", text(Ui.next(s, TaskActivity.class), R.id.edit_task_name));

        Ui.click(card(s, 0, 0).findViewById(R.id.image_edit_icon_r2));
        Ui.popup(R.id.pop_move_card);
        // The move target picker opens as a dialog; after the search text done is entered, row 0
        // is taken as the target.
        View pick = Ui.dialog().getWindow().getDecorView();
        ((EditText) pick.findViewById(R.id.edit_search_recycler)).setText("done");
        Ui.click(row(pick, R.id.alertdialog_listview, 0).findViewById(R.id.title_of_selections));
        // Moving a card finishes the board. The relaunched board must show Write in column 1, and
        // column 0 must have no children left.
        assertTrue(s.isFinishing());
        s = Ui.next(s, StackViewActivity.class);
        assertEquals("Write", text(card(s, 1, 0), R.id.tv_title_card));
        assertEquals(0, db.getFolderListForParent(db.getFolderListForParent(board).get(0).getObject_id()).size());

        // Rename and delete keep s: both must update the open board in place, in the database and
        // in the column's list, without a relaunch.
        Ui.click(card(s, 1, 0).findViewById(R.id.image_edit_icon_r2));
        Ui.popup(R.id.pop_editname_card);
        Ui.typeOk("Written");
        assertEquals("Written", db.getFolderListForParent(done).get(0).getTitle());
        assertEquals("Written", text(card(s, 1, 0), R.id.tv_title_card));
        Ui.click(card(s, 1, 0).findViewById(R.id.image_edit_icon_r2));
        Ui.popup(R.id.pop_delete_card);
        assertTrue(db.getFolderListForParent(done).isEmpty());
        assertEquals(0, ((RecyclerView) column(s, 1).findViewById(R.id.recyclerview_two)).getAdapter().getItemCount());
    }

    @Test
    public void stackColumnMenuTransfersEmptiesAndRenames() {
        // The whole tree is written before openBoard, since the board reads it only when it
        // starts.
        long board = add("Board", "Stack_View", 0);
        long doing = add("Doing", "Category_Folder", board);
        long done = add("Done", "Category_Folder", board);
        long plan = add("Plan", "Task", doing);
        add("Old", "Task", done);
        StackViewActivity s = openBoard(board);

        // The 7-day transfer empties Doing and relaunches the board, yet Doing stays as column 0.
        Ui.click(column(s, 0).findViewById(R.id.image_edit_icon));
        Ui.popup(R.id.pop_7days_transfer);
        assertTrue(s.isFinishing());
        s = Ui.next(s, StackViewActivity.class);
        assertTrue(db.getFolderListForParent(doing).isEmpty());
        assertEquals(9, db.getTask(plan).getParent_id());
        assertEquals("Doing", text(column(s, 0), R.id.tv_title_stack));

        Ui.click(column(s, 1).findViewById(R.id.image_edit_icon));
        // Deleting the sub folders of Done removes its card but keeps both columns on the board.
        Ui.popup(R.id.delete_sub_folders);
        s = Ui.next(s, StackViewActivity.class);
        assertTrue(db.getFolderListForParent(done).isEmpty());
        assertEquals(2, db.getFolderListForParent(board).size());

        // Tapping a column title opens the rename dialog, and the new title shows after the
        // relaunch.
        Ui.click(column(s, 1).findViewById(R.id.tv_title_stack));
        Ui.typeOk("Shipped");
        s = Ui.next(s, StackViewActivity.class);
        assertEquals("Shipped", text(column(s, 1), R.id.tv_title_stack));
    }

    @Test
    public void goalsShowsEveryProjectAndKeepsItsEdits() {
        long launch = add("Launch", "Project", 0);
        // Garden is added under parent 5 and still shows as row 1, so the goals list is not
        // limited to top-level projects.
        add("Garden", "Project", 5);
        GoalsActivity g = Ui.start(GoalsActivity.class, new Intent());
        assertEquals("Garden", text(row(g, R.id.recyclerview_goal_one, 1), R.id.tv_goal_title_stack));
        View r = row(g, R.id.recyclerview_goal_one, 0);
        ((EditText) r.findViewById(R.id.edit_goal_desc)).setText("Ship it");
        assertEquals("Ship it", db.getProject(launch).getDescp());
        Ui.click(r.findViewById(R.id.edit_goal_deadline));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here: 4 means May, so the field shows 17-5-2030 while the stored
        // Calendar month reads back as 4.
        picker.updateDate(2030, 4, 17);
        Ui.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("17-5-2030", text(r, R.id.edit_goal_deadline));
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(db.getProject(launch).getDueDate());
        assertEquals(17, due.get(Calendar.DAY_OF_MONTH));
        assertEquals(4, due.get(Calendar.MONTH));
        assertEquals(2030, due.get(Calendar.YEAR));
        Ui.click(r.findViewById(R.id.btn_goal_add_choose_cards));
        Ui.typeOk("Specs");
        assertEquals("Specs", text(row(r, R.id.recyclerview_goal_two, 0), R.id.tv_title_card));

        // A blank name leaves the screen open. A real name relaunches it, and the description and
        // deadline must survive that.
        Ui.click(r.findViewById(R.id.image_goal_edit_icon));
        Ui.typeOk(" ");
        assertFalse(g.isFinishing());
        Ui.click(r.findViewById(R.id.image_goal_edit_icon));
        Ui.typeOk("Launch v2");
        g = Ui.next(g, GoalsActivity.class);
        r = row(g, R.id.recyclerview_goal_one, 0);
        assertEquals("Launch v2", text(r, R.id.tv_goal_title_stack));
        assertEquals("Ship it", text(r, R.id.edit_goal_desc));
        assertEquals("17-5-2030", text(r, R.id.edit_goal_deadline));

        Ui.click(row(g, R.id.recyclerview_goal_one, 1).findViewById(R.id.tv_goal_title_stack));
        // 5 is the parent Garden was added under, and FolderActivity must receive it as Parent_ID.
        assertEquals(5, Ui.next(g, FolderActivity.class).getIntent().getLongExtra("Parent_ID", -1));

        // r points at the first row of the relaunched screen, so deleting its card must empty both
        // the database and that row's inner list.
        Ui.click(row(r, R.id.recyclerview_goal_two, 0).findViewById(R.id.image_edit_icon_r2));
        Ui.popup(R.id.pop_delete_card);
        assertTrue(db.getFolderListForParent(launch).isEmpty());
        r = row(g, R.id.recyclerview_goal_one, 0);
        assertEquals(0, ((RecyclerView) r.findViewById(R.id.recyclerview_goal_two)).getAdapter().getItemCount());
    }

    @Test
    public void goalsScrolledKeepEachDescriptionAndDeadline() {
        // Only P0 gets a due date, and every project gets a description built from its own title.
        for (int i = 0; i < 8; i++) add("P" + i, "Project", 0);
        for (Project p : db.getAllProjects()) {
            p.setDescp("about " + p.getTitle());
            if (p.getTitle().equals("P0")) p.setDueDate(1000000000000L);
            db.updateProjectInformation(p);
        }
        RecyclerView list = Ui.start(GoalsActivity.class, new Intent()).findViewById(R.id.recyclerview_goal_one);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 600);
        // After the 400 by 600 layout and a 3000-pixel scroll, the stored descriptions must be
        // unchanged and every row still attached must show an empty deadline, so text bound for
        // one project must not land on another.
        list.scrollBy(0, 3000);
        for (Project p : db.getAllProjects()) assertEquals("about " + p.getTitle(), p.getDescp());
        for (int i = 0; i < list.getChildCount(); i++) assertEquals("", text(list.getChildAt(i), R.id.edit_goal_deadline));
    }

    @Test
    public void zoomStackStarts() {
        // Starting with an empty intent must neither finish the activity nor leave it without
        // content.
        ZoomStackActivity z = Ui.start(ZoomStackActivity.class, new Intent());
        assertFalse(z.isFinishing());
        assertNotNull(z.findViewById(android.R.id.content));
    }
}
