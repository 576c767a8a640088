/*
 * Routes a click to one of many behaviours chosen by the int mode, reading the two stored objects
 * as different types in each mode. The behaviours are picking a dictionary entry, forwarding an
 * options id, showing a copy message, opening a help page, selecting a painter colour, checking a
 * training answer, running a swipe-menu step, filling or editing a word, dismissing a dialog, and
 * saving a user from a server reply after registration or password re-entry. The two constructors
 * fill the same fields but take target and payload in opposite order, so each caller must match
 * what its mode casts.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.internal.measurement.i4;

import com.torrefen.APainter;
import com.torrefen.ATrain5_1;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.AWordPackage;
import com.torrefen.property.AProperty;
import com.torrefen.property.view.ACopyDB;
import com.torrefen.synch.ARegister;
import com.torrefen.synch.ASignIn;
import app.session2.AppHelper;
import com.torrefen.synch.AUserChangePass;
import com.torrefen.synch.AUserInfo;
import com.torrefen.synch.AUserRetypePass;

import java.util.HashSet;

import app.dialogs.AppContext;
import app.items.SwipeMenuView;
import app.actions.ButtonActionListener;
import app.ui.list.ListClickListener;
import app.model.Language;
import app.model.SyncOptions;
import app.model.UserInfo;
import app.settings.NotificationSettingsView;
import app.ui.handlers.CardPageView;
import app.ui.handlers.Dimens;
import app.util.AppUtils;
import task.base.Step;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 14 takes the default branch.
     */
    public final int mode;
    public final Object payload;
    public final Object context;

    /**
     * Takes the target first and the payload second.
     */
    public ActionClickListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.context = obj;
        this.payload = obj2;
    }

    /**
     * Takes the payload first and the target second; the boolean is not stored and only gives this
     * overload a distinct signature.
     */
    public ActionClickListener(Object obj, Object obj2, int i, boolean z) {
        this.mode = i;
        this.payload = obj;
        this.context = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i;
        // Optional validUntil value from the server reply, used by mode 11 and the default branch.
        Long l = null;
        int mode = this.mode;
        // Verified flag for mode 11 and the default branch, cleared below when the reply's flag is
        // null or false.
        boolean z = true;
        Object payload = this.payload;
        Object target = this.context;
        switch (mode) {
            case 0:
                AProperty aProperty = (AProperty) target;
                // A clicked row carries its index into the payload string array as an Integer tag,
                // so tag 2 shows payload[2]; untagged views do nothing.
                if (view.getTag() != null) {
                    aProperty.selectedDictionaryText.setText(((String[]) payload)[((Integer) view.getTag()).intValue()]);
                    aProperty.showList(9);
                    return;
                }
                return;
            case 1:
                NotificationSettingsView notificationSettingsView = (NotificationSettingsView) target;
                // Hands the options id over through the button's tag and lets the button's own
                // listener handle it.
                if (notificationSettingsView.addTagButton != null) {
                    SyncOptions syncOptions = (SyncOptions) payload;
                    notificationSettingsView.addTagButton.setTag(Long.valueOf(syncOptions.id));
                    notificationSettingsView.addTagButton.performClick();
                    return;
                }
                return;
            case 2:
                i = ACopyDB.DEFAULT_VALUE;
                boolean initialized = Dimens.initialized;
                ACopyDB aCopyDB = (ACopyDB) target;
                aCopyDB.cancelTimer();
                // Slot 0 holds the message text; a null message skips the dialog, but the static
                // fields below are reset either way.
                if (((String[]) payload)[0] != null) {
                    Button button = new Button(aCopyDB);
                    // The dialog's button calls back into ButtonActionListener mode 14 with this
                    // listener.
                    button.setOnClickListener(new ButtonActionListener(14, this));
                    aCopyDB.getCommonHelper().getDialogs().showMessage(aCopyDB, ((String[]) payload)[0], button);
                }
                i4.c = -1;
                i4.d_2 = null;
                i4.e = null;
                i4.f = null;
                i4.g = null;
                i4.h = null;
                i4.i = null;
                i4.j = null;
                i4.k = null;
                return;
            case 3:
                AppContext appContext = (AppContext) payload;
                AppUtils appUtils = appContext.getAppUtils();
                Context context = (Context) target;
                Language appLanguage = appUtils.getAppLanguageEnum(context);
                boolean appInitialized = Dimens.initialized;
                String str;
                // The language codes ru and fa, compared ignoring case, get their own page; any
                // other language, or none, opens the site root.
                if (appLanguage != null) {
                    String code = appLanguage.code;
                    if (code.equalsIgnoreCase("ru")) {
                        str = "http://vocab-site.example/ru/index.html";
                    } else if (code.equalsIgnoreCase("fa")) {
                        str = "http://vocab-site.example/fa/index.html";
                    } else {
                        str = "http://vocab-site.example";
                    }
                } else {
                    str = "http://vocab-site.example";
                }
                // ACTION_VIEW hands the address to whatever app handles it, and startActivity
                // throws ActivityNotFoundException when none does.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(str));
                context.startActivity(intent);
                return;
            case 4:
                APainter aPainter = (APainter) target;
                // The colour index is the clicked layout's position in colorViews, which is -1 for
                // a layout not in that list.
                APainter.updateColorSelection(aPainter, aPainter.colorViews.indexOf((LinearLayout) payload), true);
                return;
            case 5:
                CardPageView cardPageView = (CardPageView) target;
                ATrain5_1 aTrain5_1 = cardPageView.activity;
                // Answers are checked only while a dictionary is selected; otherwise the click is
                // ignored.
                if (aTrain5_1.dictionaryId != null) {
                    aTrain5_1.getTestSession().checkAnswer((String) payload, cardPageView.currentCard, aTrain5_1.getDatabase());
                    return;
                }
                return;
            case 6:
                ((SwipeMenuView) payload).setVisibility(View.GONE);
                Step step = (Step) target;
                if (step != null) {
                    step.execute();
                    return;
                }
                return;
            case 7:
                AWordAdd aWordAdd = (AWordAdd) target;
                String word = (String) payload;
                i = AWordAdd.DEFAULT_STATE;
                aWordAdd.setWordText(word);
                // Sets the word, then schedules a search on it with 25 as the delay argument.
                AWordAdd.scheduleSearch(aWordAdd, 25);
                return;
            case 8:
                ((SwipeMenuView) payload).setVisibility(View.GONE);
                AWordEdit aWordEdit = (AWordEdit) target;
                HashSet set = AWordEdit.latinScripts;
                aWordEdit.hideKeyboard();
                // The Handler binds to the calling thread's Looper, so DispatchTask mode 19 runs
                // on that thread 250 ms after the keyboard was asked to hide.
                new Handler().postDelayed(new DispatchTask(19, this), 250L);
                return;
            case 9:
                ListClickListener listClickListener = (ListClickListener) target;
                // Only a click whose tag equals the OK button's tag is handled, so other buttons
                // sharing this listener do nothing.
                if (((AWordEdit) listClickListener.owner).okButton.getTag().equals(view.getTag())) {
                    AWordEdit.removeDeletedImages((AWordEdit) listClickListener.owner);
                    // With the flag in first set, the entry is added as a translation without any
                    // further check.
                    if (((boolean[]) listClickListener.first)[0]) {
                        ((AWordEdit) listClickListener.owner).addTranslation(((String[]) payload)[0], 1, true);
                        return;
                    } else if (((String[]) payload)[0] != null && ((String[]) payload)[0].length() > 0) {
                        // Otherwise a non-empty entry that differs, ignoring case, from the text
                        // in second is added, then null goes to the addition and translation-array
                        // setters, the transcription is emptied and images refresh; an equal entry
                        // changes nothing.
                        if (!((String[]) payload)[0].equalsIgnoreCase((String) listClickListener.second)) {
                            ((AWordEdit) listClickListener.owner).addTranslation(((String[]) payload)[0], 1, true);
                            ((AWordEdit) listClickListener.owner).addTranslationAddition(null, 1, true);
                            ((AWordEdit) listClickListener.owner).setTranslationsFromArray(null, true);
                            ((AWordEdit) listClickListener.owner).transcriptionEdit.setText(null);
                            ((AWordEdit) listClickListener.owner).updateImages();
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                return;
            case 10:
                // The dialog is dismissed only while the package activity is not destroyed.
                if (!((AWordPackage) target).isDestroyed) {
                    ((Dialog) payload).dismiss();
                    return;
                }
                return;
            case 11: {
                ActionClickListener2 listener = (ActionClickListener2) target;
                ARegister register = (ARegister) listener.owner;
                // Reply slots are userId, accountId, name, e-mail (also the login), validUntil and
                // the verified flag. Any slot may be null, and a null flag counts as not verified.
                Object[] values = (Object[]) payload;
                Long userId = values[0] != null ? (Long) values[0] : null;
                Long accountId = values[1] != null ? (Long) values[1] : null;
                String email = values[3] != null ? (String) values[3] : null;
                String login = values[3] != null ? (String) values[3] : null;
                if (values[4] != null) {
                    l = (Long) values[4];
                }
                if (values[5] == null || !((Boolean) values[5]).booleanValue()) {
                    z = false;
                }
                String password = ((String[]) listener.payload)[0];
                i = ARegister.NO_FLAG;
                // Saving needs a login, a password and user and account ids of at least 1; for
                // example an account id of 0 only hides the progress.
                if (!(login == null || password == null || userId == null || userId.longValue() < 1 || accountId == null || accountId.longValue() < 1)) {
                    // The new user id goes to each of the helper's tables and its file store
                    // before the user record is written.
                    register.getHelper().getHashTable().updateUser(userId);
                    register.getHelper().getMetaTable().updateUser(userId);
                    register.getHelper().getUniqueTable().updateUser(userId);
                    register.getHelper().getCountTable().updateUser(userId);
                    register.getHelper().getFileStore().updateUser(userId);
                    register.getHelper().getNodeTable().updateUser(userId);
                    register.getHelper().getRowIndexTable().updateUser(userId);
                    UserInfo userInfo = new UserInfo();
                    userInfo.login = login;
                    userInfo.password = password;
                    userInfo.userId = userId.longValue();
                    userInfo.userKey = accountId;
                    userInfo.email = email;
                    userInfo.name = (String) values[2];
                    userInfo.setValidUntil(l);
                    userInfo.setVerified(z);
                    // A null result from upsertRecord counts as failure and only hides the
                    // progress; on success the signed-in state picks the next screen and this one
                    // finishes.
                    if (AppHelper.upsertRecord(userInfo, false, false, true, register.getHelper(), register.getContainer()) != null) {
                        register.getContainer().getAppUtils().getClass();
                        if (Dimens.isSignedIn()) {
                            register.startActivityForResult(new Intent(register, AUserInfo.class), 0);
                        } else {
                            register.startActivityForResult(new Intent(register, ASignIn.class), 0);
                        }
                        register.finish();
                    } else {
                        register.hideProgress();
                    }
                } else {
                    register.hideProgress();
                }
                // The mask is cleared on every path through mode 11.
                if (register.maskLayout.getVisibility() == View.VISIBLE) {
                    register.progressImage.clearAnimation();
                    register.maskLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            case 12:
                // Modes 12 to 14 replay the stored listener with a null view, but only while the
                // owning screen is still started or active.
                if (((ARegister) target).started) {
                    ((ActionClickListener2) this.payload).onClick(null);
                    return;
                }
                return;
            case 13:
                if (((AUserChangePass) target).isActive) {
                    ((View.OnClickListener) this.payload).onClick(null);
                    return;
                }
                return;
            case 14:
                if (((AUserRetypePass) target).isStarted) {
                    ((ActionClickListener2) this.payload).onClick(null);
                    return;
                }
                return;
            default: {
                ActionClickListener2 listener = (ActionClickListener2) target;
                AUserRetypePass aUserRetypePass = (AUserRetypePass) listener.owner;
                Object[] values = (Object[]) payload;
                Long userId = values[0] != null ? (Long) values[0] : null;
                Long accountId = values[1] != null ? (Long) values[1] : null;
                String email = values[3] != null ? (String) values[3] : null;
                String login = values[3] != null ? (String) values[3] : null;
                if (values[4] != null) {
                    l = (Long) values[4];
                }
                if (values[5] == null || !((Boolean) values[5]).booleanValue()) {
                    z = false;
                }
                // Unlike mode 11, this path needs only non-null user id, account id and login,
                // accepts a null password, and proceeds whatever upsertRecord returns.
                if (!(userId == null || accountId == null || login == null)) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.userId = userId.longValue();
                    userInfo.userKey = accountId;
                    userInfo.login = login;
                    userInfo.email = email;
                    userInfo.name = (String) values[2];
                    userInfo.password = ((String[]) listener.payload)[0];
                    // A missing validUntil is stored as 0 here, while mode 11 passes null on
                    // unchanged.
                    userInfo.setValidUntil(l != null ? l.longValue() : 0);
                    userInfo.setVerified(z);
                    i = AUserRetypePass.NONE;
                    AppHelper.upsertRecord(userInfo, false, false, true, aUserRetypePass.getViewHelper(), aUserRetypePass.getAppComponent());
                    AUserRetypePass.hideMask(aUserRetypePass);
                    Intent intent2 = new Intent();
                    // Reports the sign-in to the calling activity as RESULT_OK (-1), with this
                    // extra set to yes.
                    intent2.putExtra("AUserRetypePass_signedIn", "yes");
                    aUserRetypePass.setResult(-1, intent2);
                    aUserRetypePass.finish();
                    return;
                }
                AUserRetypePass.hideMask(aUserRetypePass);
                return;
            }
        }
    }
}
