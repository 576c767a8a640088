/*
 * Runs deferred steps of the training selection screen, chosen by action code. The steps return
 * the pager to its first page, show a one-time hint over the filter area, mark the next load as
 * the first, or rebuild the screen. The hint and rebuild steps do nothing unless the screen is
 * visible.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.view.View;

import com.torrefen.ATrainSelect;
import com.torrefen.R;

import app.callbacks.ClickHandler;
import app.ui.ListRowAdapter;
import app.util.AppUtils;

public final class SelectTask implements Runnable {
    public final int action;
    public final ATrainSelect select;

    public SelectTask(ATrainSelect select, int action) {
        this.action = action;
        this.select = select;
    }

    @Override
    public final void run() {
        int action = this.action;
        ATrainSelect select = this.select;

        switch (action) {
            case 0:
                select.mainPager.setCurrentItem(0);
                return;
            case 1:
                if (select.isVisible) {
                    // The hint is pointed at filterLayout and given the filter_words string.
                    a7.i0_2 hintBuilder = new a7.i0_2(select);
                    y3.k_2 backHandler = (y3.k_2) hintBuilder.c;
                    backHandler.b(new k2.t_2(select.filterLayout));
                    hintBuilder.i();
                    hintBuilder.f(R.string.filter_words);

                    String str = "\n" + select.getResources().getString(R.string.you_can_select_words_for_training);
                    y3.m_2 parentViewState = backHandler.b;
                    parentViewState.getClass();
                    if (str != null) {
                        // The message is a newline plus the selection explanation, with the state
                        // object's span over its whole length; invalidate then redraws with it.
                        SpannableString spannableString = new SpannableString(str);
                        spannableString.setSpan(parentViewState.i, 0, spannableString.length(), 0);
                        parentViewState.g = spannableString;
                        parentViewState.o = true;
                    }
                    backHandler.invalidate();

                    select.getAppComponent().getAppUtils().getClass();
                    hintBuilder.g(AppUtils.getHintTheme());
                    hintBuilder.h();

                    // Touching the hint closes it, and closing calls ClickHandler code 23 on the
                    // screen.
                    backHandler.closesOnTouch = true;
                    backHandler.takesTouches = true;
                    backHandler.closeListener = new ClickHandler(23, select);
                    View backView = hintBuilder.b().a;
                    // The created view starts hidden; a hint not shown is no back handler.
                    backView.setVisibility(View.GONE);

                    // Remember that the hint for this screen has been shown
                    AppUtils appUtils = select.getAppComponent().getAppUtils();
                    // The key is hint_ followed by the screen's simple class name, for example
                    // hint_ATrainSelect; it is stored as true, and apply() writes it
                    // asynchronously.
                    String key = "hint_" + select.getClass().getSimpleName();
                    appUtils.getClass();
                    SharedPreferences.Editor editor = select.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
                    editor.putBoolean(key, true);
                    editor.apply();
                }
                return;
            case 2:
                select.firstLoad = true;
                return;
            default:
                if (select.isVisible) {
                    // The spinners are reset with -1 twice, and the tag flow is emptied before
                    // FlowTagsFiller refills it through the database; the grid then gets a new
                    // adapter and item listener.
                    select.setupSpinners(-1, -1);
                    boolean initialized = Dimens.initialized;
                    select.tagsFlow.removeAllViews();

                    // With no selected tags the flow stays empty.
                    if (select.selectedTags != null) {
                        select.getDatabase().runInDatabase(new FlowTagsFiller(select));
                    }

                    ListRowAdapter listRowAdapter = new ListRowAdapter(select, select);
                    select.mainGrid.setAdapter(listRowAdapter);
                    select.mainGrid.setOnItemClickListener(new androidx.appcompat.widget.g0_2(3, select));

                    View maskView = select.maskLayout;
                    // The mask is hidden, and its icon animation stopped, only if it is currently
                    // visible.
                    if (maskView != null && maskView.getVisibility() == View.VISIBLE) {
                        select.progressIcon.clearAnimation();
                        select.maskLayout.setVisibility(View.GONE);
                    }

                    // The grid fades in over 150 ms only when it is fully transparent, so a
                    // repeated refresh does not restart the fade.
                    if (select.mainGrid.getAlpha() == 0.0F) {
                        select.mainGrid.animate().alpha(1.0F).setDuration(150L).start();
                    }

                    select.startRefreshTimer();
                    select.applyStyling();
                }
        }
    }
}
