/*
 * One class implements many single-method callback interfaces, and the int kind fixed in the
 * constructor picks what several of them do. The methods a(D0), apply, create, a(JSONObject,
 * JSONObject) and applyTransition switch on kind and send any value not named in a case to their
 * default branch. getTargetSdkVersion, wrap, onError, setDebugMode and a(Throwable) ignore kind.
 * Because every instance answers all of these interfaces, an instance built for one kind still
 * runs the default branch of every switch that does not list that kind.
 */
package app.dispatch3;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.SubscriptionManager;
import android.util.Base64;

import androidx.appcompat.widget.w2_2;
import androidx.transition.Transition;

import app.crashreport.CrashReports;

import component.Container;

import tasks.DelayedTask;
import tasks.TaskCallback;

import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.firebase.datatransport.TransportRegistrar;

import dictionary.DelayedStartRunnable;
import dictionary.DictionaryItem;
import dictionary.DictionarySelectListener;
import dictionary.SelectedItem;

import errors.ErrorHandler;

import guard.Guard;

import priority.Priorities;

import settings.DebugSettings;

import support.Event;

import tags.Tag;

import toggle.ToggleListener;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.impl.Co;
import io.appmetrica.analytics.impl.D0;
import io.appmetrica.analytics.impl.Do;
import io.appmetrica.analytics.impl.Fo;
import io.appmetrica.analytics.impl.H6;
import io.appmetrica.analytics.impl.J2;
import io.appmetrica.analytics.impl.de;
import io.appmetrica.analytics.impl.jl;
import io.appmetrica.analytics.impl.l8_2;
import io.appmetrica.analytics.impl.me;
import io.appmetrica.analytics.impl.on;
import io.appmetrica.analytics.impl.xl;

import java.nio.charset.Charset;
import java.util.ArrayList;

import lists.ListState;
import lists.TransitionTarget;

import action.DelayedAction;

import button.ButtonSelectListener;

import org.json.JSONObject;

public final class CodeDispatcher implements DictionarySelectListener, DelayedTask, TaskCallback, ButtonSelectListener, ErrorHandler, Fo, FunctionWithThrowable, me, H6, ListState, DelayedAction, ToggleListener {
    /**
     * Set once in the constructor and read by every switch below; values such as 8, 11, 14 or 23
     * to 26 pick a case, and any other value falls to the default branch.
     */
    public final int kind;

    public CodeDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final jl a(D0 d0) {
        // Kind 17 uses de.a and every other kind uses de.b.
        switch (this.kind) {
            case 17:
                return de.a(d0);
            default:
                return de.b(d0);
        }
    }

    @Override
    public final Object apply(Object obj) {
        // The argument is cast to the type the chosen case expects, so passing the wrong object
        // for this kind fails with a ClassCastException before any work is done.
        switch (this.kind) {
            case 8:
                Event event = (Event) obj;
                CrashReports.INSTANCE.getClass();
                return Callback.INSTANCE.encode(event).getBytes(Charset.forName("UTF-8"));
            case 16:
                return J2.b((ActivityManager) obj);
            case 19:
                return l8_2.a((UiModeManager) obj);
            case 21:
                return on.b((Activity) obj);
            case 22:
                return xl.b((SubscriptionManager) obj);
            default:
                // The join keeps only transport contexts that have at least one event, and
                // distinct collapses a context with several events into one row. The getters below
                // read by column index (1 backend_name, 2 priority, 3 extras), so reordering this
                // select list would feed the wrong columns to the builder.
                Cursor rawQuery = ((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList arrayList = new ArrayList();
                    while (rawQuery.moveToNext()) {
                        w2_2 builder = Tag.create();
                        // Column 0, the _id, is selected for the distinct but is not read into the
                        // result.
                        builder.G(rawQuery.getString(1));
                        builder.d_2 = Priorities.fromValue(rawQuery.getInt(2));
                        String string = rawQuery.getString(3);
                        // Extras are stored as Base64 text and decoded with flag 0
                        // (Base64.DEFAULT); a NULL column stays null instead of being decoded.
                        builder.c = string == null ? null : Base64.decode(string, 0);
                        arrayList.add(builder.h());
                    }
                    return arrayList;
                } finally {
                    rawQuery.close();
                }
        }
    }

    @Override
    public final String getTargetSdkVersion(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A missing ApplicationInfo yields an empty string rather than a number.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public final Object create(Container container) {
        // Kind 11 maps to TransportRegistrar.c, kind 12 to b, and any other kind to a.
        switch (this.kind) {
            case 11:
                return TransportRegistrar.c(container);
            case 12:
                return TransportRegistrar.b(container);
            default:
                return TransportRegistrar.a(container);
        }
    }

    @Override
    public final DictionaryItem wrap(DictionaryItem item) {
        int ignored = MaskableFrameLayout.h;
        // Only SelectedItem is rewritten: it becomes a DelayedStartRunnable built from its value,
        // while every other item is returned unchanged.
        if (!(item instanceof SelectedItem)) {
            return item;
        }
        SelectedItem selectedItem = (SelectedItem) item;
        return new DelayedStartRunnable(selectedItem.value);
    }

    @Override
    public final void onError(Exception exc) {
    }

    @Override
    public final void setDebugMode(boolean enabled) {
        // Both branches follow the same pattern: do nothing when Guard reports DebugSettings as
        // suppressed, otherwise set the enabled flag and pass any Throwable to Guard.handle so it
        // does not propagate to the caller.
        if (enabled) {
            DebugSettings settings = DebugSettings.INSTANCE;
            if (!Guard.isSuppressed(DebugSettings.class)) {
                try {
                    DebugSettings.enabled.set(true);
                    return;
                } catch (Throwable th) {
                    Guard.handle(th, DebugSettings.class);
                    return;
                }
            }
            return;
        }
        DebugSettings settings2 = DebugSettings.INSTANCE;
        if (Guard.isSuppressed(DebugSettings.class)) {
            return;
        }
        try {
            DebugSettings.enabled.set(false);
        } catch (Throwable th2) {
            Guard.handle(th2, DebugSettings.class);
        }
    }

    @Override
    public final JSONObject a(JSONObject jSONObject, JSONObject jSONObject2) {
        // Kind 14 merges the two objects with Co.a and every other kind with Do.a.
        switch (this.kind) {
            case 14:
                return Co.a(jSONObject, jSONObject2);
            default:
                return Do.a(jSONObject, jSONObject2);
        }
    }

    @Override
    public final boolean a(Throwable th) {
        return io.appmetrica.analytics.impl.n2_2.a(th);
    }

    @Override
    public final void applyTransition(TransitionTarget target, Transition transition) {
        // Kinds 23, 24 and 25 forward the transition to the start, end and cancel callbacks; kind
        // 26 and the default pause and resume the target without passing the transition.
        switch (this.kind) {
            case 23:
                target.onStarted(transition);
                return;
            case 24:
                target.onEnded(transition);
                return;
            case 25:
                target.onCancelled(transition);
                return;
            case 26:
                target.onPaused();
                return;
            default:
                target.onResumed();
                return;
        }
    }
}
