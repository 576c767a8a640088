/*
 * The host must match kind: 0 needs AMain, 1 needs ATrain4, and anything else needs ATrain8, or
 * the cast throws ClassCastException. The train branches reveal the answer in the input field,
 * count the reveal, and put the cursor at the end. Every path returns false, so the long press is
 * not consumed and a normal click can still follow on release.
 */
package app.ui.handlers;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import app.model.Word;
import com.torrefen.AMain;
import com.torrefen.ATrain4;
import com.torrefen.ATrain8;

/**
 * Handles long click events for the main screen and train activities
 */
public final class LongClickHandler implements View.OnLongClickListener
{
    public final int kind;
    public final Activity host;

    public LongClickHandler(Activity host, int kind)
    {
        this.kind = kind;
        this.host = host;
    }

    public boolean onLongClick(View v)
    {
        switch (kind)
        {
            case 0:
            {
                var main = (AMain) host;
                // Sets the pressed flag and dims addLayout to half opacity; nothing in this class
                // restores either.
                main.longPressed = true;
                main.addLayout.setAlpha(0.5f);
                break;
            }
            case 1:
            {
                var train = (ATrain4) host;
                // The counter is raised before the answer is fetched. A null or empty answer still
                // goes to setText but skips the cursor move.
                train.lastPosition++;
                String answer = train.getMatchedAnswer();
                train.answerInput.setText(answer);
                train.updateAnswerTextSize();

                if (answer != null && answer.length() > 0)
                {
                    EditText input = train.answerInput;
                    // For the answer "house", the cursor is placed at index 5.
                    input.setSelection(input.getText().toString().length());
                }

                break;
            }
            default:
            {
                var train = (ATrain8) host;
                // Raised on each long press. The answer is the current word's translation, or null
                // when there is no current word.
                train.pendingCount++;

                Word word = train.getCurrentWord();
                String answer = null;

                if (word != null)
                {
                    answer = word.translation;
                }

                train.etAnswer.setText(answer);
                train.updateAnswerTextSize();

                if (answer != null && answer.length() > 0)
                {
                    EditText input = train.etAnswer;
                    input.setSelection(input.getText().toString().length());
                }

                break;
            }
        }

        return false;
    }

}
