/*
 * Runs a word-matching training screen. The training's word ids are split into parts sized to fit
 * the screen, and each part's words are shown in two grids, the second in a reshuffled order. Ids
 * collected in l1 drive the flow: once l1 holds as many ids as the left grid has words, part()
 * moves lSett to the next part or, after the last part, opens the result dialog. loadTraining
 * builds or restores a part, and onSaveInstanceState writes the grids, selections and part sizes
 * to the bundle for rebuilding. A 7-second Timer runs while a part is shown and is stopped on
 * pause, stop, destroy and every reload.
 */
package com.torrefen;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.media.n_2;

import app.exec.ExecutorHelper;

import app.ui.AudioCallback;
import app.ui.OptionSelectListener;

import app.dialogs.AppContext;
import app.dialogs.StudyHelper;

import app.db.DatabaseManager;

import android.app.Dialog;

import app.dispatch.DispatchTask;

import app.ui.handlers.DelayedRunnable;
import app.ui.handlers.DelayedFlagTask;
import app.ui.handlers.Dimens;
import app.ui.handlers.SpinnerSelectionListener;
import app.ui.handlers.TrainClickListener;
import app.ui.handlers.TrainItemAdapter;
import app.ui.handlers.TrainItemClickListener;
import app.ui.handlers.TrainTask3;

import app.session2.AppHelper;

import app.actions.ButtonActionListener;

import app.model.Dictionary;
import app.model.Word;

import app.core.DialogHelper;

import app.tasks.TaskRunnable;

import app.util.AppUtils;

import app.items.IconSpinnerAdapter;
import app.items.QuestionRowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public class ATrain3 extends Activity {
	public static final int DEFAULT_MODE = 0;
	public Timer loopTimer;
	public n_2 loopCallback;
	/**
	 * aw1 feeds the left grid g1 and aw1r the right grid g2; both hold the same words of the
	 * current part in different orders.
	 */
	public Word[] aw1, aw1r;
	/**
	 * Word count of each part, in order; getPartRange sums these to find a part's offsets into l2.
	 */
	public int[] aiPS;
	/**
	 * Saved id arrays: alN1 and alN2 rebuild aw1 and aw1r, and l3 refills l1, when loadTraining
	 * finds aw1 empty.
	 */
	public long[] alN1, alN2, l3;
	public Word w1, w2;
	public LinearLayout ll1, llClose, llSound, llSIcon, llES, llPIcon, llMain;
	public RelativeLayout rl, llMS;
	public GridView g1, g2;
	public SpinnerMDH sMD1, sMD2;
	/**
	 * Every word id of the training; loadTraining copies it into l2 when l2 is empty.
	 */
	public long[] id;
	/**
	 * Ids collected in the current part; part() compares its size with aw1.length to decide that
	 * the part is complete.
	 */
	public final ArrayList<Long> l1 = new ArrayList<Long>();
	/**
	 * Ordered ids of the whole training; parts are consecutive slices of it.
	 */
	public ArrayList<Long> l2;
	public ProgressBar pb1;
	public Button bt1;
	/**
	 * Index of the current part in aiPS.
	 */
	public int lSett;
	public int trainType;
	/**
	 * Ids of the words held in w1 and w2 before a restore; a value above zero makes loadTraining
	 * search the restored words for them.
	 */
	public long w1S, w2S;
	public Dictionary oS;
	/**
	 * rT is set in onStart and cleared in onDestroy, and gates showResultDialog; fA stops part()
	 * from running again while a deferred run is pending; fr ensures the ad task of
	 * showResultDialog is posted once.
	 */
	public boolean sS, soundOn, fr, rT, fA;
	/**
	 * When true, loadTraining subtracts Dimens.adHeight from the height used to size parts.
	 */
	public boolean reserveAdSpace = true;
	public Dialog dEnd, dL;
	public ExecutorHelper ad;
	public AudioManager audioManager;
	public DatabaseManager dataStore;
	public AppContext controller;

	@Override
	public final void onCreate(Bundle ss) {
		super.onCreate(ss);
		setContentView(R.layout.train_3);

		if (ss!=null){
			// fr survives recreation so the ad task posted from showResultDialog is not scheduled
			// a second time.
			fr=ss.getBoolean("AD_SHOWED_IN_THE_END", false);
		}

		this.ll1 = (LinearLayout) findViewById(R.id.t3_ll_fone);
		this.llClose = (LinearLayout) findViewById(R.id.t3_ll_close);
		this.bt1 = new Button(this);
		this.g1 = (GridView) findViewById(R.id.t3_gv_1);
		this.g2 = (GridView) findViewById(R.id.t3_gv_2);
		this.pb1 = (ProgressBar) findViewById(R.id.t3_pb_main);
		this.rl = (RelativeLayout) findViewById(R.id.t3_rl_main);
		this.llMain = (LinearLayout) findViewById(R.id.t3_ll_main);
		this.llMS = (RelativeLayout) findViewById(R.id.t3_ll_menu);
		this.llSound = (LinearLayout) findViewById(R.id.t3_ll_sound);
		this.llSIcon = (LinearLayout) findViewById(R.id.t3_ll_sound_icon);
		this.sMD1 = (SpinnerMDH) findViewById(R.id.t3_sp_sound);
		this.sMD2 = (SpinnerMDH) findViewById(R.id.t3_sp_edit);
		this.llES = (LinearLayout) findViewById(R.id.t3_ll_property);
		this.llPIcon = (LinearLayout) findViewById(R.id.t3_ll_property_icon);
		final LinearLayout adLayout = (LinearLayout) findViewById(R.id.t3_ad);
		LinearLayout backgr = (LinearLayout) findViewById(R.id.t3_ll_backgr);

		getController().getAppUtils().isNightModeEnabled(this);
		getController().getAppUtils().initAppSettings(this, true, getDataStore());
		applyTheme();

		// Setup continues 50 ms later with the saved bundle, after the first layout pass has had a
		// chance to run.
		new Handler().postDelayed(new TaskRunnable(17, this,ss), 50);
	}

	@Override
	public final void onResume() {
		super.onResume();

		new Handler().postDelayed(new DispatchTask(27, this), 51);
	}

	@Override
	public final void onPause() {
		super.onPause();
		// The loop is cancelled whenever the screen leaves the foreground; loadTraining starts it
		// again.
		stopLoop();
	}

	@Override
	public final void onRestart() {
		super.onRestart();
	}

	@Override
	public final void onStart() {
		super.onStart();
		rT = true;
	}

	@Override
	public final void onStop() {
		super.onStop();
		stopLoop();
		// Speech is only stopped here; the speaker is released in onDestroy.
		getController().getSpeaker(this).stop();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		rT = false;
		stopLoop();
		// The result dialog is dismissed so it is not left attached to a destroyed activity.
		if (dEnd != null) {
			dEnd.dismiss();
			dEnd = null;
		}
		getController().getSpeaker(this).release();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is routed to the close view's click listener instead of finishing directly.
			this.llClose.performClick();
			return true;
		}
		// Volume keys always change the music stream and are consumed, even when audioManager is
		// null and nothing changes.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (this.audioManager != null) {
				this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (this.audioManager != null) {
				this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// A message dialog still open is dismissed before saving state.
		if (dL!=null) dL.dismiss();
		// Without both grid arrays nothing is written to the bundle.
		if (this.aw1==null || this.aw1r ==null) return;
		long pt1[] = new long[this.aw1.length];
		// A null grid slot is saved as id 0 so the saved arrays keep the grid's length and
		// positions.
		for (int i=0; i<this.aw1.length;i++) pt1[i]=this.aw1[i] == null ? 0 : this.aw1[i].id;
		long pt2[] = new long[this.aw1r.length];
		for (int i=0; i<this.aw1r.length;i++) pt2[i]=this.aw1r[i] == null ? 0 : this.aw1r[i].id;

		if (l1.size()>0){
			long selectedIds[] = new long[l1.size()];
			for (int i = 0; i < l1.size(); i++){
				selectedIds[i] = l1.get(i);
			}
			outState.putLongArray("l_word_id_selected", selectedIds);
		}
		if (this.w1!=null) outState.putLong("w_1_selected", w1.id);
		if (this.w2!=null) outState.putLong("w_2_selected", w2.id);
		outState.putIntArray("aPartSize", aiPS);
		outState.putInt("sett_part", lSett);
		outState.putLongArray("a_words_1", pt1);
		outState.putLongArray("a_words_2", pt2);
		// Only a dialog that is visible at save time is flagged for showing again.
		if (this.dEnd!=null && this.dEnd.isShowing()) outState.putBoolean("SHOW_FINISH_DIALOG", true);
		if (this.id!=null && this.id.length>0) outState.putLongArray("id", this.id);
		if (ad!=null) outState.putBoolean("AD_SHOWED_IN_THE_END",fr);

		super.onSaveInstanceState(outState);
	}

	public final void showResultDialog(boolean t) {
		if (!this.rT) return;

		// Leaving from the first part with nothing collected saves and closes without a result
		// dialog.
		if (this.lSett == 0 && this.l1.isEmpty()) {
			saveAndFinish();
			return;
		}

		// fr is set before posting, so later calls skip the 5-second ad task.
		if (ad!=null && !fr) {
			fr=true;
			new Handler().postDelayed(new TrainTask3(this, 3), 5000);
		}

		Button b = new Button(this);
		b.setText(R.string.continue_2);
		// TrainClickListener mode 6 handles "continue" and mode 0 handles "close"; b2 is passed
		// twice to the dialog helper.
		b.setOnClickListener(new TrainClickListener(this, 6));

		Button b2 = new Button(this);
		b2.setText(R.string.close);
		b2.setOnClickListener(new TrainClickListener(this, 0));

		// Any earlier result dialog is dismissed first so dEnd always points at the only open one.
		if (this.dEnd != null) {
			this.dEnd.dismiss();
			this.dEnd = null;
		}

		// t chooses the title: the passed text for a finished training, the statistics title
		// otherwise.
		this.dEnd = new DialogHelper().showTrainCompleteDialog(this, getController(), getDataStore(), getString(t ? R.string.train_passed : R.string.statistics_of_trainings), getCurrentId(), b, b2, b2);
	}

	public final void applyTheme() {

		AppUtils util = getController().getAppUtils();
		util.isNightModeEnabled(this);

		Window w = this.getWindow();
		if (w != null) {
			// The window is null-checked because getWindow can return null.
			AppUtils.setSystemUiFlags(w);
			w.setStatusBarColor(AppUtils.getThemedColor(this, AppUtils.getThemedColorId(R.color.color_10)));
		}
		AppUtils.setWhiteBackground(this.ll1);
		LinearLayout background = this.ll1;
		org.apache.xmlbeans.impl.values.a_2.s(R.color.color_10, getResources(), background);
		View closeView = this.llClose;

		AppUtils closeIcons = getController().getAppUtils();
		Drawable closeIcon = closeIcons.getDrawableCompat(this, R.drawable.ic_menu_cancel_black);
		closeView.setBackgroundDrawable(closeIcon);
		this.llSound.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_stroke_blue));
		View propertyView = this.llPIcon;

		AppUtils propertyIcons = getController().getAppUtils();
		Drawable propertyIcon = propertyIcons.getDrawableCompat(this, R.drawable.ic_menu_settings_1);
		propertyView.setBackgroundDrawable(propertyIcon);
		this.llES.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_stroke_blue));
		this.sMD1.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
		this.sMD2.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));

		// The progress bar's drawable is tinted with the themed color before the sound menu is
		// rebuilt for the new theme.
		this.pb1.getProgressDrawable().setColorFilter(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)), PorterDuff.Mode.SRC_IN);
		setupSoundMenu();
	}

	public final long getCurrentId() {
		return this.oS != null ? this.oS.id : 0L;
	}

	public final void setupMenu() {
		AppUtils util = getController().getAppUtils();
		boolean b = util.isSubtitleVisible(this, getCurrentId(), this.trainType, false);
		// Transcription is on only when it is enabled for this dictionary and training type and
		// also allowed globally.
		this.sS = b && Dimens.showTranscription;
		boolean[] ba = {true};
		Object ob1 = getController().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_checkbox_6);
		AppUtils util2 = getController().getAppUtils();
		int moonColor = Dimens.nightMode ? R.color.white1 : R.color.image2;
		Drawable d1 = util2.getTintedDrawable(R.drawable.ic_menu_moon, moonColor, this);
		int ob2 = AppUtils.toNightDrawable(R.drawable.ic_menu_checkbox_5);
		// With non-fitting text off, the checkbox entry shows a resource id instead of a Drawable,
		// so cd mixes Drawable and Integer icons.
		if (!Dimens.showNonFittingText) {
			ob1 = ob2;
		}

		AppUtils util3 = getController().getAppUtils();
		int dzeColor = AppUtils.getThemedColorId(this.sS ? R.color.color_7 : R.color.color_21);
		Drawable d2 = util3.getTintedDrawable(R.drawable.ic_menu_dze_1, dzeColor, this);
		int transcriptionPos;
		int nonFittingPos;
		ArrayList<String> cs = new ArrayList<String>();
		ArrayList<Object> cd = new ArrayList<Object>();
		// Entry positions shift with the transcription option: with it, transcription 0,
		// non-fitting 1, night mode 2; without it, transcription -1, non-fitting 0, night mode 1.
		if (Dimens.showTranscription) {
			cs.add(this.getString(R.string.show_transcription_in_training));
			cd.add(d2);
			transcriptionPos = 0;
			nonFittingPos = 1;
		} else {
			transcriptionPos = -1;
			nonFittingPos = 0;
		}
		int nightModePos = nonFittingPos + 1;

		cs.add(this.getString(R.string.display_non_fitting_text_with_slides));
		cd.add(ob1);
		cs.add(this.getString(R.string.night_mode));
		cd.add(d1);
		String[] ca = new String[cs.size()];
		ca = cs.toArray(ca);
		IconSpinnerAdapter aiv = new IconSpinnerAdapter(this, ca, cd.toArray(), getController());
		aiv.backgroundColor = R.color.color_10;
		aiv.paddingStart = Dimens.marginSmall;
		aiv.paddingEnd = Dimens.paddingDefault;
		this.sMD2.setAdapter(aiv);
		this.sMD2.setClickable(false);
		// The spinner is disabled and not clickable, so it can be opened only through the click
		// listener on llES.
		this.sMD2.setEnabled(false);
		// ba is a one-element array shared by this listener and the task posted below, so both
		// read and write the same flag.
		this.sMD2.itemSelectedListener = new SpinnerSelectionListener(this, ba, nightModePos, nonFittingPos, transcriptionPos, 0);
		this.llES.setOnClickListener(new TrainClickListener(this, 1));
		this.sMD2.post(new DelayedFlagTask(ba, 4));
	}

	public final void setupSoundMenu() {
		AppUtils util = getController().getAppUtils();
		this.soundOn = util.isSoundAnswerTrain(this, getCurrentId(), this.trainType, true);

		boolean[] ba = {true};
		Object ob1 = getController().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_sound);
		int ob2 = AppUtils.toNightDrawable(R.drawable.ic_menu_sound_1);
		// controller is used directly here; the getController call above has already filled it.
		Drawable d1 = this.controller.getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_settings_3);
		String[] ca1 = new String[]{this.getString(R.string.answer), this.getString(R.string.voice_settings)};
		// The first entry's icon reflects the current answer-sound setting: the crossed icon's
		// resource id when sound is off, a Drawable when it is on.
		Object[] cd1 = new Object[]{!this.soundOn ? Integer.valueOf(ob2) : ob1, d1};
		IconSpinnerAdapter aiv = new IconSpinnerAdapter(this, ca1, cd1, getController());
		aiv.backgroundColor = (R.color.color_10);
		aiv.paddingStart = (Dimens.marginLarge);
		aiv.paddingEnd = (Dimens.paddingDefault);
		this.sMD1.setAdapter(aiv);
		this.sMD1.setClickable(false);
		this.sMD1.setEnabled(false);
		this.sMD1.itemSelectedListener = new OptionSelectListener(3, this, ba);
		this.llSound.setOnClickListener(new ButtonActionListener(21, this));
		// As in setupMenu, the listener and the posted task share the one-element flag ba.
		this.sMD1.post(new DelayedRunnable(ba, 0));
		if (!this.soundOn) {
			this.llSIcon.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.ic_menu_sound_1));
		} else {
			View soundIcon = this.llSIcon;
			soundIcon.setBackgroundDrawable(getController().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_sound));
		}
	}

	public final void loadTraining(boolean reset) {

		// Any running loop is cancelled first; a new one is started once the grids are set.
		this.stopLoop();

		// l2 is kept across reloads and built from id only when empty.
		if (this.l2 == null || this.l2.size() == 0) {
			Long[] ll = new Long[this.id.length];

			for (int ih = 0; ih < this.id.length; ++ih) ll[ih] = this.id[ih];

			l2 = new ArrayList<Long>(Arrays.asList(ll));

			// Fewer than two words cannot form a matching training, so a message is shown and
			// nothing is loaded.
			if (l2.size() < 2) {

				Button b = new Button(this);
				b.setOnClickListener(new TrainClickListener(this, 5));
				this.dL = getController().getDialogs().showMessage(this, R.string.too_few_words_for_the_test,  b);
				this.dL.setCanceledOnTouchOutside(false);
				this.dL=null;
				getController().pendingDialog = null;
				return;
			}
		}

		// Part sizes are computed once and then kept, since getPartRange needs the same layout for
		// every part.
		if (this.aiPS == null || this.aiPS.length == 0) {
			// Height falls back from the layout params to the measured height, then to screen
			// height minus status bar, menu and margin when the view has not been laid out.
			int mh = this.rl.getLayoutParams().height;
			if (mh <= 0) mh = this.rl.getHeight();
			if (mh <= 0) {
				getController().getAppUtils().updateScreenMetrics(this);
				mh = Dimens.screenHeight - Dimens.statusBarHeight - this.llMS.getHeight() - Dimens.marginLarge;
			}
			mh = mh - (this.reserveAdSpace ? Dimens.adHeight : 0);
			// Rows per part d is height divided by row height, clamped to 4..13; 13 is used when
			// no height is known.
			int d = 13;
			if (mh > 0) {
				d = mh / QuestionRowView.ROW_HEIGHT;
				if (d < 4) d = 4;
				if (d > 13) d = 13;
			}

			int m1 = this.l2.size();
			HashSet<List<Integer>> pl = new HashSet<List<Integer>>();
			float r = 1F;
			// Splits are tried for ratios from 1.0 downwards in steps of 0.1 while r stays at
			// least 0.4; the HashSet drops duplicates. For 20 words and d = 8, ratios 1.0 to 0.7
			// give [7, 7, 6] and 0.6 gives [5, 5, 5, 5].
			while (r >= 0.4F) {
				List<Integer> tp = splitWordCounts(m1, m1, d, null, r);
				if (tp != null && !tp.isEmpty()) pl.add(tp);
				r-=0.1F;
			}
			List<Integer> bP = null;
			int bPL = -1;
			// The split with the largest last part wins, so the final part is not left much
			// smaller than the others; in the example [7, 7, 6] beats [5, 5, 5, 5]. On a tie the
			// first one found in the set is kept.
			for (List<Integer> tL : pl){
				int iSL=tL.get(tL.size() - 1);
				if (iSL > bPL){
					bPL=iSL;
					bP=tL;
				}
			}
			this.aiPS = null;
			if (bP != null && bP.size() != 0) {
				this.aiPS = new int[bP.size()];
				for (int i1 = 0; i1 < bP.size(); i1++) this.aiPS[i1] = bP.get(i1);
			}
			Arrays.toString(this.aiPS);
			boolean d1 = Dimens.showTranscription;
		}
		int[] range = this.getPartRange(this.lSett);
		// An invalid lSett leaves the screen without loaded grids.
		if (range == null || range.length != 2) return;
		int p1 = range[0];
		int p2 = range[1];
		int part = this.l2.size();
		// The bar's maximum is the word count times 100, matching the scaling in animateProgress,
		// so progress moves in whole words.
		this.pb1.setMax(part * 100);
		this.animateProgress(p1);

		if (this.aw1 == null || this.aw1.length == 0) {
			// Saved ids take priority, so a recreated screen shows the same words and selections
			// instead of a new shuffle.
			if (this.alN1 != null && this.alN1.length > 0) {
				this.aw1 = new Word[alN1.length];
				ArrayList<Word> w1 = getDataStore().getMetaTable().getByIdArray(this.alN1);
				aw1r = new Word[alN2.length];
				ArrayList<Word> w2 = getDataStore().getMetaTable().getByIdArray(this.alN2);
				shuffleWords(w1,w1);
				// Copying stops at the shorter of the loaded list and the saved array, so ids that
				// load no word leave null slots.
				for (int i = 0; i < w1.size() && i < this.aw1.length; i++) this.aw1[i] = w1.get(i);
				for (int i = 0; i < w2.size() && i < this.aw1r.length; i++) this.aw1r[i] = w2.get(i);

				l1.clear();
				// The collected ids are restored as saved, without checking them against the
				// grids.
				if (l3!=null && l3.length >0) for (long Id :l3) l1.add(Id);

				if (this.w1S > 0) {
					getController().getStudyHelper();

					this.w1 = null;

					// The earlier selection is restored only if its id is among the loaded words;
					// otherwise w1 stays null.
					for (Word word : w1) {
						if (word != null && word.id == this.w1S) {
							this.w1 = word;
							break;
						}
					}
				}
				if (this.w2S > 0) {
					getController().getStudyHelper();

					this.w2 = null;

					for (Word word : w2) {
						if (word != null && word.id == this.w2S) {
							this.w2 = word;
							break;
						}
					}
				}
			} else {
				// A fresh part takes its slice [p1, p2) of l2; wl2 and its copy w2 are shuffled so
				// the two grids differ.
				List<Long> l4 = new ArrayList<Long>(this.l2.subList(p1, p2));
				ArrayList<Word> wl2 = getDataStore().getMetaTable().getByIds(l4);

				ArrayList<Word> w2 = new ArrayList<Word>(wl2);

				shuffleWords(wl2, w2);

				this.aw1 = wl2.toArray(new Word[wl2.size()]);
				this.aw1r = w2.toArray(new Word[w2.size()]);
				this.w1 = null;
				this.w2 = null;
				l1.clear();
			}
		}
		// part() runs before the grids are built, so a part that is already complete advances at
		// once.
		this.part();

		// The grids get separate adapter and click-listener modes: 3 and 0 for the left grid, 2
		// and 1 for the right.
		this.g1.setAdapter(new TrainItemAdapter(this, this, this.aw1, 3));
		this.g1.setOnItemClickListener(new TrainItemClickListener(this, 0));
		this.g2.setAdapter(new TrainItemAdapter(this, this, this.aw1r, 2));
		this.g2.setOnItemClickListener(new TrainItemClickListener(this, 1));
		startLoop();
		// A first load builds the settings menu; a reload instead posts TrainTask3 mode 2 after
		// 500 ms.
		if (!reset) {
			this.setupMenu();
		} else {
			new Handler().postDelayed(new TrainTask3(this, 2), 500);
		}
	}

	public final void startLoop() {
		// A second call while a timer exists does nothing, so there is at most one running timer.
		if (this.loopTimer!=null) return;
		this.loopTimer = new Timer();
		this.loopCallback = new n_2(new AudioCallback(5, this));
		// The task first runs 7 s after scheduling and then every 7 s, on the Timer's own
		// background thread.
		this.loopTimer.schedule(new app.ui.DispatchTask(12, this), 7000L, 7000L);
	}

	public final void stopLoop() {
		if (this.loopTimer!=null) this.loopTimer.cancel();
		this.loopTimer = null;
		// Dropping the reference lets startLoop create a new timer, since a cancelled Timer cannot
		// be scheduled again.
		this.loopCallback = null;
	}

	/**
	 * progress is counted in words; the tag holds the last unscaled target so a repeated request
	 * for an animation already started is skipped.
	 */
	public final void animateProgress(int progress) {
		if (this.pb1.getProgress() == progress) return;
		if (this.pb1.getTag() != null && this.pb1.getTag().equals(progress)) {
			return;
		}

		this.pb1.setTag(progress);

		// Scaled by 100 to match the maximum set in loadTraining; for example word 7 of 20
		// animates to 700 of 2000.
		progress = 100 * progress;

		ObjectAnimator animation = ObjectAnimator.ofInt(this.pb1, "progress", this.pb1.getProgress(), progress);
		animation.setDuration(500L);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.start();
	}

	public int rC=0;

	public final void part() {
		if (this.fA) return;
		this.fA=true;
		// rC++ is evaluated first, so the count grows even when nothing is speaking. While speech
		// is playing and fewer than 12 checks have been made, evaluation is deferred by 800 ms
		// with fA left set.
		if (rC++ < 12 && getController().getSpeaker(this).isSpeaking()) {
			new Handler().postDelayed(new TrainTask3(this, 0), 800);
		} else {
			rC = 0;
			this.fA=false;
			if (this.l1.size() >= this.aw1.length) {
				// On the last part the bar is filled to the full word count and the passed dialog
				// is shown.
				if (this.lSett >= this.aiPS.length - 1) {
					this.animateProgress(this.l2.size());
					this.showResultDialog(true);
					return;
				}
				++this.lSett;
				int[] p1 = this.getPartRange(this.lSett);
				if (p1 != null && p1.length == 2) {
					this.animateProgress(p1[0]);
					// Only the part index and progress change here; the next part is loaded 700 ms
					// later by TrainTask3 mode 1.
					new Handler().postDelayed(new TrainTask3(this, 1), 700);
				}
			}
		}
	}

	public final boolean isSelected(long l) {
		for (Long i : this.l1) {
			// Long.equals with the autoboxed argument compares values, not references.
			if (i.equals(l)) return true;
		}
		return false;
	}

	public static void shuffleWords(ArrayList<Word> wordlist, ArrayList<Word> wordlist2){
		// Seeded from System.nanoTime so each call gives a different order.
		Random rnd = new Random(System.nanoTime());

		Collections.shuffle(wordlist, rnd);

		new AppHelper(wordlist);
		new AppHelper(wordlist2, wordlist2.size()/2);
		new AppHelper(wordlist2, wordlist2.size());
		int count=0;
		int maxc=5;
		boolean eq = false;
			// Reshuffle the second list while it mirrors the first one or repeats its order in places.
			while (count++ < maxc) {

				// Each retry uses a new seed offset by the attempt number, and at most five
				// reshuffles are made; the last order is kept even if it still fails the tests.
				rnd = new Random(System.nanoTime()-count*1000L);
				Collections.shuffle(wordlist2, rnd);
				new AppHelper(wordlist2, wordlist2.size());
				eq=true;
				int c = Math.min(wordlist.size(), wordlist2.size());
				for (int i = 0; i < c; i++) {
					// Words are compared by reference; with zero or one word the second list
					// always counts as the mirror, so all five reshuffles run.
					if (wordlist.get(i) != wordlist2.get(c - 1 - i)) {
						eq = false;
						break;
					}
				}
				if (!eq) {
					// Lists of different lengths skip the position tests and keep the current
					// shuffle.
					if (wordlist.size() != wordlist2.size()) return;
					int c2 = 0;
					L:
					for (int i = 0; i + 1 < wordlist.size(); i++) {
						Word w1 = wordlist.get(i), w2 = wordlist.get(i + 1);
						// More than one word at the same index in both lists forces another
						// shuffle; the last index is never compared.
						if (w1.equals(wordlist2.get(i))) ++c2;
						if (c2 > 1) {
							eq = true;
							break L;
						}
						// Only the first occurrence of w1 in the second list is checked: if it is
						// followed by the same word as in the first list, the pair repeats and the
						// lists are reshuffled.
						for (int i2 = 0; i2 + 1 < wordlist2.size(); i2++) if (w1.equals(wordlist2.get(i2))){
							if (w2.equals(wordlist2.get(i2+1))){
								eq=true;
								break L;
							}
							break;
						}
					}
					if (!eq) break;
				}
			}

	}
	public final int[] getPartRange(int part) {
		// Returns null for a missing layout or an index outside the parts.
		if (this.aiPS == null || this.aiPS.length == 0 || part < 0 || part >= this.aiPS.length) return null;
		int size = 0;

		for (int i = 0; i < this.aiPS.length; i++) {
			// Returns the half-open range [start, end) in l2; for aiPS [7, 7, 6], part 1 gives [7,
			// 14] and part 2 gives [14, 20].
			if (i == part) return new int[]{size, size + this.aiPS[i]};
			size += this.aiPS[i];
		}

		return null;
	}

	public final void saveAndFinish() {
		StudyHelper helper = getController().getStudyHelper();
		DatabaseManager store = this.getDataStore();

		// The deferred store work for this dictionary is handed to the helper before the activity
		// finishes.
		helper.runDeferred(store, this.oS);
		this.finish();
	}

	@Override
	public final void attachBaseContext(Context newBase) {
		// getController can run this early because the controller comes from the static
		// AppContext.get(), not from the activity's context.
		super.attachBaseContext(getController().getAppUtils().applyLocaleContext(newBase));
	}

	public final DatabaseManager getDataStore() {

		if (this.dataStore == null) {
			this.dataStore = new DatabaseManager(this);
		}

		return this.dataStore;
	}

	public final AppContext getController() {

		if (this.controller == null) {
			this.controller = AppContext.get();
		}

		return this.controller;
	}

	public static QuestionRowView findViewForWord(Word w1, GridView gridView) {
		if (w1 == null) return null;
		if (gridView == null) return null;

		// Only attached children are checked; getChildAt returns null for indexes without a child
		// view, and the instanceof test skips them.
		for (int index = 0; index < gridView.getCount(); ++index) {
			View view = gridView.getChildAt(index);
			if (view instanceof QuestionRowView) {
				QuestionRowView itemView = (QuestionRowView) view;
				if (itemView.item != null && itemView.item.id == w1.id) {
					return itemView;
				}
			}
		}

		return null;
	}

	public static int sumList(List<Integer> list) {
		int size = list.size();
		if (size == 0) return 0;
		int sum = 0;
		for (Integer i : list) {
			sum += i;
		}

		return sum;
	}

	/**
	 * currentCount is the total to reach; totalWordCount is what remains to split; list collects
	 * part sizes across recursive calls.
	 */
	public static List<Integer> splitWordCounts(int currentCount, int totalWordCount, int maxSize, List<Integer> list, float bestRatio) {
		if (list == null) {
			list = new ArrayList<>();
		}

		int currentSum = sumList(list);

		if (currentSum >= currentCount) {
			return list;
		}

		// The remaining words fit into a single part.
		if (maxSize >= totalWordCount) {
			if (totalWordCount > 0) {
				list.add(totalWordCount);
			}
			return list;
		}

		HashMap<Integer, Integer> bestRatios = new HashMap<>();

		int bestDivisor = -1;
		int bestRemainderValue = -1;

		// Sizes from maxSize down to 2 are kept when the remainder is zero or at least bestRatio
		// of maxSize, and only while size/maxSize stays at least bestRatio. Since sizes only
		// shrink, the first size too small for the ratio ends the search, and a size that divides
		// evenly ends it too.
		for (int size = maxSize; size > 1; --size) {
			int remainder = totalWordCount % size;

			float remainderRatio = (float) remainder / maxSize;

			if (remainder == 0 || remainderRatio >= bestRatio) {
				float sizeRatio = (float) size / maxSize;

				if (sizeRatio >= bestRatio) {
					bestRatios.put(size, remainder);

					if (remainder == 0) {
						break;
					}
				} else {
					break;
				}
			}
		}

		for (Integer size : bestRatios.keySet()) {
			int r = bestRatios.get(size);
			// A size with zero remainder always wins and stops the search; otherwise the size with
			// the largest remainder, which gives the fullest last part, is chosen.
			if (bestRemainderValue < r || r == 0) {
				bestDivisor = size;
				bestRemainderValue = r;

				if (r == 0) {
					break;
				}
			}
		}

		if (bestDivisor > 0) {
			// Remaining words are cut into parts of bestDivisor, with a shorter last part; 20 by 7
			// gives [7, 7, 6].
			for (int i = 0; i < totalWordCount; i += bestDivisor) {
				int currentSize = (i + bestDivisor > totalWordCount) ? (totalWordCount - i) : bestDivisor;

				if (currentSize < 1) {
					break;
				}

				list.add(currentSize);
			}

			return list;
		}

		// No suitable divisor found: add one part and split the rest recursively.
		int fallbackSize = maxSize - 1;
		// For maxSize 2 or less, the fallback part takes the full maxSize.
		if (fallbackSize <= 1) {
			fallbackSize = maxSize;
		}

		list.add(fallbackSize);

		// Recursion continues with the words left after the fallback part; 20 words with maxSize 8
		// and ratio 1.0 give [7], then [7, 7], then a final 6.
		int remainingWords = currentCount - sumList(list);

		return splitWordCounts(currentCount, remainingWords, maxSize, list, bestRatio);
	}

}
