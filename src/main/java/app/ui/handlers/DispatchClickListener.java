/*
 * A single click listener whose kind selects one of several unrelated actions, each casting the
 * untyped payload to the type that branch expects. A kind and payload that don't match fail with
 * ClassCastException only at click time. The actions include copying a word and updating a stats
 * panel, hiding the keyboard, running a navigation menu item, finishing password screens, toggling
 * a tag's share state and dismissing a back handler. Kind 6 chains to kind 5 by building a new
 * listener that wraps itself as the payload. Any kind outside 0 to 10 forwards to a
 * RecordRowClickListener.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.alerts.DialogBuilder;
import app.auth.RetypePassClickListener;
import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.dialogs.StudyHelper;
import app.items.SwipeMenuView;
import app.menu.MenuItemModel;
import app.model.Word;
import navigation.BackHandler;
import app.navmenu.ItemView;
import app.navmenu.MenuAdapter;
import app.navmenu.MenuPresenter;
import app.session2.AppHelper;
import app.settings.StatsClickListener;
import app.ui.ActionClickListener2;
import app.ui.ClickAction;
import app.ui.ClickDispatcher;
import app.ui.RecordRowClickListener;
import app.util.AppUtils;
import com.torrefen.AWordPackage;
import com.torrefen.R;
import com.torrefen.synch.AUserChangePass;
import com.torrefen.synch.AUserInfo;
import com.torrefen.synch.AUserRetypePass;
import com.torrefen.tag.ATagAdd;

public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Selector for the switch in onClick; values 0 to 10 have their own branch, and every other
     * value falls to the default branch.
     */
    public final int kind;
    /**
     * Its runtime type must match whatever the branch chosen by kind casts it to.
     */
    public final Object payload;

    public DispatchClickListener(final int type, final Object that) {
        this.kind = type;
        this.payload = that;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0:
                // The StatsClickListener supplies the panel in target, the database session in
                // arg1, the AppContext in arg2 and the word in arg4. The word is copied through
                // the meta table and the copy is reloaded by the returned id.
                final StatsClickListener statsClickListener = (StatsClickListener)this.payload;
                final ReadingStatsPanel readingStatsPanel = (ReadingStatsPanel)statsClickListener.target;
                final DatabaseManager dbSession = (DatabaseManager)statsClickListener.arg1;

                final Long copyId = dbSession.getMetaTable().copyWord((Word)statsClickListener.arg4, (AppContext)statsClickListener.arg2);
                
                final Word wordByID = dbSession.getMetaTable().getById(copyId);
                // When the reload returns null, nothing else happens in this branch.
                if (wordByID != null) {
                    // The copied word's rate becomes the panel's default score, which
                    // ResetRateClickListener later checks against 0.
                    readingStatsPanel.defaultScore[0] = wordByID.rate;
                    final StudyHelper studyHelper = ((AppContext)statsClickListener.arg2).getStudyHelper();
                    final Long parentId = wordByID.dictionaryId;
                    studyHelper.getClass();
                    if (dbSession != null) {
                        // If a transaction is already open, the deferred work joins it; otherwise
                        // this branch opens one and commits in finally, so the commit runs even if
                        // runDeferred throws.
                        if (DatabaseManager.transactionOpen) {
                            StudyHelper.runDeferred(dbSession, dbSession.getHashTable().findById(parentId));
                        } else {
                            try {
                                dbSession.beginTransaction();
                                StudyHelper.runDeferred(dbSession, dbSession.getHashTable().findById(parentId));
                            } finally {
                                dbSession.commitTransaction();
                            }
                        }
                    }
                    // Re-runs the panel's stats click handler with a null view, so that handler
                    // must not depend on its view argument.
                    if (readingStatsPanel.stats != null) {
                        readingStatsPanel.stats.onClick(null);
                    }
                    break;
                }
                break;
            case 1:
                // The keyboard is hidden only while the owning word package screen has not been
                // destroyed.
                if (!((WordChipClickListener)this.payload).owner.wordPackage.isDestroyed) {
                    ((WordChipClickListener)this.payload).owner.wordPackage.hideKeyboard();
                    break;
                }
                break;
            case 2:
                final ActionClickListener2 actionClickListener2 = (ActionClickListener2)this.payload;
                // Hides the swipe menu held in extra and then the keyboard, and skips both once
                // the owner screen is destroyed.
                if (!((AWordPackage)actionClickListener2.owner).isDestroyed) {
                    final SwipeMenuView swipeMenuView = (SwipeMenuView)actionClickListener2.extra;
                    swipeMenuView.setVisibility(View.GONE);
                    ((AWordPackage)actionClickListener2.owner).hideKeyboard();
                    break;
                }
                break;
            case 3:
                final ItemView itemView = (ItemView)view;
                final MenuItemModel item = itemView.itemData;
                final MenuPresenter menuPresenter = (MenuPresenter)this.payload;
                final MenuAdapter adapter = menuPresenter.adapter;
                final com.google.android.material.navigation.b_2 callback = menuPresenter.callback;
                // performAction reports whether the menu handled the item. The item is marked
                // checked when it is checkable and either went unhandled or is checked after the
                // action.
                final boolean handled = adapter.menu.performAction(item, callback, 0);
                if (item != null && item.isCheckable() && (!handled || item.isChecked())) {
                    menuPresenter.setCheckedItem(item);
                    break;
                }
                break;
            case 4:
                // Hides progress, shows a long success toast and finishes the change-password
                // screen held in target.
                final StatsClickListener statsClickListener2 = (StatsClickListener)this.payload;
                AUserChangePass.hideProgress((AUserChangePass)statsClickListener2.target);
                Toast.makeText((Context)statsClickListener2.target, R.string.password_was_successfully_saved, Toast.LENGTH_LONG).show();
                ((AUserChangePass)statsClickListener2.target).finish();
                break;
            case 5:
                // Does the same as kind 4, but reaches the screen through another
                // DispatchClickListener whose payload is a ClickAction; kind 6 builds exactly this
                // wrapper.
                final DispatchClickListener dispatchClickListener = (DispatchClickListener)this.payload;
                AUserChangePass.hideProgress((AUserChangePass)((ClickAction)dispatchClickListener.payload).target);
                Toast.makeText((Context)((ClickAction)dispatchClickListener.payload).target, R.string.password_was_successfully_saved, Toast.LENGTH_LONG).show();
                ((AUserChangePass)((ClickAction)dispatchClickListener.payload).target).finish();
                break;
            case 6:
                final ClickAction clickAction = (ClickAction)this.payload;
                final AUserChangePass aUserChangePass = (AUserChangePass)clickAction.target;
                // first and fifth hold String arrays, of which only element 0 is read, and third
                // and fourth hold Longs. A null first element only hides progress and submits
                // nothing.
                final String s = ((String[])clickAction.first)[0];
                if (s == null) {
                    AUserChangePass.hideProgress(aUserChangePass);
                    break;
                }
                int changePassState = AUserChangePass.DEFAULT_STATE;
                boolean syncEnabled = Dimens.syncEnabled;
                // Hands submitPasswordChange a kind 5 listener that wraps this one, so clicking
                // that listener later finishes the screen.
                AUserChangePass.submitPasswordChange(aUserChangePass, (Long)clickAction.third, (Long)clickAction.fourth, null, ((String[])clickAction.fifth)[0], s, new DispatchClickListener(5, this));
                break;
            case 7:
                ((AUserInfo)this.payload).finish();
                break;
            case 8:
                final RetypePassClickListener retypePassClickListener = (RetypePassClickListener)this.payload;
                // Schedules the sign-in callback for the retype-password screen, then finishes
                // that screen right away.
                final AUserRetypePass activity = retypePassClickListener.activity;
                int retypeState = AUserRetypePass.DEFAULT_STATE;
                AppHelper.scheduleSignInCallback(activity, activity.getViewHelper(), activity.getAppComponent(), new androidx.emoji2.text.w_2((Context)activity), new androidx.emoji2.text.w_2(activity));
                retypePassClickListener.activity.finish();
                break;
            case 9:
                final ATagAdd tagAdd = (ATagAdd)this.payload;
                final View shareButton = tagAdd.shareButton;
                // The share button's tag holds Integer 1 when sharing is on; a missing button or a
                // missing tag counts as off. newTag is the flipped value: tag 1 gives checked true
                // and newTag 0.
                final boolean checked = shareButton != null && shareButton.getTag() != null && tagAdd.shareButton.getTag().equals(1);
                final int newTag = checked ? 0 : 1;
                if (!checked && Dimens.isSignedIn()) {
                    tagAdd.getComponents().getAppUtils();
                }
                // Switching sharing on while not signed in leaves the tag unchanged and shows a
                // dialog. With showCloudConnect, it is a confirm dialog that carries a button
                // wired to a kind 20 ClickDispatcher built on this listener; otherwise it is a
                // plain message.
                if (!checked && !Dimens.isSignedIn()) {
                    // sharing needs a cloud connection
                    final Button button = new Button((Context)tagAdd);
                    button.setOnClickListener(new ClickDispatcher(20, this));
                    if (tagAdd.showCloudConnect) {
                        new DialogBuilder(tagAdd.getComponents()).showConfirm(tagAdd, R.string.you_can_share_the_tag_only_when_connected_to_the_cloud, null, button, null, R.string.ok, R.string.sign_in2);
                        break;
                    }
                    new DialogBuilder(tagAdd.getComponents()).showMessage(tagAdd, R.string.you_can_share_the_tag_only_when_connected_to_the_cloud, null);
                    break;
                }
                else {
                    // Otherwise the tag is flipped and the background follows the old state:
                    // ic_menu_checkbox if sharing was on, ic_menu_checkbox_1 if it was off.
                    tagAdd.shareButton.setTag(Integer.valueOf(newTag));
                    tagAdd.shareButton.setBackgroundResource(AppUtils.getThemedDrawableId((checked ? 1 : 0) != 0 ? R.drawable.ic_menu_checkbox : R.drawable.ic_menu_checkbox_1));
                    break;
                }
            case 10:
                ((BackHandler)this.payload).dismiss();
                break;
            default:
                ((RecordRowClickListener)this.payload).onClick(null);
                break;
        }
    }
}
