/*
 * Serves as the select listener for the voice panel's spinners, and mode chooses which of two jobs
 * a selection does. Each constructor fills the shared target, data and extra fields for one mode:
 * the first gives an activity and database for mode 0, the second a label, items and a step for
 * the other mode. onItemSelected casts these fields back, so a mode must be paired with its own
 * constructor or the cast throws.
 */
package app.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

import app.db.BatchWriter;
import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.CardStat;
import app.ui.handlers.Dimens;
import task.base.Step;

/**
 * The voice panel's spinners. 0: the voice source; its label shows the choice, which (1 = server)
 * is stored for the user, as the value the panel reads and the status the word screens' voice
 * menus read, and the panel shows that section. 1: a dictionary spinner; its label shows the
 * choice, is marked as chosen (tag 1), and the section's step runs.
 */
public final class Entity implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final VoicePropertyPanel panel;
    public final String[] labels;
    public final Object target;
    public final Object data;
    public final Object extra;
    public final AppContext appContext;

    public Entity(VoicePropertyPanel panel, String[] labels, Activity activity, DatabaseManager db, AppContext appContext, int mode) {
        this.mode = mode;
        this.panel = panel;
        this.labels = labels;
        this.target = activity;
        this.data = db;
        this.extra = null;
        this.appContext = appContext;
    }

    public Entity(VoicePropertyPanel panel, String[] labels, TextView label, ArrayList items, Step callback, int mode) {
        this.mode = mode;
        this.panel = panel;
        this.labels = labels;
        this.target = label;
        this.data = items;
        this.extra = callback;
        this.appContext = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any mode other than 0 takes the default branch.
        switch (mode) {
            case 0:
                // The label is set before the early return, so it shows the choice even when
                // nothing is stored.
                panel.sourceText.setText(labels[position]);
                Activity activity = (Activity) target;
                DatabaseManager db = (DatabaseManager) data;
                BatchWriter settings = db.getBooleanTable();
                CardStat stat = settings.findByUser(Dimens.getUserId());
                // Choosing the value already stored returns without writing anything or refreshing
                // the panel.
                if (stat != null && stat.value == position) {
                    return;
                }
                if (stat == null) {
                    stat = new CardStat();
                    stat.type = 33;
                    // With no signed-in user, the new row gets profile id 0.
                    stat.profileId = Dimens.getUserId() != null ? Dimens.getUserId() : 0L;
                    stat.value = position;
                    stat.status = position;
                    settings.insert(stat);
                } else {
                    stat.value = position;
                    stat.status = position;
                    settings.update(stat);
                }
                // The refresh runs only after the new choice is stored, so the panel reads the
                // updated value.
                panel.refresh(activity, db, appContext);
                break;
            default:
                TextView label = (TextView) target;
                label.setText(labels[position]);
                // Tag 1 marks the label as chosen.
                label.setTag(1);
                ((Step) extra).execute();
                break;
        }
    }

    /**
     * Leaves the label and the stored setting unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
