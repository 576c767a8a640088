/*
 * Deferred check of one AWordAdd input section, chosen by kind. If the section already holds typed
 * text or stored items, it is expanded through the activity's toggleSection, or through
 * animateSection for examples. Nothing happens until the activity's started flag is set, so an
 * early run does nothing instead of retrying.
 */
package handlers;

import com.torrefen.AWordAdd;

/**
 * Posted to AWordAdd's section inputs once the screen is set up (as AWordEdit's EditAutoSaveTask
 * 1-4 are): a section that already holds text or items opens. 0 additional translations, 1 tags,
 * 2 examples, 3 transcription.
 */
public final class DelayedActionRunnable implements Runnable {
    public final AWordAdd activity;
    public final int kind;

    public DelayedActionRunnable(AWordAdd activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    private static boolean hasText(android.widget.EditText field) {
        // Null-safe emptiness test: a null Editable counts as empty.
        return field.getText() != null && field.getText().length() > 0;
    }

    @Override
    public void run() {
        AWordAdd a = this.activity;
        // Returning here drops the work; this class does not reschedule it.
        if (!a.started) {
            return;
        }
        switch (this.kind) {
            case 0:
                // Either unsaved typed text or a non-null, non-empty stored list is enough to open
                // the section.
                if (hasText(a.translationAdditionInput) || (a.translationAdditions != null && !a.translationAdditions.isEmpty())) {
                    a.toggleSection(false, a.translationAdditionMain, a.additionalTranslationLink, a.translationAdditionEditLayout, null);
                }
                return;
            case 1:
                // getTagStore() is used without a null check, so it must return a collection.
                if (hasText(a.tagInput) || !a.getTagStore().isEmpty()) {
                    a.toggleSection(false, a.tagMain, a.tagShow, a.tagEditLayout, null);
                }
                return;
            case 2:
                // The section opens when either example field has text or the stored sentence list
                // has entries.
                if (hasText(a.exampleEdit) || hasText(a.exampleTranslationEdit)
                        || (a.exampleSentences != null && !a.exampleSentences.isEmpty())) {
                    a.animateSection(false, a.exampleMain, a.exampleShow, a.exampleEditFrame, null, a.exampleRoot,
                            a.exampleTranslationLayout, a.exampleRoot, a.exampleTranslationRoot, a.examplePast,
                            a.exampleTranslationPast);
                }
                return;
            // Any kind other than 0 to 2 lands here and is treated as the transcription section,
            // which only has typed text to check.
            default:
                if (hasText(a.transcriptionEdit)) {
                    a.toggleSection(false, a.transcriptionMain, a.transcriptionShow, a.transcriptionEditRoot, null);
                }
        }
    }
}
