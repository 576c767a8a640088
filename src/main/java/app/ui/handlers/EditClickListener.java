/*
 * Click handler for the word-edit screen whose action is fixed by the branch code given at
 * construction: 0 returns the main pager to its first page, 1 opens the ATags screen with the
 * word's current tags, and any other code opens the example section for editing. It keeps only the
 * screen and the code; every flag and view it reads or changes belongs to the screen.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.torrefen.AWordEdit;
import com.torrefen.tag.ATags;

/* AWordEdit */
public final class EditClickListener implements View.OnClickListener {
    public final AWordEdit edit;
    public final int branch;
    
    public EditClickListener(AWordEdit activity, int translation) {
        branch = translation;
        edit = activity;
    }
    
    @Override
    public void onClick(View view) {
        switch (branch) {
            case 0:
                edit.mainViewPager
                        .setCurrentItem(0);
                break;
            case 1:
                // isSearching is set to true just before the launch and nothing here clears it, so
                // later clicks start no second tag screen while it stays true.
                if (!edit.isSearching) {
                    // Runs before tags is read, so whatever it adds to tags is in the array sent.
                    edit.addTagFromField();
                    String[] additionalArray = null;
                    if (edit.tags != null) {
                        additionalArray = (String[]) edit.tags
                                .toArray(new String[edit.tags.size()]);
                    }
                    edit.isSearching = true;
                    Intent intent = new Intent(edit, ATags.class);
                    intent.putExtra("dictionary_id", edit.wordEntity.id);
                    // With tags null the extra is left out rather than sent as null.
                    if (additionalArray != null) {
                        intent.putExtra("tags", additionalArray);
                    }
                    intent.putExtra("id", 1);
                    edit.startActivityForResult(intent, 0);
                }
                break;
            default:
                // Acts only while the example summary text is visible; otherwise the click does
                // nothing.
                if (edit.exampleShowText
                        .getVisibility() == View.VISIBLE) {
                    edit.showKeyboard(edit.exampleEdit);
                    // This Button is made here rather than taken from the layout, and carries a
                    // PopupButtonListener with code 2 into animateSectionWithExtras.
                    Button clickedButton = new Button(edit);
                    clickedButton.setOnClickListener(new PopupButtonListener(2));
                    edit.animateSectionWithExtras(true, edit.exampleMainFrame,
                            edit.exampleShowText, edit.exampleEditFrame, clickedButton,
                            edit.exampleLayout, edit.exampleTranslationLayout,
                            edit.exampleRelative,
                            edit.exampleTranslationRelative,
                            edit.examplePastLayout,
                            edit.exampleTranslationPastLayout);
                }
        }
    }
}
