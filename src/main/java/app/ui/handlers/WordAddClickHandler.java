/*
 * Handles clicks on the add-word screen, with kind choosing the action of one control. The actions
 * clear and refocus input fields, open collapsed sections, start the tag, painter and image
 * screens, open web searches, paste into the example fields, close the screen and save the word.
 * Every branch works through the fields and methods of the AWordAdd it holds, so the handler keeps
 * no state of its own beyond kind. The save branch gathers the input, checks it, builds a Word and
 * hands the tag lookup and the insert to the database's runInDatabase. The activity's searching
 * flag is set before leaving for another screen or search, and some branches do nothing while it
 * is set.
 */
package app.ui.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.dialogs.AppContext;
import app.dialogs.StudyHelper;
import app.db.DatabaseManager;
import app.dictionary.ImageSearchTask;
import app.dictionary.PronunciationTask;
import app.ui.BackgroundTask;
import app.util.AppUtils;

import com.torrefen.APainter;
import com.torrefen.AWordAdd;
import com.torrefen.R;
import com.torrefen.tag.ATags;

import java.util.ArrayList;
import java.util.List;

import app.exec.ExecutorHelper;
import app.actions.ButtonActionListener;
import app.model.Language;
import app.model.Word;
import app.model.WordItem;
import tags.ResultStatus;
import app.search.SearchUrls;

/**
 * One instance serves one control; a handler of kind 17 is also built inside this class as the
 * callback for the tag section's button.
 */
public final class WordAddClickHandler implements View.OnClickListener {
    public final int kind;
    public final AWordAdd wordAdd;

    public WordAddClickHandler(AWordAdd wordAdd, int kind) {
        this.kind = kind;
        this.wordAdd = wordAdd;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            {
                int ignored = AWordAdd.DEFAULT_STATE;
                // Clearing the word also cancels any pronunciation or image lookup the activity
                // still holds, with interruption allowed, and drops the reference to it.
                wordAdd.setWordText("");
                wordAdd.showKeyboard(wordAdd.nameEdit);
                if (wordAdd.pronunciationTask != null) {
                    wordAdd.pronunciationTask.cancel(true);
                    // The static running flag is reset here, so the class-wide flag reads false as
                    // soon as the task is cancelled.
                    PronunciationTask.running = false;
                    wordAdd.pronunciationTask = null;
                }
                if (wordAdd.imageSearchTask != null) {
                    wordAdd.imageSearchTask.cancel(true);
                    ImageSearchTask.running = false;
                    wordAdd.imageSearchTask = null;
                }
                break;
            }
            case 1:
                wordAdd.translationEdit.setText("");
                wordAdd.showKeyboard(wordAdd.translationEdit);
                break;
            case 2:
            {
                int ignored = AWordAdd.DEFAULT_STATE;
                // Any shown backHandler is dismissed first, and the section opens only while its
                // link is visible.
                if (wordAdd.backHandler != null) {
                    wordAdd.backHandler.dismiss();
                }
                if (wordAdd.additionalTranslationLink.getVisibility() == View.VISIBLE) {
                    wordAdd.showKeyboard(wordAdd.translationAdditionInput);
                    // This Button is never added to a layout; it only carries the listener handed
                    // to toggleSection.
                    Button button = new Button(wordAdd);
                    button.setOnClickListener(new PopupButtonListener(1));
                    wordAdd.toggleSection(true, wordAdd.translationAdditionMain, wordAdd.additionalTranslationLink,
                            wordAdd.translationAdditionEditLayout, button);
                }
                break;
            }
            case 3:
            {
                int ignored = AWordAdd.DEFAULT_STATE;
                AppContext ctx = wordAdd.getAppComponents();
                StudyHelper studyHelper = ctx.getStudyHelper();
                DatabaseManager db = wordAdd.getDatabase();
                Long dictionaryId = wordAdd.getSelectedDictionaryId();
                studyHelper.getClass();
                // With no database the deferred study work is skipped, but the screen still
                // closes. A closed database is opened just for this call, and releaseIdleTables
                // runs in finally, so the tables are released even if the lookup or runDeferred
                // throws.
                if (db != null) {
                    if (DatabaseManager.isDatabaseOpen()) {
                        StudyHelper.runDeferred(db, db.getHashTable().findById(dictionaryId));
                    } else {
                        try {
                            db.openDatabase();
                            StudyHelper.runDeferred(db, db.getHashTable().findById(dictionaryId));
                        } finally {
                            db.releaseIdleTables();
                        }
                    }
                }
                wordAdd.finish();
                break;
            }
            case 4:
            {
                int ignored = AWordAdd.DEFAULT_STATE;
                // Text still pending in the translation, addition and tag inputs is committed to
                // the activity before anything is read, so a value typed but not yet added still
                // counts.
                wordAdd.commitTranslationInput();
                wordAdd.commitAdditionInput();
                wordAdd.addTagFromInput();

                // normalize example lines
                String normalized = wordAdd.getAppComponents().getStudyHelper()
                        .normalize(wordAdd.exampleEdit.getText().toString(), false, true);
                // The fields are rewritten with text normalized with a last argument of true; the
                // copies split into lines further down are normalized again with false.
                wordAdd.exampleEdit.setText(normalized);
                String normalizedTr = wordAdd.getAppComponents().getStudyHelper()
                        .normalize(wordAdd.exampleTranslationEdit.getText().toString(), true, true);
                wordAdd.exampleTranslationEdit.setText(normalizedTr);

                String wordText = wordAdd.getWordText();

                // build translations string from the translation items
                StringBuilder translationsBuilder = null;
                // Items are joined with '#', so the translations "cat" and "kitty" give
                // "cat#kitty". A null or empty list leaves the string null, which the checks below
                // report as a missing main translation.
                if (wordAdd.translations != null) {
                    for (WordItem item : wordAdd.translations) {
                        if (translationsBuilder == null) {
                            translationsBuilder = new StringBuilder();
                            translationsBuilder.append(item.text);
                        } else {
                            translationsBuilder.append("#");
                            translationsBuilder.append(item.text);
                        }
                    }
                }
                String translationsStr = translationsBuilder != null ? translationsBuilder.toString() : null;

                // build additions string
                StringBuilder additionsBuilder = null;
                // Additions are joined the same way and stay null when there are none.
                if (wordAdd.translationAdditions != null) {
                    for (WordItem item : wordAdd.translationAdditions) {
                        if (additionsBuilder == null) {
                            additionsBuilder = new StringBuilder();
                            additionsBuilder.append(item.text);
                        } else {
                            additionsBuilder.append("#");
                            additionsBuilder.append(item.text);
                        }
                    }
                }
                String additionsStr = additionsBuilder != null ? additionsBuilder.toString() : null;

                // parse examples
                String exEn = wordAdd.getAppComponents().getStudyHelper()
                        .normalize(wordAdd.exampleEdit.getText().toString(), false, false);
                String exTr = wordAdd.getAppComponents().getStudyHelper()
                        .normalize(wordAdd.exampleTranslationEdit.getText().toString(), true, false);

                wordAdd.getAppComponents().getAppUtils().getClass();
                // Each normalized text is split on newlines by splitTrimmed; a null result becomes
                // an empty list so the line-count check below still works.
                ArrayList<String> enList = AppUtils.splitTrimmed(exEn, "\n");
                wordAdd.getAppComponents().getAppUtils().getClass();
                ArrayList<String> trList = AppUtils.splitTrimmed(exTr, "\n");

                if (enList == null) {
                    enList = new ArrayList<>();
                }
                if (trList == null) {
                    trList = new ArrayList<>();
                }

                // remove empty trailing translation lines
                for (int i = trList.size() - 1; i >= 0; i--) {
                    // Walking back from the end, blank translation lines are dropped up to the
                    // first non-blank one, so ["a", "", " "] becomes ["a"]. Blank lines before
                    // that point are kept.
                    String line = trList.get(i);
                    String trimmed = line == null ? null : line.trim();
                    if (trimmed == null || trimmed.length() == 0) {
                        trList.remove(i);
                    } else {
                        break;
                    }
                }

                Long dictionaryId = wordAdd.getSelectedDictionaryId();
                String translationsError = null;
                // The checks below run in order and the first failure wins: no word, then no main
                // translation, then a duplicate, then more translation lines than example lines
                // (for example 3 against 2). A value of 0 left here means every check passed.
                int messageRes = 0;

                // Without a selected dictionary nothing is checked or saved and no message is
                // shown.
                if (dictionaryId != null) {
                    // check for duplicate
                    int existingId = wordAdd.getDatabase().getMetaTable()
                            .countByName(dictionaryId.longValue(), wordText);
                    // Any positive count from countByName for this dictionary marks the word as a
                    // duplicate.
                    if (existingId > 0) {
                        translationsError = wordText;
                    }

                    // validate
                    if (wordText != null && wordText.length() != 0) {
                        if (translationsStr == null || translationsStr.length() == 0) {
                            messageRes = R.string.you_have_not_entered_the_main_translation;
                        } else if (translationsError != null && translationsError.length() != 0) {
                            messageRes = R.string.this_word_already_exists_in_your_dictionary;
                        } else if (trList.size() > enList.size()) {
                            messageRes = R.string.the_number_of_lines_of_translations_is_more_than;
                        }
                    } else {
                        messageRes = R.string.you_have_not_entered_the_word;
                    }

                    if (messageRes > 0) {
                        wordAdd.getAppComponents().getDialogs().showMessage(wordAdd,
                                wordAdd.getString(messageRes), null);
                    } else {
                        // format examples
                        ExecutorHelper formatter = wordAdd.translationTools;
                        // The activity's formatter is created once and kept for later saves;
                        // formatExamples is static and returns the example at index 0 and its
                        // translation at index 1.
                        if (formatter == null) {
                            formatter = new ExecutorHelper();
                        }
                        wordAdd.translationTools = formatter;

                        String[] result = ExecutorHelper.formatExamples(enList, trList);
                        String formattedExample = result[0];
                        String formattedExampleTranslation = result[1];

                        ArrayList addedTagIds = new ArrayList<>();
                        // Tag ids are gathered into addedTagIds by a database task only when the
                        // tag store holds names. The list is read after runInDatabase returns, so
                        // ids reach the word only if that task has added them by then.
                        if (!wordAdd.getTagStore().isEmpty()) {
                            DatabaseManager db = wordAdd.getDatabase();
                            BackgroundTask task = new BackgroundTask(9,
                                    wordAdd, dictionaryId, addedTagIds);
                            db.runInDatabase(task);
                        }

                        // clean up additions string
                        String cleanedAdditions = additionsStr;
                        if (cleanedAdditions != null) {
                            // Line breaks become '#' and each pair of spaces becomes one, so "a
                            // b\nc" turns into "a b#c".
                            cleanedAdditions = cleanedAdditions.replaceAll("\\r", "#");
                            cleanedAdditions = cleanedAdditions.replaceAll("\\n", "#");
                            cleanedAdditions = cleanedAdditions.replaceAll(" {2}", " ");
                        }

                        Word word = new Word();
                        word.name = wordText;
                        word.translation = translationsStr;
                        word.translationAddition = cleanedAdditions;
                        word.dictionaryId = dictionaryId;
                        word.transcription = wordAdd.transcriptionEdit.getText().toString();
                        word.example = formattedExample;
                        word.exampleTranslation = formattedExampleTranslation;

                        if (addedTagIds.size() > 0) {
                            word.setTagIds(addedTagIds);
                        }

                        DatabaseManager db = wordAdd.getDatabase();
                        BackgroundTask task = new BackgroundTask(10,
                                wordAdd, word, dictionaryId);
                        // The insert is queued with the same dictionary id, and then the close
                        // control is clicked, if present, to leave the screen.
                        db.runInDatabase(task);

                        if (wordAdd.closeLayout != null) {
                            wordAdd.closeLayout.performClick();
                        }
                    }
                }
                break;
            }
            case 5:
                wordAdd.translationAdditionInput.setText("");
                wordAdd.showKeyboard(wordAdd.translationAdditionInput);
                break;
            case 6:
            {
                int ignored = AWordAdd.DEFAULT_STATE;
                if (wordAdd.backHandler != null) {
                    wordAdd.backHandler.dismiss();
                }
                // The tag section's button gets a handler of kind 17, which focuses the tag input
                // and scrolls it into view; suggestions are refreshed and tag selection is shown
                // after the section opens.
                if (wordAdd.tagShow.getVisibility() == View.VISIBLE) {
                    Button button = new Button(wordAdd);
                    button.setOnClickListener(new WordAddClickHandler(wordAdd, 17));
                    wordAdd.toggleSection(true, wordAdd.tagMain, wordAdd.tagShow,
                            wordAdd.tagEditLayout, button);
                    wordAdd.refreshSuggestedTags();
                    wordAdd.toggleTagSelect(true);
                }
                break;
            }
            case 7:
                wordAdd.tagInput.setText("");
                wordAdd.showKeyboard(wordAdd.tagInput);
                break;
            case 8:
                // While searching is set the click is ignored. Any typed tag is added first, so
                // the tag screen receives the full current list as the "tags" extra along with
                // "dictionary_id" and "id" 1, and its result returns under request code 0.
                if (!wordAdd.searching) {
                    wordAdd.addTagFromInput();
                    ResultStatus result = wordAdd.getTagStore();
                    String[] tagNames = null;
                    if (!result.isEmpty()) {
                        int size = ((List<?>) result.items).size();
                        tagNames = ((List<String>) result.items).toArray(new String[size]);
                    }
                    wordAdd.searching = true;
                    Intent intent = new Intent(wordAdd, ATags.class);
                    intent.putExtra("dictionary_id", wordAdd.getSelectedDictionaryId());
                    if (tagNames != null) {
                        intent.putExtra("tags", tagNames);
                    }
                    intent.putExtra("id", 1);
                    wordAdd.startActivityForResult(intent, 0);
                }
                break;
            case 9:
            {
                int ignored = AWordAdd.DEFAULT_STATE;
                if (wordAdd.backHandler != null) {
                    wordAdd.backHandler.dismiss();
                }
                if (wordAdd.exampleShow.getVisibility() == View.VISIBLE) {
                    wordAdd.showKeyboard(wordAdd.exampleEdit);
                    Button button = new Button(wordAdd);
                    button.setOnClickListener(new PopupButtonListener(1));
                    wordAdd.animateSection(true, wordAdd.exampleMain, wordAdd.exampleShow,
                            wordAdd.exampleEditFrame, button,
                            wordAdd.exampleLayout, wordAdd.exampleTranslationLayout,
                            wordAdd.exampleRoot, wordAdd.exampleTranslationRoot,
                            wordAdd.examplePast, wordAdd.exampleTranslationPast);
                }
                break;
            }
            case 10:
                wordAdd.dictionarySpinner.performClick();
                break;
            case 11:
            {
                int ignored = AWordAdd.DEFAULT_STATE;
                AppUtils appUtils = wordAdd.getAppComponents().getAppUtils();
                EditText editText = wordAdd.exampleEdit;
                wordAdd.getAppComponents().getAppUtils().getClass();
                // Clipboard text is inserted at the cursor of the example field; kind 16 does the
                // same for the example translation field.
                String clipText = AppUtils.getClipboardText(wordAdd);
                appUtils.getClass();
                AppUtils.insertAtCursor(editText, clipText);
                break;
            }
            case 12:
                if (!wordAdd.searching) {
                    // The painter's static byte buffers are cleared before it starts, so it opens
                    // without an earlier drawing or image.
                    APainter.savedPaintBytes = null;
                    APainter.imageBytes = null;
                    wordAdd.searching = true;
                    Intent intent = new Intent(wordAdd, APainter.class);
                    wordAdd.startActivityForResult(intent, 0);
                }
                break;
            case 13:
            {
                int ignored = AWordAdd.DEFAULT_STATE;
                Button button = new Button(wordAdd);
                button.setOnClickListener(new ButtonActionListener(27, wordAdd));
                AppContext ctx = wordAdd.getAppComponents();
                // The storage permission check gets request code 2032 and a Button whose listener,
                // a ButtonActionListener of kind 27, carries the follow-up action.
                ctx.getAppUtils().checkStoragePermission(wordAdd, 2032, button);
                break;
            }
            case 14:
            {
                int ignored = AWordAdd.DEFAULT_STATE;
                AppContext ctx = wordAdd.getAppComponents();
                AppUtils localeUtils = ctx.getAppUtils();
                localeUtils.getClass();
                // The image-search word id is saved before the searching check, so this step runs
                // on every click.
                AppUtils.saveImageSearchWordId(wordAdd, true, null);
                if (!wordAdd.searching) {
                    String wordText = wordAdd.getWordText();
                    // Only a null word gets the prompt; any other text goes to the image search.
                    if (wordText == null) {
                        AppContext ctx2 = wordAdd.getAppComponents();
                        ctx2.getDialogs().showMessage(wordAdd,
                                wordAdd.getString(R.string.please_enter_a_word_to_start_the_search), null);
                    } else {
                        wordAdd.searching = true;
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            AppContext ctx3 = wordAdd.getAppComponents();
                            boolean someFlag = Dimens.largeScreen;
                            Language lang = ctx3.getAppUtils().getAppLanguageEnum(wordAdd);
                            String baseUrl;
                            // A Russian app language picks the .ru host, and the word is
                            // URL-encoded, so "ice cream" is sent as "ice%20cream".
                            if (lang == Language.RUSSIAN) {
                                baseUrl = "https://www.google.ru/search?tbm=isch&q=";
                            } else {
                                baseUrl = "https://www.google.com/search?tbm=isch&q=";
                            }
                            intent.setData(Uri.parse(baseUrl + Uri.encode(wordText)));
                            wordAdd.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Without an app to open the link, the exception is printed and
                            // nothing else happens, while searching stays true.
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case 15:
            {
                int ignored = AWordAdd.DEFAULT_STATE;
                AppContext ctx = wordAdd.getAppComponents();
                Language lang = ctx.getAppUtils().getAppLanguageEnum(wordAdd);
                AppContext ctx2 = wordAdd.getAppComponents();
                ctx2.getDimens().getClass();
                // The help link depends on the app language; searching is set before the launch
                // and stays set if no app can open the link.
                String languageUrl = Dimens.getHelpUrl(lang);
                wordAdd.searching = true;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(languageUrl));
                    wordAdd.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 16:
            {
                int ignored = AWordAdd.DEFAULT_STATE;
                AppUtils appUtils = wordAdd.getAppComponents().getAppUtils();
                EditText editText = wordAdd.exampleTranslationEdit;
                wordAdd.getAppComponents().getAppUtils().getClass();
                String clipText = AppUtils.getClipboardText(wordAdd);
                appUtils.getClass();
                AppUtils.insertAtCursor(editText, clipText);
                break;
            }
            case 17:
            {
                wordAdd.tagInput.requestFocus();
                Rect visibleRect = new Rect();
                wordAdd.mainScroll.getDrawingRect(visibleRect);
                // Scrolling happens only when the bottom of the visible area lies above the tag
                // flow's y plus tagOffset. The target is the current scroll plus the tag select
                // layout's height plus scrollMargin, so 100 + 300 + 20 scrolls to 420.
                float tagBottom = (float) wordAdd.tagFlow.getY()
                        + (float) Dimens.tagOffset;
                if ((float) visibleRect.bottom < tagBottom) {
                    int scrollY = wordAdd.mainScroll.getScrollY();
                    int tagHeight = wordAdd.tagSelectLayout.getHeight();
                    int scrollOffset = scrollY + tagHeight + Dimens.scrollMargin;
                    wordAdd.mainScroll.smoothScrollTo(0, scrollOffset);
                }
                break;
            }
            case 18:
            {
                if (wordAdd.transcriptionShow.getVisibility() == View.VISIBLE) {
                    wordAdd.showKeyboard(wordAdd.transcriptionEdit);
                    Button button = new Button(wordAdd);
                    button.setOnClickListener(new PopupButtonListener(1));
                    wordAdd.toggleSection(true, wordAdd.transcriptionMain,
                            wordAdd.transcriptionShow, wordAdd.transcriptionEditRoot, button);
                }
                break;
            }
            case 19:
                wordAdd.transcriptionEdit.setText("");
                wordAdd.showKeyboard(wordAdd.transcriptionEdit);
                break;
            case 20:
                if (wordAdd.imagesShow.getVisibility() == View.VISIBLE) {
                    // The images panel opens only while its show control is visible, with an
                    // AddListener of kind 6 as its callback.
                    wordAdd.toggleImagesPanel(true, wordAdd.imagesShow,
                            new AddListener(wordAdd, 6));
                }
                break;
            case 21:
            {
                String wordText = wordAdd.nameEdit.getText() != null
                        ? wordAdd.nameEdit.getText().toString() : null;
                // buildUrl takes 1 here and 2 in the next kind to pick the search; a null URL gets
                // the prompt to enter a word.
                String searchUrl = SearchUrls.buildUrl(1, wordText);
                if (searchUrl == null) {
                    wordAdd.getAppComponents().getDialogs().showMessage(wordAdd,
                            wordAdd.getString(R.string.please_enter_a_word_to_start_the_search), null);
                } else {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(searchUrl));
                        wordAdd.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 22:
            {
                String wordText = wordAdd.nameEdit.getText() != null
                        ? wordAdd.nameEdit.getText().toString() : null;
                String searchUrl = SearchUrls.buildUrl(2, wordText);
                if (searchUrl == null) {
                    wordAdd.getAppComponents().getDialogs().showMessage(wordAdd,
                            wordAdd.getString(R.string.please_enter_a_word_to_start_the_search), null);
                } else {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(searchUrl));
                        wordAdd.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 23:
            {
                String wordText = wordAdd.getWordText();
                // The checker builds the URL from both the entered text and openedDictionary; a null
                // result gets the same message as kinds 21 and 22.
                String searchUrl = wordAdd.wordChecker.buildSearchUrl(wordText, wordAdd.openedDictionary);
                if (searchUrl == null) {
                    wordAdd.getAppComponents().getDialogs().showMessage(wordAdd,
                            wordAdd.getString(R.string.please_enter_a_word_to_start_the_search), null);
                } else {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(searchUrl));
                        wordAdd.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default:
                // Any kind above 23 clicks speakSpinner to open it.
                wordAdd.speakSpinner.performClick();
                break;
        }
    }
}
