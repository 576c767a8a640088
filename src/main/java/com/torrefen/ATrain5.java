/*
 * Runs a timed card-training screen: it loads word cards by id, shows them one per page in a
 * ViewPager, and runs a per-page countdown on a java.util.Timer whose ticks are handled by the
 * tick task and handler classes. onCreate reads card ids, the saved position, timer value, pause
 * state and per-test settings. setupPager builds the adapter and calls showPage, which resets the
 * page and starts the timer after 350 ms. Tagging overlayLayout with 1 marks the pause state and
 * stops the timer; hideOverlay clears the tag and restarts it. Pending per-card results survive
 * recreation through the history store, and many static accessors let the helper listener and
 * runnable classes reach private state.
 */
package com.torrefen;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import unnamed.ExitClickListener;
import unnamed.TickTask;
import unnamed.DelayedStartRunnable;
import unnamed.ResumeDelayRunnable;
import unnamed.AdLoadListener;
import unnamed.PlayPauseClickListener;
import unnamed.InitialFadeRunnable;
import unnamed.PagerChangeListener;
import unnamed.PagerPostRunnable;
import unnamed.OverlayFadeRunnable;
import unnamed.ConfirmClickListener;
import unnamed.CancelClickListener;
import unnamed.TrainTickHandler;
import unnamed.TrainPageView;
import unnamed.TrainPagerAdapter;
import unnamed.ResultDialogBuilder;
import unnamed.AppConfig;
import unnamed.HistoryStore;
import unnamed.HistoryEntry;
import unnamed.DataManager;
import app.model.Dictionary;
import unnamed.TrainingConfig;
import unnamed.WordCard;
import unnamed.ProgressTracker;
import unnamed.AppComponents;
import unnamed.ActivityUtils;
import unnamed.ThemeUtils;
import unnamed.AdController;
import unnamed.CardLookup;
import unnamed.TrainPagerItem;
import unnamed.WordResult;

/**
 * The listener, runnable and handler classes keep a reference to this activity and reach its
 * private fields only through the static bridge methods at the end of the class.
 */
public class ATrain5 extends AppCompatActivity {
    public boolean tabletLayout;
	private AppComponents components;
	private DataManager dataManager;
	private AudioManager audioManager;
	private Handler tickHandler;
    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private Button playPauseButton;
	private ProgressBar progressBar;
	private ProgressBar timerProgress;
	private ViewPager pager;
	private LinearLayout overlayLayout;
 	private Dictionary dictionary;
	private long[] cardIds;
	private List cards;
    private List pendingResults;
	private int position;
	private int testId;
	/**
	 * The default of 7 seconds also seeds remainingSeconds at construction; onCreate replaces it
	 * with the per-test preference.
	 */
	private int countdownSeconds = 7;
	private int remainingSeconds = countdownSeconds;
	private int tickCount;
	private boolean finished;
	private boolean hintsEnabled;
	private boolean autoAdvance;
	private Dialog resultDialog;
	private Dialog finishDialog;
    private ProgressTracker progressTracker;
    private int maxVisiblePages;
	private Timer timer;
	/**
	 * Bundle keys for the remaining countdown, the pause state and whether the result dialog was
	 * showing.
	 */
	private final String timerKey = "TIMER_NUM";
	private final String playPauseTagKey = "BTN_PLAY_PAUSE_TAG";
	private final String finishDialogKey = "SHOW_FINISH_DIALOG";
	/**
	 * Milliseconds between timer ticks; scheduleFade also uses it as its post delay and step.
	 */
	private final int tickInterval = 1000;
    private final int maxRetries = 5;
    /**
     * Two flags, both false after onCreate; only the static accessors read or replace them.
     */
    private boolean[] checkedFlags;
    private boolean started;
 	private boolean uiReady = true;
    private TrainingConfig trainingConfig;
 	private AdController adController;

    @Override
    protected void attachBaseContext(Context context) {
        // Runs before onCreate, so getComponentsInstance creates the AppComponents here on first
        // use and later calls reuse it.
        super.attachBaseContext(getComponentsInstance().getContextHelper().wrapContext(context));
    }

	/**
	 * Lazy creation: every caller shares one DataManager per activity instance.
	 */
	private DataManager getDataManagerInstance() {
		dataManager = (dataManager == null) ? new DataManager(this) : dataManager;
		return dataManager;
	}

	private AppComponents getComponentsInstance() {
		components = (components == null) ? new AppComponents() : components;
		return components;
	}

	/**
	 * instantiateItem hands back the adapter's item for the current index. The result is null when
	 * there is no adapter or the index is past the end, for example while the adapter is still
	 * empty.
	 */
	private TrainPageView getCurrentPageView() {
		TrainPagerAdapter adapter = (TrainPagerAdapter) pager.getAdapter();
		if (adapter != null && adapter.getCount() > pager.getCurrentItem()) {
			TrainPagerItem item = (TrainPagerItem) adapter.instantiateItem(pager, pager.getCurrentItem());
			return item.pageView;
		} else {
			return null;
		}
	}

	/**
	 * Expects extras "id" (a card id of at least 1) and "name" (an action code above 0). Codes 1
	 * and 2 reload every card from cardIds; any other code, a missing extra or a non-OK result
	 * changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		if (resultCode != RESULT_OK || !data.hasExtra("id") || !data.hasExtra("name")) {
			return;
		}
		int reqCode = data.getIntExtra("name", 0);
		long id = data.getLongExtra("id", 0);
		if (id < 1){
			return;
		}
		if (reqCode <= 0) return;

		// Finds out whether the changed card is the page now on screen. Only then is the current
		// page touched after the reload; the loop stops at the first card with that id.
		int curPosition = pager.getCurrentItem();
		boolean showCurPosition = false;

		if (cards != null){
			for (int i = 0; i < cards.size(); i++){
				WordCard card = (WordCard) cards.get(i);
				if (card.id == id){
					if (curPosition == i){
						showCurPosition = true;
					}
					break;
				}
			}
		}

		if (reqCode == 1 || reqCode == 2){
			if (cards != null){
				cards.clear();
			}
			// The adapter is taken before loadCards replaces the card list, so the current page
			// can still be reached afterwards.
			TrainPagerAdapter adapter = null;
			if (pager != null) {
				adapter = (TrainPagerAdapter) pager.getAdapter();
			}
			loadCards();
			if (adapter != null && showCurPosition){
				TrainPagerItem item = (TrainPagerItem) adapter.instantiateItem(pager, pager.getCurrentItem());
				TrainPageView page = item.pageView;
				if (page != null && page.card != null)
				{
					// Code 2 moves one page forward and rebuilds the whole pager. For example,
					// position 4 becomes 5, and setupPager clamps it to cards.size() - 1 if that
					// runs past the end.
					if (reqCode == 2){
						++position;
						setupPager();
						return;
					}
                    // Code 1 keeps the page and swaps in the reloaded copy of its card, matched by
                    // id in the new list.
                    getComponentsInstance().getCardLookup();
                    WordCard card = CardLookup.findById(page.card.id, cards);
					if (card != null) {
						page.setCard(card);
						page.reset();
						page.refresh();
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        supportRequestWindowFeature(1);
        setContentView(2131296347);

        getComponentsInstance().getActivityUtils();
        ActivityUtils.setupTheme(this);

        if (AppConfig.coloredStatusBar){}

        setFinishOnTouchOutside(false);
        getComponentsInstance().getContextHelper().applyTo(this, getDataManagerInstance());
        getComponentsInstance().getActivityUtils();
        // Upper bound for the page progress bar's maximum, applied in setupPager.
        maxVisiblePages = ActivityUtils.getMaxVisiblePages(this);
        checkedFlags = new boolean[]{false, false};
        pendingResults = new ArrayList();
        // W is the longer screen side. With a line height of 100 and a button height of 80 the
        // threshold is 100 + 5 * 80 = 500. A W of 480 then locks portrait if the first resource
        // flag is set; otherwise tabletLayout comes from the second flag.
        int W = (AppConfig.screenWidth.intValue() < AppConfig.screenHeight.intValue()) ? AppConfig.screenHeight.intValue() : AppConfig.screenWidth.intValue();
        int line_h = AppConfig.lineHeight.intValue();
        int btn_h = AppConfig.buttonHeight.intValue();
        if (W < line_h + (btn_h * 5) && getResources().getBoolean(2130903050)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            tabletLayout = getResources().getBoolean(2130903049);
        }
        boolean showFinishDialog = false;
        int shownPlayPauseTag = 0;
        boolean restoredFromInstance = false;
        // A non-null bundle means the activity is being recreated. Saved values replace the
        // defaults, and the intent's card ids are ignored later.
        if (savedInstanceState != null) {
            cardIds = savedInstanceState.getLongArray("id");
            if (savedInstanceState.containsKey("position")) {
                position = savedInstanceState.getInt("position");
            }
            if (savedInstanceState.containsKey(timerKey)) {
                remainingSeconds = savedInstanceState.getInt(timerKey);
            }
            if (savedInstanceState.containsKey(playPauseTagKey)) {
                shownPlayPauseTag = savedInstanceState.getInt(playPauseTagKey);
            }
            showFinishDialog = savedInstanceState.getBoolean(finishDialogKey, showFinishDialog);
            // Types 1, 2 and 3 are the three blocks written by onSaveInstanceState: card ids only,
            // correct counts and incorrect counts.
            List<HistoryEntry> subjectHistory = getDataManagerInstance().getHistoryStore().getEntries(1);
            List<HistoryEntry> correctHistory = getDataManagerInstance().getHistoryStore().getEntries(2);
            List<HistoryEntry> incorrectHistory = getDataManagerInstance().getHistoryStore().getEntries(3);
            if (subjectHistory != null && subjectHistory.size() > 0 && correctHistory != null && incorrectHistory != null) {
                getDataManagerInstance().getHistoryStore().sortEntries(subjectHistory);
                getDataManagerInstance().getHistoryStore().sortEntries(correctHistory);
                getDataManagerInstance().getHistoryStore().sortEntries(incorrectHistory);
                // Rebuild the pending results by matching the three saved lists on card id
                int correctIndex = 0;
                int incorrectIndex = 0;
                // Walks the sorted lists in step. A WordResult is built only when the entries at
                // both current indices carry the subject's card id. A smaller or null id in the
                // correct or incorrect list skips one entry of that list, and the subject entry is
                // then passed over. Example: ids [5, 7] in all three lists yield results for 5 and
                // 7.
                for (HistoryEntry subjectEntry : subjectHistory) {
                    if (subjectEntry != null && subjectEntry.cardId != null) {
                        if (correctHistory.get(correctIndex).cardId != null && correctHistory.get(correctIndex).cardId.longValue() >= subjectEntry.cardId.longValue()) {
                            if (incorrectHistory.get(incorrectIndex).cardId != null && incorrectHistory.get(incorrectIndex).cardId.longValue() >= subjectEntry.cardId.longValue()) {
                                if (correctHistory.get(correctIndex).cardId.longValue() <= subjectEntry.cardId.longValue() && incorrectHistory.get(incorrectIndex).cardId.longValue() <= subjectEntry.cardId.longValue()) {
                                    HistoryEntry correctEntry = (HistoryEntry) correctHistory.get(correctIndex);
                                    correctIndex++;
                                    HistoryEntry incorrectEntry = (HistoryEntry) incorrectHistory.get(incorrectIndex);
                                    incorrectIndex++;
                                    Integer correctValue = correctEntry != null ? correctEntry.value : null;
                                    Integer incorrectValue = incorrectEntry != null ? incorrectEntry.value : null;
                                    if (correctValue != null && incorrectValue != null) {
                                        pendingResults.add(new WordResult(subjectEntry.cardId.longValue(), correctValue.intValue(), incorrectValue.intValue()));
                                    }
                                }
                            } else {
                                ++incorrectIndex;
                            }
                        } else {
                            ++correctIndex;
                        }
                    }
                }
            }
            // Emptied after reading, so these entries cannot be merged a second time on a later
            // recreation.
            getDataManagerInstance().getHistoryStore().clear();
            restoredFromInstance = true;
        }
        // Intent extras: "dictionary_id" picks the dictionary, "id" holds the card ids and
        // "test_id" selects the per-test settings.
        Bundle params = getIntent().getExtras();
        if (params != null) {
            try {
                long dictionaryId = params.getLong("dictionary_id");
                if (dictionaryId > 0L) {
                    dictionary = getDataManagerInstance().getDictionaryStore().getById(Long.valueOf(dictionaryId), getComponentsInstance());
                }
                // Ids from the saved bundle take precedence over the intent's ids.
                if (!restoredFromInstance && params.containsKey("id")) {
                    cardIds = params.getLongArray("id");
                }
                getDataManagerInstance().getTestStore();
                if (params.containsKey("test_id")) {
                    getDataManagerInstance().getTestStore();
                    testId = params.getInt("test_id", 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        getComponentsInstance().getActivityUtils().setDictionaryType(this, dictionary != null ? dictionary.type : 0);
        getComponentsInstance().getActivityUtils();
        SharedPreferences preferences = getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        // The preference key ends with testId, so each test keeps its own countdown; testId 3
        // reads "SETT_TRAINING_6_COUNT_SEC_TO_NEXT3". A missing or negative value falls back to 7
        // seconds.
        int storedCount = preferences.getInt("SETT_TRAINING_6_COUNT_SEC_TO_NEXT" + testId, -1);
        countdownSeconds = storedCount < 0 ? 7 : storedCount;
        // Both settings are read per testId, so they must come after the intent extras are read.
        hintsEnabled = readHintsSetting();
        autoAdvance = readAutoAdvanceSetting();
        topBar = (LinearLayout) findViewById(R.id.trainTopLayout);
        bottomBar = (LinearLayout) findViewById(R.id.trainBottomLayout);
        // Neither view comes from the layout. overlayLayout's tag carries the pause state, and
        // playPauseButton holds the play/pause listener.
        overlayLayout = new LinearLayout(this);
        playPauseButton = new Button(this);
        progressBar = (ProgressBar) findViewById(R.id.trainPageProgress);
        timerProgress = (ProgressBar) findViewById(R.id.trainTimerProgress);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        LinearLayout trainRoot = (LinearLayout) findViewById(R.id.trainRootLayout);
        pager = (ViewPager) findViewById(R.id.cardPager);
        trainRoot.setKeepScreenOn(true);
        // The back key reuses this listener through performClick, so both exit the same way.
        bottomBar.setOnClickListener(new ExitClickListener(this));
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        // A saved tag of 1 means the screen was paused. showOverlay(null) sets the pause tag again
        // without touching any background.
        if (shownPlayPauseTag == 1) {
            showOverlay(null);
        }
        TrainingConfig initialTrainingConfig = getTrainingConfig();
        if (initialTrainingConfig != null) {
            // Ads are loaded only when the dictionary supplies a training config.
            getAdController(this).load(this, initialTrainingConfig.adSetting);
        }
        uiReady = false;
        if (uiReady) {
            findViewById(R.id.trainLayoutProgress);
            getComponentsInstance();
            progressTracker = new ProgressTracker();
        }
        // Posted so it runs after the first layout pass. It receives whether the result dialog was
        // open when the state was saved.
        trainRoot.post(new InitialFadeRunnable(this, showFinishDialog));
        // With delay 0 and duration 4000 the check in scheduleFade passes (0 + 1000 <= 4000), so a
        // fade runnable is posted after one tick interval.
        if (shownPlayPauseTag != 1) {
            scheduleFade(overlayLayout, 0, 4000);
        }
	}

	/**
	 * Tears down in this order: dialog, lists, nearby pages, timer, ad controller.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
        started = false;
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        if (cards != null) {
			cards.clear();
		}
        if (pendingResults != null) {
            pendingResults.clear();
        }
		// Resets only pages near the last position: position 3 with 30 pages gives indices 0 to
		// 12. The start is clamped at 0 and the end at the adapter count.
		int pos = position;
		if (pager != null) {
			TrainPagerAdapter adapter = (TrainPagerAdapter) pager.getAdapter();
			if (adapter != null){
				int start = pos - 10;
				start = (start > 0) ? start : 0;
				int end = pos + 10;
				end = (end > adapter.getCount()) ? adapter.getCount() : end;
				for (int i = start; i < end; i++){
					TrainPagerItem item = (TrainPagerItem) adapter.instantiateItem(pager, i);
					if (item.pageView != null) {
						item.pageView.reset();
					}
				}
			}
		}
		// showOverlay also sets the pause tag, so startTimer refuses to run afterwards.
		showOverlay(overlayLayout); // stop timer
		if (adController != null){
			adController.destroy();
		}
		adController = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through the exit listener. The volume keys change the music stream, show
		// the system volume UI and are consumed.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				bottomBar.performClick();
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				return true;
			case KeyEvent.KEYCODE_VOLUME_UP:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPause(){
		super.onPause();	
	}

	@Override
	public void onResume(){
		super.onResume();  
		// Reapplied on each resume so theme changes made elsewhere take effect.
		applyTheme();
		TrainPageView pView = null;
		TrainPagerAdapter adapter = null;
		if (pager != null) {
			adapter = (TrainPagerAdapter) pager.getAdapter();
		}
		if (adapter != null){
			TrainPagerItem item = (TrainPagerItem) adapter.instantiateItem(pager, pager.getCurrentItem());
			pView = item.pageView;
			if (pView != null && pView.card != null){
				// Reloads the shown card from the store and replaces it only when its lastUpdate
				// is newer, that is, when it was edited while the screen was hidden.
				long lastUpdateDOC = pView.card.lastUpdate;
				WordCard card = getDataManagerInstance().getCardStore().getById(pView.card.id);
				if (card != null && card.lastUpdate > lastUpdateDOC){
					pView.setCard(card);
					pView.reset();
					pView.refresh();
				}
			}
		}
		if (progressTracker != null) {
			progressTracker.refresh();
		}
        // The follow-up work runs 200 ms after resume on a Handler for the current thread.
        new Handler().postDelayed(new ResumeDelayRunnable(this), 200);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
        // The finish dialog is dismissed here because it cannot be carried across recreation.
        if (finishDialog != null) {
            finishDialog.dismiss();
            finishDialog = null;
        }
		if (pager != null) {
			position = pager.getCurrentItem();
			outState.putInt("position", position);
		}
		outState.putInt(timerKey, remainingSeconds);
		// The pause state is written only when paused (tag 1); onCreate treats a missing key as
		// running.
		if (overlayLayout != null && overlayLayout.getTag() != null && overlayLayout.getTag().equals(1)){
			outState.putInt(playPauseTagKey, (Integer) overlayLayout.getTag());
		}
		if (resultDialog != null && resultDialog.isShowing()){
			outState.putBoolean(finishDialogKey, true);
		}

		// Old entries are dropped first, so only this save's results are stored.
		getDataManagerInstance().getHistoryStore().clear();

        // The three lists are joined into one call in a fixed order: all type-1 entries, then
        // type-2, then type-3, each in pendingResults order. Two results produce six entries,
        // which onCreate merges back by card id.
        if (pendingResults.size() > 0) {
            List<HistoryEntry> subjectList = new ArrayList();
            List<HistoryEntry> correctList = new ArrayList();
            List<HistoryEntry> incorrectList = new ArrayList();
            HistoryStore db = getDataManagerInstance().getHistoryStore();
            for (WordResult result : (List<WordResult>) pendingResults) {
                subjectList.add(new HistoryEntry(db, 1, null, result.cardId));
                correctList.add(new HistoryEntry(db, 2, result.correct, result.cardId));
                incorrectList.add(new HistoryEntry(db, 3, result.incorrect, result.cardId));
            }
            subjectList.addAll(correctList);
            subjectList.addAll(incorrectList);
            getDataManagerInstance().getHistoryStore().saveEntries(subjectList);
        }

        // Card ids are saved only when non-empty; otherwise onCreate falls back to the intent's
        // ids.
        if (cardIds != null && cardIds.length > 0) {
			outState.putLongArray("id", cardIds);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
        started = true;
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	private void applyTheme() {
        getComponentsInstance().getActivityUtils();
		ActivityUtils.setupTheme(this);
		if (AppConfig.coloredStatusBar){
			// The status bar colour needs API 21 (Lollipop), and is set only when coloredStatusBar
			// is enabled.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){ /* 21 */
				Window window = this.getWindow();
				if (window != null) {
					getComponentsInstance().getThemeUtils();
					window.setStatusBarColor(ContextCompat.getColor(this, ThemeUtils.getColorRes(ThemeUtils.getThemeAttr(2130968800))));
				}
			}
		}
		
		topBar.setBackgroundColor(ThemeUtils.resolveColor(this, 2130968630));
		bottomBar.setBackgroundDrawable(getComponentsInstance().getThemeUtils().resolveDrawable(this, 2131099837));
		
		// SRC_IN recolours only the drawn parts of each progress drawable with the theme colour.
		progressBar.getProgressDrawable().setColorFilter(ThemeUtils.resolveColor(this, 2130968652), PorterDuff.Mode.SRC_IN);
		timerProgress.getProgressDrawable().setColorFilter(ThemeUtils.resolveColor(this, 2130968640), PorterDuff.Mode.SRC_IN);		
	}
	
	/**
	 * cardIds must be set before this runs. The ids are boxed for the store query; ids the store
	 * does not return are dropped, and a repeated id yields the same card twice.
	 */
	private void loadCards() {
		Long[] longIds = new Long[cardIds.length];
		for(int i = 0; i < cardIds.length; i++) {
			longIds[i] = cardIds[i];
		}
		cards = getDataManagerInstance().getCardStore().getByIds(Arrays.asList(longIds));
		// Get cards in original order
		List tmp = new ArrayList();
		for(int i = 0; i < longIds.length; i++) {
            getComponentsInstance().getCardLookup();
            WordCard c = CardLookup.findById(longIds[i].longValue(), cards);
			if (c != null) {
				tmp.add(c);
			}
		}
		cards = tmp;
	}
			
	/**
	 * Builds a fresh adapter over the current cards and shows the page at position.
	 */
	private void setupPager(){
        getAdController(this);
		if (cards == null || cards.size() == 0) {
			loadCards();
			// With fewer than two cards no pager is built; a message dialog is shown and the
			// method returns.
			if (cards == null || cards.size() < 2) {
                finishDialog = getComponentsInstance().getDialogHelper(this).showMessage(this, 2131493364, playPauseButton);
                finishDialog.setCanceledOnTouchOutside(false);
                finishDialog = null;
				getComponentsInstance().dialogHelper = null;
				return;
			}
		}
		// Views are cleared and the old adapter detached before the new one is set, so no stale
		// page views remain.
		synchronized (pager) {
			pager.removeAllViews();
			pager.setAdapter(null);
			TrainPagerAdapter adapter = new TrainPagerAdapter(this, getSupportFragmentManager()); 
			pager.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		pager.setOffscreenPageLimit(3);
		pager.setOnPageChangeListener(new PagerChangeListener(this));
		// Clamps position into range: 12 with 10 cards becomes 9, and a negative value becomes 0.
		position = (position >= 0) ? position : 0;
		position = (position >= cards.size()) ? cards.size() - 1 : position;
		pager.setCurrentItem(position);
		TrainPageView pView = getCurrentPageView();
		showPage(position, pView);
		// The page bar's maximum is the smaller of the card count and maxVisiblePages; the timer
		// bar's maximum is countdownSeconds. Both are scaled by 100 in setProgressMax.
		setProgressMax(progressBar, (cards.size() > maxVisiblePages) ? maxVisiblePages : cards.size());
		setProgressMax(timerProgress, countdownSeconds); 
		pager.post(new PagerPostRunnable(this));
	}

	/**
	 * Builds a retry button and a close button; the close button is passed twice to the builder.
	 */
	private void showResultDialog(){
		
		Button retryButton = new Button(this);		
		retryButton.setText(2131493013);
		retryButton.setOnClickListener(new ConfirmClickListener(this));
		
		Button closeButton = new Button(this);
		closeButton.setText(2131492966);
		closeButton.setOnClickListener(new CancelClickListener(this));

        // Any earlier result dialog is dismissed first, so only one is ever tracked.
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        resultDialog = null;
        resultDialog = new ResultDialogBuilder().show(this, getComponentsInstance(), getDataManagerInstance(), getString(2131493367), getDictionaryId(), retryButton, closeButton, closeButton);
	}
		
	/**
	 * Every page shown starts over: the timer bar goes to 0, remainingSeconds is refilled from
	 * countdownSeconds, and the page's answer state is cleared before the timer starts.
	 */
	private void showPage(int pageNum, TrainPageView pView){
		position = pageNum;
		animateProgress(progressBar, pageNum);
		animateProgress(timerProgress, 0);
		remainingSeconds = countdownSeconds;
		if (pView != null) {
			pView.setAnswered(false);
			pView.resetAnswer();
			pView.resetViews();
			TrainPageView.onPageShown(pView);
		}		
		startTimerDelayed();
	}
	
	/**
	 * Returns false without a timer when paused, when there is no pager or when no current page
	 * exists. Otherwise a handler bound to the current page is created, and TickTask fires every
	 * 1000 ms after the delay. hideOverlay reports this result.
	 */
	private boolean startTimer(int delay) {
		if (timer != null || tickHandler != null) {
			cancelTimer();
		}
		if (isOverlayShown()) return false;
		if (pager == null) return false;
		TrainPageView pView = getCurrentPageView();
		if (pView == null) return false;
		tickHandler = new TrainTickHandler(this, pView);
		timer = new Timer();
		timer.schedule(new TickTask(this), delay, tickInterval);
		return true;
	}

	/**
	 * Timer.cancel stops further ticks. With both fields null, startTimer knows no timer is
	 * running.
	 */
	private void cancelTimer() {
		try {
			if (timer != null){
				timer.cancel();
				timer = null;
			}
			if (tickHandler != null){
				tickHandler = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startTimerDelayed() {
		startTimer(350);
	}

	/**
	 * Tag 1 marks the pause state; the timer stops and the given button, if any, gets the paused
	 * background.
	 */
	private void showOverlay(LinearLayout button) {
		if (overlayLayout == null) {
			return;
		}
		overlayLayout.setTag(1);
		cancelTimer();
		applyOverlayBackground(button);
	}

	/**
	 * A null button is ignored. Otherwise one drawable is used while paused and another while
	 * running.
	 */
	private void applyOverlayBackground(LinearLayout button) {
		if (button == null) return;
		int bkgColor = 2131099876;
		if (!isOverlayShown())
		{
			bkgColor = 2131099873;
		}
		button.setBackgroundDrawable(getComponentsInstance().getThemeUtils().resolveDrawable(this, bkgColor));
	}

	/**
	 * Only the Integer 1 counts as paused; a null tag means running.
	 */
	private boolean isOverlayShown() {
		return (overlayLayout != null && overlayLayout.getTag() != null && overlayLayout.getTag().equals(1));
	}
	
	/**
	 * Scaled by 100 so the animated progress moves in fine steps; 7 seconds gives a maximum of
	 * 700.
	 */
	private static void setProgressMax(ProgressBar progressBar, int max){
		progressBar.setMax(max * 100);
	}
		
	/**
	 * The tag holds the last target, so repeated calls for the same page do not restart a running
	 * animation. The first check compares the raw progress with the unscaled page number, so
	 * progress 0 with pageNum 0 returns at once. Otherwise pageNum 3 animates to 300 over 500 ms,
	 * slowing at the end.
	 */
	private static void animateProgress(ProgressBar progressBar, int pageNum) {
        if (progressBar.getProgress() == pageNum) {
            return;
        }
        if (progressBar.getTag() != null && progressBar.getTag().equals(pageNum)) {
            return;
        }
        progressBar.setTag(pageNum);
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", new int[]{progressBar.getProgress(), pageNum * 100});
        progressAnimator.setDuration(500);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

	/**
	 * 0 stands for no dictionary loaded.
	 */
	private long getDictionaryId() {
		return (dictionary != null) ? dictionary.id : 0;
	}

	/**
	 * Created once and reused; onDestroy destroys it and clears the field.
	 */
	private AdController getAdController(Context context) {
        if (adController != null) {
            return adController;
        }
        adController = getComponentsInstance().createAdController(context, new AdLoadListener(this));
        return adController;
    }

	private boolean readHintsSetting() {
		getComponentsInstance().getActivityUtils();
		// Per-test setting read with testId, defaulting to true.
		boolean enabled = ActivityUtils.readHintsEnabled(this, testId, true);
		return enabled;
	}

	private boolean readAutoAdvanceSetting() {
		getComponentsInstance().getActivityUtils();
		// Per-test setting read with testId, defaulting to true.
		boolean enabled = ActivityUtils.readAutoAdvance(this, testId, true);
		return enabled;
	}

	private TrainingConfig getTrainingConfig() {
		// null when no dictionary is loaded, which skips the ad load in onCreate.
		return (dictionary != null) ? dictionary.getTrainingConfig(getComponentsInstance()) : null;
	}

	/**
	 * Posts nothing once delay + 1000 exceeds duration: delay 3000 with duration 4000 still posts,
	 * delay 3500 does not. The runnable is posted on the pager after one tick interval and
	 * receives both values.
	 */
	private void scheduleFade(LinearLayout button, int delay, int duration) {
        if (delay + tickInterval > duration) {
            return;
        }
        pager.postDelayed(new OverlayFadeRunnable(this, button, delay, duration), tickInterval);
    }

	/**
	 * The static methods below give the helper classes access to private state. Setters return the
	 * value they assign.
	 */
	public static boolean isInitialized(ATrain5 activity) {
		return activity.uiReady;
	}

	public static ProgressTracker getProgressTracker(ATrain5 activity) {
		return activity.progressTracker;
	}

	public static boolean[] getCheckedFlags(ATrain5 activity) {
		return activity.checkedFlags;
	}

	/**
	 * Loads the training config on first call and returns the cached one after that.
	 */
	public static TrainingConfig initTrainingConfig(ATrain5 activity) {
		activity.trainingConfig = (activity.trainingConfig == null) ? activity.getComponentsInstance().getActivityUtils().loadTrainingConfig(activity) : activity.trainingConfig;
		return activity.trainingConfig;
	}

	public static TrainingConfig getTrainingConfigOf(ATrain5 activity) {
		return activity.getTrainingConfig();
	}

	public static boolean readHintsSettingFor(ATrain5 activity) {
		return activity.readHintsSetting();
	}

	public static boolean readAutoAdvanceSettingFor(ATrain5 activity) {
		return activity.readAutoAdvanceSetting();
	}

	public static boolean isFinished(ATrain5 activity) {
		return activity.finished;
	}

	public static long getDictionaryIdFor(ATrain5 activity) {
		return activity.getDictionaryId();
	}

	/**
	 * Returns the field as it is and does not create it; unlike getComponents, this can return
	 * null.
	 */
	public static AppComponents getComponentsOf(ATrain5 activity) {
		return activity.components;
	}

	public static void applyThemeFor(ATrain5 activity) {
		activity.applyTheme();
	}

	public static void cancelTimerFor(ATrain5 activity) {
		activity.cancelTimer();
	}

	public static List getPendingResults(ATrain5 activity) {
		return activity.pendingResults;
	}

	/**
	 * Clears the finish dialog; the dialog argument is ignored.
	 */
	public static Dialog resetFinishDialog(ATrain5 activity, Dialog dialog) {
		activity.finishDialog = null;
		return null;
	}

	public static ViewPager getPager(ATrain5 activity) {
		return activity.pager;
	}

	public static AdController getAdControllerOf(ATrain5 activity, Context context) {
		return activity.getAdController(context);
	}

	/**
	 * Replaces the results list that onSaveInstanceState writes to the history store.
	 */
	public static List setPendingResults(ATrain5 activity, List pendingResults) {
		activity.pendingResults = pendingResults;
		return pendingResults;
	}

	/**
	 * Refreshes the page at index only when the index lies inside the adapter's range.
	 */
	public static void refreshPage(ATrain5 activity, int index) {
		if (activity.pager != null) {
			TrainPagerAdapter adapter = (TrainPagerAdapter) activity.pager.getAdapter();
			if (adapter != null && index < adapter.getCount() && index >= 0) {
				TrainPagerItem item = (TrainPagerItem) adapter.instantiateItem(activity.pager, index);
				if (item.pageView != null) {
					item.pageView.refresh();
				}
			}
		}
	}

	public static void showPageOf(ATrain5 activity, int pageNum, TrainPageView pageView) {
		activity.showPage(pageNum, pageView);
	}

	public static void showOverlayOf(ATrain5 activity, LinearLayout button) {
		activity.showOverlay(button);
	}

	public static void scheduleFadeOf(ATrain5 activity, LinearLayout button, int delay, int duration) {
		activity.scheduleFade(button, delay, duration);
	}

	public static void animateProgressOf(ATrain5 activity, ProgressBar progressBar, int pageNum) {
		animateProgress(progressBar, pageNum);
	}

	public static boolean setFinished(ATrain5 activity, boolean finished) {
		activity.finished = finished;
		return finished;
	}

	public static long[] setCardIds(ATrain5 activity, long[] cardIds) {
		activity.cardIds = cardIds;
		return cardIds;
	}

	public static boolean[] setCheckedFlags(ATrain5 activity, boolean[] checkedFlags) {
		activity.checkedFlags = checkedFlags;
		return checkedFlags;
	}

	/**
	 * Always sets position to 0; the argument is ignored.
	 */
	public static int resetPosition(ATrain5 activity, int position) {
		activity.position = 0;
		return 0;
	}

	public static Dialog clearResultDialog(ATrain5 activity, Dialog dialog) {
		activity.resultDialog = null;
		return null;
	}

	public static TrainPageView getCurrentPage(ATrain5 activity) {
		return activity.getCurrentPageView();
	}

	/**
	 * Sets the list to null, so the next setupPager reloads the cards from cardIds.
	 */
	public static List clearCards(ATrain5 activity, List cards) {
		activity.cards = null;
		return null;
	}

	public static void setProgressMaxOf(ATrain5 activity, ProgressBar progressBar, int max) {
		setProgressMax(progressBar, max);
	}

	/**
	 * Clears the pause tag and restarts the timer at once. It returns false when there is no
	 * overlay or when startTimer refuses.
	 */
	public static boolean hideOverlay(ATrain5 activity, LinearLayout button) {
		if (activity.overlayLayout == null) {
			return false;
		}
		activity.overlayLayout.setTag(null);
		boolean timerStarted = activity.startTimer(0); // Restart timer
		activity.applyOverlayBackground(button);
		return timerStarted;
	}

	public static boolean setHintsEnabled(ATrain5 activity, boolean hintsEnabled) {
		activity.hintsEnabled = hintsEnabled;
		return hintsEnabled;
	}

	public static Button getPlayPauseButton(ATrain5 activity) {
		return activity.playPauseButton;
	}

	/**
	 * The runnable always runs after a fixed 1000 ms; delay is only passed on to it.
	 */
	public static void scheduleDelayed(ATrain5 activity, int delay) {
		new Handler().postDelayed(new DelayedStartRunnable(activity, delay), 1000);
	}

	public static void applyOverlayBackgroundOf(ATrain5 activity, LinearLayout button) {
		activity.applyOverlayBackground(button);
	}

	public static boolean setAutoAdvance(ATrain5 activity, boolean autoAdvance) {
		activity.autoAdvance = autoAdvance;
		return autoAdvance;
	}

	/**
	 * Always sets the count to 0; the argument is ignored.
	 */
	public static int resetTickCount(ATrain5 activity, int tickCount) {
		activity.tickCount = 0;
		return 0;
	}

	public static AppComponents getComponents(ATrain5 activity) {
		return activity.getComponentsInstance();
	}

	public static DataManager getDataManager(ATrain5 activity) {
		return activity.getDataManagerInstance();
	}

	public static int setCountdownSeconds(ATrain5 activity, int seconds) {
		activity.countdownSeconds = seconds;
		return seconds;
	}

	public static int setRemainingSeconds(ATrain5 activity, int seconds) {
		activity.remainingSeconds = seconds;
		return seconds;
	}

	public static Dictionary getDictionary(ATrain5 activity) {
		return activity.dictionary;
	}

	public static void setupPagerFor(ATrain5 activity) {
		activity.setupPager();
	}

	public static void showResultDialogFor(ATrain5 activity) {
		activity.showResultDialog();
	}

	public static void startTimerDelayedFor(ATrain5 activity) {
		activity.startTimerDelayed();
	}

	public static int getPosition(ATrain5 activity) {
		return activity.position;
	}

	public static long[] getCardIds(ATrain5 activity) {
		return activity.cardIds;
	}

	public static Dialog getResultDialog(ATrain5 activity) {
		return activity.resultDialog;
	}

	public static int getRemainingSeconds(ATrain5 activity) {
		return activity.remainingSeconds;
	}

	public static ProgressBar getTimerProgress(ATrain5 activity) {
		return activity.timerProgress;
	}

	public static int getCountdownSeconds(ATrain5 activity) {
		return activity.countdownSeconds;
	}

	/**
	 * Returns the value after decrementing, so 7 becomes 6.
	 */
	public static int decrementRemaining(ATrain5 activity) {
		activity.remainingSeconds--;
		return activity.remainingSeconds;
	}

	public static Handler getTickHandler(ATrain5 activity) {
		return activity.tickHandler;
	}

	public static boolean isStarted(ATrain5 activity) {
		return activity.started;
	}

	public static boolean isOverlayShownFor(ATrain5 activity) {
		return activity.isOverlayShown();
	}

	/**
	 * Post-increment: returns the old count, so successive calls give 0, 1, 2.
	 */
	public static int nextTickCount(ATrain5 activity) {
		int value = activity.tickCount++;
		return value;
	}

	/**
	 * Goes to the next page with animation when one exists. Otherwise, for example with 10 cards
	 * on page 9, it shows the result dialog.
	 */
	public static void advancePage(ATrain5 activity) {
		int nextPage = activity.pager.getCurrentItem() + 1;
		if (activity.cards != null && nextPage < activity.cards.size()) {
			activity.pager.setCurrentItem(nextPage, true);
		} else {
			activity.showResultDialog();
		}
	}

	public static Timer getTimer(ATrain5 activity) {
		return activity.timer;
	}

	public static List getCards(ATrain5 activity) {
		return activity.cards;
	}

	public static boolean isHintsEnabled(ATrain5 activity) {
		return activity.hintsEnabled;
	}

	public static int getTestId(ATrain5 activity) {
		return activity.testId;
	}

	public static boolean isAutoAdvance(ATrain5 activity) {
		return activity.autoAdvance;
	}
}
