/*
 * Handles clicks for many unrelated screens through a single switch on kind. The branches cover
 * word export, backup, dictionary loading, shared-package downloads, startup database updates,
 * word add and edit help, package details, sign-in, user info refresh, sync start, password-change
 * notices and tag saving. Each constructor fills the same four fields, and onClick casts owner,
 * arg and extra to the types its branch expects. Some branches chain work by building another
 * listener: case 12 creates a kind-13 instance that shares its result array and password array.
 * Case 7 hands its values to an ActionClickListener2, and the default branch passes its values to
 * a ClickListener run inside the database.
 */
package app.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.emoji2.text.w_2;

import app.ui.ActionClickListener2;
import app.ui.ActionOwner;
import app.ui.SearchFilterPanel;

import com.google.android.gms.internal.measurement.n4_2;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.torrefen.AStart;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.AWordPackage;
import com.torrefen.R;
import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.synch.ASignIn;
import com.torrefen.synch.AUserInfo;
import com.torrefen.tag.ATagEdit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import app.ui.handlers.Dimens;
import app.ui.handlers.PackageClickListener3;
import app.ui.handlers.StartupTimerTask;
import app.ui.handlers.TaskDispatcher;
import app.ui.handlers.WordAddClickHandler;
import app.ui.handlers.WordEditClickListener;
import app.ui.handlers.WordPackageRunnable2;

import app.requests.TaggedHolder;

import app.db.BatchWriter;
import app.db.DatabaseManager;
import app.db.BaseDao;

import app.res.DrawableIds;
import app.res.Ids;
import app.res.LayoutIds;
import app.res.ToastConfig;

import app.dialogs.AppContext;
import app.dialogs.AppSettings;
import app.util.AppUtils;
import app.study.StudySession;
import app.study.SuccessCallback;
import app.sync2.SyncTask;
import app.presenter.DelayedTask;
import app.dictionary.DictionaryTask;
import app.auth.SignInClickListener;
import app.auth.SignInClickListener;
import app.cardview.ImageCardView;
import app.cardview.PhotoCardView;
import app.snackbar.MessageBar;
import app.snackbar.MessageBarActionListener;
import app.snackbar.MessageBarBase;
import app.snackbar.MessageBarCallback;

import app.alerts.DialogBuilder;
import h0.e_2;
import app.compat.ColorCompat;
import app.drawables.DrawableLoader;
import app.model.ItemData;
import app.model.ItemLabel;
import app.users.adapter.UserListAdapter;
import app.model.ResultStatus;
import app.resources.LayoutRes;
import app.chart.ChartActions;
import app.loading.DictionaryState;

import app.items.ItemLayout;

import app.model.Dictionary2;
import app.model.Tag;
import app.model.UserInfo;
import app.model.WordPackage;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch. Values 0 to 16 each have their own case, and any other value
     * falls through to the tag-saving default branch.
     */
    public final int kind;
    /**
     * owner, arg and extra are untyped slots that each branch casts to its own types. A kind
     * paired with values of other types fails with ClassCastException at the first cast.
     */
    public final Object owner;
    public final Object arg;
    public final Object extra;

    /**
     * General constructor; the caller must pair kind with values of the types that branch casts
     * to.
     */
    public ActionClickListener(int kind, Object owner, Object arg, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
        this.extra = extra;
    }

    /**
     * Fixes kind to 2, the backup branch. The activity goes in arg and the button in extra.
     */
    public ActionClickListener(ActionOwner listState, Activity activity, AppContext appContext, Button button) {
        this.kind = 2;
        this.owner = listState;
        this.arg = activity;
        this.extra = button;
    }

    /**
     * The parameter order differs from the field order: id becomes kind, ids go into arg and
     * listener into extra. Callers reach the branches that read an int array from arg.
     */
    public ActionClickListener(Object activityRef, Object listener, int[] ids, int id) {
        this.kind = id;
        this.owner = activityRef;
        this.extra = listener;
        this.arg = ids;
    }

    /**
     * Fixes kind to 0. The database manager is stored as owner so the chart branch can reach the
     * boolean table and pass the ids and listener to ChartActions.
     */
    public ActionClickListener(ChartActions chartActions, DatabaseManager databaseManager, int[] ids, View.OnClickListener listener) {
        this.kind = 0;
        this.owner = databaseManager;
        this.arg = ids;
        this.extra = listener;
    }

    /**
     * Runs the branch chosen by kind and then returns. Only case 9 reads the clicked view; every
     * other branch works purely from the stored fields.
     */
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DatabaseManager databaseManager = (DatabaseManager) this.owner;
                int[] ids = (int[]) this.arg;
                View.OnClickListener listener = (View.OnClickListener) this.extra;
                boolean isHideImages = Dimens.debugMode;
                BatchWriter appDao = databaseManager.getBooleanTable();
                databaseManager.getBooleanTable();
                // Writes to the boolean table before ChartActions.applyAction runs, so the action
                // sees the stored value.
                appDao.setValue(2, 4, null);
                ChartActions.applyAction(databaseManager, ids, listener);
                return;
            case 1:
                int maxV;
                SearchFilterPanel searchFilterPanel = (SearchFilterPanel) this.owner;
                AppContext appContext = (AppContext) this.arg;
                Activity activity = (Activity) this.extra;
                // A null or empty field counts as 0. Text that does not parse, such as "abc", is
                // also caught and becomes 0. So only a positive number like "5" gets past the
                // check below.
                if (searchFilterPanel.maxView.getText() == null || searchFilterPanel.maxView.getText().toString().length() <= 0) {
                    maxV = 0;
                } else {
                    try {
                        maxV = Integer.parseInt(searchFilterPanel.maxView.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        maxV = 0;
                    }
                }
                // For zero or negative counts, the user sees the message about choosing at least
                // one word, and no folder picker opens.
                if (maxV < 1) {
                    appContext.getDialogs().showMessage(activity, R.string.you_need_to_choose_at_least_one_word_for_export, null);
                    return;
                }
                ((AppContext) appContext.getAppUtils().appContext).getAppUtils().getClass();
                // On API 33 and above the tree picker opens directly. The 50245 request code comes
                // back to the activity with the chosen folder.
                if (Build.VERSION.SDK_INT >= 33) {
                    activity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 50245);
                    return;
                } else if (e_2.a(activity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                    e_2.h(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 50329);
                    return;
                } else {
                    activity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 50245);
                    return;
                }
            case 2:
                ActionOwner actionOwner = (ActionOwner) this.owner;
                Activity backupActivity = (Activity) this.arg;
                Button button = (Button) this.extra;
                ArrayList plainLabels = new ArrayList();
                ArrayList checkedLabels = new ArrayList();
                // Scans only the direct children of the main layout. Anything that is not an
                // ItemLayout, such as a header view, is skipped.
                for (int i = 0; i < ((LinearLayout) actionOwner.mainLayout).getChildCount(); i++) {
                    if (((LinearLayout) actionOwner.mainLayout).getChildAt(i) != null && (((LinearLayout) actionOwner.mainLayout).getChildAt(i) instanceof ItemLayout)) {
                        ItemLayout itemLayout = (ItemLayout) ((LinearLayout) actionOwner.mainLayout).getChildAt(i);
                        // Only selected items with a label are collected. The checked flag decides
                        // which of the two lists receives the label, so no label lands in both.
                        if (itemLayout.selected && itemLayout.label != null) {
                            if (itemLayout.checked) {
                                checkedLabels.add(itemLayout.label);
                            } else {
                                plainLabels.add(itemLayout.label);
                            }
                        }
                    }
                }
                // A single TaggedHolder serves both calls. The unchecked labels go first with
                // Boolean.FALSE and the checked labels second with Boolean.TRUE. Each list is
                // passed even when it is empty.
                TaggedHolder taggedHolder = new TaggedHolder(11, false);
                taggedHolder.deleteFilesAndScan(backupActivity, plainLabels, "Backup", null, Boolean.FALSE);
                taggedHolder.deleteFilesAndScan(backupActivity, checkedLabels, "Backup", null, Boolean.TRUE);
                // Clicking the supplied button lets its own listener react after the backup work;
                // with no button the branch just ends.
                if (button != null) {
                    button.performClick();
                    return;
                }
                return;
            case 3:
                ActionOwner loadOwner = (ActionOwner) this.owner;
                Context context = (Activity) this.extra;
                int[] dictionaryIds = (int[]) this.arg;
                DictionaryState dictionaryState = (DictionaryState) loadOwner.state;
                // The old state is closed before it is replaced, so two loaders never hold the
                // owner's state slot at once.
                if (dictionaryState != null) {
                    dictionaryState.close();
                }
                // The new state is stored on the owner before the dialog is shown. Later reads go
                // through loadOwner.state and see this instance.
                DictionaryState newState = new DictionaryState(7);
                loadOwner.state = newState;
                newState.showProgressDialog(context, false);
                DictionaryState currentState = (DictionaryState) loadOwner.state;
                String string = context.getResources().getString(R.string.loading);
                n4_2 progressDialog = (n4_2) currentState.progressDialog;
                // The loading text is passed to the dialog's k only when showProgressDialog left a
                // dialog object. Without one the load still starts.
                if (progressDialog != null) {
                    progressDialog.k(string);
                }
                ((DictionaryState) loadOwner.state).load(context, dictionaryIds);
                return;
            case 4:
                AWordPackageUsers aWordPackageUsers = (AWordPackageUsers) this.owner;
                ArrayList users = (ArrayList) this.arg;
                ItemData itemData = (ItemData) this.extra;
                // A destroyed screen ignores the click, so no download starts after teardown.
                if (aWordPackageUsers.destroyed) {
                    return;
                }
                UserListAdapter selectionAdapter = (UserListAdapter) aWordPackageUsers.userGridView.getAdapter();
                selectionAdapter.getClass();
                // Copies the adapter's checked positions so the loop works on a fixed snapshot.
                ArrayList positions = new ArrayList(selectionAdapter.checkedPositions);
                HashSet userIds = new HashSet();
                int positionCount = positions.size();
                for (int position = 0; position < positionCount; position++) {
                    Integer num = (Integer) positions.get(position);
                    // Positions outside the user list are skipped. The HashSet removes duplicate
                    // ids. For example, with positions 0, 2 and 5 and three users, the set holds
                    // the ids of users 0 and 2, and the total passed on is 2.
                    if (num.intValue() >= 0 && num.intValue() < users.size()) {
                        userIds.add(((ItemLabel) users.get(num.intValue())).id);
                    }
                }
                // With nothing selected there is nothing to download.
                if (userIds.size() == 0) {
                    return;
                }
                // The one-element counter array starts at 0 and is shared across the download
                // steps. The last argument, the number of distinct users, is the expected total.
                aWordPackageUsers.downloadWords(itemData, new ArrayList<>(userIds), null, new ArrayList(), new int[]{0}, userIds.size());
                return;
            case 5:
                AWordPackageUsers aWordPackageUsers2 = (AWordPackageUsers) this.owner;
                List words = (List) this.arg;
                ItemData shareItem = (ItemData) this.extra;
                if (aWordPackageUsers2.destroyed) {
                    return;
                }
                // Turns each selected tag name into an id string. Existing tags are reused and
                // missing ones are created within the current package.
                ArrayList tagIds = new ArrayList();
                ArrayList selectedTags = aWordPackageUsers2.selectedTags;
                int tagCount = selectedTags.size();
                for (int tagIndex = 0; tagIndex < tagCount; tagIndex++) {
                    String tagName = (String) selectedTags.get(tagIndex);
                    Dictionary2 findDictionary = aWordPackageUsers2.getDataManager().getCountTable().findByName(aWordPackageUsers2.wordPackage.id, tagName);
                    // A lookup that finds nothing, or finds a record with a non-positive id, is
                    // treated as missing and leads to an insert.
                    if (findDictionary == null || findDictionary.id <= 0) {
                        Tag tag = new Tag();
                        tag.createdAt = org.apache.xmlbeans.impl.values.a_2.i();
                        tag.dictionaryId = aWordPackageUsers2.wordPackage.id;
                        tag.name = tagName;
                        // Only a positive insert id is kept. A failed insert drops that tag from
                        // the list instead of adding a bad id.
                        Long tid = aWordPackageUsers2.getDataManager().getCountTable().insert(tag, true);
                        if (tid != null && tid > 0) {
                            tagIds.add("" + tid);
                        }
                    } else {
                        tagIds.add("" + findDictionary.id);
                    }
                }
                int pageSize;
                // The page size is the number of given words. When no words are given it falls
                // back to the item's word count, so null words with a word count of 120 give 120.
                if (words != null && words.size() > 0) {
                    pageSize = words.size();
                } else {
                    pageSize = shareItem.wordCount;
                }
                // The download receives the tag ids gathered above, so the fetched words can be
                // linked to those tags.
                aWordPackageUsers2.downloadWords(shareItem, words, null, tagIds, new int[]{0}, pageSize);
                return;
            case 6:
                AStart aStart = (AStart) this.owner;
                boolean[] restoreDone = (boolean[]) this.extra;
                int[] startIds = (int[]) this.arg;
                int zero = AStart.ZERO;
                // Once the restore is marked done, later clicks do nothing.
                if (restoreDone[0]) {
                    return;
                }
                // The progress helper is created lazily and kept on the activity, so repeated
                // clicks reuse it. The timeout passed to it is five times Dimens.baseTimeout.
                if (aStart.measurementHelper == null) {
                    aStart.measurementHelper = new n4_2();
                    aStart.measurementHelper.n(aStart, Dimens.baseTimeout * 5, true);
                    aStart.measurementHelper.i();
                }
                // The update text is applied on every click, even when the work below is already
                // running.
                String string2 = aStart.getResources().getString(R.string.update_db);
                n4_2 progress = aStart.measurementHelper;
                if (progress != null) {
                    progress.k(string2);
                }
                // An existing timer or media helper means the update is already scheduled, so no
                // second one starts.
                if (aStart.timer != null || aStart.mediaHelper != null) {
                    return;
                }
                // The media helper wraps a DelayedTask with the startup ids. The timer then fires
                // a StartupTimerTask every 100 ms, starting 100 ms from now.
                aStart.mediaHelper = new androidx.media.n_2(new DelayedTask(2, aStart, startIds));
                aStart.timer = new Timer();
                aStart.timer.schedule(new StartupTimerTask(aStart, 1), 100L, 100L);
                return;
            case 7:
                AWordAdd aWordAdd = (AWordAdd) this.owner;
                Long wordId = (Long) this.arg;
                PhotoCardView[] photoViews = (PhotoCardView[]) this.extra;
                int photoState = AWordAdd.DEFAULT_STATE;
                // The button is never added to a layout. It only carries an ActionClickListener2
                // of kind 7 with the same word id and photo views.
                Button button2 = new Button(aWordAdd);
                button2.setOnClickListener(new ActionClickListener2(7, aWordAdd, wordId, photoViews));
                AppSettings formHelper = aWordAdd.getFormHelper();
                // Only the first photo view is used, so the array must hold at least one element.
                PhotoCardView imageChoiceView = photoViews[0];
                formHelper.getClass();
                AppSettings.attachButton(imageChoiceView, button2);
                return;
            case 8:
                AWordAdd aWordAdd2 = (AWordAdd) this.owner;
                boolean[] checkboxes = (boolean[]) this.arg;
                WordAddClickHandler originalRunnable = (WordAddClickHandler) this.extra;
                int helpState = AWordAdd.DEFAULT_STATE;
                // A ticked box stores true for hiding the image search help. The wrapped handler
                // below runs whether or not it was ticked.
                if (checkboxes[0]) {
                    aWordAdd2.getAppComponents().getAppUtils().getClass();
                    AppUtils.saveHideImageSearchHelp(aWordAdd2, true);
                }
                // Passes null as the view, so the delegate must not depend on the clicked view.
                originalRunnable.onClick(null);
                return;
            case 9:
                AWordAdd aWordAdd3 = (AWordAdd) this.owner;
                Button button3 = (Button) this.arg;
                ArrayList suggestions = (ArrayList) this.extra;
                int suggestionState = AWordAdd.DEFAULT_STATE;
                // Suggestions are shown only when the clicked view carries the same tag as the
                // stored button. The stored button's tag must not be null, or equals throws.
                if (button3.getTag().equals(view.getTag())) {
                    aWordAdd3.showSpellSuggestions(suggestions);
                    return;
                }
                return;
            case 10:
                AWordEdit aWordEdit = (AWordEdit) this.owner;
                boolean[] flags = (boolean[]) this.arg;
                WordEditClickListener editClickListener = (WordEditClickListener) this.extra;
                HashSet scripts = AWordEdit.latinScripts;
                // Here a ticked box stores false for the same help setting, and the edit handler
                // still runs afterwards.
                if (flags[0]) {
                    aWordEdit.getAppHelper().getAppUtils().getClass();
                    AppUtils.saveHideImageSearchHelp(aWordEdit, false);
                }
                editClickListener.onClick(null);
                return;
            case 11:
                AWordPackage aWordPackage = (AWordPackage) this.owner;
                WordPackage item = (WordPackage) this.arg;
                byte[] picture = (byte[]) this.extra;
                // The details are filled only while a package is loaded, because the lookup below
                // needs its id.
                if (aWordPackage.wordPackage == null) {
                    return;
                }
                // Posting to the view pager defers this runnable until after the current layout
                // work.
                aWordPackage.viewPager.post(new WordPackageRunnable2(aWordPackage, 2));
                aWordPackage.fillDifficultyLevels(aWordPackage.difficultyLayout, item.difficulty);
                aWordPackage.titleText.setText(item.title);
                aWordPackage.setWordCountText(aWordPackage.countText, item);
                // INVISIBLE keeps the space of the loading view in the layout.
                aWordPackage.detailMaskLayout.setVisibility(View.INVISIBLE);
                BaseDao uniqueTable = aWordPackage.getDatabase().getUniqueTable();
                Dictionary2 wordPackage = aWordPackage.wordPackage;
                // Looks up whether this item is already saved under the current package, using
                // both the item id and the package id.
                WordPackage loadedItem = uniqueTable.findByKey(item.id, wordPackage.id);
                // The lookup decides both the download label and whether the second button is
                // shown: only when the package is already stored.
                aWordPackage.downloadButton.setText(loadedItem == null ? R.string.download_all : R.string.redownload);
                aWordPackage.downloadButton.setOnClickListener(new PackageClickListener3(aWordPackage, item, 0));
                aWordPackage.removeButton.setVisibility(loadedItem != null ? View.VISIBLE : View.GONE);
                aWordPackage.removeButton.setOnClickListener(new PackageClickListener3(aWordPackage, item, 1));
                // A Handler created here uses the calling thread's looper, which is the UI thread
                // during a click, so the dispatcher runs about 50 ms later on that thread.
                new Handler().postDelayed(new TaskDispatcher(0, aWordPackage, item), 50L);
                // A fresh list layout replaces all earlier words views, so rows from the previous
                // item never stay behind.
                aWordPackage.listLayout = new LinearLayout(aWordPackage);
                aWordPackage.listLayout.setOrientation(LinearLayout.VERTICAL);
                aWordPackage.wordsLayout.removeAllViews();
                aWordPackage.wordsLayout.addView(aWordPackage.listLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                aWordPackage.loadExamples(item, null, new ArrayList<>(), new ArrayList(), null);
                // Each old ImageCardView releases its image before the views are removed. Every
                // child here must be an ImageCardView, or the cast fails.
                if (aWordPackage.imageLayout.getChildCount() > 0) {
                    for (int i = 0; i < aWordPackage.imageLayout.getChildCount(); i++) {
                        ((ImageCardView) aWordPackage.imageLayout.getChildAt(i)).clearImage();
                    }
                }
                aWordPackage.imageLayout.removeAllViews();
                // Without picture bytes the image area is hidden and left empty. With them, a
                // single full-size ImageCardView is added.
                aWordPackage.imageLayout.setVisibility(picture != null ? View.VISIBLE : View.GONE);
                if (picture != null) {
                    aWordPackage.imageLayout.addView(new ImageCardView(aWordPackage, aWordPackage.getComponent(), picture), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    return;
                }
                return;
            case 12:
                ASignIn aSignIn = (ASignIn) this.owner;
                String[] pass = (String[]) this.arg;
                String lang = (String) this.extra;
                int signInState = ASignIn.DEFAULT_STATE;
                // A missing password shows the error and starts no request.
                if (pass[0] == null) {
                    aSignIn.showError();
                    return;
                }
                // Six result slots filled by the task and read in case 13: 0 user id, 1 group id,
                // 2 name, 3 email, 4 update time, 5 premium flag.
                Object[] results = {null, null, null, null, null, null};
                // The result listener shares the same results and password arrays, so it sees
                // whatever the task wrote into them.
                ActionClickListener resultListener = new ActionClickListener(13, aSignIn, results, pass);
                // Runs the task with the language and password. The two SignInClickListener
                // instances, kinds 8 and 9, are handed to the task alongside the result listener.
                new DictionaryTask(aSignIn, lang, pass[0], results, aSignIn.getStyleHelper(), aSignIn.getUiHelper(), resultListener, new SignInClickListener(aSignIn, 8), new SignInClickListener(aSignIn, 9)).execute(new String[0]);
                return;
            case 13:
                ASignIn aSignIn2 = (ASignIn) this.owner;
                Object[] signInResults = (Object[]) this.arg;
                String[] passwords = (String[]) this.extra;
                int resultState = ASignIn.DEFAULT_STATE;
                // A null slot stays null instead of being cast, so the checks below can tell which
                // values arrived.
                Long userId = signInResults[0] != null ? (Long) signInResults[0] : null;
                Long groupId = signInResults[1] != null ? (Long) signInResults[1] : null;
                Object emailValue = signInResults[3];
                String email = emailValue != null ? (String) emailValue : null;
                Object nameValue = signInResults[2];
                String name = nameValue != null ? (String) nameValue : null;
                Object quotaValue = signInResults[4];
                Long pendingFinish = quotaValue != null ? (Long) quotaValue : null;
                // A missing premium slot counts as false.
                Boolean premium = signInResults[5] != null && ((Boolean) signInResults[5]).booleanValue();
                // User id, group id and name are required. Email and update time may be null and
                // are copied as they are.
                if (userId != null && groupId != null && name != null) {
                    aSignIn2.pendingUser = new UserInfo();
                    aSignIn2.pendingUser.userId = userId;
                    aSignIn2.pendingUser.userKey = groupId;
                    aSignIn2.pendingUser.name = name;
                    aSignIn2.pendingUser.email = email;
                    aSignIn2.pendingUser.password = passwords[0];
                    aSignIn2.pendingUser.setUpdatedAt(pendingFinish);
                    aSignIn2.pendingUser.setVipStatus(premium);
                    // The flags are set before finishSignIn so that step sees them.
                    aSignIn2.setFlags(false, false, false, true);
                    aSignIn2.finishSignIn();
                    return;
                }
                aSignIn2.showError();
                return;
            case 14:
                AUserInfo aUserInfo = (AUserInfo) this.owner;
                String[] userFields = (String[]) this.arg;
                SignInClickListener signInHandler = (SignInClickListener) this.extra;
                int userInfoState = AUserInfo.ZERO;
                // Without a first field the supplied handler runs instead of any update.
                if (userFields[0] == null) {
                    signInHandler.onClick(null);
                    return;
                }
                // Whether the database was open is read before the work, so the finally block
                // releases idle tables only in that case.
                boolean inTransaction = aUserInfo.getUiHelper().isDatabaseOpen();
                try {
                    // The getClass call throws NullPointerException when no user matches the first
                    // saved id. That happens before status is set or anything is written.
                    aUserInfo.userInfo = aUserInfo.getUiHelper().getTimeTable().findUser(Dimens.firstSavedId);
                    aUserInfo.userInfo.getClass();
                    aUserInfo.userInfo.status = 2;
                    // The fields go in the order 0, 2, 1, so the second and third array slots are
                    // swapped relative to the argument positions.
                    aUserInfo.getUiHelper().getTimeTable().updateUser(aUserInfo.userInfo.id, aUserInfo.userInfo.groupId, userFields[0], userFields[2], userFields[1]);
                    aUserInfo.loadUserInfo();
                    return;
                } finally {
                    if (inTransaction) {
                        aUserInfo.getUiHelper().releaseIdleTables();
                    }
                }
            case 15:
                StudySession studySession = (StudySession) this.owner;
                List library = (List) this.arg;
                List folders = (List) this.extra;
                boolean syncDebugMode = Dimens.debugMode;
                // A full page stops the session. With a page size of 50, a library of 50 stops,
                // while 49 continues.
                if (library == null || library.size() < studySession.database.getFileStore().pageSize) {
                    if (folders != null) {
                        int folderCount = folders.size();
                        studySession.database.getNodeTable();
                        // Reaching 300 folders also stops the session before any sync setup.
                        if (folderCount >= 300) {
                            studySession.stop();
                            return;
                        }
                    }
                    // Clears the last stamp and moves the shared static stage to 13 before the
                    // blocked check, so these changes stay even when the failure callback runs.
                    studySession.lastStamp = null;
                    StudySession.stage = 13;
                    if (studySession.isSyncBlocked()) {
                        studySession.onFailure.onClick(null);
                        return;
                    }
                    BaseDao packageTable = studySession.database.getUniqueTable();
                    Long userSid = studySession.userSid;
                    // The table lock is held only around the query. It is released in finally even
                    // when the query or reading throws.
                    packageTable.lock();
                    ArrayList packages;
                    try {
                        // Reads the user's WordPackage rows with the table's own columns and its
                        // user filter for userSid.
                        Cursor cursor = DatabaseManager.database.query("WordPackage", packageTable.columns, packageTable.userFilter(null, userSid), null, null, null, null);
                        packages = BaseDao.readPackages(cursor);
                        if (cursor != null) {
                            cursor.close();
                        }
                    } finally {
                        packageTable.unlock();
                    }
                    Objects.toString(packages);
                    SuccessCallback cb = new SuccessCallback(studySession, 3);
                    // The cursor status is built from the first package's dictionary id. A sync
                    // starts only when setCursorIfChanged returns true; otherwise the failure
                    // callback runs.
                    if (packages != null && packages.size() != 0) {
                        if (studySession.setCursorIfChanged(new ResultStatus(25, 0L, Long.valueOf(((WordPackage) packages.get(0)).dictionaryId)))) {
                            // The sync runs on the shared thread pool executor rather than the
                            // default serial one. It gets the session's ids, caches and the three
                            // callbacks.
                            new SyncTask(studySession.activity, Long.valueOf(studySession.userSid), Long.valueOf(studySession.dictId), studySession.pendingId, packages, studySession.googleId, studySession.facebookId, studySession.database, studySession.cache, cb, studySession.fallback, studySession.retryCallback, studySession.onFailure).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                            return;
                        } else {
                            studySession.onFailure.onClick(null);
                            return;
                        }
                    }
                    // With no packages there is nothing to sync, so the success callback runs at
                    // once.
                    cb.onClick(null);
                    return;
                }
                studySession.stop();
                return;
            case 16:
                StudySession studySession2 = (StudySession) this.owner;
                AppContext appContext2 = (AppContext) this.arg;
                View.OnClickListener onClickListener = (View.OnClickListener) this.extra;
                // Progress is cleared and the session marked dirty before any message, and both
                // happen even when no message is shown.
                StudySession.clearProgress();
                studySession2.dirty = true;
                // The screen is compared by class name, so only an activity whose class is exactly
                // AStart counts, not a subclass.
                boolean startScreen = (studySession2.activity == null || !AStart.class.getName().equals(studySession2.activity.getClass().getName())) ? false : true;
                boolean debugMode = Dimens.debugMode;
                // The password notice is skipped on the start screen and for cached sessions. The
                // listener at the end still runs in every case.
                if (!startScreen && !studySession2.fromCache) {
                    boolean userInfoScreen = (studySession2.activity == null || !AUserInfo.class.getName().equals(studySession2.activity.getClass().getName())) ? false : true;
                    DialogBuilder dialogs = appContext2.getDialogs();
                    Activity sessionActivity = studySession2.activity;
                    String message = sessionActivity.getResources().getString(R.string.your_account_password_has_been_changed_please_enter_a_new_password);
                    SuccessCallback passwordCallback = new SuccessCallback(studySession2, 0);
                    // The message comes from a fixed resource, so this check only guards against a
                    // blank translation.
                    if (!TextUtils.isEmpty(message)) {
                        // dismiss the bar that is still on screen
                        MessageBarBase previousBar = dialogs.currentBar;
                        // The previous bar gets dispatchDismiss(3) only when the check on its
                        // callback, made while synchronized on barManager.b, returns true.
                        // currentBar is cleared either way.
                        if (previousBar != null) {
                            w_2 barManager = w_2.s();
                            MessageBarCallback barCallback = previousBar.callback;
                            boolean shown;
                            synchronized (barManager.b) {
                                shown = barManager.u(barCallback);
                            }
                            if (shown) {
                                dialogs.currentBar.dispatchDismiss(3);
                            }
                        }
                        dialogs.currentBar = null;
                        int textColor;
                        // Night mode uses the themed color_4 for text; otherwise the text is
                        // white1.
                        if (Dimens.nightMode) {
                            ((AppContext) dialogs.appContext).getAppUtils();
                            textColor = AppUtils.getThemedColorValue(sessionActivity, R.color.color_4);
                        } else {
                            textColor = ColorCompat.getColor(sessionActivity, R.color.white1);
                        }
                        AppUtils utils = ((AppContext) dialogs.appContext).getAppUtils();
                        // The background starts as f6bb43. Night mode turns it into 171717, and in
                        // day mode theme 1 gives 3498db and theme 2 gives e07859; for example, day
                        // mode with theme 2 parses "#e07859".
                        String colorHex = "f6bb43";
                        utils.getClass();
                        // background color follows the current theme
                        if (Dimens.nightMode) {
                            colorHex = "171717";
                        } else {
                            int themeColor = Dimens.colorTheme;
                            if (themeColor == 1) {
                                colorHex = "3498db";
                            } else if (themeColor == 2) {
                                colorHex = "e07859";
                            }
                        }
                        int parseColor = Color.parseColor("#".concat(colorHex));
                        // The user info screen gets a custom toast; every other screen gets a
                        // message bar.
                        if (!userInfoScreen) {
                            View parentView = sessionActivity.findViewById(android.R.id.content);
                            int[] styleAttrs = MessageBar.STYLE_ATTRS;
                            ViewGroup group = null;
                            // walk up to a coordinator layout or the content frame
                            do {
                                // A CoordinatorLayout ends the walk at once and becomes the
                                // parent.
                                if (parentView instanceof CoordinatorLayout) {
                                    group = (ViewGroup) parentView;
                                    break;
                                }
                                // The content frame ends the walk. Any other FrameLayout is
                                // remembered only as a fallback while the walk goes on upward.
                                if (parentView instanceof FrameLayout) {
                                    if (parentView.getId() == android.R.id.content) {
                                        group = (ViewGroup) parentView;
                                        break;
                                    }
                                    group = (ViewGroup) parentView;
                                }
                                if (parentView != null) {
                                    ViewParent parent = parentView.getParent();
                                    if (parent instanceof View) {
                                        parentView = (View) parent;
                                    } else {
                                        parentView = null;
                                    }
                                }
                            } while (parentView != null);
                            // A walk that finds neither kind of layout leaves group null and
                            // throws.
                            if (group == null) {
                                throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
                            }
                            Context barContext = group.getContext();
                            LayoutInflater inflater = LayoutInflater.from(barContext);
                            // When both styled attributes resolve to resources, the material
                            // snackbar layout is inflated; if either is missing, the design layout
                            // is used.
                            TypedArray array = barContext.obtainStyledAttributes(MessageBar.STYLE_ATTRS);
                            int resourceId = array.getResourceId(0, -1);
                            int resourceId1 = array.getResourceId(1, -1);
                            array.recycle();
                            SnackbarContentLayout layout = (SnackbarContentLayout) inflater.inflate(resourceId != -1 && resourceId1 != -1 ? LayoutRes.mtrl_layout_snackbar_include : LayoutRes.design_layout_snackbar_include, group, false);
                            MessageBar bar = new MessageBar(barContext, group, layout, layout);
                            bar.getContentLayout().messageView.setText(message);
                            bar.duration = -2;
                            bar.getContentLayout().messageView.setTextColor(textColor);
                            ColorStateList backgroundTint = ColorStateList.valueOf(parseColor);
                            bar.view.setBackgroundTintList(backgroundTint);
                            bar.getContentLayout().actionView.setTextColor(textColor);
                            Button actionButton = bar.getContentLayout().actionView;
                            // The label is a non-empty literal, so the action button is always
                            // shown and wired to the password callback.
                            if (!TextUtils.isEmpty("more\ninfo")) {
                                bar.hasAction = true;
                                actionButton.setVisibility(View.VISIBLE);
                                actionButton.setText("more\ninfo");
                                actionButton.setOnClickListener(new MessageBarActionListener(0, bar, passwordCallback));
                            } else {
                                actionButton.setVisibility(View.GONE);
                                actionButton.setOnClickListener(null);
                                bar.hasAction = false;
                            }
                            bar.view.animationMode = 1;
                            // The bar is stored before show so the next call can find and dismiss
                            // it.
                            dialogs.currentBar = bar;
                            bar.show();
                        } else {
                            Typeface typeface = ToastConfig.typeface;
                            // The empty text is replaced by the custom view set below.
                            Toast toast = Toast.makeText(sessionActivity, "", Toast.LENGTH_LONG);
                            // Builds the toast body from the custom layout and hides its icon. The
                            // nine-patch frame is tinted with the theme background color through
                            // SRC_IN.
                            View toastView = ((LayoutInflater) sessionActivity.getSystemService("layout_inflater")).inflate(LayoutIds.toast_layout, null);
                            LinearLayout toastRoot = (LinearLayout) toastView.findViewById(Ids.toast_root);
                            ImageView toastIcon = (ImageView) toastView.findViewById(Ids.toast_icon);
                            TextView toastText = (TextView) toastView.findViewById(Ids.toast_text);
                            Drawable drawable = (NinePatchDrawable) DrawableLoader.getDrawable(sessionActivity, DrawableIds.toast_frame);
                            drawable.setColorFilter(parseColor, PorterDuff.Mode.SRC_IN);
                            toastView.setBackground(drawable);
                            toastIcon.setVisibility(View.GONE);
                            toastText.setText(message);
                            toastText.setTextColor(textColor);
                            toastText.setTypeface(ToastConfig.typeface);
                            // The size scales with the user's font setting.
                            toastText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ToastConfig.textSize);
                            toast.setView(toastView);
                            // When queueing is off, the previous toast is cancelled and this one
                            // remembered, so at most one such toast is tracked.
                            if (!ToastConfig.allowQueue) {
                                Toast lastToast = ToastConfig.lastToast;
                                if (lastToast != null) {
                                    lastToast.cancel();
                                }
                                ToastConfig.lastToast = toast;
                            }
                            int configGravity = ToastConfig.gravity;
                            // A config value of -1 keeps the toast's own setting. For example,
                            // gravity -1 with y offset 200 keeps the default gravity and x offset
                            // and sets y to 200.
                            int gravity = configGravity == -1 ? toast.getGravity() : configGravity;
                            int configXOffset = ToastConfig.xOffset;
                            int xOffset = configXOffset == -1 ? toast.getXOffset() : configXOffset;
                            int configYOffset = ToastConfig.yOffset;
                            toast.setGravity(gravity, xOffset, configYOffset == -1 ? toast.getYOffset() : configYOffset);
                            toast.show();
                        }
                    }
                }
                // The listener runs after any message, including when the notice was skipped.
                if (onClickListener != null) {
                    onClickListener.onClick(null);
                    return;
                }
                return;
            // Also reached by any kind above 16 or below 0.
            default:
                ATagEdit aTagEdit = (ATagEdit) this.owner;
                boolean[] aOK = (boolean[]) this.arg;
                Dialog dialog = (Dialog) this.extra;
                int tagEditState = ATagEdit.STATE_DEFAULT;
                // The keyboard is hidden before the database work is queued and the dialog
                // dismissed.
                aTagEdit.hideKeyboard();
                // The save runs through the controller's database runner as a ClickListener of
                // kind 15. The shared flag array lets that work report its outcome.
                aTagEdit.getController().runInDatabase(new ClickListener(15, aTagEdit, aOK));
                dialog.dismiss();
                return;
        }
    }
}
