/*
 * Serves as the click listener for the AWordEdit word editor. The action code fixed at
 * construction picks one of thirty handlers. The listener also builds new instances of itself for
 * its own dialog and animation buttons: code 28 carries out a confirmed delete, and code 29 falls
 * to the default branch and scrolls to the tag field. Handlers work directly on the screen's
 * public views and flags, and call its helpers for clipboard, dialogs, study and database work.
 * They also launch outside browser searches. Saving validates the word before queuing a background
 * write and returning a result intent with the word id, while deleting goes through a confirmation
 * dialog first.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import app.ui.BackgroundTask;
import app.util.AppUtils;
import com.torrefen.AWordEdit;
import com.torrefen.R;
import app.exec.ExecutorHelper;
import app.model.Language;
import app.model.Word;
import app.search.SearchUrls;

import java.util.ArrayList;

public final class WordEditClickListener implements View.OnClickListener {

    public final AWordEdit edit;
    public final int actionId;

    public WordEditClickListener(AWordEdit edit, int actionId) {
        this.actionId = actionId;
        this.edit = edit;
    }

    @Override
    public void onClick(View view) {
        switch (actionId) {
            case 0:
                onExamplePaste(view);
                break;
            case 1:
                onTranslationExamplePaste(view);
                break;
            case 2:
                onTranscriptionShowTextClick(view);
                break;
            case 3:
                onTranscriptionHideClickListener(view);
                break;
            case 4:
                onTranscriptionClearClickListener(view);
                break;
            case 5:
                onImagesShowTextClickListener(view);
                break;
            case 6:
                onHideWordLayoutClicked(view);
                break;
            case 7:
                onSwipeLayoutClicked(view);
                break;
            case 8:
                onGoogleSearchClicked(view);
                break;
            case 9:
                onYandexSearchClicked(view);
                break;
            case 10:
                onImageSearchClicked(view);
                break;
            case 11:
                onTagSearchClicked(view);
                break;
            case 12:
                onSpeakClicked(view);
                break;
            case 13:
                onNameClearClicked(view);
                break;
            case 14:
                onTranslationClearClicked(view);
                break;
            case 15:
                onDeferClicked(view);
                break;
            case 16:
                onDeleteWordClicked(view);
                break;
            case 17:
                onSaveWordClicked(view);
                break;
            case 18:
                onCloseLayoutClicked(view);
                break;
            case 19:
                onPermissionButtonClicked(view);
                break;
            case 20:
                onAddTranslationClickListener(view);
                break;
            case 21:
                onTranslationAdditionShowClickListener(view);
                break;
            case 22:
                onAddTranslationAdditionClickListener(view);
                break;
            case 23:
                onTranslationAdditionClearClickListener(view);
                break;
            case 24:
                onTagShowClickListener(view);
                break;
            case 25:
                onAddTagClickListener(view);
                break;
            case 26:
                onTagClearClickListener(view);
                break;
            case 27:
                onOpenImages(view);
                break;
            case 28:
                onDeleteWordConfirmed(view);
                break;
            default:
                onScrollOnTagClicked(view);
                break;
        }
    }

    /**
     * Clipboard text is inserted at the cursor in the example field and does not replace its
     * contents; action 1 does the same for the example translation field.
     */
    private void onExamplePaste(View view) {

        // Вставляем текст
        edit.getAppHelper().getAppUtils().insertAtCursor(edit.exampleEdit, edit.getAppHelper().getAppUtils().getClipboardText(edit));
    }

    private void onTranslationExamplePaste(View view) {

        // Вставляем текст
        edit.getAppHelper().getAppUtils().insertAtCursor(edit.exampleTranslationEdit, edit.getAppHelper().getAppUtils().getClipboardText(edit));
    }

    private void onTranscriptionShowTextClick(View view) {
        // Acts only while the collapsed label is visible, so taps after the section has expanded
        // do nothing.
        if (edit.transcriptionShowText.getVisibility() == View.VISIBLE) {

            edit.showKeyboard(edit.transcriptionEdit);

            // Кнопка, передаваемая в анимацию
            Button cancelButton = new Button(edit);
            cancelButton.setOnClickListener(new PopupButtonListener(2));

            // Запускаем анимацию
            edit.animateSection(true, edit.transcriptionMainFrame, edit.transcriptionShowText, edit.transcriptionEditRelative, cancelButton);
        }
    }

    private void onTranscriptionHideClickListener(View view) {
        edit.hideKeyboard();
    }

    private void onTranscriptionClearClickListener(View view) {
        edit.transcriptionEdit.setText("");
        edit.showKeyboard(edit.transcriptionEdit);
    }

    private void onImagesShowTextClickListener(View view) {
        if (edit.imagesShowText.getVisibility() == View.VISIBLE) {
            // As with the other sections, the images section opens only from its visible collapsed
            // label.
            edit.showImagesLayout(true, edit.imagesShowText, new WordEditAction(edit, 3));
        }
    }

    private void onHideWordLayoutClicked(View view) {
        edit.hideKeyboard();

        // The state is read before any change. A learned word gets tag 0, the plain checkbox icon
        // and progress 50. Otherwise it gets tag 1, the checked icon and progress 100.
        boolean isVisible = edit.isLearned();
        int newValue = isVisible ? 0 : 1;
        int drawableId = isVisible
                ? AppUtils.getThemedDrawableId(R.drawable.ic_menu_checkbox)
                : AppUtils.getThemedDrawableId(R.drawable.ic_menu_checkbox_1);

        edit.hideWordIconLayout.setBackgroundResource(drawableId);
        edit.hideWordLayout.setTag(newValue);
        edit.wordProgress[0] = isVisible ? 50 : 100;

        // isLearned is called again for the rebind, after the icon, tag and progress have been
        // updated; the rebind happens only when the action helper is already bound.
        if (edit.getActionHelper().isBound()) {
            edit.getActionHelper().bind(
                    edit,
                    edit.currentWord,
                    edit.isLearned(),
                    edit.getDataHelper(),
                    edit.getAppHelper(),
                    true
            );
        }
    }

    private void onSwipeLayoutClicked(View view) {
        edit.mainViewPager.setCurrentItem(1);
    }

    private void onGoogleSearchClicked(View view) {
        // Engine code 1 here and 2 in the next handler select the search URL. When buildUrl
        // returns null, the user is asked to enter a word and nothing is launched.
        String search = SearchUrls.buildUrl(1, edit.getWordText());

        if (search == null) {
            edit.getAppHelper()
                    .getDialogs()
                    .showMessage(edit, edit.getString(R.string.please_enter_a_word_to_start_the_search), null);
            return;
        }

        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(search));
            edit.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // When no app can open the URL, the exception is only logged, and the tap has no
            // visible effect.
            e.printStackTrace();
        }
    }

    private void onYandexSearchClicked(View view) {
        String search = SearchUrls.buildUrl(2, edit.getWordText());

        if (search == null) {
            edit.getAppHelper()
                    .getDialogs()
                    .showMessage(edit, edit.getString(R.string.please_enter_a_word_to_start_the_search), null);
            return;
        }

        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(search));
            edit.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void onImageSearchClicked(View view) {
        // The word id is saved before the isSearching check, so it is recorded even when a search
        // is already running.
        edit.getAppHelper()
                .getAppUtils()
                .saveImageSearchWordId(edit, false, edit.currentWord.id);

        if (edit.isSearching) {
            return;
        }

        String search = edit.getWordText();

        if (search == null) {
            edit.getAppHelper()
                    .getDialogs()
                    .showMessage(edit, edit.getString(R.string.please_enter_a_word_to_start_the_search), null);
            return;
        }

        // Set before launching, so later taps return early at the check above for as long as the
        // flag stays set, even if the launch below fails.
        edit.isSearching = true;

        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Language lang = edit.getAppHelper().getAppUtils().getAppLanguageEnum(edit);
            // A Russian app language uses the google.ru image search host and any other language
            // uses google.com. The word is URI-encoded, so "ice cream" becomes "ice%20cream".
            i.setData(Uri.parse((lang == Language.RUSSIAN
                    ? "https://www.google.ru/search?tbm=isch&q="
                    : "https://www.google.com/search?tbm=isch&q=").concat(Uri.encode(search))));

            edit.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void onTagSearchClicked(View view) {
        // The URL comes from the tag checker, built from the word text and the word entity; a null
        // result gets the same prompt as the other searches.
        String search = edit.tagChecker.buildSearchUrl(edit.getWordText(), edit.wordEntity);

        if (search == null) {
            edit.getAppHelper()
                    .getDialogs()
                    .showMessage(edit, edit.getString(R.string.please_enter_a_word_to_start_the_search), null);
            return;
        }

        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(search));
            edit.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void onSpeakClicked(View view) {
        // Speaking is done by opening the speak spinner through a simulated click.
        edit.speakSpinner.performClick();
    }

    private void onNameClearClicked(View view) {
        // The name is cleared through setWordName rather than on the field directly. The field
        // then gets focus and the soft keyboard is requested when the input service exists.
        edit.setWordName("");
        edit.nameEdit.requestFocus();

        InputMethodManager imm = (InputMethodManager) edit.getSystemService("input_method");
        if (imm == null) {
            return;
        }

        imm.showSoftInput(edit.nameEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    private void onTranslationClearClicked(View view) {
        edit.translationEdit.setText("");
        edit.translationEdit.requestFocus();

        InputMethodManager imm = (InputMethodManager) edit.getSystemService("input_method");
        if (imm == null) {
            return;
        }

        imm.showSoftInput(edit.translationEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    private void onDeferClicked(View view) {
        // Deferral goes through the study helper, and the screen then finishes without setting a
        // result intent.
        edit.getAppHelper()
                .getStudyHelper()
                .runDeferred(
                        edit.getDataHelper(),
                        edit.wordEntity
                );

        edit.finish();
    }

    private void onDeleteWordClicked(View view) {
        // Deleting takes two steps: the dialog's yes button carries a new listener with code 28,
        // which performs the actual delete.
        Button yesButton = new Button(edit);
        yesButton.setOnClickListener(new WordEditClickListener(edit, 28));

        String confirm = edit.getString(R.string.are_you_sure_you_want_to_delete_the_word);

        edit.getAppHelper().getDialogs().showConfirm(edit, confirm, yesButton, null, null, R.string.yes, R.string.no);
    }

    private void onDeleteWordConfirmed(View view) {
        // The word is deleted before the result is built. The result's "name" extra is 2 here and
        // 1 on save, so the caller can tell the two outcomes apart.
        edit.getDataHelper()
                .getMetaTable()
                .deleteWord(
                        edit.currentWord.id,
                        edit.getAppHelper(),
                        true
                );

        long wordId = edit.currentWord.id;
        Intent intent = new Intent();
        intent.putExtra("id", wordId);
        intent.putExtra("name", 2);

        edit.setResult(Activity.RESULT_OK, intent);

        edit.closeLayout.performClick();
    }

    private void onSaveWordClicked(View view) {

        // Добавляем все сделанные изменения
        edit.addTranslationFromField();
        edit.addTranslationAdditionFromField();
        edit.addTagFromField();

        String exampleText = edit.getAppHelper().getStudyHelper().normalize(edit.exampleEdit.getText().toString(), false, true);
        String exampleTranslation = edit.getAppHelper().getStudyHelper().normalize(edit.exampleTranslationEdit.getText().toString(), true, true);

        edit.exampleEdit.setText(R.string.english_text);
        // Each example field is rewritten with its normalized text, or emptied when normalize
        // returns null.
        edit.exampleEdit.setText(exampleText != null ? exampleText : "");

        edit.exampleTranslationEdit.setText(R.string.english_examples);
        edit.exampleTranslationEdit.setText(exampleTranslation != null ? exampleTranslation : "");

        // Проверяем данные
        String name = edit.getWordText();
        String translation = edit.getTranslationsText();
        String translationAddition = edit.getTranslationAdditionsText();

        int error = 0;

        // The fields are normalized a second time with the last flag false, then split on newlines
        // into trimmed lines.
        exampleText = edit.getAppHelper().getStudyHelper().normalize(edit.exampleEdit.getText().toString(), false, false);
        exampleTranslation = edit.getAppHelper().getStudyHelper().normalize(edit.exampleTranslationEdit.getText().toString(), true, false);

        ArrayList<String> examplesList = edit.getAppHelper().getAppUtils().splitTrimmed(exampleText, "\n");
        ArrayList<String> translationsList = edit.getAppHelper().getAppUtils().splitTrimmed(exampleTranslation, "\n");

        // Null lists become empty, so the size checks below cannot throw.
        examplesList = (examplesList != null) ? examplesList : new ArrayList<>();
        translationsList = (translationsList != null) ? translationsList : new ArrayList<>();

        // Удаляем пустые строки перевода примеров с конца списка
        for (int i = translationsList.size() - 1; i >= 0; i--) {
            String example = translationsList.get(i);
            if (example != null && example.trim().length() != 0) {
                break;
            }
            translationsList.remove(i);
        }

        // Не заполнено одно из обязательных полей
        if (name == null || name.length() == 0) {
            error = R.string.you_have_not_entered_the_word;
        } else if (translation == null || translation.length() == 0) {
            error = R.string.you_have_not_entered_the_main_translation;
        } else if (translationsList.size() > examplesList.size()) {
            error = R.string.the_number_of_lines_of_translations_is_more_than;
        } else {
            // A match on the name under wordEntity's id counts as a duplicate only when it has a
            // different id, so saving a word under its own unchanged name passes.
            ArrayList<Word> words = edit.getDataHelper().getMetaTable().getByName(edit.wordEntity.id, name);
            if (words != null) {
                for (int j = 0, len = words.size(); j < len; j++) {
                    if (words.get(j).id != edit.currentWord.id) {
                        error = R.string.this_word_already_exists_in_your_dictionary;
                        break;
                    }
                }
            }
        }

        // Если данные некорректны, то сообщаем об ошибке
        if (error > 0) {
            edit.getAppHelper().getDialogs().showMessage(edit, edit.getString(error), null);
        } else {

            if (edit.sharedTranslationHelper == null) {
                edit.sharedTranslationHelper = new ExecutorHelper();
            }

            // formatExamples pairs the two lists; index 0 holds the examples text and index 1
            // holds the translations text.
            String[] lines = ExecutorHelper.formatExamples(examplesList, translationsList);
            String examples = lines[0];
            String translations = lines[1];

            // Carriage returns and newlines become '#', and double spaces are halved, so "a\nb  c"
            // becomes "a#b c".
            translationAddition = (translationAddition != null) ? translationAddition.replaceAll("\\r", "#").replaceAll("\\n", "#").replaceAll("  ", " ") : translationAddition;

            Word word = new Word();
            word.example = examples;
            word.exampleTranslation = translations;
            word.translation = translation;
            word.translationAddition = translationAddition;

            // The edited fields travel in a new Word object, with the name passed separately to
            // BackgroundTask code 11, which runs through runInDatabase.
            BackgroundTask task = new BackgroundTask(11, edit, name, word);
            edit.getDataHelper().runInDatabase(task);

            long wordId = edit.currentWord.id;

            Intent intent = new Intent();
            intent.putExtra("id", wordId);
            // "name" 1 marks a save result, as opposed to 2 for a delete.
            intent.putExtra("name", 1);

            edit.setResult(Activity.RESULT_OK, intent);

            edit.closeLayout.performClick();
        }
    }

    private void onCloseLayoutClicked(View view) {
        // Closing is delegated to whatever click listener hideWordLayout carries.
        edit.hideWordLayout.performClick();
    }

    private void onPermissionButtonClicked(View view) {
        Button checkButton = new Button(edit);
        // The storage permission check uses request code 2010 and gets a button wired to
        // WordEditClickListener3 with code 3.
        checkButton.setOnClickListener(new WordEditClickListener3(edit, 3));

        edit.getAppHelper()
                .getAppUtils()
                .checkStoragePermission(
                        edit,
                        2010,
                        checkButton
                );
    }

    private void onAddTranslationClickListener(View view) {

        // Непустой перевод добавляем, иначе скрываем клавиатуру
        String text = (edit.translationEdit.getText() != null) ? edit.translationEdit.getText().toString() : null;
        // Whitespace-only text counts as empty and only hides the keyboard, as in the tag and
        // translation addition handlers.
        if (text != null && text.trim().length() != 0) {
            edit.addTranslationFromField();
        } else {
            edit.hideKeyboard();
        }
    }

    private void onTranslationAdditionShowClickListener(View view) {
        // Like the transcription section, this expands only from its visible collapsed label and
        // opens the keyboard on the addition field.
        if (edit.translationAdditionShowText.getVisibility() == View.VISIBLE) {

            edit.showKeyboard(edit.translationAdditionEdit);

            // Кнопка, передаваемая в анимацию
            Button cancelButton = new Button(edit);
            cancelButton.setOnClickListener(new PopupButtonListener(2));

            // Запускаем анимацию
            edit.animateSection(true, edit.translationAdditionMainFrame, edit.translationAdditionShowText, edit.translationAdditionEditLayout, cancelButton);
        }
    }

    private void onAddTranslationAdditionClickListener(View view) {

        // Непустой дополнительный перевод добавляем, иначе скрываем клавиатуру
        String text = (edit.translationAdditionEdit.getText() != null) ? edit.translationAdditionEdit.getText().toString() : null;
        if (text != null && text.trim().length() != 0) {
            edit.addTranslationAdditionFromField();
        } else {
            edit.hideKeyboard();
        }
    }

    private void onTranslationAdditionClearClickListener(View view) {
        edit.translationAdditionEdit.setText("");
        edit.showKeyboard(edit.translationAdditionEdit);
    }

    private void onTagShowClickListener(View view) {
        if (edit.tagShowText.getVisibility() == View.VISIBLE) {

            // Кнопка, передаваемая в анимацию
            Button cancelButton = new Button(edit);
            // The cancel button gets code 29, which falls to the default branch and scrolls the
            // tag field into view.
            cancelButton.setOnClickListener(new WordEditClickListener(edit, 29));

            // Запускаем анимацию
            edit.animateSection(true, edit.tagMainFrame, edit.tagShowText, edit.tagEditLayout, cancelButton);

            // Tag suggestions are refreshed and the tag selector is shown once the expand
            // animation has started.
            edit.refreshTagSuggestions();
            edit.setTagSelectVisible(true);
        }
    }

    private void onAddTagClickListener(View view) {

        // Непустой тег добавляем, иначе скрываем клавиатуру
        String text = (edit.tagEdit.getText() != null) ? edit.tagEdit.getText().toString() : null;
        if (text != null && text.trim().length() != 0) {
            edit.addTagFromField();
        } else {
            edit.hideKeyboard();
        }
    }

    private void onTagClearClickListener(View view) {
        edit.tagEdit.setText("");
        edit.showKeyboard(edit.tagEdit);
    }

    private void onOpenImages(View v) {
        Language lang = edit.getAppHelper().getAppUtils().getAppLanguageEnum(edit);
        // The help URL is chosen by app language. isSearching is set here without the early-return
        // check used by the image search.
        String search = Dimens.getHelpUrl(lang);

        edit.isSearching = true;

        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            i.setData(Uri.parse(search));

            edit.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void onScrollOnTagClicked(View v) {
        edit.tagEdit.requestFocus();

        Rect scrollBounds = new Rect();
        edit.mainScrollView.getDrawingRect(scrollBounds);

        float distance = edit.tagFlow.getY() + Dimens.scrollMargin;

        // Scrolls only when the visible bottom lies above tagFlow's y plus scrollMargin. For
        // example, with a bottom of 800 and a distance of 950, it scrolls to scrollPadding plus
        // the current scrollY plus the tag selector's height.
        if (scrollBounds.bottom < distance) {
            int scrollY = edit.mainScrollView.getScrollY();
            edit.mainScrollView.smoothScrollTo(0, Dimens.scrollPadding + scrollY + edit.tagSelectLayout.getHeight());
        }
    }
}
