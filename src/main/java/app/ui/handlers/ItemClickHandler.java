/*
 * Item-click listener shared by four screens, with kind choosing which target it casts and how a
 * tapped row is handled. Kind 0 picks a language to learn and redraws the visible grid cells, 1
 * forwards drawer row taps, 2 grades a multiple-choice answer on a training screen, and any other
 * kind handles tag rows. The target must be the class that the kind's branch casts to, or the cast
 * fails at click time. In the training branch the tapped row gives visual feedback, the result is
 * saved through a database callback, and the next step is posted with a delay.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import app.items.AddTagView;
import app.items.AnimationEndListener;
import app.items.EditableRowView;
import app.items.QuestionRowView;
import app.items.WordItemView;
import app.model.CardDraft;
import app.model.Dictionary2;
import app.model.Language;
import app.model.Word;
import app.util.AppUtils;

import com.torrefen.AFirstSelectLang;
import com.torrefen.ANavigationDrawerFragment;
import com.torrefen.ATrain1;
import com.torrefen.R;
import com.torrefen.tag.ATagAdd;
import com.torrefen.tag.ATags;
import com.torrefen.view.TextViewPartShow;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final Object target;
    public final int kind;

    /**
     * kind is 0 for AFirstSelectLang, 1 for ANavigationDrawerFragment, 2 for ATrain1, and any
     * other value for ATags.
     */
    public ItemClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
@Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int a1 = kind;
        Object b1 = target;
        switch (a1) {
            case 0:
                AFirstSelectLang activity = (AFirstSelectLang) b1;
                int height = AFirstSelectLang.DEFAULT_FLAGS;
                if(view != null) {
                    ItemView viewItem = (ItemView) view;
                    Language language = viewItem.item;
                    if(language != null){
                        activity.learnLang = language;
                        // Only the currently attached child views are rebound. Each one is drawn
                        // as selected when its language id equals the id just chosen.
                        for(int i = 0; i < activity.gridView.getChildCount(); i++){
                            ItemView viewItem2 = (ItemView) activity.gridView.getChildAt(i);
                            if(viewItem2 != null){
                                Language lang = viewItem2.item;
                                if(lang != null) viewItem2.bind(lang, lang.id == activity.learnLang.id);
                            }
                        }
                    }
                }
                return;
            case 1:
                ANavigationDrawerFragment navigationDrawerFragment1 = (ANavigationDrawerFragment) b1;
                if (view instanceof EditableRowView) {
                    navigationDrawerFragment1.selectItem((EditableRowView) view);
                }
                return;
            case 2:
                ATrain1 train1 = (ATrain1) b1;
                // highlightEnabled works as a lock: it is cleared as soon as the correct row is
                // tapped, so later taps do nothing until it is set again.
                if (train1.highlightEnabled && view != null) {
                    // word1 is the word being asked at the current position, and word2 is the row
                    // the user tapped; the two are compared only by id.
                    Word word1 = train1.getWordAt(train1.position);
                    if (word1 != null) {
                        if (view instanceof QuestionRowView) {
                            QuestionRowView wordView1 = (QuestionRowView) view;
                            Word word2 = wordView1.item;
                            if (word2 != null) {
                                CardDraft answer1 = new CardDraft();
                                answer1.date = System.currentTimeMillis();
                                answer1.dictionaryId = train1.getDictionaryId();
                                answer1.mode = train1.mode;
                                answer1.wordId = word2.id;
                                // answer2 gets its fields set only on a wrong tap, where it
                                // records the missed target word alongside answer1 for the tapped
                                // one.
                                CardDraft answer2 = new CardDraft();
                                // Counts as a clean correct answer only when the ids match and
                                // none of answerChosen, wrongAnswerChosen or answerShown is set.
                                boolean correctAnswer = word2.id == word1.id && !train1.answerChosen && !train1.wrongAnswerChosen && !train1.answerShown;
                                if (word2.id == word1.id) {
                                    train1.highlightEnabled = false;
                                    wordView1.correct = false;
                                    answer1.noHints = correctAnswer;
                                    // If the answer was already revealed, the green flash and the
                                    // saving of the translation are skipped; only the carousel
                                    // stops and the next step is posted sooner.
                                    if (!train1.answerShown) {
                                        wordView1.stopAnimation();
                                        View preColorView = wordView1.highlight;
                                        Context activity1 = wordView1.context;
                                        preColorView.setBackgroundColor(AppUtils.getThemedColorValue(activity1, R.color.train_correct));
                                        wordView1.selected = false;
                                        wordView1.correct = true;
                                        preColorView.setVisibility(View.VISIBLE);
                                        // The highlight fades out over 1000 ms, which the 1200 ms
                                        // delay below outlasts.
                                        wordView1.animation = AnimationUtils.loadAnimation(activity1, android.R.anim.fade_out);
                                        wordView1.animation.setDuration(1000);
                                        wordView1.animation.setAnimationListener(new AnimationEndListener(wordView1, 1));
                                        preColorView.startAnimation(wordView1.animation);
                                        TextViewPartShow textView1 = wordView1.primaryText;
                                        String wordTranslation = null;
                                        // The primary text is preferred, then the secondary text. wordTranslation stays null if
                                        // neither view exists.
                                        if (textView1 != null && textView1.getVisibility() == View.VISIBLE) {
                                            wordTranslation = textView1.getText().toString();
                                        } else {
                                            TextView textView2 = wordView1.secondaryText;
                                            if (textView2 != null) {
                                                wordTranslation = textView2.getText().toString();
                                            }
                                        }
                                        train1.saveWordTranslation(wordTranslation);
                                    }
                                    train1.stopCarousel();
                                    // The delay is 200 ms when the answer was already shown and
                                    // 1200 ms otherwise, so the 1000 ms fade ends first.
                                    new Handler().postDelayed(new TrainTask2(train1, 5), train1.answerShown ? 200L : 1200L);
                                } else {
                                    // A wrong tap after the answer has been revealed is ignored,
                                    // and nothing is recorded.
                                    if (train1.answerShown) {
                                        return;
                                    }
                                    wordView1.markWrong();
                                    answer1.noHints = false;
                                    answer2.date = System.currentTimeMillis();
                                    answer2.dictionaryId = train1.getDictionaryId();
                                    answer2.mode = train1.mode;
                                    answer2.wordId = word1.id;
                                    answer2.noHints = false;
                                }
                                // Both drafts go to the callback. On a correct tap, answer2
                                // reaches it with none of its fields set.
                                train1.getDatabase().runInDatabase(new TrainAnswerCallback(train1, answer1, answer2, correctAnswer, word1, word2));
                                // This is reset after every recorded tap, right or wrong.
                                train1.wrongAnswerChosen = false;
                            }
                        }
                    }
                }
                return;
            default:
                ATags aTags = (ATags) b1;
                if (view != null) {
                    // hasPendingUpdate blocks all taps; it is set just before the add-tag screen
                    // is started.
                    if (aTags.hasPendingUpdate) return;
                    if (view instanceof AddTagView) {
                        aTags.hasPendingUpdate = true;
                        Intent intent1 = new Intent(aTags, ATagAdd.class);
                        Dictionary2 dictionary1 = aTags.dictionary;
                        // 0L is sent when no dictionary is loaded.
                        intent1.putExtra("dictionary_id", dictionary1 != null ? dictionary1.id : 0L);
                        intent1.putExtra("showConnectToCloudInMessage", aTags.fromAmain);
                        aTags.startActivityForResult(intent1, 0);
                        return;
                    } else if (view instanceof app.items.WordItemView) {
                        WordItemView wordView2 = (app.items.WordItemView) view;
                        Dictionary2 tag1 = wordView2.item;
                        if (tag1 != null) {
                            // Rows with an id below 1 can be neither toggled nor returned.
                            if (tag1.id < 1) return;
                            // In tagMode 1 a tap toggles both the row's selection and whether the
                            // tag name is in tags. In other modes the tapped tag's id is returned
                            // as the result.
                            if (aTags.tagMode == 1) {
                                wordView2.select(!wordView2.selected);
                                if (aTags.tags != null) {
                                    String tag2 = wordView2.item.name;
                                    if (tag2 != null) {
                                        // A null name still toggles the row's selection but leaves
                                        // tags unchanged.
                                        if (aTags.tags.contains(tag2)) {
                                            aTags.tags.remove(wordView2.item.name);
                                        } else {
                                            aTags.tags.add(wordView2.item.name);
                                        }
                                    }
                                }
                            } else {
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("tags", wordView2.item.id);
                                aTags.setResult(Activity.RESULT_OK, returnIntent);
                                // Closing goes through the close button's click handler, so
                                // whatever that handler does runs as well.
                                aTags.closeButton.performClick();
                            }
                        }
                    }
                    return;
                }
                Parcelable state = ATags.savedGridState;
        }
    }
}
