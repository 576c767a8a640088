/*
 * Handles a click on an item button in one of two ways, chosen by the owner's ready flag. If the
 * owner is ready, it runs the owner's action on the row straight away. Otherwise it builds a set
 * of callbacks and holders and passes them, with the state captured at construction, to popup.n.
 * The constructor only stores its arguments, so a click always works with the objects that were
 * current when the handler was created.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.y_2;

import database.MultiTaskRunner;
import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.items.ItemLayout;
import app.requests.TaggedHolder;
import app.task.ActionClickListener;

public final class ButtonClickHandler implements View.OnClickListener {

    public final ActionOwner owner;
    public final Activity activity;
    public final ItemLayout row;
    public final AppContext context;
    public final String dictionaryName;
    public final TaggedHolder loader;
    public final DatabaseManager model;
    public final TaggedHolder refreshLoader;
    public final Button button;
    public final y_2 popup;
    public final boolean enabled;
    public final boolean[] flags;

    public ButtonClickHandler(ActionOwner owner, Activity activity, ItemLayout row,
                              AppContext context, String dictionaryName, TaggedHolder loader, DatabaseManager model,
                              TaggedHolder refreshLoader, Button button, y_2 popup,
                              boolean enabled, boolean[] flags) {
        this.owner = owner;
        this.activity = activity;
        this.row = row;
        this.context = context;
        this.dictionaryName = dictionaryName;
        this.loader = loader;
        this.model = model;
        this.refreshLoader = refreshLoader;
        this.button = button;
        this.popup = popup;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final void onClick(View view) {
        // A ready owner needs no extra set-up, so the action runs directly and no callbacks are
        // created.
        if (owner.ready) {
            owner.performAction(activity, row, context);
        } else {
            ClickDispatcher dispatcher = new ClickDispatcher(0, owner);
            // The same two-element array goes to both ActionClickListener and popup.n, so any
            // position one of them writes into it is visible to the other.
            int[] coordinates = new int[2];
            ActionClickListener actionListener = new ActionClickListener(owner, activity, coordinates, 3);
            // The holders are built inside-out: the recovery callback has to exist before
            // LoaderCallback can wrap it, so the recovery step is reached only through the loader
            // holder.
            TaggedHolder recoveryHolder = new TaggedHolder(
                    24,
                    new RecoveryConfirmCallback(owner, activity, context, model, loader, refreshLoader, button));
            TaggedHolder loaderHolder = new TaggedHolder(
                    24,
                    new LoaderCallback(0, recoveryHolder, context, activity));
            TaggedHolder runnerHolder = new TaggedHolder(
                    23,
                    new MultiTaskRunner(
                            1, context, activity));
            popup.n(
                    activity,
                    model,
                    context,
                    coordinates,
                    dictionaryName,
                    null,
                    enabled,
                    flags,
                    actionListener,
                    dispatcher,
                    loaderHolder,
                    runnerHolder);
        }
    }
}
