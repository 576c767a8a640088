/*
 * Copies a stored user's database into the local one through the settings screen and the ACopyDB
 * activity, under Robolectric. The first test stores a user and opens their info. It clicks the
 * copy row, confirms, and takes the started intent to build ACopyDB itself. It then polls the main
 * looper until the activity finishes and checks its result and the row counts. The second test
 * starts ACopyDB with the same user as source and target, and expects it to finish at once with
 * nothing copied.
 */
package com.torrefen.property.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.torrefen.R;
import com.torrefen.property.AProperty;
import com.torrefen.property.UserDatabasesTest;

import app.db.DatabaseManager;
import app.dialogs.AppContext;

/** Settings, user databases: a stored user's database copied into the local one, with its progress. */
@RunWith(RobolectricTestRunner.class)
public class ACopyDBTest {

    @Test
    public void aStoredUsersDatabaseIsCopiedIntoTheLocalOne() throws Exception {
        UserDatabasesTest.storeUser();
        AProperty property = UserDatabasesTest.openUser(1);
        property.userInfoLayout.findViewById(R.id.pudi_ll_copy_to_local).performClick();
        UserDatabasesTest.confirm(property);
        // The click and confirmation only ask the property screen to start ACopyDB for a result;
        // the intent is taken from the shadow so the activity can be built with exactly those
        // extras.
        Intent open = shadowOf(property).getNextStartedActivityForResult().intent;
        assertEquals(ACopyDB.class.getName(), open.getComponent().getClassName());

        ACopyDB copy = Robolectric.buildActivity(ACopyDB.class, open).setup().get();
        // Polls up to 300 rounds of 20 ms real sleep plus 50 ms of looper time, so the copy has
        // time to post its results; the loop stops as soon as the activity is finishing.
        for (int i = 0; i < 300 && !copy.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }

        assertTrue(copy.isFinishing());
        assertEquals("yes", shadowOf(copy).getResultIntent().getStringExtra("AMoveDB_isMoved"));
        // The words counter must mention 2, the rows copied; the failure message shows its full
        // text.
        assertTrue(copy.wordsValueView.getText().toString(), copy.wordsValueView.getText().toString().contains("2"));
        DatabaseManager db = AppContext.get().getDatabaseManager();
        // count(null) counts every row and count(USER) only the stored user's; both must be 2
        // after the copy.
        assertEquals(2, db.getMetaTable().count(null));
        assertEquals(2, db.getMetaTable().count(UserDatabasesTest.USER));
        // Hands the copy's result back to the property screen, so its result handling also runs
        // without throwing.
        shadowOf(property).receiveResult(open, Activity.RESULT_OK, shadowOf(copy).getResultIntent());
    }

    @Test
    public void aCopyIntoTheSameDatabaseIsRefused() {
        UserDatabasesTest.storeUser();
        ACopyDB copy = Robolectric.buildActivity(ACopyDB.class, new Intent()
                .putExtra("userIdFrom", UserDatabasesTest.USER).putExtra("userIdTo", UserDatabasesTest.USER)).setup().get();

        // With source equal to target the activity is already finishing after setup, so no polling
        // is needed.
        assertTrue(copy.isFinishing());
        assertEquals(0, AppContext.get().getDatabaseManager().getMetaTable().count(null));
    }
}
