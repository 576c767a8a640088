package com.torrefen;

import static com.torrefen.Screens.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.torrefen.synch.ServerTestCase;

import app.db.DatabaseManager;
import app.model.Dictionary;
import app.model.Language;

/**
 * Word packages from the replacement server (stubs/server). The app rejects every reply of GetWordPackages:
 * its error-marker strings are hidden (""), and every text contains "". So the list ends in the error message.
 */
@RunWith(RobolectricTestRunner.class)
public class AWordPackageTest extends ServerTestCase {

    @Test
    public void packageListRequestEndsInTheErrorMessage() throws Exception {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.ENGLISH.id;
        long dictionaryId = db.getHashTable().insert(dictionary, true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AWordPackage.class).putExtra("id", dictionaryId);
        AWordPackage screen = Robolectric.buildActivity(AWordPackage.class, open).setup().get();
        String error = screen.getString(R.string.error_connecting_to_server_2);
        await(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), error));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), error));
        assertTrue(screen.wordPackageLayout.getChildCount() == 0);
    }
}
