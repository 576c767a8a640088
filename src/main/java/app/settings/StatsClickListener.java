/*
 * Routes clicks from several unrelated screens through one listener: onClick switches on kind and
 * casts the generic target and arg1 to arg4 slots to the types that branch expects. Each typed
 * constructor fixes kind and puts its arguments into slots in its own order, so one slot holds
 * different types for different kinds; kinds 0 and 3 come only from the general constructor.
 * Branches hand follow-up work to other classes. Kind 0 queues a StatsToggleTask that reads this
 * listener's slots back, kind 1 runs a StatsSlideAnimation on the row and then posts a
 * DispatchTask, and kinds 4 and 5 pass DispatchClickListener callbacks that carry this listener.
 */
package app.settings;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.Dictionary;
import app.model.SyncOptions;
import app.model.Word;
import app.ui.SortComparator;
import app.ui.ActionClickListener2;
import app.ui.AudioCallback;
import app.ui.DispatchTask;
import app.ui.SortComparator;
import app.ui.handlers.Dimens;
import app.ui.handlers.DispatchClickListener;
import app.ui.handlers.ReadingStatsPanel;
import app.model.ItemData;
import app.model.ItemLabel;
import app.users.UserItemClickListener;
import app.users.UserItemLongClickListener;
import app.users.adapter.UserListAdapter;
import app.util.AppUtils;

import com.torrefen.AWordEdit;
import com.torrefen.R;
import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.synch.AUserChangePass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Click handler shared by several screens; {@code kind} selects which action is run.
 */
public final class StatsClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. The typed constructors fix it to 1, 2, 4 or 5, and any value
     * other than 0 to 4 runs the password-change branch.
     */
    public final int kind;
    public final Object target;
    /**
     * The meaning of each slot depends on kind. For kind 0, onClick reads arg1 as the
     * DatabaseManager and arg3 as a String[] of labels, and StatsToggleTask later reads arg2 as
     * the AppContext and arg4 as an Activity.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;

    public StatsClickListener(int kind, Object target, Object arg1, Object arg2, Object arg3, Object arg4) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
    }

    /**
     * The password comes in a one-element array that onClick reads only when the click runs, so it
     * sees whatever the array holds at that moment.
     */
    public StatsClickListener(AUserChangePass aUserChangePass, String[] passwords, Long firstId, Long secondId, String text) {
        this.kind = 5;
        this.target = aUserChangePass;
        this.arg3 = passwords;
        this.arg1 = firstId;
        this.arg2 = secondId;
        this.arg4 = text;
    }

    public StatsClickListener(ReadingStatsPanel readingStatsPanel, Context context, DatabaseManager databaseManager, Word word, AppContext appContext) {
        this.kind = 4;
        this.target = readingStatsPanel;
        this.arg3 = context;
        this.arg1 = databaseManager;
        this.arg4 = word;
        this.arg2 = appContext;
    }

    public StatsClickListener(StatsDayRow statsDayRow, DatabaseManager databaseManager, SyncOptions syncOptions, Context context, AppContext appContext) {
        this.kind = 1;
        this.target = statsDayRow;
        this.arg1 = databaseManager;
        this.arg3 = syncOptions;
        this.arg4 = context;
        this.arg2 = appContext;
    }

    /**
     * The all-loaded flag is also a one-element array, and it is read at click time rather than at
     * construction.
     */
    public StatsClickListener(AWordPackageUsers aWordPackageUsers, ItemData itemData, ArrayList<ItemLabel> shownItems, ArrayList<ItemLabel> loadedItems, String text, boolean[] allLoadedFlag) {
        this.kind = 2;
        this.target = aWordPackageUsers;
        this.arg1 = itemData;
        this.arg2 = shownItems;
        this.arg3 = loadedItems;
        this.arg4 = allLoadedFlag;
    }

    @Override
    public final void onClick(View view) {
        String text;
        int kind = this.kind;
        int imageIndex = 0;
        ActionClickListener2 actionClickListener2;
        switch (kind) {
            case 0:
                DatabaseManager databaseManager = (DatabaseManager) this.arg1;
                NotificationSettingsView notificationSettingsView = (NotificationSettingsView) this.target;
                // The view's tag is an index into the cached dictionary list. A missing tag or an
                // index outside the list leaves everything unchanged.
                if (view.getTag() != null) {
                    int intValue = ((Integer) view.getTag()).intValue();
                    if (intValue >= 0 && intValue < notificationSettingsView.getCachedList(databaseManager).size()) {
                        notificationSettingsView.dayLabel.setText(((String[]) this.arg3)[intValue]);
                        long dictionaryId = ((Dictionary) notificationSettingsView.getCachedList(databaseManager).get(intValue)).id;
                        if (notificationSettingsView.getCachedList(databaseManager).size() == 1) {
                            dictionaryId = ((Dictionary) notificationSettingsView.getCachedList(databaseManager).get(0)).id;
                        }
                        // A negative lastUpdate means no dictionary has been chosen yet. This flag
                        // becomes the task's reverse, so on a first choice the task refreshes the
                        // views without saving.
                        boolean noPreviousSelection = notificationSettingsView.lastUpdate < 0;
                        // Choosing the dictionary that is already stored does nothing, so repeated
                        // taps do not queue another task.
                        if (dictionaryId != notificationSettingsView.lastUpdate) {
                            notificationSettingsView.lastUpdate = dictionaryId;
                            databaseManager.runInDatabase(new StatsToggleTask(this, noPreviousSelection));
                        }
                    }
                }
                break;
            case 1:
                StatsDayRow statsDayRow = (StatsDayRow) this.target;
                // The row's current height is the start size for the collapse. StatsSlideAnimation
                // kind 0 shrinks it to 0 while fading the alpha from 1.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statsDayRow.getLayoutParams();
                int height = statsDayRow.getHeight();
                statsDayRow.setAlpha(1.0f);
                Animation statsSlideAnimation = new StatsSlideAnimation(this, layoutParams, height, 0);
                statsSlideAnimation.setDuration(200);
                statsDayRow.startAnimation(statsSlideAnimation);
                // The task is posted 210 ms later, just after the 200 ms animation, so it runs
                // once the row has collapsed.
                new Handler().postDelayed(new DispatchTask(4, this), 210);
                break;
            case 2:
                AWordPackageUsers aWordPackageUsers = (AWordPackageUsers) this.target;
                // Results that arrive after the screen is destroyed are dropped, and the request
                // counter is left untouched.
                if (!aWordPackageUsers.destroyed) {
                    // Counts outstanding user requests. The mask is hidden only when none remain,
                    // for example when the count drops from 1 to 0.
                    aWordPackageUsers.userSetRequestCount--;
                    if (aWordPackageUsers.userSetRequestCount < 1) {
                        AWordPackageUsers.hideMask(aWordPackageUsers, 1);
                    }
                    ItemData itemData = (ItemData) this.arg1;
                    ArrayList shownItems = (ArrayList) this.arg2;
                    ArrayList loadedItems = (ArrayList) this.arg3;
                    boolean allLoaded = ((boolean[]) this.arg4)[0];
                    Iterator it = loadedItems.iterator();
                    while (it.hasNext()) {
                        ItemLabel itemLabel = (ItemLabel) it.next();
                        // Marks each loaded user who has at least one copy of this package. Users
                        // with no copy keep their existing hasPackage value.
                        if (aWordPackageUsers.getDataManager().getUniqueTable().countUserPackages(aWordPackageUsers.wordPackage.id, itemLabel.userId) > 0) {
                            itemLabel.hasPackage = Boolean.TRUE;
                        }
                    }
                    // Only the new batch is sorted before it is appended, so items already shown
                    // keep their order.
                    Collections.sort(loadedItems, new SortComparator(6));
                    // A non-empty shown list means this is a later page: the items are appended
                    // and the existing adapter is notified. Once all items are loaded, the
                    // adapter's action listener is cleared. The first page fills that slot with an
                    // ActionClickListener2 only while more remain.
                    if (shownItems.size() > 0) {
                        if (loadedItems.size() > 0) {
                            shownItems.addAll(loadedItems);
                            aWordPackageUsers.userGridView.deferNotifyDataSetChanged();
                            ((UserListAdapter) aWordPackageUsers.userGridView.getAdapter()).notifyDataSetChanged();
                        }
                        if (allLoaded) {
                            ((UserListAdapter) aWordPackageUsers.userGridView.getAdapter()).actionListener = null;
                        }
                    } else {
                        // On the first page the grid stays visible when there are items, or when a
                        // search text is set, so an empty search result still shows the grid.
                        // Otherwise the grid is hidden.
                        shownItems.addAll(loadedItems);
                        if (shownItems.size() != 0 || aWordPackageUsers.getSearchText() != null) {
                            aWordPackageUsers.userGridView.setVisibility(View.VISIBLE);
                            if (allLoaded) {
                                actionClickListener2 = null;
                            } else {
                                actionClickListener2 = new ActionClickListener2(4, aWordPackageUsers, itemData, shownItems);
                            }
                            // The first page builds a fresh adapter and item listeners. Later
                            // pages reuse that adapter.
                            aWordPackageUsers.userGridView.setAdapter(new UserListAdapter(new SortComparator(29), aWordPackageUsers, shownItems, actionClickListener2, aWordPackageUsers.getUiHelper()));
                            aWordPackageUsers.userGridView.setOnItemClickListener(new UserItemClickListener(aWordPackageUsers, 1));
                            aWordPackageUsers.userGridView.setOnItemLongClickListener(new UserItemLongClickListener(aWordPackageUsers, 1));
                            aWordPackageUsers.userGridView.setVisibility(View.VISIBLE);
                            break;
                        }
                        aWordPackageUsers.userGridView.setVisibility(View.GONE);
                        break;
                    }
                }
                break;
            case 3:
                ArrayList images = (ArrayList) this.arg4;
                Word word = (Word) this.arg2;
                AWordEdit aWordEdit = (AWordEdit) this.target;
                HashMap imageBytes = aWordEdit.imageBytes;
                // A null editor text leaves text null, which skips the whole branch.
                if (aWordEdit.nameEdit.getText() != null) {
                    text = aWordEdit.nameEdit.getText().toString();
                } else {
                    text = null;
                }
                // Results apply only while the name field still matches the word stored in the
                // cancel button's tag, ignoring case. For example, "Apple" matches the tag
                // "apple". If the name was changed since then, the click is ignored.
                if (text != null && aWordEdit.cancelButton.getTag() != null && text.equalsIgnoreCase((String) aWordEdit.cancelButton.getTag())) {
                    AWordEdit.showSpellSuggestions(aWordEdit, (ArrayList) this.arg1);
                    String translation = word.translation;
                    // A null or blank translation sets the shared flag in arg3 and then performs
                    // the OK click.
                    if (translation == null || translation.trim().length() == 0) {
                        ((boolean[]) this.arg3)[0] = true;
                        aWordEdit.okButton.performClick();
                    }
                    AWordEdit.removeDeletedImages(aWordEdit);
                    // Each image that is not similar to one already in imageBytes gets the id
                    // baseId + imageIndex. The index advances only for added images, so ids stay
                    // consecutive. With three images where the second is similar, the ids are
                    // baseId and baseId + 1.
                    if (images.size() > 0) {
                        for (Object next : images) {
                            byte[] image = (byte[]) next;
                            if (!aWordEdit.getAppHelper().getStudyHelper().containsSimilarImage(image, imageBytes)) {
                                long baseId = org.apache.xmlbeans.impl.values.a_2.i();
                                int nextIndex = imageIndex + 1;
                                long imageId = ((long) imageIndex) + baseId;
                                aWordEdit.addImageId(imageId);
                                imageBytes.put(Long.valueOf(imageId), image);
                                // Each new id is also put in deletedImageIds, and in newImageIds
                                // only when the user is signed in.
                                aWordEdit.deletedImageIds.add(Long.valueOf(imageId));
                                if (Dimens.isSignedIn()) {
                                    aWordEdit.newImageIds.add(Long.valueOf(imageId));
                                }
                                imageIndex = nextIndex;
                            }
                        }
                    }
                    aWordEdit.addTranslation(word.translation, 1, true);
                    aWordEdit.addTranslationAddition(word.translationAddition, 1, true);
                    aWordEdit.setTranslationsFromArray(new String[]{word.example, word.exampleTranslation}, true);
                    String transcription = word.transcription;
                    aWordEdit.getAppHelper().getAppUtils().getClass();
                    // A blank or null transcription trims to null and leaves the transcription
                    // section unchanged.
                    text = AppUtils.trimToNull(transcription);
                    if (text != null) {
                        aWordEdit.animateSection(false, aWordEdit.transcriptionMainFrame, aWordEdit.transcriptionShowText, aWordEdit.transcriptionEditRelative, null);
                        aWordEdit.transcriptionEdit.setText(R.string.english_speech);
                        aWordEdit.transcriptionEdit.setText(text);
                    }
                    // When neither image map holds any image, only updateImages runs. Otherwise
                    // the images layout is shown with an AudioCallback that carries this listener.
                    if (imageBytes == null || imageBytes.size() <= 0) {
                        HashMap imageBytesAdditional = aWordEdit.imageBytesAdditional;
                        if (imageBytesAdditional == null || imageBytesAdditional.size() <= 0) {
                            aWordEdit.updateImages();
                            break;
                        }
                    }
                    aWordEdit.showImagesLayout(true, aWordEdit.imagesShowText, new AudioCallback(13, this));
                    break;
                }
                break;
            case 4:
                // This button is never added to a layout. It carries the confirm action, a
                // DispatchClickListener of kind 0, and is handed to showConfirm with the yes and
                // no labels.
                Button button = new Button((Context) this.arg3);
                button.setOnClickListener(new DispatchClickListener(0, this));
                Context context = (Context) this.arg3;
                ((AppContext) this.arg2).getDialogs().showConfirm(context, context.getString(R.string.are_you_sure_you_want_to_delete_all_statistics_of_this_word), button, null, null, R.string.yes, R.string.no);
                break;
            default:
                AUserChangePass aUserChangePass = (AUserChangePass) this.target;
                String password = ((String[]) this.arg3)[0];
                // A null password means there is nothing to submit, so the progress is hidden and
                // nothing is sent.
                if (password == null) {
                    AUserChangePass.hideProgress(aUserChangePass);
                    break;
                }
                // Sends the two ids from arg1 and arg2, the text from arg4 and the password. A
                // DispatchClickListener of kind 4 bound to this listener is passed as the
                // callback.
                AUserChangePass.submitPasswordChange(aUserChangePass, (Long) this.arg1, (Long) this.arg2, (String) this.arg4, null, password, new DispatchClickListener(4, this));
                break;
        }
    }
}
