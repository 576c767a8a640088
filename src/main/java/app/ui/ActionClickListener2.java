/*
 * Routes a click to one of sixteen behaviours chosen by the kind number given at construction, and
 * treats owner, payload and extra as differently typed objects for each kind. Most branches cast
 * those three fields, act on the object held in owner, and return. Several branches build a
 * follow-up Button, DelayedAction or task whose listener wraps this same instance, so a later
 * callback reaches the same stored objects. Kinds 0 and 2 open the tag screen for a chosen
 * dictionary, and 12 and 14 start a DictionaryTask once a result string is present. Any kind
 * outside 0 to 14 runs the study-session branch. If an object has the wrong type for its kind, the
 * click fails with ClassCastException at the cast.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torrefen.ATrainSelect;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.AWordPackage;
import com.torrefen.R;
import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.synch.ARegister;
import com.torrefen.synch.AUserChangePass;
import com.torrefen.synch.AUserRetypePass;
import com.torrefen.tag.ATags;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.auth.RegisterClickListener;
import app.auth.RetypePassClickListener;
import app.model.ItemData;
import app.model.ItemLabel;
import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.dialogs.AppSettings;
import app.dictionary.DictionaryTask;
import app.actions.ButtonActionListener;
import app.list.ListItems;
import app.model.Dictionary;
import app.settings.LayoutChecks;
import app.settings.NotificationSettingsView;
import app.study.StudySession;
import app.model.ResultStatus;
import app.ui.handlers.Dimens;
import app.ui.handlers.DispatchClickListener;
import app.ui.handlers.FlowTagsFiller;
import app.ui.handlers.WordListItemView;
import app.util.AppUtils;
import app.cardview.PhotoCardView;
import app.items.SwipeMenuView;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick. Values 0 to 14 each have their own case, and every
     * other value runs the default study-session branch.
     */
    public final int kind;
    /**
     * The object the selected branch acts on, such as the search panel, screen or StudySession;
     * its expected type depends on kind.
     */
    public final Object owner;
    public final Object payload;
    public final Object extra;

    /**
     * Stores the four values unchanged. Callers must pass the types that the branch for kind casts
     * them to, because nothing is checked until a click arrives.
     */
    public ActionClickListener2(int kind, Object owner, Object payload, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Builds a kind 2 listener: owner is the settings view, payload the database manager, and
     * extra the activity that launches the tag screen. The AppContext argument is not stored.
     */
    public ActionClickListener2(NotificationSettingsView notificationSettingsView, DatabaseManager databaseManager, AppContext appContext, Activity activity) {
        this(2, notificationSettingsView, databaseManager, activity);
    }

    /**
     * Builds a kind 3 listener: owner is the AppContext, payload the layout whose checked state is
     * toggled, and extra the layout that shows the checkbox drawable. The LayoutChecks argument is
     * not stored.
     */
    public ActionClickListener2(LayoutChecks layoutChecks, LinearLayout stateLayout, LinearLayout checkBoxLayout, AppContext appContext) {
        this(3, appContext, stateLayout, checkBoxLayout);
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object payload = this.payload;
        Object owner = this.owner;
        Object extra = this.extra;
        switch (kind) {
            case 0:
                // Kind 0: owner is a SearchFilterPanel, payload its list of Dictionary entries,
                // and extra the activity to launch from.
                SearchFilterPanel searchFilterPanel = (SearchFilterPanel) owner;
                List list = (List) payload;
                Activity activity = (Activity) extra;
                long firstId = 0;
                // With exactly one dictionary, that dictionary's id is used; otherwise the panel
                // timestamp is used when it is at least 1. For example, two dictionaries and a
                // timestamp of 0 leave firstId at 0, so nothing opens.
                if (list.size() == 1) {
                    firstId = ((Dictionary) list.get(0)).id;
                } else {
                    long panelId = searchFilterPanel.timestamp;
                    if (panelId >= 1) {
                        firstId = panelId;
                    }
                }
                if (firstId >= 1) {
                    ArrayList panelTags = searchFilterPanel.tags;
                    // toArray into a String[] needs every tag to be a String, otherwise
                    // ArrayStoreException is thrown. A null tag list leaves the tags extra out of
                    // the intent.
                    String[] tagArray = panelTags != null ? (String[]) panelTags.toArray(new String[panelTags.size()]) : null;
                    Intent intent = new Intent(activity, ATags.class);
                    intent.putExtra("dictionary_id", firstId);
                    if (tagArray != null) {
                        intent.putExtra("tags", tagArray);
                    }
                    intent.putExtra("id", 1);
                    // Request code 0 sends the ATags result back to this activity's
                    // onActivityResult.
                    activity.startActivityForResult(intent, 0);
                    return;
                }
                return;
            case 1:
                // Kind 1 pastes: the clipboard text read through AppUtils is inserted at the
                // cursor of the EditText in payload, and extra is the Context used to reach the
                // clipboard.
                EditText editText = (EditText) payload;
                Context context = (Context) extra;
                AppContext appContext = (AppContext) ((AppUtils) owner).appContext;
                AppUtils targetUtils = appContext.getAppUtils();
                AppUtils sourceUtils = appContext.getAppUtils();
                sourceUtils.getClass();
                String loadedText = AppUtils.getClipboardText(context);
                targetUtils.getClass();
                AppUtils.insertAtCursor(editText, loadedText);
                return;
            case 2:
                // Kind 2 repeats kind 0's dictionary choice and launch. It takes the list from the
                // settings view's cached list for the database manager and falls back to its
                // lastUpdate value.
                DatabaseManager databaseManager = (DatabaseManager) payload;
                NotificationSettingsView notificationSettingsView = (NotificationSettingsView) owner;
                Activity settingsActivity = (Activity) extra;
                long settingsId = 0;
                if (notificationSettingsView.getCachedList(databaseManager).size() == 1) {
                    settingsId = ((Dictionary) notificationSettingsView.getCachedList(databaseManager).get(0)).id;
                } else {
                    long lastUpdate = notificationSettingsView.lastUpdate;
                    if (lastUpdate >= 1) {
                        settingsId = lastUpdate;
                    }
                }
                if (settingsId >= 1) {
                    ArrayList settingsTags = notificationSettingsView.tagList;
                    String[] settingsTagArray = settingsTags != null ? (String[]) settingsTags.toArray(new String[settingsTags.size()]) : null;
                    Intent tagsIntent = new Intent(settingsActivity, ATags.class);
                    tagsIntent.putExtra("dictionary_id", settingsId);
                    if (settingsTagArray != null) {
                        tagsIntent.putExtra("tags", settingsTagArray);
                    }
                    databaseManager.getHashTable();
                    tagsIntent.putExtra("id", 1);
                    settingsActivity.startActivityForResult(tagsIntent, 0);
                    return;
                }
                return;
            case 3:
                // Kind 3 toggles the checked state held on stateLayout: the new Integer tag is 1
                // minus the old state, and the drawable shows the new state. For example, a
                // checked layout gets tag 0 and ic_menu_checkbox, the same unselected drawable
                // that kind 11 uses.
                LinearLayout stateLayout = (LinearLayout) payload;
                int isChecked = LayoutChecks.isChecked(stateLayout) ? 1 : 0;
                int newState = 1 - isChecked;
                LinearLayout checkBoxLayout = (LinearLayout) extra;
                ((AppContext) owner).getAppUtils();
                checkBoxLayout.setBackgroundResource(AppUtils.getThemedDrawableId(isChecked != 0 ? R.drawable.ic_menu_checkbox : R.drawable.ic_menu_checkbox_1));
                stateLayout.setTag(Integer.valueOf(newState));
                return;
            case 4:
                AWordPackageUsers aWordPackageUsers = (AWordPackageUsers) owner;
                // Kind 4 sends a new user package request only while searchRequestCount is below
                // 1, so clicks made while the count is 1 or more do nothing. The request receives
                // the ItemData, the label list, and the label of the entry that
                // ListItems.getFromEnd(labels, 1) returns.
                if (aWordPackageUsers.searchRequestCount < 1) {
                    ItemData itemData = (ItemData) payload;
                    ArrayList labels = (ArrayList) extra;
                    aWordPackageUsers.requestUserWordPackageList(itemData, labels, ((ItemLabel) ListItems.getFromEnd(labels, 1)).label);
                    return;
                }
                return;
            case 5:
                // Kind 5 adds the payload tag to the AWordPackageUsers screen. It then attaches a
                // new Button to the SwipeMenuView in extra; the button's ButtonActionListener of
                // kind 17 wraps this listener, so it reaches the same owner, payload and extra.
                String userTag = (String) payload;
                AWordPackageUsers packageUsers = (AWordPackageUsers) owner;
                int usersFlag = AWordPackageUsers.DEFAULT_STATE;
                packageUsers.addTag(userTag, false);
                Button usersButton = new Button(packageUsers);
                usersButton.setOnClickListener(new ButtonActionListener(17, this));
                // extraHelper is created only on first use and is non-null from then on.
                if (packageUsers.extraHelper == null) {
                    packageUsers.extraHelper = new AppSettings();
                }
                AppSettings.attachButton((SwipeMenuView) extra, usersButton);
                return;
            case 6:
                // Kind 6 does the same for the ATrainSelect held by the FlowTagsFiller in owner,
                // with ButtonActionListener kind 23 and no tag added.
                ATrainSelect aTrainSelect = ((FlowTagsFiller) owner).select;
                Button trainButton = new Button(aTrainSelect);
                trainButton.setOnClickListener(new ButtonActionListener(23, this));
                if (aTrainSelect.appState == null) {
                    aTrainSelect.appState = new AppSettings();
                }
                AppSettings.attachButton((SwipeMenuView) extra, trainButton);
                return;
            case 7:
                // Kind 7 deletes one image. Because payload is a Long, List.remove takes the
                // remove(Object) overload and drops the matching id rather than an index. Any of
                // the four collections may be null, and a null one is skipped.
                Long imageId = (Long) payload;
                AWordAdd aWordAdd = (AWordAdd) owner;
                List imageIds = aWordAdd.imageIds;
                if (imageIds != null) {
                    imageIds.remove(imageId);
                }
                Map imageBytes = aWordAdd.imageBytes;
                if (imageBytes != null) {
                    imageBytes.remove(imageId);
                }
                Map thumbBytes = aWordAdd.thumbBytes;
                if (thumbBytes != null) {
                    thumbBytes.remove(imageId);
                }
                List newImageIds = aWordAdd.newImageIds;
                if (newImageIds != null) {
                    newImageIds.remove(imageId);
                }
                ((PhotoCardView[]) extra)[0].setVisibility(View.GONE);
                // After the card in the one-element array in extra is hidden, a DelayedAction of
                // kind 17 that wraps this listener runs 250 ms later on the Looper of the thread
                // handling the click.
                new Handler().postDelayed(new DelayedAction(17, this), 250L);
                return;
            case 8:
                // Kind 8 attaches a Button to the card in extra, with a ButtonActionListener of
                // kind 28 wrapping this listener, using the helper returned by getSettingsHelper.
                AWordEdit aWordEdit = (AWordEdit) owner;
                Button editButton = new Button(aWordEdit);
                editButton.setOnClickListener(new ButtonActionListener(28, this));
                HashSet scripts = AWordEdit.latinScripts;
                AppSettings settingsHelper = aWordEdit.getSettingsHelper();
                PhotoCardView photoCardView = ((PhotoCardView[]) extra)[0];
                settingsHelper.getClass();
                AppSettings.attachButton(photoCardView, editButton);
                return;
            case 9:
                // Kind 9 acts only when the clicked view's tag equals the tag of the Button in
                // payload, and then shows spell suggestions from the list in extra. The payload
                // button's tag must not be null, because equals is called on it.
                if (((Button) payload).getTag().equals(view.getTag())) {
                    AWordEdit.showSpellSuggestions((AWordEdit) owner, (ArrayList) extra);
                    return;
                }
                return;
            case 10:
                // Kind 10 mirrors kind 5 for an AWordPackage screen. Here the new button
                // dispatches through DispatchClickListener kind 2, and the helper created on first
                // use is the loader field.
                String packageTag = (String) payload;
                AWordPackage aWordPackage = (AWordPackage) owner;
                int packageFlag = AWordPackage.initialValue;
                aWordPackage.addTag(packageTag, false);
                Button packageButton = new Button(aWordPackage);
                packageButton.setOnClickListener(new DispatchClickListener(2, this));
                if (aWordPackage.loader == null) {
                    aWordPackage.loader = new AppSettings();
                }
                AppSettings.attachButton((SwipeMenuView) extra, packageButton);
                return;
            case 11:
                WordListItemView wordListItemView = (WordListItemView) payload;
                AWordPackage selectingPackage = (AWordPackage) owner;
                // Clicks that arrive after the screen is marked destroyed change nothing.
                if (selectingPackage.isDestroyed) {
                    return;
                }
                // Kind 11 flips the row's selection and swaps its checkbox drawable to match; for
                // example, an unselected row becomes selected and shows ic_menu_checkbox_1.
                boolean wasSelected = wordListItemView.selected;
                boolean nowSelected = !wasSelected;
                wordListItemView.selected = nowSelected;
                View checkBox = wordListItemView.checkBox;
                wordListItemView.pack.component.getAppUtils();
                checkBox.setBackgroundResource(AppUtils.getThemedDrawableId(nowSelected ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));
                // The clicked row is already false when the rows in extra are scanned, so it can
                // never keep the menu open by itself.
                if (!wordListItemView.selected) {
                    ArrayList items = (ArrayList) extra;
                    // the menu stays open while any other item is still selected
                    for (Object item : items) {
                        if (((WordListItemView) item).selected) {
                            return;
                        }
                    }
                    AWordPackage.animateMenu(selectingPackage, false);
                    return;
                }
                // Any new selection calls animateMenu with true, whatever the other rows show.
                AWordPackage.animateMenu(selectingPackage, true);
                return;
            case 12:
                ARegister aRegister = (ARegister) owner;
                // Kind 12 reads the result string from a one-element array. A null result only
                // hides the registration progress.
                String registerResult = ((String[]) payload)[0];
                if (registerResult == null) {
                    int registerFlag = ARegister.NO_FLAG;
                    aRegister.hideProgress();
                    return;
                }
                // One six-slot array is passed both to the kind 11 ActionClickListener and to the
                // task as extra, so both work on the same slots.
                Object[] results = new Object[6];
                String registerQuery = (String) extra;
                ActionClickListener choiceClickListener = new ActionClickListener(11, this, results);
                int taskFlag = ARegister.NO_FLAG;
                AppContext container = aRegister.getContainer();
                DatabaseManager helper = aRegister.getHelper();
                RegisterClickListener registerClickListener = new RegisterClickListener(aRegister, 1);
                RegisterClickListener retryClickListener = new RegisterClickListener(aRegister, 2);
                // The task receives the query from extra, the result string as its listener field,
                // and three callbacks: the choice listener and RegisterClickListeners built with 2
                // and 1. It runs with no arguments.
                DictionaryTask dictionaryTask = new DictionaryTask(1);
                dictionaryTask.context = aRegister;
                dictionaryTask.query = registerQuery;
                dictionaryTask.listener = registerResult;
                dictionaryTask.mainListener = choiceClickListener;
                dictionaryTask.altListener = retryClickListener;
                dictionaryTask.lastListener = registerClickListener;
                dictionaryTask.serviceLayer = container;
                dictionaryTask.data = helper;
                dictionaryTask.extra = results;
                dictionaryTask.execute(new String[0]);
                return;
            case 13:
                // Kind 13: a null result hides the change-password progress. Any other result is
                // passed on by calling the ClickAction in extra with a null view.
                String changeResult = ((String[]) payload)[0];
                if (changeResult == null) {
                    AUserChangePass.hideProgress((AUserChangePass) owner);
                    return;
                } else {
                    ((ClickAction) extra).onClick(null);
                    return;
                }
            case 14:
                AUserRetypePass aUserRetypePass = (AUserRetypePass) owner;
                // Kind 14 follows kind 12 for the retype screen. A null result hides the mask;
                // otherwise a six-slot array is shared between an ActionClickListener of kind 15
                // and a DictionaryTask, with RetypePassClickListeners 0 and 1 as the other
                // callbacks.
                String retypeResult = ((String[]) payload)[0];
                if (retypeResult == null) {
                    AUserRetypePass.hideMask(aUserRetypePass);
                    return;
                }
                Object[] retypeResults = new Object[6];
                String retypeQuery = (String) extra;
                ActionClickListener retypeChoiceListener = new ActionClickListener(15, this, retypeResults);
                int retypeFlag = AUserRetypePass.NONE;
                new DictionaryTask(aUserRetypePass, retypeQuery, retypeResult, retypeResults, aUserRetypePass.getAppComponent(), aUserRetypePass.getViewHelper(), retypeChoiceListener, new RetypePassClickListener(aUserRetypePass, 0), new RetypePassClickListener(aUserRetypePass, 1)).execute(new String[0]);
                return;
            default:
                // Every kind not matched above lands here: owner is a StudySession, payload a
                // one-element boolean array, and extra a ResultStatus. A true flag clears the
                // progress. Otherwise, a false return from setCursorIfChanged fires the session's
                // onFailure listener with a null view, and a true return starts syncing.
                StudySession studySession = (StudySession) owner;
                boolean finished = ((boolean[]) payload)[0];
                boolean dimensActive = Dimens.active;
                if (finished) {
                    StudySession.clearProgress();
                    return;
                } else if (!studySession.setCursorIfChanged((ResultStatus) extra)) {
                    studySession.onFailure.onClick(null);
                    return;
                } else {
                    studySession.startSync();
                    return;
                }
        }
    }
}
