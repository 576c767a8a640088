/*
 * Runs deferred work for the word edit screen, chosen by mode: mode 0 returns the main pager to
 * its first page, and any other mode reloads the screen's data while activeFlag[0] is set. The
 * reload fetches the dictionary entity and the word again from the database. It closes the screen
 * with a result when the word is gone or was modified after rotateTimeStart. Otherwise it redraws
 * translations, tags and images, starts a repeating auto-save timer and restores the voice file
 * state for the word.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.db.DictionaryDao;
import app.model.Dictionary2;
import app.model.Word;
import app.model.WordExample;
import app.profile.ProfileLoader;
import app.model.VoiceFile;
import app.model.VoiceRecord;
import app.util.AppUtils;
import com.torrefen.AWordEdit;

import java.util.Timer;

/**
 * Delayed tasks for the word edit screen:
 * resetting the view pager and reloading the edited word.
 */
public final class EditDelayTask implements Runnable {
    public final int mode;
    public final AWordEdit edit;

    public EditDelayTask(AWordEdit edit, int mode) {
        this.mode = mode;
        this.edit = edit;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                edit.mainViewPager.setCurrentItem(0);
                break;
            default:
                AWordEdit editWordActivity = edit;
                if (editWordActivity.activeFlag[0]) {
                    editWordActivity.isDirty = false;
                    if (editWordActivity.wordEntity != null) {
                        DictionaryDao dictionaryDao = editWordActivity.getDataHelper().getHashTable();
                        Long entityId = editWordActivity.wordEntity.id;
                        editWordActivity.getAppHelper();
                        // Whatever findById returns replaces the entity, so a null result leaves
                        // wordEntity null for the steps that follow.
                        editWordActivity.wordEntity = dictionaryDao.findById(entityId);
                    }

                    long wordId;
                    if (editWordActivity.currentWord != null) {
                        wordId = editWordActivity.currentWord.id;
                        // query word from database
                        Word w = editWordActivity.getDataHelper()
                                .getMetaTable()
                                .findById(wordId);
                        // currentWord is overwritten before the check, so a deleted word leaves it
                        // null.
                        editWordActivity.currentWord = w;

                        if (w == null) {
                            Intent intent = new Intent();
                            intent.putExtra("id", wordId);
                            // The "name" extra tells the two close cases apart: 2 when the word no
                            // longer exists, 1 when it was modified later; both send the word id
                            // with RESULT_OK.
                            intent.putExtra("name", 2);
                            editWordActivity.setResult(Activity.RESULT_OK, intent);
                            // Closing goes through the close button's click handler, and the
                            // return skips every redraw step below.
                            editWordActivity.closeLayout.performClick();
                            return;

                        } else if (w.lastModification > editWordActivity.rotateTimeStart) {
                            Intent intent = new Intent();
                            intent.putExtra("id", wordId);
                            intent.putExtra("name", 1);
                            editWordActivity.setResult(Activity.RESULT_OK, intent);
                            editWordActivity.closeLayout.performClick();
                            return;
                        }
                    }
                    editWordActivity.applyTheme();
                    editWordActivity.refreshTranslationViews();
                    editWordActivity.refreshTranslationAdditionViews();
                    editWordActivity.refreshTags(true);
                    editWordActivity.updateImages();
                    if (editWordActivity.tagShowText.getVisibility() != View.VISIBLE) {
                        editWordActivity.setTagSelectVisible(false);
                    }
                    // The auto-save task first runs after 150 ms and then every 150 ms, and each
                    // reload creates another Timer for it.
                    new Timer().schedule(new EditAutoSaveTask(editWordActivity, 0), 150, 150);
                    editWordActivity.getAppHelper().getSpeaker(editWordActivity);
                    if (editWordActivity.currentWord != null) {
                        // In editing mode, the stored voice path for the word's dictionary record
                        // is taken into the screen and that record's rows are cleared; otherwise a
                        // saved voice file is looked up for this word.
                        if (editWordActivity.isEditing) {
                            VoiceRecord dict = ProfileLoader.load(editWordActivity.currentWord.dictionaryId, editWordActivity.dataHelper);
                            if (dict != null) {
                                editWordActivity.transcriptionText = editWordActivity.getDataHelper().getRowTable().getVoicePath(dict.id);
                                editWordActivity.lastWordId = dict.id;
                                editWordActivity.lastWordName = editWordActivity.getWordText();
                                editWordActivity.getDataHelper().getRowTable().clearForWord(dict.id);

                            }
                            editWordActivity.updateSpeechMenu();
                        } else {
                            editWordActivity.updateSpeechMenu();
                            // Only an absent or empty transcription starts the lookup, so a path
                            // the screen already holds is kept.
                            if (editWordActivity.transcriptionText == null || editWordActivity.transcriptionText.isEmpty()) {
                                VoiceRecord dict = ProfileLoader.load(editWordActivity.currentWord.dictionaryId, editWordActivity.dataHelper);
                                VoiceFile ex = null;
                                if (dict != null) {
                                    // findVoice is asked only when the profile record exists;
                                    // otherwise ex stays null and nothing changes.
                                    ex = editWordActivity.getDataHelper().getRowTable().findVoice(dict.id, editWordActivity.currentWord.id);
                                }
                                if (ex != null) {
                                    editWordActivity.transcriptionText = ex.fileName;
                                    editWordActivity.lastWordName = editWordActivity.currentWord.name;
                                    editWordActivity.lastWordId = ex.profileEntryId;
                                    editWordActivity.updateSpeechMenu();
                                }
                            }
                        }
                        // isEditing is reset after one pass, so the next reload takes the
                        // non-editing branch.
                        editWordActivity.isEditing = false;
                    }
                    editWordActivity.getAppHelper().getAppUtils().getClass();
                    AppUtils.removeImageSearchWordId(editWordActivity);
                }
                break;

        }
    }
}
