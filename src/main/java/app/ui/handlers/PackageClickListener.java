/*
 * Serves as the single click listener for several AWordPackage controls, with the action code
 * fixed at construction deciding which handler runs. Handlers read and write the screen's public
 * fields directly (view pager, tag input, tag list, paused flag), so the screen must have built
 * those views before any click arrives. The tags handler sends the current word package id and tag
 * list to ATags for a result. The timeout handler hides the loader and shows a connection error
 * message.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrefen.AWordPackage;
import com.torrefen.R;
import com.torrefen.tag.ATags;
import app.model.Dictionary2;

import java.util.ArrayList;

public final class PackageClickListener implements View.OnClickListener {

    public final AWordPackage pack;
    public final int actionId;

    public PackageClickListener(AWordPackage pack, int actionId) {
        this.actionId = actionId;
        this.pack = pack;
    }

    @Override
    public void onClick(View view) {
        // Codes 0 to 4 map to fixed handlers; any other value, including negative ones, is treated
        // as a timeout.
        switch (actionId) {
            case 0:
                onBackButtonClicked(view);
                break;
            case 1:
                onCloseLayoutClicked(view);
                break;
            case 2:
                onAddTagClicked(view);
                break;
            case 3:
                onTagClearClicked(view);
                break;
            case 4:
                onOpenTagsClicked(view);
                break;
            default:
                onTimeoutClicked(view);
                break;
        }
    }

    private void onBackButtonClicked(View view) {

        // Возвращаемся к предыдущей вкладке, если можно, иначе закрываем экран
        int position = pack.viewPager.mCurItem;
        // On page 2 back moves the pager to page 1; only on page 0 does back close the whole
        // screen.
        if (position > 0) {
            position = position - 1;
            pack.viewPager.setCurrentItem(position);
        } else {
            pack.finish();
        }
    }

    private void onCloseLayoutClicked(View view) {
        pack.closeLayout.performClick();
    }

    private void onAddTagClicked(View view) {

        // Непустой тег добавляем, иначе скрываем клавиатуру
        String text = pack.tagInput.getText() != null ? pack.tagInput.getText().toString() : null;
        // Whitespace-only input such as "  " counts as empty and just hides the keyboard; the text
        // that is added is trimmed first.
        if (text != null && text.trim().length() != 0) {
            pack.addTag(pack.tagInput.getText() != null ? pack.tagInput.getText().toString().trim() : null, true);
        } else {
            pack.hideKeyboard();
        }
    }

    private void onTagClearClicked(View view) {
        // Clearing also refocuses the field and requests the soft keyboard, so the user can type a
        // new tag at once; a null input service just skips the keyboard.
        pack.tagInput.setText("");
        pack.tagInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) pack.getSystemService("input_method");
        if (imm != null) {
            imm.showSoftInput(pack.tagInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void onOpenTagsClicked(View view) {
        // While paused is set, further taps return here, so a quick double tap cannot launch the
        // tags screen twice.
        if (pack.paused) {
            return;
        }

        // Text still in the input is committed as a tag first, so it ends up in the tags array
        // sent to the tags screen.
        pack.addTag(pack.tagInput.getText() != null ? pack.tagInput.getText().toString().trim() : null, true);

        String[] tagsArray = null;
        ArrayList<String> tagsList = pack.tags;
        if (tagsList != null) {
            tagsArray = tagsList.toArray(new String[tagsList.size()]);
        }

        // Set before startActivityForResult, so the guard above applies from this point on.
        pack.paused = true;

        Intent intent = new Intent(pack, ATags.class);
        Dictionary2 wordPackage = pack.wordPackage;
        if (wordPackage != null) {
            intent.putExtra("dictionary_id", wordPackage.id);
        }
        // Extras are added only when present, so a null word package or tag list simply leaves
        // that key out of the intent.
        if (tagsArray != null) {
            intent.putExtra("tags", tagsArray);
        }

        pack.getDatabase().getHashTable();
        intent.putExtra("id", 1);

        // Request code 0 identifies this launch when the tags screen returns its result.
        pack.startActivityForResult(intent, 0);
    }

    private void onTimeoutClicked(View view) {
        // A destroyed screen gets no loader change and no dialog, since showing a dialog needs a
        // live activity.
        if (pack.isDestroyed) {
            return;
        }

        pack.hideLoader(0);

        pack.getComponent().getDialogs().showMessage(pack, pack.getString(R.string.error_connecting_to_server_2), pack.backButton);
    }
}
