/*
 * Handles item selection for ATrainSelect spinners, with caseId fixed at construction choosing the
 * spinner. For caseId 0 it shows the chosen label, restarts the refresh timer and animates the
 * learned block: it expands for position 0 and collapses for positions 1 and 2. For any other
 * caseId it shows the chosen sort label and saves the sort position. Both paths read labels from
 * the words array passed in, indexed by the selected position.
 */
package app.ui.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import app.ui.ExpandCollapseAnimation;
import com.torrefen.ATrainSelect;

public final class TrainSelectItemListener implements AdapterView.OnItemSelectedListener {

    public final ATrainSelect select;
    public final String[] words;
    public final int caseId;

    public TrainSelectItemListener(ATrainSelect select, String[] words, int caseId) {
        this.caseId = caseId;
        this.select = select;
        this.words = words;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (caseId) {
            case 0:
                onFirstSelect(position);
                break;
            default:
                onSecondSelect(position);
                break;
        }
    }

    private void onFirstSelect(int position) {
        // Positions 3 and above are ignored, so this spinner's words array needs at least three
        // entries.
        if (position >= 0 && position < 3) {
            // Текст
            select.wordsSelectedText.setText(words[position]);

            select.startRefreshTimer();

            // Блок показывается только для первой позиции
            boolean isShown = (position == 0);


            // Показать/скрыть блок
            if (select.learnedLayout != null) {
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) select.learnedLayout.getLayoutParams();

                // Если уже показан, то нет смысла показывать еще раз
                boolean noVisible = isShown && (select.learnedLayout.getHeight() > 0);

                // Если уже скрыт, то нет смысла скрывать еще раз
                boolean noHidden = !isShown && (select.learnedLayout.getHeight() == 0);

                // The animation runs only on a real change: choosing position 0 while the block is
                // 120 px tall skips it, as does choosing position 1 while its height is already 0.
                if (!noVisible && !noHidden) {

                    // Высота для анимации
                    int height;

                    if (isShown) {

                        // Готовим блок к раскрытию с нулевой высоты
                        height = Dimens.expandedHeight;
                        // Height and alpha are zeroed before the block becomes visible, so it
                        // grows from nothing and does not flash at full size first.
                        p.height = 0;
                        select.learnedLayout.setAlpha(0f);
                        select.learnedLayout.setVisibility(View.VISIBLE);
                        select.learnedLayout.setLayoutParams(p);

                    } else {

                        // Сворачиваем с текущей высоты
                        height = select.learnedLayout.getHeight();

                        select.learnedLayout.setAlpha(1f);
                    }

                    // Запускаем анимацию
                    Animation animation = new ExpandCollapseAnimation(select, isShown,
                            p, height, 3);
                    // The expand or collapse animation lasts 200 ms.
                    animation.setDuration(200);
                    select.learnedLayout.startAnimation(animation);
                }
            }
        }
    }

    private void onSecondSelect(int position) {
        // Here the bound is the array length, not 3, so any listed sort option is accepted and
        // saved.
        if (position >= 0 && position < words.length) {
            select.sortingText.setText(words[position]);
            select.saveSortingPosition();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {}
}
