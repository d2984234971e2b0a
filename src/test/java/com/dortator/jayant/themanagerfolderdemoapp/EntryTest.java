package com.dortator.jayant.themanagerfolderdemoapp;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    @Test
    public void folderCardMenuRenames() {
        FolderActivity folders = Ui.start(FolderActivity.class, new Intent());
        Ui.click(Ui.row((android.support.v7.widget.RecyclerView) folders.findViewById(R.id.recycler_folder), 0).findViewById(R.id.folder_options));
        Ui.popup(R.id.pop_editname_card);
        Ui.typeOk("Plans");
        assertTrue(folders.isFinishing());
        assertTrue(new SqliteTalker(folders).getFolderListForParent(0).get(0).getTitle().equals("Plans"));
    }

    @Test
    public void onlyCodesInRangeOpenSignIn() {
        PasskeyActivity passkey = Ui.start(PasskeyActivity.class, new Intent());
        EditText code = passkey.findViewById(R.id.passcode_text);
        code.setText("12345");
        Ui.click(passkey.findViewById(R.id.enter));
        assertNull(shadowOf(passkey).getNextStartedActivity());
        code.setText("33050");
        Ui.click(passkey.findViewById(R.id.enter));
        Ui.next(passkey, GoogleSignActivity.class);
    }
}
