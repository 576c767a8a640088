/*
 * Rebuilds the owner's row list each time it is clicked: it clears the owner's main layout, then
 * adds one row per key of the sorted entries map. A row shows a date and time from the dates map
 * when one exists and the key otherwise. It shows a size in kilobytes taken from fileSizes first
 * and loadedSizes second, plus a memory-card icon when the key is absent from loadedSizes. Each
 * row gets its own info and backup buttons that are never placed in the layout; they only carry
 * the handlers that row clicks and long clicks are routed to. A RecordRowClickListener, bound to
 * the row's key and loaded state, serves the right-hand action area.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrefen.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.items.ItemLayout;
import app.items.LongClickDelegate;
import app.requests.TaggedHolder;
import app.settings.ButtonClickListener;
import app.ui.handlers.Dimens;
import app.ui.handlers.DispatchClickListener;
import app.util.AppUtils;

public final class BackupListBuilder implements View.OnClickListener
{
    public final AppContext controller;
    /**
     * Shared array passed unchanged to every row's ButtonClickHandler, so all rows and the caller
     * see the same elements.
     */
    public final boolean[] flags;
    /**
     * Owner whose mainLayout receives the rows and whose active flag is cleared on each rebuild.
     */
    public final ActionOwner state;
    public BackupListBuilder(final ActionOwner state, final AppContext controller,
                             final TreeMap entries, final HashMap dates,
                             final HashMap loadedSizes, final HashMap fileSizes,
                             final Activity activity,
                             final ArrayList items,
                             final androidx.appcompat.widget.y_2 popup,
                             final TaggedHolder container,
                             final DatabaseManager user, final TaggedHolder view,
                             final Button button,
                             final boolean[] flags)
    {
        this.state = state;
        this.controller = controller;
        this.entries = entries;
        this.dates = dates;
        this.loadedSizes = loadedSizes;
        this.fileSizes = fileSizes;
        this.activity = activity;
        this.items = items;
        this.popup = popup;
        this.container = container;
        this.user = user;
        this.view = view;
        this.button = button;
        this.flags = flags;

    }
    public final HashMap dates ;
    public final Map loadedSizes ;
    public final Map fileSizes ;
    public final Button button;
    public final DatabaseManager user;
    public final ArrayList items;
    public final TreeMap entries;
    public final TaggedHolder container;
    public final Activity activity;
    public final TaggedHolder view;
    public final androidx.appcompat.widget.y_2 popup;
    @Override
    public void onClick(View view)
    {
        final ActionOwner handler = state;
        handler.active = false;

        final Activity act = activity;

        final LinearLayout containerLayout = (LinearLayout) handler.mainLayout;
        // Clearing first makes repeated clicks replace the rows rather than append a second copy.
        containerLayout.removeAllViews();

        final DateFormat dateFormat = controller.getAppUtils().getLocalDateFormat();
        controller.getAppUtils().getClass();
        // The time part always uses the medium style of the device's default locale and is
        // appended after the locale date.
        final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault());

        // TreeMap iteration gives ascending key order, so rows appear sorted by key, not by date.
        Set<String> keySet = entries.keySet();
        for (String key : keySet)
        {
            if (key == null)
            {
                continue;
            }

            // Example: key "b1" with no entry in dates is labelled "b1"; with a Calendar entry it
            // is labelled with the formatted date, a space, then the formatted time.
            Calendar modified = (Calendar) dates.get(key);
            String dateStr = null;

            String name;
            if (modified == null)
            {
                name = key;
            }
            else
            {
                dateStr = dateFormat.format(modified.getTime());
                String dateTime = dateStr + " " + timeFormat.format(modified.getTime());
                name = dateTime;
            }

            // Loaded means the key is present in loadedSizes, whatever its value; this drives the
            // row's checked state and hides the memory-card icon.
            boolean loaded = loadedSizes != null && loadedSizes.containsKey(key);

            // -1 marks an unknown size, which later hides the size text.
            Long sizeKBytes = -1L;
            // fileSizes wins whenever it holds the key. Because of the else-if, a null or empty
            // array there leaves the size at -1 even if loadedSizes has a value. Both maps store
            // an Object[] whose first element is a Long.
            if (fileSizes != null && fileSizes.containsKey(key))
            {
                Object[] containerObj = (Object[]) fileSizes.get(key);

                if (containerObj != null && containerObj.length > 0)
                {
                    sizeKBytes = containerObj[0] != null ? (Long) containerObj[0] : sizeKBytes;

                }
            }
            else if (loadedSizes != null && loadedSizes.containsKey(key))
            {
                Object[] con = (Object[]) loadedSizes.get(key);
                if (con != null && con.length > 0)
                {
                    sizeKBytes = con[0] != null ? (Long) con[0] : sizeKBytes;
                }
            }

            Button infoButton = new Button(act);

            Button backupButton = new Button(act);

            // One listener per row, capturing this row's key and loaded flag for the right-hand
            // action area.
            RecordRowClickListener rowListener = new RecordRowClickListener(act, popup, handler, key, items, controller, loaded);
            {

                Activity activity = act;
                ItemLayout syLayout = new ItemLayout(activity.getApplicationContext());
                syLayout.multiSelect = false;
                syLayout.checked = false;
                syLayout.actionsEnabled = true;
                RelativeLayout mainLayout = new RelativeLayout(activity);
                controller.getAppUtils().getClass();
                syLayout.setPaddingRelative(0, 0, 0, Dimens.itemBottomPadding);
                syLayout.setMinimumHeight(Dimens.rowHeight);
                controller.getAppUtils().getClass();
                mainLayout.setPaddingRelative(0, 0, Dimens.padding, 0);
                syLayout.label = key;
                if (name == null)
                {
                    name = key;
                }
                // Overrides the false set just above, so the check state mirrors whether the key
                // is in loadedSizes.
                syLayout.checked = loaded;

                Context context = activity.getApplicationContext();

                LinearLayout labelLayout = new LinearLayout(context);
                labelLayout.setOrientation(LinearLayout.VERTICAL);

                // A plain row click is forwarded, with code 2, through the info button that holds
                // the real handler.
                syLayout.setOnClickListener(new ButtonClickListener(infoButton, 2));
                // Long clicks on the row and on the right-hand area use the same delegate and
                // buttons, told apart by the last argument (0 here, 1 below).
                syLayout.setOnLongClickListener(new LongClickDelegate(syLayout, infoButton, backupButton, 0));

                LinearLayout wifiTwLayout = new LinearLayout(context);
                {
                    wifiTwLayout.setOrientation(LinearLayout.HORIZONTAL);
                    wifiTwLayout.setGravity(8388627);
                }

                LinearLayout markLayout = new LinearLayout(context);
                syLayout.hintRow = markLayout;
                {
                    markLayout.setOrientation(LinearLayout.HORIZONTAL);
                    markLayout.setBackgroundResource(R.drawable.ic_menu_checkbox);
                }

                LinearLayout moveBttnLayout = new LinearLayout(context);
                moveBttnLayout.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout actsLayout = new LinearLayout(context);
                syLayout.mainRow = actsLayout;
                {
                    actsLayout.setOrientation(LinearLayout.HORIZONTAL);
                    actsLayout.setGravity(8388629);
                    // The checkbox area starts fully transparent and invisible.
                    actsLayout.setAlpha(0f);
                    actsLayout.setVisibility(LinearLayout.INVISIBLE);
                }

                LinearLayout rightMomenLayout = new LinearLayout(context);
                syLayout.actionRow = rightMomenLayout;
                {
                    rightMomenLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rightMomenLayout.setGravity(8388629);
                    // Taps on the right-hand area reach the row listener with code 11.
                    rightMomenLayout.setOnClickListener(new DispatchClickListener(11, rowListener));
                    rightMomenLayout.setOnLongClickListener(new LongClickDelegate(syLayout, infoButton, backupButton, 1));
                }

                TextView label = new TextView(context);
                label.setSingleLine(true);
                label.setGravity(8388627);
                label.setEllipsize(TextUtils.TruncateAt.END);

                TextView size = new TextView(context);
                size.setSingleLine(true);
                controller.getAppUtils().getClass();
                size.setPaddingRelative(0, 0, Dimens.padding, 0);

                ImageView infoIcon = new ImageView(context);
                infoIcon.setImageResource(R.drawable.ic_menu_memory_card);
                controller.getAppUtils().getClass();
                infoIcon.setPaddingRelative(0, Dimens.iconPadding, 0, Dimens.iconPadding);

                label.setText(name);

                // The stored value is already in kilobytes. For example, 2048 is formatted as 2048
                // and followed by "KB".
                if (sizeKBytes >= 0)
                {
                    Double kb = (double) sizeKBytes;
                    StringBuilder sb = new StringBuilder();
                    sb.append(Dimens.sizeFormat.format(kb));
                    sb.append("KB");
                    size.setText(sb.toString());

                }
                else
                {
                    // GONE rather than INVISIBLE, so a row with unknown size (-1) reserves no
                    // space for the text.
                    size.setVisibility(View.GONE);
                }

                controller.getAppUtils().getClass();
                AppUtils.setTextSizeIfPositive(label, 16);

                controller.getAppUtils().getClass();
                AppUtils.setTextSizeIfPositive(size, 13);

                wifiTwLayout.addView(size);
                // Only entries not found in loadedSizes get the memory-card icon after the size.
                if (!loaded)
                {
                    int ds = Dimens.iconSize;
                    wifiTwLayout.addView(infoIcon, ds, ds);

                }
                labelLayout.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                labelLayout.addView(wifiTwLayout);
                {
                    // Both action areas are squares of icon or checkbox size plus padding.
                    actsLayout.addView(markLayout, Dimens.checkboxSize + Dimens.padding, Dimens.checkboxSize + Dimens.padding);
                    rightMomenLayout.addView(moveBttnLayout, Dimens.iconSize + Dimens.padding, Dimens.iconSize + Dimens.padding);
                    mainLayout.addView(labelLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // actsLayout and rightMomenLayout are both rowHeight wide and, through the
                    // rules below, both pinned to the end edge, so they occupy the same spot.
                    mainLayout.addView(actsLayout, Dimens.rowHeight, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mainLayout.addView(rightMomenLayout, Dimens.rowHeight, RelativeLayout.LayoutParams.MATCH_PARENT);
                    syLayout.addView(mainLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                }

                {
                    // The cast holds because RelativeLayout.addView converts any layout params it
                    // receives into RelativeLayout.LayoutParams, including the LinearLayout params
                    // used for labelLayout.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actsLayout.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                    actsLayout.setLayoutParams(params);
                }
                {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightMomenLayout.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                    rightMomenLayout.setLayoutParams(params);
                }

                {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) labelLayout.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    labelLayout.setLayoutParams(params);
                }
                controller.getAppUtils().getClass();
                // The end padding equals rowHeight, the width of the end-aligned action areas, so
                // long labels are ellipsized before they run under them.
                labelLayout.setPaddingRelative(Dimens.padding, 0, Dimens.rowHeight, 0);

                // Background colours come from theme-aware lookups, so rows follow the current
                // theme on every rebuild.
                mainLayout.setBackgroundColor(AppUtils.getThemedColorValue(context, R.color.white2));

                Resources resources = context.getResources();
                syLayout.setBackgroundColor(resources.getColor(AppUtils.getThemedColorId(R.color.color_10)));

                resources = context.getResources();
                label.setTextColor(resources.getColor(AppUtils.getThemedColorId(R.color.color_1)));

                resources = context.getResources();
                size.setTextColor(resources.getColor(AppUtils.getThemedColorId(R.color.color_2)));
                controller.getAppUtils().getClass();
                moveBttnLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(context, R.drawable.ic_menu_share_3));

                // The info button's handler receives the full context of this row, including its
                // key, loaded flag and the shared flags array.
                infoButton.setOnClickListener(new ButtonClickHandler(state, activity, syLayout, controller, key, container, user, this.view, button, popup, loaded, flags));
                MultiActionClickListener multiActionListener = new MultiActionClickListener(0, state, activity, syLayout, controller);
                backupButton.setOnClickListener(multiActionListener);
                // Rows are appended in key order at full width.
                containerLayout.addView(syLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
