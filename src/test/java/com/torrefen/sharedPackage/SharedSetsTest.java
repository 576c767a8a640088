package com.torrefen.sharedPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.torrefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import com.torrefen.synch.ServerTestCase;

import app.db.DatabaseManager;
import app.db.WordDao;
import app.model.Dictionary;
import app.model.Language;
import app.model.Word;

/** Shared tag sets of other users against the replacement server (stubs/server): browse, download, like. */
@RunWith(RobolectricTestRunner.class)
public class SharedSetsTest extends ServerTestCase {

    // opens the screen on a French dictionary (the app language, English, is not searched) and waits for the sets
    private static AWordPackageUsers openSets() throws InterruptedException {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.FRENCH.id;
        long dictionaryId = db.getHashTable().insert(dictionary, true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AWordPackageUsers.class).putExtra("id", dictionaryId);
        AWordPackageUsers screen = Robolectric.buildActivity(AWordPackageUsers.class, open).setup().get();
        GridView sets = screen.findViewById(R.id.awpu_1_gv_main);
        await(() -> sets.getAdapter() != null && sets.getAdapter().getCount() > 0);
        return screen;
    }

    // the server's first set, Travel (stubs/server/data.json)
    private static GridView openFirstSet(AWordPackageUsers screen) throws InterruptedException {
        shadowOf((GridView) screen.findViewById(R.id.awpu_1_gv_main)).performItemClick(0);
        GridView words = screen.findViewById(R.id.awpu_2_gv_main);
        await(() -> words.getAdapter() != null && words.getAdapter().getCount() > 0);
        return words;
    }

    @Test
    public void browseTheSharedSetsAndOpenOne() throws Exception {
        AWordPackageUsers screen = openSets();
        assertEquals(3, ((GridView) screen.findViewById(R.id.awpu_1_gv_main)).getAdapter().getCount());
        assertEquals(4, openFirstSet(screen).getAdapter().getCount());
    }

    @Test
    public void downloadASetStoresItsWords() throws Exception {
        AWordPackageUsers screen = openSets();
        openFirstSet(screen);
        screen.findViewById(R.id.awpu_2_btn_download).performClick();
        await(screen::isFinishing);
        WordDao words = new DatabaseManager(screen).getMetaTable();
        assertEquals(4, words.count(null));
        assertEquals("billet", ((Word) words.getByName(screen.wordPackage.id, "ticket").get(0)).translation);
    }

    @Test
    public void likeASetNeedsTheCloud() throws Exception {
        AWordPackageUsers screen = openSets();
        openFirstSet(screen);
        screen.findViewById(R.id.awpu_2_ll_like).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question != null && question.isShowing());
    }

    @Test
    public void likeASetWhenSignedIn() throws Exception {
        com.torrefen.synch.ARegister register = Robolectric.buildActivity(com.torrefen.synch.ARegister.class).setup().get();
        ((EditText) register.findViewById(R.id.sr_et_email)).setText("likes@mail.example");
        ((EditText) register.findViewById(R.id.sr_et_pass)).setText("Secret#2024x");
        register.findViewById(R.id.sr_ll_register).performClick();
        await(register::isFinishing);
        AWordPackageUsers screen = openSets();
        openFirstSet(screen);
        ShadowDialog.reset();
        screen.findViewById(R.id.awpu_2_ll_like).performClick();
        TextView likes = screen.findViewById(R.id.awpu_2_tv_like);
        await(() -> "5".equals(likes.getText().toString()));
        assertEquals("5", likes.getText().toString()); // the set's 4 likes and this one
    }
}
