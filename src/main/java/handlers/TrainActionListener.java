/*
 * One listener class serves every button of the ATrain4 training screen. Each instance carries an
 * action code fixed at construction, and onClick dispatches on it, reading and writing the
 * activity's fields directly. checkAnswer and writeNextLetter both treat a null key listener on
 * answerInput as an answer already accepted, and then do nothing. checkAnswer keeps the old key
 * listener in the field's tag before clearing it. In mode 6, dictionary and YouTube searches set
 * hintUsed before leaving the screen.
 */
package handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;

import com.torrefen.ATrain4;
import com.torrefen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.model.Word;
import app.search.SearchUrls;
import app.ui.BackgroundTask;

/**
 * Clicks of ATrain4 (write the word from its translation, or the translation from the word), by
 * code: 0 closes after the "too few words" message, 1 searches the word on YouTube, 2 and 3 open
 * it in the Oxford and Cambridge dictionaries, 4 checks the typed answer, 5 writes the next letter
 * of the answer, 6 asks before quitting, 7 puts the cursor in the answer field, 8 checks the
 * answer too (the answer field hands it the Enter key), 11 shows the examples (then their
 * translations), 12 repeats the set, 13 saves and closes, 14 opens the results, 15 and 16 open
 * the word menu. Codes 9 and 10 (the clean and paste buttons) do nothing: no caller shows what
 * they are for.
 */
public final class TrainActionListener implements View.OnClickListener {
    public final ATrain4 train;
    public final int action;

    public TrainActionListener(ATrain4 train, int action) {
        this.train = train;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ATrain4 t = train;
        switch (action) {
            case 0:
                t.finish();
                break;
            case 1: {
                Word word = t.getCurrentWord();
                // With no current word the click does nothing, not even logging.
                if (word == null) return;
                // In mode 6 a search shows the translation, so the answer no longer counts as clean.
                if (t.mode == 6) t.hintUsed = true;
                // buildSearchUrl may return null; then no activity starts, but the event is still
                // logged.
                String url = t.accessChecker.buildSearchUrl(word.name, t.dictionary);
                if (url != null) {
                    try {
                        // If no app can show the URL, ActivityNotFoundException is caught and
                        // printed instead of closing the screen.
                        t.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                t.logEvent("SearchOnYouTube");
                break;
            }
            case 2:
            case 3: {
                Word word = t.getCurrentWord();
                if (word == null) return;
                if (t.mode == 6) t.hintUsed = true;
                // action - 1 maps code 2 to 1 and code 3 to 2 for buildDictionaryUrl.
                SearchUrls.openUrl(t, SearchUrls.buildDictionaryUrl(action - 1, word.name));
                t.logEvent(action == 2 ? "SearchOnOxford" : "SearchOnCambridge");
                break;
            }
            case 4:
            case 8:
                checkAnswer(t);
                break;
            case 5:
                writeNextLetter(t);
                break;
            case 6: {
                // Only the yes button gets a listener. It re-enters this class with code 14, which
                // calls showFinishDialog(false).
                Button yes = new Button(t);
                yes.setText(R.string.yes);
                yes.setOnClickListener(new TrainActionListener(t, 14));
                Button no = new Button(t);
                no.setText(R.string.no);
                t.getHelper().getDialogs().showConfirm(t, R.string.close_training, yes, no, yes, R.string.yes, R.string.no);
                // Both pending-dialog references are cleared after the dialog is shown, so neither
                // the activity nor the helper keeps one.
                t.pendingDialog = null;
                t.getHelper().pendingDialog = null;
                break;
            }
            case 7:
                // A null key listener means the answer field is locked after a correct answer, so
                // focus and keyboard are skipped.
                if (t.answerInput.getKeyListener() != null) {
                    t.answerInput.requestFocus();
                    t.showKeyboard();
                }
                break;
            case 11: {
                // Tag 0: the examples are hidden; 1: shown without their translations.
                boolean first = Integer.valueOf(0).equals(t.exampleShowText.getTag());
                // Indexes 0 and 1 are read, so getExampleFlags must return at least two flags; the
                // two-step reveal needs both to be true.
                boolean[] flags = t.getExampleFlags();
                // With tag 0 and both flags set, the argument is false. Any other state, such as
                // tag 1 or a false flag, passes true.
                t.exampleText.setText(t.buildExamplesText(!first || !flags[0] || !flags[1]));
                t.exampleText.setVisibility(View.VISIBLE);
                t.updateLinksVisibility(true);
                // That first state moves the tag to 1 and turns the link into an underlined
                // prompt. Otherwise the tag becomes 2 and the example height is animated, so later
                // clicks keep taking the else branch.
                if (first && flags[0] && flags[1]) {
                    t.exampleShowText.setTag(1);
                    SpannableString text = new SpannableString(t.getResources().getText(R.string.show_translation_of_examples));
                    text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
                    t.exampleShowText.setText(text);
                } else {
                    t.exampleShowText.setTag(2);
                    t.animateExampleHeight();
                }
                break;
            }
            case 12: {
                // The ids are copied into a Long[] so Arrays.asList gives a list backed by that
                // array. Shuffling the list reorders the array, which is then copied back into
                // selectedIds.
                Long[] ids = new Long[t.selectedIds.length];
                for (int i = 0; i < ids.length; i++) ids[i] = t.selectedIds[i];
                List<Long> list = Arrays.asList(ids);
                // Seeding with nanoTime gives a different order on each repeat.
                Collections.shuffle(list, new Random(System.nanoTime()));
                for (int i = 0; i < ids.length; i++) t.selectedIds[i] = ids[i];
                // The intent's "id" extra now carries the shuffled order too.
                t.getIntent().putExtra("id", t.selectedIds);
                // The set starts again from its first word in the new order.
                t.wordIds = null;
                t.cachedWord = null;
                t.position = 0;
                t.adShown = false;
                t.adShownAtEnd = false;
                t.showNextWord(false);
                // The finish dialog is dismissed after the restart and its reference dropped, so
                // later checks see null.
                if (t.finishDialog != null) t.finishDialog.dismiss();
                t.finishDialog = null;
                break;
            }
            case 13:
                // The save runs before the dialog is dismissed.
                t.saveAndFinish();
                if (t.finishDialog != null) t.finishDialog.dismiss();
                t.finishDialog = null;
                break;
            case 14:
                t.showFinishDialog(false);
                break;
            case 15:
            case 16:
                // Both codes open the edit spinner as if it had been tapped.
                t.editSpinner.performClick();
                break;
            default:
                // Codes 9 and 10, and any unknown code, end here.
                break;
        }
    }

    /** The answer variants of the current word: its name in mode 3, else each translation. */
    private static ArrayList<String> answerVariants(ATrain4 t, Word word) {
        ArrayList<String> variants = new ArrayList<>();
        // Mode 3 expects the word itself as one answer. Every other mode expects the translation,
        // and each of its '#'-separated parts counts: 'cat#kitty' gives the variants of 'cat' and
        // of 'kitty'.
        String expected = t.mode == 3 ? word.name : word.translation;
        // A null expected value yields an empty list, so no typed answer can match.
        if (expected == null) return variants;
        for (String part : (t.mode == 3 ? new String[]{expected} : expected.split("#"))) {
            ArrayList<String> partVariants = ATrain4.buildSearchVariants(part.trim());
            // A null from buildSearchVariants adds nothing for that part.
            if (partVariants != null) variants.addAll(partVariants);
        }
        return variants;
    }

    /**
     * A right answer is written in its stored form, the field is locked, the answer is scored
     * (app.ui.BackgroundTask 7) and the next word follows after scheduleAutoHint's delay. A wrong
     * answer changes nothing, so the user can try again.
     */
    private static void checkAnswer(ATrain4 t) {
        // A locked field means the answer was already taken.
        if (t.answerInput.getKeyListener() == null) return;
        Word word = t.getCurrentWord();
        // The typed text is trimmed and expanded by the same buildSearchVariants as the expected
        // parts, so both sides are compared in the same form.
        ArrayList<String> typed = ATrain4.buildSearchVariants(t.getAnswerText().trim());
        // No current word or a null variant list ends the check without any feedback.
        if (word == null || typed == null) return;
        ArrayList<String> variants = answerVariants(t, word);
        boolean found = false;
        for (String s : typed) {
            // One shared variant between the typed and expected lists is enough.
            if (variants.contains(s)) {
                found = true;
                break;
            }
        }
        if (!found) return;
        // The field is overwritten with getMatchedAnswer's text, not the user's spelling.
        t.answerInput.setText(t.getMatchedAnswer());
        t.updateAnswerTextSize();
        // The input type and the key listener are saved before the listener is cleared. A cleared
        // listener is the lock that every other path checks.
        t.extraCounter = t.answerInput.getInputType();
        t.answerInput.setTag(t.answerInput.getKeyListener());
        t.answerInput.setKeyListener(null);
        t.wordHelpLayout.setEnabled(false);

        // A one-element array lets BackgroundTask 7 write back whether the word had mistakes. The
        // colour below reads it as it stands right after runInDatabase returns.
        boolean[] wrong = {false};
        t.getRepository().runInDatabase(new BackgroundTask(7, t, word, wrong));
        org.apache.xmlbeans.impl.values.a_2.s(wrong[0] ? R.color.train_with_mistakes : R.color.train_correct,
                t.getResources(), t.wordMaskLayout);
        t.wordMaskLayout.setAlpha(1.0f);
        t.wordMaskLayout.setVisibility(View.VISIBLE);
        // The coloured mask starts fully opaque and fades out over 1.5 seconds.
        t.wordMaskLayout.animate().alpha(0.0f).setDuration(1500L).start();
        t.scheduleAutoHint();
    }

    /**
     * Keeps the typed letters that match the answer and adds its next letter (separators come
     * along), as ATrain8's hint does. Each hint counts in lastPosition.
     */
    private static void writeNextLetter(ATrain4 t) {
        if (t.answerInput.getKeyListener() == null) return;
        String value = t.getMatchedAnswer();
        // With no matched answer there is no hint and nothing is counted.
        if (value == null || value.length() == 0) return;
        // The hint is counted before the text changes, even when the typed text already matches
        // the whole answer.
        t.lastPosition++;
        // Typed text is lowercased and each answer character is compared in lower case. Case is
        // ignored, but the answer's own case is what gets written.
        char[] typed = t.getAnswerText().toLowerCase().toCharArray();
        char[] chars = value.toCharArray();
        StringBuilder result = new StringBuilder();
        int index = 0;
        for (char c : chars) {
            while (index < typed.length && ATrain4.isSeparator(typed[index])) index++;
            boolean end = index >= typed.length;
            // At the first mismatch, or at the end of the typed text, the answer's character is
            // added. If isSeparator accepts it the loop goes on; otherwise it stops. Example:
            // answer 'cat', typed 'cx' gives 'ca', dropping the wrong letter; typed 'c' also gives
            // 'ca'.
            if (end || typed[index] != Character.toLowerCase(c)) {
                result.append(c);
                if (!ATrain4.isSeparator(c)) break;
                continue;
            }
            result.append(c);
            index++;
        }
        t.answerInput.setText(result.toString());
        t.updateAnswerTextSize();
        // The cursor moves to the end so typing continues after the hint.
        t.answerInput.setSelection(t.answerInput.getText().length());
    }
}
