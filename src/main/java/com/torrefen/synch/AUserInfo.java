/*
 * Shows the signed-in user's account screen. It has the name and email from a locally stored user
 * record, links to sign out, edit the profile, change the password and run a sync, and a set of
 * themed statistic rows. onCreate binds every view, then applies text sizes, colours, icons and
 * click listeners, and starts a timer that fires every three seconds; onResume reloads the user
 * record through loadUserInfo and triggers the sync row as if it were tapped. updateSyncState
 * switches the sync row between a busy look and an idle look, using the icon layout's tag and
 * lastSyncTime to drop repeated or too-early switches. startedFlag is true from onStart until
 * onDestroy, and onDestroy cancels the timer and sets networkBlocked on any current syncTask.
 */
package com.torrefen.synch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.w_2;
import androidx.media.n_2;

import app.util.AppUtils;

import com.torrefen.R;

import app.settings2.ScheduledAction;

import java.util.Timer;

import callback.ActivityResultHandler;

import org.apache.xmlbeans.impl.values.a_2;

import app.ui.handlers.Dimens;
import app.ui.handlers.DeferredActionRunnable;
import app.ui.handlers.DispatchClickListener;

import auth.Tag;
import app.auth.ActionClickListener;
import app.auth.ViewFadeAnimation;

import app.model.UserInfo;

import app.db.DatabaseManager;

import app.study.StudySession;

import app.dialogs.AppContext;

import app.dictionary.ImageSearchTask;

/**
 * Activity that displays user information.
 */
public class AUserInfo extends Activity {
    /**
     * Labels for the screen, all bound in onCreate; before onCreate has run they are null, so no
     * method that touches them may be called earlier.
     */
    public TextView headText, wordsHeadText, wordsText, nameText, emailText, imagesHeadText,
            imagesText, tagsHeadText, tagsText, dictionariesHeadText, dictionariesText, wordRateChangeHeadText,
            wordRateChangeText, exercisesHeadText, exercisesText, imagesLimitHeadText,
            imagesLimitText, synchInfoText, synchNowText, wordPackageHeadText, wordPackageText, limitPayText, signOutText, editText, changePassText;
    /**
     * Layouts and icon holders, all bound in onCreate; synchNowIconLayout also carries the
     * sync-state tag that updateSyncState reads and writes.
     */
    public LinearLayout closeIconLayout, imageLayout, maskLayout, signOutIcon, signOutLayout,
            infoLayout, synchNowLayout, synchNowIconLayout, wordsLayout, wordPackageLayout,
            dictionariesLayout, tagsLayout, wordRateChangeLayout, exercisesLayout,
            limitLayout, pageBackgroundLayout, editIcon, editLayout, changePassIcon, changePassLayout,
            imagesLayout;
    public RelativeLayout backgroundLayout, dictionariesContainer, wordsContainer, wordPackageContainer,
            tagsContainer, wordRateChangeContainer, exercisesContainer,
            imagesContainer;
    public ImageView progressRotateImage, synchNowIcon;
    public ProgressBar progressBar;

    /**
     * Null until the first getUiHelper call; read it through that getter rather than directly.
     */
    public DatabaseManager uiHelper;
    public w_2 extraResultHelper;
    /**
     * Set when onCreate calls getActivityResultHelper; onActivityResult reads this field directly
     * and ignores results while it is still null.
     */
    public w_2 activityResultHelper;
    public AppContext appComponent;
    /**
     * Cleared on each onResume; if it is non-null when the activity is destroyed, its
     * networkBlocked flag is set.
     */
    public StudySession syncTask;
    /**
     * Created once in onCreate and cancelled in onDestroy, so its scheduled action stops when the
     * activity goes away.
     */
    public Timer refreshTimer;
    /**
     * Used both as the start offset and flags of every underline span and as the value shown for a
     * zero-denominator percent.
     */
    public static final int ZERO = 0;
    public UserInfo userInfo;

    /**
     * Holds the a_2.i() reading from the latest busy call to updateSyncState; an idle switch is
     * skipped until a later reading exceeds it by at least 1000.
     */
    public long lastSyncTime;
    /**
     * loadUserInfo starts an ImageSearchTask only while this is false.
     */
    public boolean loadStarted;
    /**
     * A one-element final array, so any holder of the array sees later changes; true after onStart
     * and set back to false only in onDestroy.
     */
    public final boolean[] startedFlag = new boolean[1];

    /**
     * Formats a fractional value as "numerator/denominator", with correct ordering for RTL layouts.
     */
    public static String formatFraction(AUserInfo activity, int numerator, int denominator) {
        // Both numbers go through the same helper, so they come out in the same digit style before
        // being put together.
        String numeratorText = a_2.l(numerator, activity.getStyleHelper());
        String denominatorText = a_2.l(denominator, activity.getStyleHelper());

        // For numerator 3 and denominator 10, an RTL locale passes the pieces to a_2.p in the
        // order "10", "/", "3", and any other locale in the order "3", "/", "10".
        return AppUtils.isRtlLocale()
                ? a_2.p(denominatorText, "/", numeratorText)
                : a_2.p(numeratorText, "/", denominatorText);
    }

    /**
     * Formats a percentage value "numerator/denominator" as a whole percent.
     */
    public static String formatPercent(AUserInfo activity, int numerator, int denominator) {
        // A zero denominator skips the division and returns the formatted zero with "%" appended
        // here, because the normal path below leaves the percent sign to formatPercent.
        if (denominator == ZERO) {
            return activity.getAppComponent().getAppUtils().formatInteger(ZERO) + "%";
        }

        // Keep percent in the [0..100] range.
        double percent = (double) numerator * 100d / (double) denominator;
        // The numbers are widened to double before the multiplication, so a large numerator cannot
        // overflow int. For example, 12 of 10 gives 120 and is capped at 100, and a negative
        // numerator gives 0.
        if (percent < 0d) percent = 0d;
        if (percent > 100d) percent = 100d;

        // The cast drops the fraction, so 3 of 8 gives 37.5 and is shown as 37.
        return activity.getStyleHelper().formatPercent((int) percent);
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The locale wrapper has to be applied before super.attachBaseContext so that every
        // resource this activity loads resolves with it; AppContext.get() is static, so this works
        // before onCreate.
        Context wrapped = getAppComponent().getAppUtils().applyLocaleContext(base);
        super.attachBaseContext(wrapped);
    }

    /**
     * Created on first use with this activity as its context and reused afterwards.
     */
    public final DatabaseManager getUiHelper(){
        if (uiHelper == null) uiHelper = new DatabaseManager(AUserInfo.this);
        return uiHelper;
    }
    /**
     * Created on the first call and then kept, so onCreate's call fixes the instance that
     * onActivityResult later reads.
     */
    public final w_2 getActivityResultHelper(){
        if (activityResultHelper == null) activityResultHelper = new w_2(this);
        return activityResultHelper;
    }

    public final AppContext getAppComponent(){
        if (appComponent == null) appComponent = AppContext.get();
        return appComponent;
    }
    /**
     * Shortcut used by the static formatters to reach the shared AppUtils.
     */
    public final AppUtils getStyleHelper(){
        return getAppComponent().getAppUtils();
    }

    /**
     * If no record exists for Dimens.firstSavedId, this returns before touching any view, leaving the
     * earlier texts and visibility in place.
     */
    public final void loadUserInfo(){
        // Looks the record up by Dimens.firstSavedId only. onCreate, by contrast, also requires
        // Dimens.secondSavedId before it reads the record.
        userInfo = getUiHelper().getTimeTable().findById(Dimens.firstSavedId);
        if(userInfo == null) return;

        String userName = userInfo.name;
        nameText.setText(userName);

        String userEmail = userInfo.email;
        // When email is null the login is shown, and failing that the display name.
        if(userEmail == null) userEmail = userInfo.login;
        if(userEmail == null) userEmail = userInfo.displayName;
        emailText.setText(userEmail);

        if(userInfo.photo != null) {
            // The handler is created on the thread running onResume, so the Tag runnable runs
            // there 500 ms later, and only when the record has a photo.
            Handler handler = new Handler();
            handler.postDelayed(new Tag(this, 3), 500);
        }

        if(loadStarted == false) {
            // Runs on the shared AsyncTask thread pool with a single empty-string argument;
            // because onResume calls this method, a new task starts on every resume while
            // loadStarted stays false.
            ImageSearchTask loadSuggestionsTask = new ImageSearchTask(this);
            loadSuggestionsTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, "");
        }

        // The images limit block is always hidden
        getAppComponent().getAppUtils();
        limitLayout.setVisibility(View.GONE);

        // The upgrade label is still built and underlined over its whole length, even though it is
        // hidden just below.
        SpannableString upgradeText = new SpannableString(getResources().getString(R.string.subscriptions));
        upgradeText.setSpan(new UnderlineSpan(), ZERO, upgradeText.length(), ZERO);
        limitPayText.setText(upgradeText);
        limitPayText.setVisibility(View.GONE);
    }

    /**
     * The tag on synchNowIconLayout records the state last applied (1 for busy, 2 for idle), so a
     * repeated call with the same state returns before any view changes.
     */
    public final void updateSyncState(final Context context, boolean inProgress)
    {
        final int INPROGRESS = 1;
        final int ADDR = 2;
        if(inProgress){
            // Updated on every busy call, even one that returns early, so the idle hold-off always
            // counts from the latest busy call.
            lastSyncTime = a_2.i();
            if (synchNowIconLayout.getTag() != null && synchNowIconLayout.getTag().equals(INPROGRESS)) return;
            synchNowIconLayout.setTag(INPROGRESS);
        } else {
            // An idle switch is dropped when the row is already idle or when less than 1000 has
            // passed since lastSyncTime. For example, with a busy call at 5000, an idle call at
            // 5400 returns and one at 6100 applies; a dropped call is not retried here.
            if (synchNowIconLayout.getTag() != null && synchNowIconLayout.getTag().equals(ADDR)) return;
            else if (a_2.i() - lastSyncTime < 1000 * 1) return;
            synchNowIconLayout.setTag(ADDR);
        }

        // Both views stop any running fade first, so an earlier animation in the other direction
        // cannot keep running over the new one.
        synchNowIconLayout.clearAnimation();
        synchNowIcon.clearAnimation();
        // The busy state hides the icon, recolours the text and shows the in-progress message; the
        // idle state only restores the themed colour, and its text is replaced further down.
        if (inProgress) {synchNowIcon.setAlpha(0.0F); a_2.u(R.color.color_2, context.getResources(), synchNowText); synchNowText.setText(getResources().getString(R.string.syncing_is_in_progress));}
        else synchNowText.setTextColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)));

        // Only the busy path forces the row visible; the idle path leaves visibility to the
        // animation.
        if (inProgress) synchNowIconLayout.setVisibility(View.VISIBLE);
        Animation fadeAnim = null;

        if(inProgress) {
            // The layout starts fully transparent so that the mode-0 animation begins from
            // nothing; the idle path uses mode 1 from the layout's current alpha.
            synchNowIconLayout.setAlpha(0.0F);
            fadeAnim =  new ViewFadeAnimation(this, synchNowIconLayout.getLayoutParams(),
                    synchNowIcon.getLayoutParams(), 0);
        }
        else {
            SpannableString addrText = new SpannableString(getResources().getString(R.string.run_forcibly));
            addrText.setSpan(new UnderlineSpan(), ZERO, addrText.length(), ZERO);
            synchNowText.setText(addrText);

            fadeAnim =  new ViewFadeAnimation(this, synchNowIconLayout.getLayoutParams(),
                    synchNowIcon.getLayoutParams(), 1);
        }

        // Both directions share the 300 ms duration and run on the icon layout, so its layout
        // params and the icon's params are the ones animated.
        fadeAnim.setDuration(300);
        synchNowIconLayout.startAnimation(fadeAnim);

        // The size is reapplied after the text has been replaced on either path.
        getAppComponent().getAppUtils().setTextSizeIfPositive(synchNowText, 16);
    }

    /**
     * Builds "<short Facebook error>. <advice to sign out and reconnect>" and reveals the info
     * label, which stays visible after this call.
     */
    public final void showFacebookError(){
        StringBuilder resultMessage = new StringBuilder();
        resultMessage.append(getString(R.string.error_connecting_to_facebook_short));
        resultMessage.append(". ");
        resultMessage.append(getString(R.string.try_logging_out_and_connecting_again_your_current_database_will_be_preserved));

        synchInfoText.setText(resultMessage.toString());
        synchInfoText.setVisibility(View.VISIBLE);
    }

    /**
     * Same message shape as the Facebook variant, with the Google error text.
     */
    public final void showGoogleError(){
        StringBuilder resultMessage = new StringBuilder();
        resultMessage.append(getString(R.string.error_connecting_to_google_short));
        resultMessage.append(". ");
        resultMessage.append(getString(R.string.try_logging_out_and_connecting_again_your_current_database_will_be_preserved));

        synchInfoText.setText(resultMessage.toString());
        synchInfoText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The field is checked rather than the getter, so a result arriving before onCreate's
        // setup does not create a helper; otherwise the cast value, if non-null, receives the
        // request code, result code and intent.
        if (activityResultHelper == null) return;
        ActivityResultHandler resultHandler = (ActivityResultHandler) getActivityResultHelper().c;
        if (resultHandler != null) resultHandler.handleResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView; Android rejects
        // requestWindowFeature once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.synch_user_info);

        getAppComponent().getAppUtils().isNightModeEnabled(this);
        // Touches outside the window do not close the activity, so it is closed only through its
        // own controls.
        setFinishOnTouchOutside(false);
        getAppComponent().getAppUtils().initAppSettings(this, true, getUiHelper());

        // Every id below must exist in synch_user_info; findViewById returns null for a missing
        // id, and the later styling calls would then throw.
        backgroundLayout = findViewById(R.id.sui_rl_background);
        LinearLayout closeLayout = findViewById(R.id.sui_ll_close);
        closeIconLayout = findViewById(R.id.sui_ll_close_icon);
        nameText = findViewById(R.id.sui_tv_name);
        emailText = findViewById(R.id.sui_tv_email);
        signOutText = findViewById(R.id.sui_tv_sign_out);
        signOutIcon = findViewById(R.id.sui_ll_sign_out_icon);
        editLayout = findViewById(R.id.sui_ll_edit);
        editText = findViewById(R.id.sui_tv_edit);
        editIcon = findViewById(R.id.sui_ll_edit_icon);
        changePassLayout = findViewById(R.id.sui_ll_change_pass);
        changePassText = findViewById(R.id.sui_tv_change_pass);
        changePassIcon = findViewById(R.id.sui_ll_change_pass_icon);

        headText = findViewById(R.id.sui_tv_head);
        imageLayout = findViewById(R.id.sui_ll_image);

        wordsHeadText = findViewById(R.id.sui_tv_words_head);
        wordsText = findViewById(R.id.sui_tv_words);
        maskLayout = findViewById(R.id.sui_ll_mask);
        progressRotateImage = findViewById(R.id.sui_iv_progress_rotate);

        signOutLayout = findViewById(R.id.sui_ll_sign_out);
        infoLayout = findViewById(R.id.sui_ll_info);
        synchNowLayout = findViewById(R.id.sui_ll_synch_now);
        synchNowIconLayout = findViewById(R.id.sui_ll_synch_now_icon_main);
        synchNowIcon = findViewById(R.id.sui_iv_synch_now_icon);
        synchNowText = findViewById(R.id.sui_tv_synch_now);
        synchInfoText = findViewById(R.id.sui_tv_synch_info);

        imagesHeadText = findViewById(R.id.sui_tv_images_head);
        imagesText = findViewById(R.id.sui_tv_images);
        tagsHeadText = findViewById(R.id.sui_tv_tags_head);
        tagsText = findViewById(R.id.sui_tv_tags);
        wordPackageHeadText = findViewById(R.id.sui_tv_word_package_head);
        wordPackageText = findViewById(R.id.sui_tv_word_package);
        dictionariesHeadText = findViewById(R.id.sui_tv_dictionaries_head);
        dictionariesText = findViewById(R.id.sui_tv_dictionaries);
        wordRateChangeHeadText = findViewById(R.id.sui_tv_word_rate_change_head);
        wordRateChangeText = findViewById(R.id.sui_tv_word_rate_change);
        exercisesHeadText = findViewById(R.id.sui_tv_exercises_head);
        exercisesText = findViewById(R.id.sui_tv_exercises);
        imagesLimitHeadText = findViewById(R.id.sui_tv_images_count_and_limit_head);
        imagesLimitText = findViewById(R.id.sui_tv_images_count_and_limit);
        LinearLayout progressLayout = findViewById(R.id.sui_ll_progress_images_count_and_limit);
        progressBar = findViewById(R.id.sui_pb_progress_images_count_and_limit);
        limitPayText = findViewById(R.id.sui_tv_images_count_and_limit_pay);
        limitLayout = findViewById(R.id.sui_ll_images_count_and_limit_main);
        dictionariesLayout = findViewById(R.id.sui_ll_dictionaries);
        dictionariesContainer = findViewById(R.id.sui_rl_dictionaries);
        pageBackgroundLayout = findViewById(R.id.sui_ll_backgr);
        wordsLayout = findViewById(R.id.sui_ll_words);
        wordsContainer = findViewById(R.id.sui_rl_words);
        tagsLayout = findViewById(R.id.sui_ll_tags);
        tagsContainer = findViewById(R.id.sui_rl_tags);
        wordPackageLayout = findViewById(R.id.sui_ll_word_package);
        wordPackageContainer = findViewById(R.id.sui_rl_word_package);
        exercisesLayout = findViewById(R.id.sui_ll_exercises);
        exercisesContainer = findViewById(R.id.sui_rl_exercises);
        wordRateChangeLayout = findViewById(R.id.sui_ll_word_rate_change_head);
        wordRateChangeContainer = findViewById(R.id.sui_rl_word_rate_change_head);
        imagesLayout = findViewById(R.id.sui_ll_images);
        imagesContainer = findViewById(R.id.sui_rl_images);

        // Set the screen close listener
        closeLayout.setOnClickListener(new DispatchClickListener(7, this));

        // Called here so the helper exists before any result comes back; onActivityResult forwards
        // results only once the field is set.
        getActivityResultHelper();

        // Each action label is underlined over its full text with the same span pattern, and each
        // row gets an ActionClickListener with its own code.
        SpannableString logoutText = new SpannableString(getResources().getString(R.string.sign_out));
        logoutText.setSpan(new UnderlineSpan(), ZERO, logoutText.length(), ZERO);
        signOutText.setText(logoutText);
        signOutLayout.setOnClickListener(new ActionClickListener(this, 7));

        SpannableString editTitleText = new SpannableString(getResources().getString(R.string.user_edit));
        editTitleText.setSpan(new UnderlineSpan(), ZERO, editTitleText.length(), ZERO);
        editText.setText(editTitleText);
        editLayout.setOnClickListener(new ActionClickListener(this, 8));

        SpannableString changePassTitleText = new SpannableString(getResources().getString(R.string.change_password));
        changePassTitleText.setSpan(new UnderlineSpan(), ZERO, changePassTitleText.length(), ZERO);
        changePassText.setText(changePassTitleText);
        changePassLayout.setOnClickListener(new ActionClickListener(this, 9));

        SpannableString changeAddressText = new SpannableString(getResources().getString(R.string.run_forcibly));
        changeAddressText.setSpan(new UnderlineSpan(), ZERO, changeAddressText.length(), ZERO);
        synchNowText.setText(changeAddressText);
        // This is the listener that onResume fires through performClick, besides ordinary taps.
        synchNowLayout.setOnClickListener(new ActionClickListener(this, 10));

        limitPayText.setOnClickListener(new ActionClickListener(this, 11));

        // setTextSizeIfPositive takes the size as a plain number: 18 for the header, 22 for the
        // name, 16 for the email and 14 for sign-out.
        getAppComponent().getAppUtils().setTextSizeIfPositive(headText, 18);
        getAppComponent().getAppUtils().setTextSizeIfPositive(nameText, 22);
        getAppComponent().getAppUtils().setTextSizeIfPositive(emailText, 16);
        getAppComponent().getAppUtils().setTextSizeIfPositive(signOutText, 14);

        // Applies the text sizes to the remaining labels one after another
        AppUtils appUtils = a_2.j(a_2.j(a_2.j(a_2.j(a_2.j(a_2.j(a_2.j(a_2.j(a_2.j(a_2.j(a_2.j(a_2.j(a_2.j(a_2.j(
                a_2.j(a_2.j(a_2.j(a_2.j(a_2.j(a_2.j(a_2.j(getAppComponent().getAppUtils(),
                editText, 14, this),
                changePassText, 14, this),
                wordsHeadText, 16, this),
                wordsText, 16, this),
                imagesHeadText, 16, this),
                imagesText, 16, this),
                tagsHeadText, 16, this),
                tagsText, 16, this),
                wordPackageHeadText, 16, this),
                wordPackageText, 16, this),
                dictionariesHeadText, 16, this),
                dictionariesText, 16, this),
                wordRateChangeHeadText, 16, this),
                wordRateChangeText, 16, this),
                exercisesHeadText, 16, this),
                exercisesText, 16, this),
                exercisesText, 16, this),
                synchNowText, 16, this),
                synchInfoText, 16, this),
                imagesLimitHeadText, 16, this),
                imagesLimitText, 16, this);

        // Uses the AppUtils value returned by the nested chain above, not a fresh lookup.
        appUtils.setTextSizeIfPositive(limitPayText, 16);

        getAppComponent().getAppUtils().isNightModeEnabled(this);
        Window window = getWindow();
        // The window is checked for null before its system UI flags and status bar colour are set;
        // the status bar takes the themed white1 colour.
        if (window != null) {
            AppUtils.setSystemUiFlags(window);
            window.setStatusBarColor(AppUtils.getThemedColor(this, AppUtils.getThemedColorId(R.color.white1)));
        }
        AppUtils.setWhiteBackground(backgroundLayout);

        // Each statistic block pairs an outer layout set with color_10 and an inner container set
        // with white2, through the helpers used here.
        a_2.s(R.color.white2, getResources(), pageBackgroundLayout);
        a_2.t(R.color.white2, getResources(), dictionariesContainer);
        a_2.s(R.color.color_10, getResources(), dictionariesLayout);
        a_2.s(R.color.color_10, getResources(), wordsLayout);
        a_2.t(R.color.white2, getResources(), wordsContainer);
        a_2.s(R.color.color_10, getResources(), tagsLayout);
        a_2.t(R.color.white2, getResources(), tagsContainer);
        a_2.s(R.color.color_10, getResources(), wordPackageLayout);
        a_2.t(R.color.white2, getResources(), wordPackageContainer);
        a_2.s(R.color.color_10, getResources(), exercisesLayout);
        a_2.t(R.color.white2, getResources(), exercisesContainer);
        a_2.s(R.color.color_10, getResources(), wordRateChangeLayout);
        a_2.t(R.color.white2, getResources(), wordRateChangeContainer);
        a_2.s(R.color.color_10, getResources(), imagesLayout);
        a_2.t(R.color.white2, getResources(), imagesContainer);
        a_2.s(R.color.color_22, getResources(), maskLayout);

        a_2.u(R.color.color_7, getResources(), headText);
        a_2.u(R.color.color_1, getResources(), nameText);
        a_2.u(R.color.color_2, getResources(), emailText);
        a_2.u(R.color.color_7, getResources(), editText);
        a_2.u(R.color.color_7, getResources(), changePassText);
        a_2.u(R.color.color_7, getResources(), signOutText);

        a_2.u(R.color.color_7, getResources(), synchNowText);
        a_2.u(R.color.color_9, getResources(), synchInfoText);

        a_2.u(R.color.color_1, getResources(), dictionariesHeadText);
        a_2.u(R.color.color_1, getResources(), wordsHeadText);
        a_2.u(R.color.color_1, getResources(), tagsHeadText);
        a_2.u(R.color.color_1, getResources(), wordPackageHeadText);
        a_2.u(R.color.color_1, getResources(), exercisesHeadText);
        a_2.u(R.color.color_1, getResources(), imagesHeadText);
        a_2.u(R.color.color_1, getResources(), wordRateChangeHeadText);
        a_2.u(R.color.color_1, getResources(), imagesLimitHeadText);
        a_2.u(R.color.color_2, getResources(), dictionariesText);
        a_2.u(R.color.color_2, getResources(), wordsText);
        a_2.u(R.color.color_2, getResources(), tagsText);
        a_2.u(R.color.color_2, getResources(), wordPackageText);
        a_2.u(R.color.color_2, getResources(), exercisesText);
        a_2.u(R.color.color_2, getResources(), imagesText);
        a_2.u(R.color.color_2, getResources(), wordRateChangeText);
        a_2.u(R.color.color_25, getResources(), imagesLimitText);
        a_2.u(R.color.color_7, getResources(), limitPayText);

        closeIconLayout.setBackgroundDrawable(getAppComponent().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_cancel_black_3));
        editIcon.setBackgroundDrawable(getAppComponent().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_settings_2));
        changePassIcon.setBackgroundDrawable(getAppComponent().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_pass));
        signOutIcon.setBackgroundDrawable(getAppComponent().getAppUtils().getDrawableCompat(this, R.drawable.synch_log_out));
        synchNowIcon.setImageDrawable(getAppComponent().getAppUtils().getDrawableCompat(this, R.drawable.synch_load));

        // The record is read here only when both saved ids are set. The Tag runnable is queued
        // with imageLayout.post, so it runs on the main thread after onCreate returns, not
        // immediately.
        if (Dimens.firstSavedId != null && Dimens.secondSavedId != null) {
            userInfo = getUiHelper().getTimeTable().findById(Dimens.firstSavedId);
            if (userInfo != null) {
                imageLayout.post(new Tag(this, 2));
            }
        }

        // The first run is at delay 0 and later runs follow every 3000 ms on the Timer's own
        // background thread, so the scheduled action is not on the main thread.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            final n_2 timerAction = new n_2(9, this);
            refreshTimer.schedule(new ScheduledAction(18, this, timerAction), 0, 3 * 1000);
        }

        final int progressColorId = AppUtils.getThemedColorId(R.color.color_4);
        // SRC_IN replaces the drawable's colours with the themed color_4 while keeping its alpha.
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(progressColorId), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Order matters: the flag is cleared and the sync task is blocked before the timer stops,
        // so no scheduled run sees a live-looking activity after this point.
        startedFlag[0] = false;
        if(syncTask != null) syncTask.networkBlocked = true;

        if(refreshTimer != null) refreshTimer.cancel();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
    @Override
    public final void onStart() {
        super.onStart();
        // onStop leaves this true; only onDestroy clears it.
        startedFlag[0] = true;
    }
    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The task reference is dropped before reloading, so onDestroy blocks only a task attached
        // after this resume.
        syncTask = null;

        loadUserInfo();

        // Runs the sync row's click listener as if tapped, then posts a DeferredActionRunnable to
        // run 1000 ms later on the main thread.
        synchNowLayout.performClick();
        Handler handler = new Handler();
        handler.postDelayed(new DeferredActionRunnable(16, this), 1 * 1000);

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
    }
}
