/*
 * Acts as a user on Robolectric screens. After each action it idles the main looper, so posted
 * work finishes before the test looks at the result. next reads the intent that the previous
 * activity fired and builds its target. typeOk works on the latest dialog, and popup finds a popup
 * by scanning the window roots.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Taps, typing and screen changes as a user makes them, for the tests. */
final class Ui {
    private Ui() {
    }

    static void idle() {
        // Runs everything queued on the main looper now, such as click handlers and dialog shows
        // that were posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen that from started last, which must be of class cls, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If a different screen was started, this fails and shows both class names. If no screen
        // was started, intent is null and this line throws.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static AlertDialog dialog() {
        // The cast requires the latest dialog to be a support AlertDialog; a platform dialog
        // throws ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types text into the open dialog's name field and presses OK. */
    static void typeOk(String text) {
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.edit_folder_title)).setText(text);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The item view at position of a list that is on screen. */
    static View row(RecyclerView list, int position) {
        // RecyclerView makes no view holders until it is laid out, so it is measured and laid out
        // at up to 2000 by 4000 px first. A position that does not fit has no holder, and the next
        // line then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 2000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the item with that id in the popup menu that is showing. */
    static void popup(int itemId) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Window roots are scanned from last to first, so the newest window, the popup, is
        // searched before the activity beneath it.
        for (int w = names.length - 1; w >= 0; w--) {
            ListView list = findList(windows.getRootView(names[w]));
            if (list == null) continue;
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof MenuItem && ((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                    // The click is made by position and adapter id, without a row view.
                    list.performItemClick(null, i, adapter.getItemId(i));
                    idle();
                    return;
                }
            }
        }
        // Reached only when no window holds a ListView with a MenuItem of that id.
        fail("no popup menu item " + itemId);
    }

    /**
     * The search is depth-first and returns the first ListView met, so in a window with two lists
     * only the first is searched.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
