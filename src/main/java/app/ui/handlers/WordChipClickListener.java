/*
 * Handles the two buttons of a tag chip built by WordChipsLoader: mode 0 is the edit button and
 * any other mode the delete button. Both remove the chip's tag from the package's tag list and
 * refresh the suggestions. Both then attach a new button with a ChipActionListener to the chip,
 * creating the package's AppSettings loader first if it is null.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Collections;

import app.dialogs.AppSettings;
import app.items.SwipeMenuView;
import app.listeners.ChipActionListener;
import com.torrefen.AWordPackage;
import com.torrefen.R;

/**
 * Handles the edit and delete buttons of a tag chip on the package screen.
 */
public final class WordChipClickListener implements View.OnClickListener {

    public final int mode;
    public final WordChipsLoader owner;
    public final String word;
    public final SwipeMenuView chip;

    public WordChipClickListener(WordChipsLoader owner, String word, SwipeMenuView chip, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.word = word;
        this.chip = chip;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                AWordPackage packageActivity = owner.wordPackage;
                packageActivity.tagInput.setText(R.string.english_pronunciation);
                // The tag text replaces the input's content, with a null tag giving an empty
                // field, and the caret is then placed at the end.
                packageActivity.tagInput.setText(word != null ? word : "");
                EditText editText = packageActivity.tagInput;
                editText.setSelection(editText.getText().toString().length());

                // removeAll with a singleton removes every occurrence, so duplicate copies of the
                // tag go as well.
                packageActivity.tags.removeAll(Collections.singleton(word));
                AWordPackage.refreshSuggestions(packageActivity);

                Button b1 = new Button(packageActivity);
                b1.setOnClickListener(new ChipActionListener(chip, null, 1));
                packageActivity.loader = (packageActivity.loader != null ? packageActivity.loader : new AppSettings());
                AppSettings.attachButton(chip, b1);
                break;

            default:
                AWordPackage pkg = owner.wordPackage;
                Button trigger = new Button(pkg);
                // The delete branch gives ChipActionListener a trigger button whose click reaches
                // DispatchClickListener in mode 1 with this listener; the edit branch passes null
                // instead.
                trigger.setOnClickListener(new DispatchClickListener(1, this));

                pkg.tags.removeAll(Collections.singleton(word));
                AWordPackage.refreshSuggestions(pkg);

                Button actionButton = new Button(pkg);
                actionButton.setOnClickListener(new ChipActionListener(chip, trigger, 1));
                pkg.loader = (pkg.loader != null ? pkg.loader : new AppSettings());
                AppSettings.attachButton(chip, actionButton);
                break;
        }
    }
}
