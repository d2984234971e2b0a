/*
 * Robolectric tests for the notebook screen, its notes and their pages, plus the page editor and
 * the page preview text. A shared SqliteTalker on the test application writes fixtures straight
 * into the database, and the activities then show them. NotebookActivity is driven through two
 * lists: recycler_notebook holds the notes of the notebook, and recycler_notes holds the pages of
 * the note last tapped. Changing actions finish the screen, so tests reopen it or read stored rows
 * to confirm copies, moves and deletes. Seeded Diary data is used as source and target: notebook
 * 18, twelve month notes, with 31 pages under January.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotebookTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own
     * SqliteTalker on the application context.
     */
    private final SqliteTalker db = new SqliteTalker(RuntimeEnvironment.getApplication());

    /** A new notebook "Book" with notes of these titles; returns its id. */
    private long book(String... notes) {
        // get(1) assumes the seeded data lists exactly one notebook before this one and that the
        // new notebook comes second.
        db.addFolder("Book", "Notebook", 0);
        long id = db.getNotebookList().get(1).getObject_id();
        for (String n : notes) db.addNotes(n, id);
        return id;
    }

    private static NotebookActivity open(long folder) {
        // The notebook screen reads its notebook id from the "FOLDER_ID" long extra.
        return Ui.start(NotebookActivity.class, new Intent().putExtra("FOLDER_ID", folder));
    }

    private static View row(NotebookActivity nb, int list, int position) {
        return Ui.row((RecyclerView) nb.findViewById(list), position);
    }

    private static void tap(NotebookActivity nb, int list, int position) {
        // Tapping the ll_notepage area of a note toggles its pages list; on a page row it opens
        // the page editor.
        Ui.click(row(nb, list, position).findViewById(R.id.ll_notepage));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the menu of a row and picks item. */
    private static void menu(NotebookActivity nb, int list, int position, int item) {
        // The popup menu of a note or page row opens from its expand_icon.
        Ui.click(row(nb, list, position).findViewById(R.id.expand_icon));
        Ui.popup(item);
    }

    /** Taps the target at position in the open selection dialog. */
    private static void select(int position) {
        // Targets in the selection dialog are tapped through their title view.
        Ui.click(Ui.row((RecyclerView) Ui.dialog().findViewById(R.id.alertdialog_listview), position)
                .findViewById(R.id.title_of_selections));
    }

    @Test
    public void notebookAddsNotesShowsPagesAndOpensThem() {
        long id = book();
        NotebookActivity nb = open(id);
        Ui.click(nb.findViewById(R.id.btn_add_notes));
        Ui.typeOk("Ideas");
        assertEquals("Ideas", text(row(nb, R.id.recycler_notebook, 0), R.id.text_notes_title));
        View pages = nb.findViewById(R.id.ll_pages);
        // Taps on the same note toggle the pages panel: the first shows it and the second hides
        // it. The third shows it again so the add-pages button acts on that note.
        tap(nb, R.id.recycler_notebook, 0);
        assertEquals(View.VISIBLE, pages.getVisibility());
        tap(nb, R.id.recycler_notebook, 0);
        assertEquals(View.GONE, pages.getVisibility());
        tap(nb, R.id.recycler_notebook, 0);
        // Adding a page stores it under the selected note, finishes the notebook and opens the
        // editor on that new page.
        Ui.click(nb.findViewById(R.id.btn_add_pages));
        assertTrue(nb.isFinishing());
        int note = db.getNotesList(id).get(0).getNotes_id();
        int page = db.getPagesList(note).get(0).getPages_id();
        PagesActivity editor = Ui.next(nb, PagesActivity.class);
        assertEquals(page, editor.page.getPages_id());

        NotebookActivity diary = open(18);
        // Row 1 of Diary is February, as the lookup below shows; its first page carries the title
        // "1".
        tap(diary, R.id.recycler_notebook, 1);
        assertEquals("1", text(row(diary, R.id.recycler_notes, 0), R.id.text_notes_title));
        tap(diary, R.id.recycler_notes, 0);
        editor = Ui.next(diary, PagesActivity.class);
        // The editor must be open on February's first page, and it shows that page's stored title.
        assertEquals(db.getPagesList(db.getNote("February", 18).getNotes_id()).get(0).getPages_id(),
                editor.page.getPages_id());
        assertEquals("1", ((EditText) editor.findViewById(R.id.edit_page_title)).getText().toString());
    }

    @Test
    public void pageEditorSavesTitleAndTextWhenStopped() {
        long id = book("Ideas");
        NotebookActivity nb = open(id);
        tap(nb, R.id.recycler_notebook, 0);
        Ui.click(nb.findViewById(R.id.btn_add_pages));
        // The editor is built with its own controller so the test can run pause, stop and restart
        // by hand.
        ActivityController<PagesActivity> c = Robolectric.buildActivity(PagesActivity.class,
                shadowOf(nb).getNextStartedActivity()).setup();
        PagesActivity editor = c.get();
        EditText title = editor.findViewById(R.id.edit_page_title);
        EditText content = editor.findViewById(R.id.edit_page_content);
        // A newly added page starts with an empty title and empty content.
        assertEquals("", title.getText().toString());
        assertEquals("", content.getText().toString());
        title.setText("Plan");
        content.setText("first line\nsecond line");
        // Stopping the editor saves what was typed; no save button is pressed.
        c.pause().stop();
        // Coming back relaunches the editor with its first intent: it shows the stored title.
        c.restart();
        // The restart starts a new editor intent, and that intent is built into a second
        // controller.
        c = Robolectric.buildActivity(PagesActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
        editor = c.get();
        assertEquals("Plan", ((EditText) editor.findViewById(R.id.edit_page_title)).getText().toString());
        // Back followed by pause and stop saves the page again and opens the notebook screen,
        // which is followed below.
        editor.onBackPressed();
        c.pause().stop();
        Ui.idle();
        Pages saved = db.getPage(editor.page.getPages_id());
        assertEquals("Plan", saved.getTitle());
        // Line breaks are stored as <br> in the HTML content; the stored content is the failure
        // message.
        assertTrue(saved.getHtmlcontent(), saved.getHtmlcontent().contains("first line<br>"));
        nb = Ui.next(editor, NotebookActivity.class);
        tap(nb, R.id.recycler_notebook, 0);
        View page = row(nb, R.id.recycler_notes, 0);
        assertEquals("Plan", text(page, R.id.text_notes_title));
        // The preview turns <br> back into a newline; trim drops the trailing space the preview
        // text ends with.
        assertEquals("first line\nsecond line", text(page, R.id.text_notes_text).trim());
    }

    @Test
    public void noteMenuRenamesAndDeletesOnlyOnYes() {
        long id = book("Ideas");
        int note = db.getNotesList(id).get(0).getNotes_id();
        db.addPages("p", note);
        NotebookActivity nb = open(id);
        menu(nb, R.id.recycler_notebook, 0, R.id.pop_editname_note);
        // A blank name is refused with a toast and the notebook stays open.
        Ui.typeOk("  ");
        assertEquals("Make valid edit", ShadowToast.getTextOfLatestToast());
        assertFalse(nb.isFinishing());
        menu(nb, R.id.recycler_notebook, 0, R.id.pop_editname_note);
        Ui.typeOk("Plans");
        assertTrue(nb.isFinishing());
        nb = Ui.next(nb, NotebookActivity.class);
        assertEquals("Plans", text(row(nb, R.id.recycler_notebook, 0), R.id.text_notes_title));

        menu(nb, R.id.recycler_notebook, 0, R.id.pop_delete_note);
        // Deletion needs the exact word "Yes": lowercase "yes" keeps the note and the screen open.
        Ui.typeOk("yes");
        assertFalse(nb.isFinishing());
        assertEquals(1, db.getNotesList(id).size());
        menu(nb, R.id.recycler_notebook, 0, R.id.pop_delete_note);
        Ui.typeOk("Yes");
        assertTrue(nb.isFinishing());
        assertEquals(0, db.getNotesList(id).size());
        // Deleting the note also removes the page added to it.
        assertEquals(0, db.getPagesList(note).size());
    }

    @Test
    public void noteMenuCopiesWithPagesAndMovesToNotebook() {
        long id = book("Ideas");
        NotebookActivity diary = open(18);
        // Copies Diary's first note, January, to target 1, the notebook made by book().
        menu(diary, R.id.recycler_notebook, 0, R.id.pop_copyto_card);
        select(1);
        assertTrue(diary.isFinishing());
        Notes copy = db.getNote("January", id);
        // The copy carries all 31 pages in order, starting with page "1", and the original in
        // Diary keeps its 31.
        assertEquals(31, db.getPagesList(copy.getNotes_id()).size());
        assertEquals("1", db.getPagesList(copy.getNotes_id()).get(0).getTitle());
        assertEquals(31, db.getPagesList(db.getNote("January", 18).getNotes_id()).size());

        NotebookActivity nb = open(id);
        // Moves the first note of Book, which is Ideas, to target 0, which is Diary.
        menu(nb, R.id.recycler_notebook, 0, R.id.pop_move_note);
        select(0);
        assertTrue(nb.isFinishing());
        nb = Ui.next(nb, NotebookActivity.class);
        assertEquals(1, db.getNotesList(id).size());
        assertEquals("January", text(row(nb, R.id.recycler_notebook, 0), R.id.text_notes_title));
        // Diary grows from 12 to 13 notes, with Ideas appended last at index 12, and Book keeps
        // only the January copy.
        assertEquals(13, db.getNotesList(18).size());
        assertEquals("Ideas", db.getNotesList(18).get(12).getTitle());

        diary = open(18);
        menu(diary, R.id.recycler_notebook, 0, R.id.pop_copyto_card);
        // Copying Diary's first note into Diary itself leaves both the first note and January with
        // 31 pages, not doubled.
        select(0);
        assertEquals(31, db.getPagesList(db.getNotesList(18).get(0).getNotes_id()).size());
        assertEquals(31, db.getPagesList(db.getNote("January", 18).getNotes_id()).size());
    }

    @Test
    public void pagesScrolledShowOnlyTheirOwnText() {
        long id = book("Ideas");
        int note = db.getNotesList(id).get(0).getNotes_id();
        // Twelve pages, p0 to p11; p11 is skipped below, so it keeps empty content.
        for (int i = 0; i < 12; i++) db.addPages("p" + i, note);
        for (Pages p : db.getPagesList(note)) {
            if (p.getTitle().equals("p11")) continue;
            p.setHtmlcontent("text of " + p.getTitle());
            db.updatePage(p);
        }
        NotebookActivity nb = open(id);
        tap(nb, R.id.recycler_notebook, 0);
        RecyclerView list = nb.findViewById(R.id.recycler_notes);
        // The list is measured and laid out at 400 by 300 and scrolled 5000 pixels down, so rows
        // are recycled and p11 is bound into a holder that earlier showed another page.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 300);
        list.scrollBy(0, 5000);
        View last = list.findViewHolderForAdapterPosition(11).itemView;
        assertEquals("p11", text(last, R.id.text_notes_title));
        // The last page must show empty text, not text left over from the page the holder showed
        // before.
        assertEquals("", text(last, R.id.text_notes_text));
    }

    @Test
    public void pageMenuCopiesMovesAndDeletesOnlyOnYes() {
        long id = book("A", "B");
        int a = db.getNotesList(id).get(0).getNotes_id();
        int b = db.getNotesList(id).get(1).getNotes_id();
        // Only note A gets a page, so it is the one copied and moved; a second notebook, Other,
        // with note C is added as well.
        db.addPages("p", a);
        db.addFolder("Other", "Notebook", 0);
        db.addNotes("C", db.getNotebookList().get(2).getObject_id());
        NotebookActivity nb = open(id);
        tap(nb, R.id.recycler_notebook, 0);
        menu(nb, R.id.recycler_notes, 0, R.id.pop_copyto_card);
        // Two targets are offered although notes A, B and C all exist; target 1 is B, as the
        // checks below show.
        assertEquals(2, ((RecyclerView) Ui.dialog().findViewById(R.id.alertdialog_listview)).getAdapter().getItemCount());
        select(1);
        assertTrue(nb.isFinishing());
        // The copy leaves A's page in place and gives B a page titled "p".
        assertEquals(1, db.getPagesList(a).size());
        assertEquals("p", db.getPagesList(b).get(0).getTitle());

        nb = Ui.next(nb, NotebookActivity.class);
        tap(nb, R.id.recycler_notebook, 0);
        menu(nb, R.id.recycler_notes, 0, R.id.pop_move_note);
        select(1);
        assertTrue(nb.isFinishing());
        // The move takes the page out of A, leaving B with two pages.
        assertEquals(0, db.getPagesList(a).size());
        assertEquals(2, db.getPagesList(b).size());

        nb = Ui.next(nb, NotebookActivity.class);
        tap(nb, R.id.recycler_notebook, 1);
        menu(nb, R.id.recycler_notes, 0, R.id.pop_delete_note);
        // Any answer other than "Yes" leaves the page and the screen as they were.
        Ui.typeOk("No");
        assertFalse(nb.isFinishing());
        assertEquals(2, db.getPagesList(b).size());
        menu(nb, R.id.recycler_notes, 0, R.id.pop_delete_note);
        Ui.typeOk("Yes");
        assertTrue(nb.isFinishing());
        assertEquals(1, db.getPagesList(b).size());
    }

    @Test
    public void previewDropsTagsAndStopsAfterItsWords() {
        Pages page = new Pages();
        page.setHtmlcontent("<p>Hello <b>big</b> world</p>");
        page.setFirst50words();
        // Tags are removed and the words kept in order; trim drops the padding around them.
        assertEquals("Hello big world", page.getFirst50words().trim());
        StringBuilder many = new StringBuilder();
        // Builds 80 words, w0 to w79, each followed by a space.
        for (int i = 0; i < 80; i++) many.append("w").append(i).append(' ');
        page.setHtmlcontent(many.toString());
        page.setFirst50words();
        assertTrue(page.getFirst50words().startsWith("w0 w1 w2 "));
        // Only the first 50 words are kept, w0 to w49, each followed by a space, so the text ends
        // with " w49 ".
        assertEquals(50, page.getFirst50words().trim().split(" ").length);
        assertTrue(page.getFirst50words().endsWith(" w49 "));
    }
}
