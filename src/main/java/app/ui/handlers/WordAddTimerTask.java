/*
 * Timer task that, once the word-add screen has started, updates one section only if it holds
 * content. Code 0 checks the additional-translation input and list, 1 the tag input and tag store,
 * 2 the example fields and lists, any other code the transcription field. Before started is true
 * every code does nothing.
 */
package app.ui.handlers;

import com.torrefen.AWordAdd;

import java.util.TimerTask;

/* AWordAdd */
public final class WordAddTimerTask extends TimerTask {
    public final AWordAdd add;
    public final int branch;
    
    public WordAddTimerTask(AWordAdd activity, int textToDisplay) {
        branch = textToDisplay;
        add = activity;
    }
    
    @Override
    public void run() {
        switch (branch) {
            case 0:
                if (!add.started) break;
                // translationAdditions may be null and then counts as empty; the input text alone
                // can still trigger the call.
                if (add.translationAdditionInput.getText().toString().length() > 0 || (add.translationAdditions != null && add.translationAdditions.size() > 0)) {
                    add.toggleSection(false, add.translationAdditionMain, add.additionalTranslationLink, add.translationAdditionEditLayout, null);
                }
                break;
            case 1:
                if (!add.started)
                    break;
                if (add.tagInput.getText().toString().length() > 0 || !add.getTagStore().isEmpty())
                    add.toggleSection(false, add.tagMain, add.tagShow, add.tagEditLayout, null);
                break;
            case 2:
                if (!add.started)
                    break;
                // Any one of the four sources being non-empty is enough. This branch calls
                // animateSection with true instead of toggleSection with false, and reads
                // exampleSentences and exampleTranslations without a null check.
                if (add.exampleEdit.getText().toString().length() > 0 || add.exampleTranslationEdit.getText().toString().length() > 0
                        || add.exampleSentences.size() > 0 || add.exampleTranslations.size() > 0)
                    add.animateSection(true, add.exampleMain, add.exampleShow, add.exampleEditFrame,
                            null, add.exampleLayout, add.exampleTranslationLayout, add.exampleRoot, add.exampleTranslationRoot, add.examplePast, add.exampleTranslationPast);
                break;
            default:
                if (!add.started) break;
                if (add.transcriptionEdit.getText().toString().length() > 0) {
                    add.toggleSection(false, add.transcriptionMain, add.transcriptionShow, add.transcriptionEditRoot, null);
                }
                break;
        }
    }
}
