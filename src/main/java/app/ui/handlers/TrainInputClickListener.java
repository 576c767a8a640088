/*
 * Routes clicks on the ATrain8 typing-training screen by action code. The actions are: finish,
 * open or hide the keyboard, show translations, repeat the session, speak the word, confirm exit,
 * give a one-letter hint, or check the typed answer. The questionShown flag gates answer entry and
 * checking. A correct answer clears that flag and locks the answer field. Codes 8 and 4 work
 * together through the confirm dialog.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.model.Word;
import app.model.Word;
import app.session2.AppHelper;
import app.ui.BackgroundTask;
import app.util.AppUtils;

import com.torrefen.ATrain8;
import com.torrefen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class TrainInputClickListener implements View.OnClickListener {
	
	public final ATrain8 v;
	public final int action;

	public TrainInputClickListener(ATrain8 v, int action) {
		this.action = action;
		this.v = v;
	}
	
	@Override
	public final void onClick(View view) {
		switch (action) {
		case 0: {
			v.finishTraining();
			break;
		}
		case 1: {
			// Ввести ответ
			if (!v.questionShown) return;
			v.etAnswer.setText("");
			v.updateAnswerTextSize();
			v.etAnswer.requestFocus();
			v.showKeyboard();
			break;
		}
		
		case 2: {
			v.hideKeyboard();
			break;
		}
		
		case 3: {
			v.showTranslations(true);
			break;
		}
		
		case 4: {
			v.showFinishDialog(false);
			break;
		}
		
		case 5: {
			// Повторить
			Long[] list = new Long[v.wordIds.length];
			for (int i = 0; i < v.wordIds.length; i++) list[i] = v.wordIds[i];
			List<Long> ids = Arrays.asList(list);
			
			new AppHelper(ids, ids.size() / 2);
			new AppHelper(ids, ids.size());
			Collections.shuffle(ids, new Random(System.nanoTime() + 951842L));
			v.wordIds = new long[ids.size()];
			for (int i = 0; i < ids.size(); i++) v.wordIds[i] = ids.get(i);
			
			Bundle b = v.getIntent().getExtras();
			if (b != null) {
				try {
					// The old id entry is removed before the new order is stored; a failure is
					// only printed.
					b.remove("id");
					b.putLongArray("id", v.wordIds);
				} catch (Exception e) {	e.printStackTrace(); }
			}
			// Position, ad flags and the current word are reset, so showWord(false) starts the
			// repeat from the first id.
			v.wordIdList = null;
			v.currentWord = null;
			v.position = 0;
			v.positionShowed = 0;
			v.adShowedInTheEnd = false;
			v.adShowed = false;
			
			v.showWord(false);
			if (v.finishDialog != null) v.finishDialog.dismiss();
			v.finishDialog = null;
			break;
		}
		
		case 6: {
			v.finishTraining();
			if (v.finishDialog != null) {
				v.finishDialog.dismiss();
			}
			v.finishDialog = null;
			break;
		}
		
		case 7: {
			if (!v.soundAnswer) break;
			Word w = v.getCurrentWord();
			v.getAppContext().
				getSpeaker(v).
				speak(w != null ? w.name : null, w);
			break;
		}
		
		case 8: {
			// Выход из тренировки
			Button btn1 = new Button(v);
			btn1.setText(R.string.yes);
			// Yes leads to action 4, which opens the finish dialog. messageDialog and
			// pendingDialog are cleared after the confirm is shown.
			btn1.setOnClickListener(new TrainInputClickListener(v, 4));
			
			Button btn2 = new Button(v);
			btn2.setText(R.string.no);
			
			v.getAppContext().getDialogs().showConfirm(
					v, R.string.close_training,
					btn1, btn2,
					btn1, R.string.yes, R.string.no);
			
			v.messageDialog = null;
			v.getAppContext().pendingDialog = null;
			break;
		}
		
		case 9: {
			// Подсказка: дописываем правильный ответ до следующей буквы
			v.pendingCount++;
			String oldValue = v.etAnswer.getText() != null ?
					v.etAnswer.getText().toString().toLowerCase() : "";
			Word w = v.getCurrentWord();
			String value= w != null ? w.name : null;
			
			if (oldValue == null || value == null || value.length() == 0) return;
			char[] oldChars = oldValue.toCharArray();
			char[] chars = value.toCharArray();
			
			StringBuilder result = new StringBuilder();
			int index = 0;
			// Walks the correct answer while the typed text matches it, ignoring case and skipping
			// separators in the typed text. It stops after appending the first letter that is
			// missing or wrong. Example: for the answer cat, typed ca gives cat, and typed cx
			// gives ca, dropping the wrong letter. A separator in the answer that the typed text
			// lacks is appended without stopping, so the hint runs on to the next letter.
			for (int i = 0; i < chars.length; i++) {
				boolean end;
				char oldChar;
				// пропускаем разделители во введённом тексте
				while (true) {
					end = index >= oldChars.length;
					oldChar = end ? '\0' : Character.toLowerCase(oldChars[index]);
					if (!ATrain8.isSeparator(oldChar) || end) break;
					index++;
				}
				char c = Character.toLowerCase(chars[i]);
				if (end || oldChar != c) {
					result.append(chars[i]);
					if (!ATrain8.isSeparator(c)) break;
					continue;
				}

				// Letters are taken from the answer, so the hint keeps the answer's own case.
				result.append(chars[i]);
				index++;
			}
			
			v.etAnswer.setText(result.toString());
			v.updateAnswerTextSize();
			// The cursor moves to the end only when something was written.
			if (result.length() > 0) {
				v.etAnswer.setSelection(v.etAnswer.getText().toString().length());
				return;
			}
			break;
		}
		
		// Проверка ответа
		default: {
			if (!v.questionShown) return;
			v.updateAnswerTextSize();
			String answer = v.etAnswer.getText() != null ? v.etAnswer.getText().toString().trim() : null;
			if (answer == null || answer.length() == 0) return;
			Word word = v.getCurrentWord();
			if (word == null) return;
			
			// The typed text and the word name are both expanded by getAnswerVariants. The answer
			// counts as right if any typed variant is among the accepted ones.
			ArrayList<String> answerList = ATrain8.getAnswerVariants(answer);
			Word w = v.getCurrentWord();
			String value = w != null ? w.name : null;
			List<String> availableAnswers = ATrain8.getAnswerVariants(value);
			
			if (availableAnswers == null || answerList == null) return;
			boolean found = false;
			for (String s : answerList) {
				if (availableAnswers.contains(s)) {
					found = true;
					break;
				}
			}
			
			// A wrong answer leaves the screen unchanged.
			if (!found) return; // Неверный ответ
			// Clearing questionShown blocks further checks and typing. The field then shows the
			// exact name of the word.
			v.questionShown = false;
			v.etAnswer.setText(value);
			v.updateAnswerTextSize();
			
			// Транскрипция подсказки
			if (Dimens.showTranscription)  {
				Word logWord = v.getCurrentWord();
				if (logWord != null) {
					v.getAppContext().getAppUtils();
					String s = AppUtils.trimToNull(logWord.transcription);
					if (s != null) {
						v.tvQuestionAddition.clearAnimation();
						v.tvQuestionAddition.setAlpha(0.0f);
						// The transcription appears in square brackets and fades in over 200 ms
						// from full transparency.
						v.tvQuestionAddition.setText("[" + s + "]");
					    v.tvQuestionAddition.animate().alpha(1.0f).setDuration(200).start();
					}
				}
			}

			v.etAnswer.clearFocus();
			v.etAnswerInvisible.requestFocus();
			v.etAnswerInvisible.setCursorVisible(true);
			// The key listener is stored in the field's tag and then removed. This makes the field
			// read-only while the tag keeps the listener for restoring.
			v.etAnswer.setTag(v.etAnswer.getKeyListener());
			v.etAnswer.setKeyListener(null);
			v.btnWordHelp.setEnabled(false);
			
			// The one-element array lets BackgroundTask report whether the answer had wrong
			// letters. It is read after the dummy button click, and the mask colour follows its
			// value.
			final boolean[] wrongLetters = new boolean[] {false};
	    	v.getDatabase().runInDatabase(new BackgroundTask(8, v, word, wrongLetters));

			v.btnDummy.performClick();
			boolean withMistakes = wrongLetters[0];
			// The mask is sized to the answer field's height, then shown at full alpha and
			// collapsed over 1500 ms.
			ViewGroup.LayoutParams params = v.llWordMask.getLayoutParams();
			params.height = v.etAnswer.getHeight();
			v.llWordMask.setLayoutParams(params);
			org.apache.xmlbeans.impl.values.a_2.s(
					withMistakes ? R.color.train_with_mistakes : R.color.train_correct,
					v.getResources(), v.llWordMask);
			v.llWordMask.setAlpha(1.0f);
			v.llWordMask.setVisibility(View.VISIBLE);
			CollapseAnimation animation = new CollapseAnimation(v, 1);
			animation.setDuration(1500);
			v.llWordMask.startAnimation(animation);
			
			// The timer stops before the next step is scheduled.
			v.stopTimer();
			v.scheduleAfterAnswer();
		}
		}
	}
}
