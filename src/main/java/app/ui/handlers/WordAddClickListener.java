/*
 * Acts on a tag word shown in a swipe menu of the word-add screen, chosen by mode. Mode 0 puts the
 * word into the tag input, modes 0 and 1 remove it from the tag store's list and refresh the
 * suggestions, and other modes add it as a tag. Each mode ends by attaching a new Button, whose
 * listener differs per mode, to the swipe menu view through AppSettings.attachButton.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Button;

import tags.ResultStatus;
import app.dialogs.AppSettings;
import app.items.SwipeMenuView;
import app.actions.ButtonActionListener;
import app.ui.ActionClickListener;
import app.ui.AudioCallback;
import com.torrefen.AWordAdd;

import java.util.Collections;
import java.util.List;

public final class WordAddClickListener implements View.OnClickListener {
    public final AWordAdd activity;
    public final String word;
    public final SwipeMenuView container;
    public final int mode;

    public WordAddClickListener(AWordAdd wordAddAdapter, String word, SwipeMenuView container, int mode) {
        this.mode = mode;
        this.activity = wordAddAdapter;
        this.word = word;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        SwipeMenuView swipeMenuView = this.container;
        String word = this.word;
        AWordAdd activity = this.activity;
        switch (mode) {
            case 0:
                activity.tagInput.setText(word);
                if (activity.tagInput.getText() != null) {
                    // Cursor moved to the end so typing continues after the inserted word.
                    activity.tagInput.setSelection(activity.tagInput.getText().length());
                }
                ResultStatus tagStore = activity.getTagStore();
                // A store that holds no list yet has nothing to remove, but the suggestions are
                // still refreshed.
                if (!tagStore.isEmpty()) {
                    ((List) tagStore.items).removeAll(Collections.singleton(word));
                }
                activity.refreshSuggestedTags();
                Button button = new Button(activity);
                // No callback is given here, unlike mode 1, which passes an AudioCallback tied to
                // this listener.
                button.setOnClickListener(new ActionClickListener(swipeMenuView, null, 6, false));
                activity.getFormHelper().getClass();
                AppSettings.attachButton(swipeMenuView, button);
                return;
            case 1:
                int i = AWordAdd.DEFAULT_STATE;
                tagStore = activity.getTagStore();
                // removeAll with a singleton drops every copy of the word, not only the first.
                if (!tagStore.isEmpty()) {
                    ((List) tagStore.items).removeAll(Collections.singleton(word));
                }
                activity.refreshSuggestedTags();
                AudioCallback callback = new AudioCallback(11, this);
                button = new Button(activity);
                button.setOnClickListener(new ActionClickListener(swipeMenuView, callback, 6, false));
                activity.getFormHelper().getClass();
                AppSettings.attachButton(swipeMenuView, button);
                return;
            default:
                i = AWordAdd.DEFAULT_STATE;
                // The attached button uses ButtonActionListener mode 26 rather than
                // ActionClickListener, and no list removal happens in this mode.
                activity.addTag(word, false);
                button = new Button(activity);
                button.setOnClickListener(new ButtonActionListener(26, this));
                activity.getFormHelper().getClass();
                AppSettings.attachButton(swipeMenuView, button);
        }
    }
}
