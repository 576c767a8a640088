/*
 * Step whose execute runs one AWordEdit action chosen by mode. Mode 0 hides the keyboard. Mode 2
 * calls animateSectionWithExtras with false and the example section's frames and layouts. Mode 1
 * handles the dirty flag and spell and speech state. Any other mode hides the keyboard and then
 * updates images.
 */
package app.ui.handlers;

import com.torrefen.AWordEdit;

import task.base.Step;

public final class WordEditAction extends Step
{
    public final int mode;
    public final AWordEdit editor;

    public WordEditAction(AWordEdit editor, int mode)
    {
        this.mode = mode;
        this.editor = editor;
    }

    @Override
    public void execute()
    {
        switch (mode)
        {
            case 0:
            {
                editor.hideKeyboard();
                break;
            }
            case 2:
            {
                editor.animateSectionWithExtras(false, editor.exampleMainFrame, editor.exampleShowText, editor.exampleEditFrame, null, editor.exampleRelative, editor.exampleTranslationLayout, editor.exampleRelative, editor.exampleTranslationRelative, editor.examplePastLayout, editor.exampleTranslationPastLayout);
                break;
            }
            case 1:
            {
                // On a run where isDirty is still false, no search is scheduled. The flag is then
                // set, so each later run schedules a search with 1500 until something clears the
                // flag again.
                if (editor.isDirty)
                {
                    editor.scheduleSearch(1500);
                }

                editor.isDirty = true;
                // The spell view is hidden and the speech menu updated on every run of this mode,
                // dirty or not.
                editor.setSpellVisible(false);
                editor.updateSpeechMenu();
                break;
            }
            default:
            {
                editor.hideKeyboard();
                editor.updateImages();
                break;
            }
        }
    }

}
