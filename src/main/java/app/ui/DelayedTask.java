/*
 * Runs one of three deferred actions on an AProperty screen, chosen by kind. Kind 0 builds the
 * backup recovery page. It asks y_2.h for .bck entries under shared storage and under the data,
 * files or system directories, reads a date from each key's name, and sorts the keys with
 * DateComparator. It then hands everything to a BackupListBuilder, which runs once through a click
 * on a detached button. Kind 1 starts an async TaggedHolder task whose two PropertyTextCallback
 * handlers show any text result. Any other kind returns the main pager to page 0.
 */
package app.ui;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.internal.measurement.n4_2;
import com.torrefen.R;
import com.torrefen.property.AProperty;

import app.dialogs.AppContext;
import app.db.DatabaseManager;
import app.requests.TaggedHolder;
import app.sorting.DateComparator;
import app.support.IntPrefs;
import app.task.ActionClickListener;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TreeMap;

public final class DelayedTask implements Runnable {
    private final int kind;
    private final AProperty property;

    public DelayedTask(AProperty property, final int kind) {
        this.kind = kind;
        this.property = property;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                {
                    final AProperty act = property;
                    // When started[0] is false, the task changes nothing and just returns.
                    if (act.started[0]) {
                        act.fieldLayout.removeAllViews();
                        act.fieldLayout.setVisibility(View.VISIBLE);
                        act.selectedMainLayout.setVisibility(View.GONE);
                        // Reuses the existing ActionOwner or creates one with visible false, and
                        // stores it back, so the listeners built below and later readers of
                        // serviceHolder share one instance.
                        ActionOwner state = act.serviceHolder;
                        if (state == null) {
                            state = new ActionOwner();
                            state.visible = false;
                        }
                        act.serviceHolder = state;
                        final ActionOwner state2 = state;
                        final boolean[] started = act.started;
                        // RestoreCallbackHandler modes 3 and 4 are each wrapped in a TaggedHolder
                        // of mode 24, and both holders are passed to BackupListBuilder.
                        final TaggedHolder failHolder = new TaggedHolder(24, new RestoreCallbackHandler(act, 3));
                        final Button refreshBtn = act.toolbarButton;
                        final TaggedHolder okHolder = new TaggedHolder(24, new RestoreCallbackHandler(act, 4));
                        final DatabaseManager db = act.getDatabase();
                        final AppContext sess = act.getSettings();
                        // Inflated with a null parent; the size comes from the MATCH_PARENT params
                        // given to addView further down.
                        final View root = act.getLayoutInflater().inflate(
                                R.layout.property_files,
                                null, false);
                        state2.scrollView = root.findViewById(R.id.pf_sv_recovery_fone);
                        state2.mainLayout = root.findViewById(R.id.pf_ll_recovery_main);
                        state2.menuLayout = root.findViewById(R.id.pf_ll_recovery_menu);
                        state2.removeButton = root.findViewById(R.id.pf_btn_recovery_remove);
                        ((Button) state2.removeButton).setVisibility(View.INVISIBLE);
                        final ArrayList<String> target_files = new ArrayList<>();
                        // MyDictionary is searched only when storage is not scoped, while Backup
                        // is always added, so target_files is never empty.
                        if (!AppUtils.isScopedStorage()) {
                            boolean enabled = Dimens.enabled;
                            target_files.add("MyDictionary");
                        }
                        target_files.add("Backup");
                        final String[] extensions = {".bck"};
                        final androidx.appcompat.widget.y_2 ws = new androidx.appcompat.widget.y_2(7);
                        HashMap<String, String> map1 = null;
                        // map1 is looked up only when a storage root path exists and the stored
                        // storage state equals 0; otherwise it stays null.
                        if (!target_files.isEmpty()) {
                            final String storageRoot = AppUtils.getStorageRootPath(act);
                            if (storageRoot != null) {
                                final Integer storageState = IntPrefs.getStorageState();
                                if (storageState != null && storageState.equals(0)) {
                                    map1 = androidx.appcompat.widget.y_2.h(storageRoot, extensions, target_files);
                                }
                            }
                        }
                        // The first non-empty result of the data, files and root directories is used
                        HashMap<String, String> map2 = null;
                        if (!target_files.isEmpty()) {
                            map2 = androidx.appcompat.widget.y_2.h(
                                    (Environment.getDataDirectory() != null) ? Environment.getDataDirectory().toString() : null,
                                    extensions, target_files);
                            if (map2 == null || map2.size() <= 0) {
                                map2 = androidx.appcompat.widget.y_2.h(
                                        (act.getFilesDir() != null) ? act.getFilesDir().toString() : null,
                                        extensions, target_files);
                                if (map2 == null || map2.size() <= 0) {
                                    map2 = androidx.appcompat.widget.y_2.h(
                                            (Environment.getRootDirectory() != null) ? Environment.getRootDirectory().toString() : null,
                                            extensions, target_files);
                                    // An empty last result becomes null, so map2 is either null or
                                    // holds at least one entry.
                                    if (map2 == null || map2.size() <= 0) {
                                        map2 = null;
                                    }
                                }
                            }
                        }
                        // Both sources merge into one map; on a duplicate key the map2 value wins
                        // because it is added last.
                        final HashMap<String, String> map = new HashMap<>();
                        if (map1 != null) {
                            map.putAll(map1);
                        }
                        if (map2 != null) {
                            map.putAll(map2);
                        }
                        final Integer st = IntPrefs.getStorageState();
                        // Storage state 4 only adds a message asking to disconnect the USB cable;
                        // the listing still goes ahead.
                        if (st != null && st.equals(4)) {
                            sess.getDialogs()
                                    .showMessage(act,
                                            R.string.disconnect_the_usb_cable_from_device_for_download_all_files,
                                            null);
                        }
                        // Backup names carry their date and time: [md-]Y-M-D--h-m-s.bck
                        final HashMap<String, Calendar> map_dates = new HashMap<>();
                        for (String path : map.keySet()) {
                            Calendar cl = null;
                            // Keys shorter than 10 characters, or not matching the pattern, still
                            // go into map_dates, with a null date.
                            if (path != null && path.length() >= 10) {
                                String path2 = path;
                                if (path.contains("md-")) {
                                    // Everything up to and including the first md- is dropped, so
                                    // any directory prefix in front of it never reaches the date
                                    // split.
                                    path2 = path.substring(path.indexOf("md-") + 3, path.length());
                                }
                                String str_date = null, str_time = null;
                                if (path2.contains("--")) {
                                    // str_date is the text before the first --. str_time is the
                                    // text between that -- and .bck, and it is taken only when it
                                    // has at least one character.
                                    str_date = path2.substring(0, path2.indexOf("--"));
                                    if (path2.contains(".bck")) {
                                        int end_index = path2.indexOf(".bck");
                                        if (end_index > str_date.length() + 2) {
                                            str_time = path2.substring(str_date.length() + 2, end_index);
                                        }
                                    }
                                }
                                if ((str_date != null) && (str_time != null)) {
                                    final String[] arr_date_parts = str_date.split("-");
                                    final String[] arr_time_parts = str_time.split("-");
                                    // Only the first three parts of each side are read, and extra
                                    // parts are ignored; fewer than three leave the date null.
                                    if (arr_date_parts.length >= 3 && arr_time_parts.length >= 3) {
                                        try {
                                            cl = Calendar.getInstance();
                                            int d = Integer.parseInt(arr_date_parts[2]),
                                                    mon = Integer.parseInt(arr_date_parts[1]),
                                                    y = Integer.parseInt(arr_date_parts[0]),
                                                    h = Integer.parseInt(arr_time_parts[0]),
                                                    min = Integer.parseInt(arr_time_parts[1]),
                                                    sec = Integer.parseInt(arr_time_parts[2]);
                                            // Calendar months are zero-based, so a month part of 1
                                            // becomes month 0. Milliseconds are not reset and keep
                                            // the value from getInstance().
                                            cl.set(y, mon - 1, d, h, min, sec);
                                        } catch (Exception ignored) {
                                            // A non-numeric part makes parseInt throw, and the
                                            // half-set Calendar is dropped for null.
                                            cl = null;
                                        }
                                    }
                                }
                            }
                            map_dates.put(path, cl);
                        }
                        // dates is assigned before the TreeMap is built and filled, because putAll
                        // is the first point where the comparator gets called.
                        final DateComparator comp = new DateComparator();
                        comp.dates = map_dates;
                        final TreeMap<String, Calendar> lst = new TreeMap<>(comp);
                        lst.putAll(map_dates);

                        // recBtn is never added to a layout. It only carries the BackupListBuilder
                        // listener, and performClick below runs that listener once with all the
                        // collected state.
                        Button recBtn = new Button(act);
                        recBtn.setOnClickListener(new BackupListBuilder(state2, sess, lst, map_dates, map2, map1, act, target_files, ws, failHolder, db, okHolder, refreshBtn, started));
                        ((Button) state2.removeButton).setOnClickListener(new ActionClickListener(state2, act, sess, refreshBtn));
                        AppUtils.setTextSizeIfPositive((Button) state2.removeButton, 15);
                        // The listener runs while root is still detached, before it is added to
                        // fieldLayout and before showPage.
                        recBtn.performClick();
                        ((Button) state2.removeButton).setTextColor(act.getResources().getColor(AppUtils.getThemedColorId(R.color.white1)));
                        act.fieldLayout.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        act.showPage(7, 1, act.getString(R.string.select_the_file_recovery), true);
                        // serviceHolder is read again instead of reusing state2, so if the click
                        // above replaced the holder, the new one is the one whose panel is
                        // updated.
                        ActionOwner st2 = act.serviceHolder;
                        if (st2 == null) {
                            st2 = new ActionOwner();
                            st2.visible = false;
                        }
                        act.serviceHolder = st2;
                        st2.updatePanel(act, false, false, act.getSettings());
                        // o() is called only when billingClient is non-null, after the page and
                        // panel are set up.
                        n4_2 bc = act.billingClient;
                        if (bc != null) {
                            bc.o();
                        }
                    }
                    return;
                }
            }
            case 1: {
                {
                    final AProperty act = property;
                    if (act.started[0]) {
                        // TaggedHolder mode 12 runs asynchronously, with PropertyTextCallback
                        // kinds 0 and 1 as its two result handlers.
                        new TaggedHolder(12, false).runAsyncTask(act, null, act.getSettings(),
                                new PropertyTextCallback(act, 0),
                        new PropertyTextCallback(act, 1));
                    }
                    return;
                }
            }
            default: {
                {
                    AProperty act = property;
                    // Every kind other than 0 and 1 ends here and, unlike them, does not check
                    // started[0].
                    act.mainPager.setCurrentItem(0);
                    return;
                }
            }
        }
    }
}
