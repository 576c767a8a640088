/*
 * Checks which subscription periods the subscription screen lists. titles() joins the titles of a
 * LinearLayout's SubscriptionRowView children, each followed by ';'. s() formats a string resource
 * the same way, so a whole list compares as one string. With empty preferences all four periods
 * are offered and clickable, and the user's own list is hidden. With one period stored as active,
 * it moves to the user's own list and the remaining rows lose their click listeners.
 */
package com.torrefen.synch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.torrefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.auth.SubscriptionRowView;

/** The subscription periods (ASynchSubscriptions): no purchase store here, so every period is unpaid unless stored. */
@RunWith(RobolectricTestRunner.class)
public class ASynchSubscriptionsTest {

    private static String titles(LinearLayout rows) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++)
            out.append(((SubscriptionRowView) rows.getChildAt(i)).titleView.getText()).append(';');
        return out.toString();
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id) + ";";
    }

    @Test
    public void theFourPeriodsAreOffered() {
        ASynchSubscriptions screen = Robolectric.buildActivity(ASynchSubscriptions.class).setup().get();
        LinearLayout offered = screen.findViewById(R.id.ss_ll_subscriptions);
        // Expected order: one month, three months, six months, one year.
        assertEquals(s(R.string.month_1) + s(R.string.month_3) + s(R.string.month_6) + s(R.string.year_1), titles(offered));
        assertTrue(offered.getChildAt(0).hasOnClickListeners());
        assertEquals(View.GONE, screen.findViewById(R.id.ss_ll_my_subscriptions_main).getVisibility());
    }

    @Test
    public void anActivePeriodIsShownAsTheUsersAndTheOthersCannotBeBought() {
        // Written before the screen is built, since its rows depend on these stored values.
        RuntimeEnvironment.getApplication().getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit()
                .putBoolean("IS3", true).putLong("ISB3", 1_700_000_000_000L).commit();
        ASynchSubscriptions screen = Robolectric.buildActivity(ASynchSubscriptions.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ss_ll_my_subscriptions_main).getVisibility());
        // The stored period shows in the user's list under the three-month title.
        assertEquals(s(R.string.month_3), titles(screen.findViewById(R.id.ss_ll_my_subscriptions)));
        LinearLayout offered = screen.findViewById(R.id.ss_ll_subscriptions);
        // Three offered rows remain, four minus the active one, and the first can no longer be
        // clicked.
        assertEquals(3, offered.getChildCount());
        assertTrue(!offered.getChildAt(0).hasOnClickListeners());
    }
}
