/*
 * Robolectric tests for the planning screens: the task editor, the Work now screen, the Next 7
 * Days and To Do Today boards, the diary shortcut and the daily reminder alarm. Each board is a
 * list of columns, and each column row holds its own recyclerview_two of cards; the column and
 * card helpers reach them by position. Fixtures are written through a shared SqliteTalker and
 * depend on seeded ids: 6 holds the seven day columns, Monday 10 through Sunday 16, 8 holds the To
 * Do Today columns starting with Today (9), and 18 is Diary. Tests check both what the screen
 * shows and what is stored.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6, 7, 12, 13 and 14: Task, Work now, Next 7 Days, To Do Today and the daily reminder. */
@RunWith(RobolectricTestRunner.class)
public class PlannerTest {
    private final SqliteTalker db = new SqliteTalker(RuntimeEnvironment.getApplication());

    /**
     * Returns the row at pos of the outer column list identified by list.
     */
    private static View column(Activity a, int list, int pos) {
        return Ui.row((RecyclerView) a.findViewById(list), pos);
    }

    /**
     * Returns card pos from the inner recyclerview_two of a column row.
     */
    private static View card(View column, int pos) {
        return Ui.row((RecyclerView) column.findViewById(R.id.recyclerview_two), pos);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Adds a Task under parent and returns its id, relying on the newest child being last in the
     * parent's list.
     */
    private long task(String title, long parent) {
        db.addFolder(title, "Task", parent);
        ArrayList<Folder> all = db.getFolderListForParent(parent);
        return all.get(all.size() - 1).getObject_id();
    }

    private static Intent open(long id) {
        // The task editor reads its task id from the "FOLDER_ID" long extra.
        return new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class).putExtra("FOLDER_ID", id);
    }

    private static void pickDate(View field, int y, int m, int d) {
        // Clicking the field opens a DatePickerDialog; the month passed to updateDate is
        // zero-based, so 0 is January. The positive button confirms the date.
        Ui.click(field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(y, m, d);
        Ui.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void taskEditsAreSavedWhenTheScreenStops() {
        long id = task("Write", 10);
        ActivityController<TaskActivity> c = Robolectric.buildActivity(TaskActivity.class, open(id)).setup();
        TaskActivity t = c.get();
        assertEquals("Write", t.edit_name.getText().toString());
        assertTrue(t.todo.isChecked());
        assertNull(((ImageView) t.findViewById(R.id.imgGenerated_startdate)).getDrawable());
        t.edit_name.setText("Report");
        // The padded description is stored trimmed, as "chapter two".
        t.edit_desc.setText("  chapter two ");
        pickDate(t.edit_startdate, 2024, 0, 5);
        pickDate(t.edit_deadline, 2024, 1, 20);
        // Dates show as day-month-year with a one-based month and no zero padding:
        // updateDate(2024, 0, 5) shows 5-1-2024.
        assertEquals("5-1-2024", t.edit_startdate.getText().toString());
        assertEquals("20-2-2024", t.edit_deadline.getText().toString());
        assertNotNull(((ImageView) t.findViewById(R.id.imgGenerated_startdate)).getDrawable());
        assertNotNull(((ImageView) t.findViewById(R.id.imgGenerated_duedate)).getDrawable());
        Ui.click(t.done);
        // Pausing and stopping the screen saves the edits; nothing is pressed to save them.
        c.pause().stop();
        Task saved = db.getTask(id);
        assertEquals("Report", saved.getTitle());
        assertEquals("chapter two", saved.getDescp());
        assertTrue(saved.status_done);
        Calendar start = Calendar.getInstance(), due = Calendar.getInstance();
        start.setTimeInMillis(saved.getStartDate());
        due.setTimeInMillis(saved.getDueDate());
        // year * 400 + day of year compares the year and the day in one number while ignoring the
        // time of day: 20 February is day 31 + 20 = 51.
        assertEquals(2024 * 400 + 5, start.get(Calendar.YEAR) * 400 + start.get(Calendar.DAY_OF_YEAR));
        assertEquals(2024 * 400 + 51, due.get(Calendar.YEAR) * 400 + due.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void taskShowsStoredValuesAndBackKeepsThemWhenFieldsAreBlank() {
        long id = task("Write", 10);
        Task stored = db.getTask(id);
        Calendar due = Calendar.getInstance();
        // Month 11 is December, so the due date is 31 December 2023 at 09:00.
        due.set(2023, 11, 31, 9, 0);
        stored.setDescp("old");
        stored.setDueDate(due.getTimeInMillis());
        stored.setStatus_done(true);
        db.updateTaskInformation(stored);
        TaskActivity t = Ui.start(TaskActivity.class, open(id));
        assertEquals("old", t.edit_desc.getText().toString());
        assertEquals("31-12-2023", t.edit_deadline.getText().toString());
        assertNotNull(((ImageView) t.findViewById(R.id.imgGenerated_duedate)).getDrawable());
        assertTrue(t.done.isChecked());
        assertEquals("", t.edit_startdate.getText().toString());
        // Both pickers are cancelled with the negative button, which must leave the shown dates
        // unchanged.
        for (View field : new View[]{t.edit_startdate, t.edit_deadline}) {
            Ui.click(field);
            Ui.click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        }
        // A blank name and an empty description are typed; after back the stored title and
        // description are kept.
        t.edit_name.setText(" ");
        t.edit_desc.setText("");
        Ui.click(t.todo);
        t.onBackPressed();
        Task saved = db.getTask(id);
        assertEquals("Write", saved.getTitle());
        assertEquals("old", saved.getDescp());
        // The due date is kept to the millisecond, and the missing start date stays 0.
        assertEquals(due.getTimeInMillis(), saved.getDueDate());
        assertEquals(0, saved.getStartDate());
        assertFalse(saved.status_done);
    }

    @Test
    public void workNowMarksTheTaskAndNowOpensIt() {
        NowActivity none = Ui.start(NowActivity.class, new Intent());
        // With no task marked, the Now screen shows a prompt, and tapping it starts nothing.
        assertTrue(none.title.getText().toString().startsWith("Go and click to any Task"));
        Ui.click(none.title);
        assertNull(shadowOf(none).getNextStartedActivity());

        long id = task("Plan trip", 12);
        TaskActivity t = Ui.start(TaskActivity.class, open(id));
        Ui.click(t.findViewById(R.id.btn_work));
        // Work now stores this task as the now task and opens the Now screen on it; tapping the
        // title reopens the task editor.
        assertEquals(id, db.getNowTask().getObject_id());
        NowActivity now = Ui.next(t, NowActivity.class);
        assertEquals("Plan trip", now.title.getText().toString());
        Ui.click(now.title);
        assertEquals(id, Ui.next(now, TaskActivity.class).task.getObject_id());

        // id + 100 names no stored task: Work now starts nothing and the earlier now task stays.
        TaskActivity gone = Ui.start(TaskActivity.class, open(id + 100));
        Ui.click(gone.findViewById(R.id.btn_work));
        assertNull(shadowOf(gone).getNextStartedActivity());
        assertEquals(id, db.getNowTask().getObject_id());
    }

    @Test
    public void next7DaysAddsANewTaskCardThatOpensTheTask() {
        Next7DaysActivity n = Ui.start(Next7DaysActivity.class, new Intent());
        String[] days = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
        assertEquals(7, ((RecyclerView) n.findViewById(R.id.recyclerview_7days_one)).getAdapter().getItemCount());
        // The seven columns are always listed Monday to Sunday in this order.
        for (int i = 0; i < 7; i++) assertEquals(days[i], text(column(n, R.id.recyclerview_7days_one, i), R.id.tv_title_stack));
        // Adding a card in column 2, Wednesday, stores a Task under id 12 titled "New Task " with
        // a trailing space.
        Ui.click(column(n, R.id.recyclerview_7days_one, 2).findViewById(R.id.btn_add_choose_cards));
        View card = card(column(n, R.id.recyclerview_7days_one, 2), 0);
        assertEquals("New Task ", text(card, R.id.tv_title_card));
        Folder added = db.getFolderListForParent(12).get(0);
        assertEquals("Task", added.getType());
        Ui.click(card.findViewById(R.id.tv_title_card));
        assertEquals(added.getObject_id(), Ui.next(n, TaskActivity.class).task.getObject_id());
    }

    @Test
    public void next7DaysColumnMenuMovesCardsToTodayOrDeletesThem() {
        // a and b go under Monday (10) and c under Tuesday (11).
        long a = task("A", 10), b = task("B", 10), c = task("C", 11);
        Next7DaysActivity n = Ui.start(Next7DaysActivity.class, new Intent());
        Ui.click(column(n, R.id.recyclerview_7days_one, 0).findViewById(R.id.image_edit_icon));
        // The transfer moves all of Monday's cards to Today (9) and finishes the screen, while
        // Next 7 Days keeps its seven columns.
        Ui.popup(R.id.pop_7days_transfer);
        assertTrue(n.isFinishing());
        assertEquals(0, db.getFolderListForParent(10).size());
        assertEquals(9, db.getTask(a).getParent_id());
        assertEquals(9, db.getTask(b).getParent_id());
        assertEquals(7, db.getFolderListForParent(6).size());
        n = Ui.next(n, Next7DaysActivity.class);
        Ui.click(column(n, R.id.recyclerview_7days_one, 1).findViewById(R.id.image_edit_icon));
        // Deleting the tasks of Tuesday removes c but keeps the Tuesday column itself, and
        // Monday's moved tasks are untouched.
        Ui.popup(R.id.pop_7days_delete_tasks);
        assertTrue(n.isFinishing());
        assertNull(db.getTask(c));
        assertEquals("Tuesday", db.getFolderListForParent(6).get(1).getTitle());
        assertNotNull(db.getTask(a));
    }

    /** Opens the card menu of the first card of column col and picks item. */
    private static void cardMenu(Activity a, int list, int col, int item) {
        // Each card's popup menu opens from its image_edit_icon_r2.
        Ui.click(card(column(a, list, col), 0).findViewById(R.id.image_edit_icon_r2));
        Ui.popup(item);
    }

    /** In the open selection dialog, filters by text and taps the first match. */
    private static void select(String filter) {
        ((EditText) Ui.dialog().findViewById(R.id.edit_search_recycler)).setText(filter);
        // The filter must narrow the targets to exactly one, which is then tapped.
        RecyclerView targets = Ui.dialog().findViewById(R.id.alertdialog_listview);
        assertEquals(1, targets.getAdapter().getItemCount());
        Ui.click(Ui.row(targets, 0).findViewById(R.id.title_of_selections));
    }

    @Test
    public void next7DaysCardMenuCopiesMovesRenamesAndDeletes() {
        long id = task("Gym", 10);
        Next7DaysActivity n = Ui.start(Next7DaysActivity.class, new Intent());
        cardMenu(n, R.id.recyclerview_7days_one, 0, R.id.pop_copyto_card);
        // "tues" picks Tuesday (11); the copy lands there while the original stays on Monday.
        select("tues");
        assertTrue(n.isFinishing());
        assertEquals("Gym", db.getFolderListForParent(11).get(0).getTitle());
        n = Ui.next(n, Next7DaysActivity.class);
        cardMenu(n, R.id.recyclerview_7days_one, 0, R.id.pop_move_card);
        // "sun" moves the original card to Sunday (16), which is column 6 below.
        select("sun");
        assertEquals(16, db.getTask(id).getParent_id());
        n = Ui.next(n, Next7DaysActivity.class);
        cardMenu(n, R.id.recyclerview_7days_one, 6, R.id.pop_editname_card);
        // A blank name is refused with a toast and the stored title is unchanged; a padded name is
        // stored trimmed.
        Ui.typeOk("  ");
        assertEquals("Make valid edit", ShadowToast.getTextOfLatestToast());
        assertEquals("Gym", db.getTask(id).getTitle());
        cardMenu(n, R.id.recyclerview_7days_one, 6, R.id.pop_editname_card);
        Ui.typeOk(" Swim ");
        assertEquals("Swim", db.getTask(id).getTitle());
        assertEquals("Swim", text(card(column(n, R.id.recyclerview_7days_one, 6), 0), R.id.tv_title_card));
        // Card deletion needs no confirmation: the task is removed and the column empties without
        // a relaunch.
        cardMenu(n, R.id.recyclerview_7days_one, 6, R.id.pop_delete_card);
        assertNull(db.getTask(id));
        assertEquals(0, ((RecyclerView) column(n, R.id.recyclerview_7days_one, 6).findViewById(R.id.recyclerview_two)).getAdapter().getItemCount());
    }

    @Test
    public void todoTodayGathersTodaysTasksAndAddsColumnsAndTasks() {
        long today = task("Pay rent", 13), later = task("Dentist", 13);
        Calendar due = Calendar.getInstance();
        // The task due today is set to 00:00:30, near the start of the day; the other is due at
        // the same time tomorrow.
        due.set(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DATE), 0, 0, 30);
        Task t = db.getTask(today);
        t.setDueDate(due.getTimeInMillis());
        db.updateTaskInformation(t);
        due.add(Calendar.DATE, 1);
        t = db.getTask(later);
        t.setDueDate(due.getTimeInMillis());
        db.updateTaskInformation(t);
        TodoTodayActivity a = Ui.start(TodoTodayActivity.class, new Intent());
        View todayColumn = column(a, R.id.recyclerview_todo_one, 0);
        assertEquals("Today", text(todayColumn, R.id.tv_title_stack));
        // Only the task due today appears in the Today column, and the task due tomorrow stays
        // under id 13.
        assertEquals("Pay rent", text(card(todayColumn, 0), R.id.tv_title_card));
        assertEquals(13, db.getTask(later).getParent_id());

        Ui.click(a.findViewById(R.id.btn_todo_add_choose_stacks_folders));
        // A blank column name is refused with a toast, and To Do Today keeps its single column.
        Ui.typeOk(" ");
        assertEquals("Set a name", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getFolderListForParent(8).size());
        Ui.click(a.findViewById(R.id.btn_todo_add_choose_stacks_folders));
        Ui.typeOk("Errands");
        View errands = column(a, R.id.recyclerview_todo_one, 1);
        assertEquals("Errands", text(errands, R.id.tv_title_stack));

        Ui.click(errands.findViewById(R.id.btn_add_choose_cards));
        // An empty card name gets its own message, "Enter valid name".
        Ui.typeOk("");
        assertEquals("Enter valid name", ShadowToast.getTextOfLatestToast());
        Ui.click(errands.findViewById(R.id.btn_add_choose_cards));
        Ui.typeOk("Buy milk");
        // The new column Errands is the second child of id 8, and the card is stored under it.
        long errandsId = db.getFolderListForParent(8).get(1).getObject_id();
        assertEquals("Buy milk", db.getFolderListForParent(errandsId).get(0).getTitle());
        assertEquals("Buy milk", text(card(column(a, R.id.recyclerview_todo_one, 1), 0), R.id.tv_title_card));
    }

    @Test
    public void todoTodayColumnRenamesDeletesItsCardsAndItself() {
        db.addFolder("Home", "Category_Folder", 8);
        long home = db.getFolderListForParent(8).get(1).getObject_id();
        long chore = task("Chore", home);
        TodoTodayActivity a = Ui.start(TodoTodayActivity.class, new Intent());
        // Tapping a column title opens a rename; an empty name is refused and the screen stays
        // open.
        Ui.click(column(a, R.id.recyclerview_todo_one, 1).findViewById(R.id.tv_title_stack));
        Ui.typeOk("");
        assertEquals("Make valid edit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        Ui.click(column(a, R.id.recyclerview_todo_one, 1).findViewById(R.id.tv_title_stack));
        Ui.typeOk("House");
        assertEquals("House", db.getFolderListForParent(8).get(1).getTitle());
        a = Ui.next(a, TodoTodayActivity.class);
        assertEquals("House", text(column(a, R.id.recyclerview_todo_one, 1), R.id.tv_title_stack));
        Ui.click(column(a, R.id.recyclerview_todo_one, 1).findViewById(R.id.image_edit_icon));
        // delete_sub_folders removes the tasks in the column but keeps the column, so id 8 still
        // has two columns.
        Ui.popup(R.id.delete_sub_folders);
        assertNull(db.getTask(chore));
        assertEquals(2, db.getFolderListForParent(8).size());
        a = Ui.next(a, TodoTodayActivity.class);
        Ui.click(column(a, R.id.recyclerview_todo_one, 1).findViewById(R.id.image_edit_icon));
        // delete_this_folder removes the column itself and finishes the screen.
        Ui.popup(R.id.delete_this_folder);
        assertTrue(a.isFinishing());
        assertEquals(1, db.getFolderListForParent(8).size());
    }

    @Test
    public void todoTodayCardMenuMovesAndDeletes() {
        long id = task("Call", 9), other = task("Mail", 9);
        TodoTodayActivity a = Ui.start(TodoTodayActivity.class, new Intent());
        // Moves Call, the first card in Today, to Friday (14).
        cardMenu(a, R.id.recyclerview_todo_one, 0, R.id.pop_move_card);
        select("fri");
        assertTrue(a.isFinishing());
        assertEquals(14, db.getTask(id).getParent_id());
        a = Ui.next(a, TodoTodayActivity.class);
        // After the relaunch Mail is the first card; it is deleted at once and the Today column
        // shows no cards.
        cardMenu(a, R.id.recyclerview_todo_one, 0, R.id.pop_delete_card);
        assertNull(db.getTask(other));
        assertEquals(0, ((RecyclerView) column(a, R.id.recyclerview_todo_one, 0).findViewById(R.id.recyclerview_two)).getAdapter().getItemCount());
    }

    @Test
    public void diaryButtonOpensTodaysPageOfThisMonthsNote() {
        Calendar now = Calendar.getInstance();
        // Finds this month's note in Diary (id 18) by the English month name, then the page titled
        // with today's day of the month; expected stays 0 if none matches.
        Notes note = db.getNote(now.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH), 18);
        int expected = 0;
        for (Pages p : db.getPagesList(note.getNotes_id()))
            if (p.getTitle().equals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)))) expected = p.getPages_id();
        TodoTodayActivity a = Ui.start(TodoTodayActivity.class, new Intent());
        Ui.click(a.findViewById(R.id.btn_today_diary));
        // The page id is sent as the "PagesID" int extra, and the editor shows the day number as
        // its title.
        assertEquals(expected, shadowOf(a).peekNextStartedActivity().getIntExtra("PagesID", 0));
        PagesActivity page = Ui.next(a, PagesActivity.class);
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), page.edit_title.getText().toString());
    }

    @Test
    public void dailyAlarmPostsANotificationThatOpensTodoToday() {
        TodoTodayActivity a = Ui.start(TodoTodayActivity.class, new Intent());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Opening To Do Today schedules exactly one repeating alarm, with an interval of 86400000
        // ms, which is one day.
        assertEquals(1, scheduled.size());
        assertEquals(86400000L, scheduled.get(0).getIntervalMs());
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(scheduled.get(0).getTriggerAtMs());
        // The time of day of the trigger, summed in milliseconds, must equal 10 * 3600000 =
        // 36000000, which is exactly 10:00:00.000.
        assertEquals(10 * 3600000, trigger.get(Calendar.HOUR_OF_DAY) * 3600000 + trigger.get(Calendar.MINUTE) * 60000
                + trigger.get(Calendar.SECOND) * 1000 + trigger.get(Calendar.MILLISECOND));
        // The trigger must be in the future, so once 10:00 has passed today it falls on the next
        // day.
        assertTrue(trigger.getTimeInMillis() > System.currentTimeMillis());
        PendingIntent operation = scheduled.get(0).operation;
        assertTrue(shadowOf(operation).isBroadcastIntent());
        Intent broadcast = shadowOf(operation).getSavedIntent();
        // The alarm fires a broadcast aimed at NotifReceiver.
        assertEquals(NotifReceiver.class.getName(), broadcast.getComponent().getClassName());

        // onReceive is called directly with the saved broadcast instead of waiting for the alarm
        // to fire.
        new NotifReceiver().onReceive(a, broadcast);
        List<Notification> posted = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        // Exactly one notification is posted, and tapping it opens To Do Today.
        assertTrue(shadowOf(posted.get(0).contentIntent).isActivityIntent());
        assertEquals(TodoTodayActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
