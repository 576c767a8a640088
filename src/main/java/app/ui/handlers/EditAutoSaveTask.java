/*
 * Timer task that acts on an AWordEdit screen according to its kind, and does so only while
 * edit.activeFlag[0] is set. Kind 0 marks the edit dirty. Kinds 1, 2 and every kind above 3
 * collapse the tag, translation-addition or transcription section when that section holds typed
 * text or stored entries. Kind 3 animates the example section together with its extra layouts.
 * Kind 2 also refreshes the translation-addition and tag views after collapsing.
 */
package app.ui.handlers;

import com.torrefen.AWordEdit;

import java.util.TimerTask;

public final class EditAutoSaveTask extends TimerTask {
    public final int kind;
    public final AWordEdit edit;


    public EditAutoSaveTask(AWordEdit edit, int kind) {
        this.kind = kind;
        this.edit = edit;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                if (edit.activeFlag[0]) {
                    edit.isDirty = true;
                    // cancel() ends this task's future runs, so once the flag is seen set, isDirty
                    // is raised a single time and later ticks are dropped.
                    cancel();
                }
                break;
            case 1:
                if (edit.activeFlag[0]) {
                    // Either typed text in the field or at least one stored tag is enough to
                    // collapse; with both empty the section is left as it is.
                    if (edit.tagEdit.getText().toString().length() > 0 || edit.tags.size() > 0) {
                        edit.animateSection(false, edit.tagMainFrame, edit.tagShowText, edit.tagEditLayout, null);
                    }
                }
                break;
            case 2:
                if (edit.activeFlag[0]) {
                    if (edit.translationAdditionEdit.getText().toString().length() > 0 || edit.translationAdditions.size() > 0) {
                        edit.animateSection(false, edit.translationAdditionMainFrame, edit.translationAdditionShowText, edit.translationAdditionEditLayout, null);
                        edit.refreshTranslationAdditionViews();
                        edit.refreshTags(false);
                    }
                }
                break;
            case 3:
                if (edit.activeFlag[0]) {
                    // Any one of the four sources counts: example text, example translation text,
                    // stored examples or stored example translations.
                    if (edit.exampleEdit.getText().toString().length() > 0 || edit.exampleTranslationEdit.getText().toString().length() > 0 ||
                        edit.examples.size() > 0 || edit.exampleTranslations.size() > 0) {
                        edit.animateSectionWithExtras(true, edit.exampleMainFrame, edit.exampleShowText,
                                edit.exampleEditFrame, null, edit.exampleLayout, edit.exampleTranslationLayout,
                                edit.exampleRelative, edit.exampleTranslationRelative, edit.examplePastLayout,
                                edit.exampleTranslationPastLayout);
                    }
                }
                break;
            default:
                // Every kind other than 0 to 3 ends up here, and only typed transcription text is
                // checked, with no stored list.
                if (edit.activeFlag[0]) {
                    if (edit.transcriptionEdit.getText().toString().length() > 0) {
                        edit.animateSection(false, edit.transcriptionMainFrame, edit.transcriptionShowText, edit.transcriptionEditRelative, null);
                    }
                }
                break;
        }
    }
}
