/*
 * Runs one database job, picked by the kind code, for search filters, notification settings,
 * scoring practice answers, adding and editing words, and tag screens. The caller packs inputs and
 * a result holder into the three untyped fields subject, database and output, whose meaning
 * changes from kind to kind, and run() casts them back. Kinds 0 and 1 start a nested kind-2 task,
 * and kind 4 a kind-5 task, through runInDatabase, then read the list it filled right after that
 * call. Results come back by filling a passed list, array slot or map, by writing counts into
 * views, or by writing rows through the activity's data store.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.view.View;

import app.alerts.DialogBuilder;
import app.db.DatabaseManager;
import app.db.ImageDao;
import app.db.ImageUtils;
import app.db.BaseDao;
import app.db.WordDao;
import app.dialogs.AppContext;
import app.items.WordItemView;
import app.model.CardDraft;
import app.model.CardImageSource;
import app.model.Tag;
import app.model.Dictionary;
import app.model.Tag;
import app.model.Word;
import app.model.WordExample;
import app.settings.NotificationSettingsView;
import app.tags.TagsAdapter;
import app.task.Task2;
import app.model.Difficulty;
import app.ui.handlers.Dimens;
import app.ui.handlers.LanguageSets;
import app.util.AppUtils;

import com.torrefen.ATrain3;
import com.torrefen.ATrain4;
import com.torrefen.ATrain8;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.R;
import com.torrefen.tag.ATagAdd;
import com.torrefen.tag.ATags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.xmlbeans.impl.values.a_2;

public final class BackgroundTask extends Task2
{
    /**
     * Selects the branch in run(). Kinds 0 to 13 have their own branches, and any other value,
     * such as 14 from the list constructor, runs the id-to-tag lookup in the default branch.
     */
    public final int kind;
    /**
     * Usually the screen or view object the job reads from. In the default branch it is the list
     * that receives the found tags.
     */
    public final Object subject;
    /**
     * Mostly the DatabaseManager. Kinds 6 to 8 put a Word here, kind 9 a Long dictionary id, kind
     * 10 the new Word, kind 11 the edited name string, kind 12 the tag names to check, and kind 13
     * the list of Tags to measure.
     */
    public final Object database;
    /**
     * Result holder or extra input: an AppContext for kinds 0, 3 and 4, a List array for kind 1,
     * lists for kinds 2, 5 and 9, a boolean array for 7 and 8, a Word for 6 and 11, a Long for 10,
     * the name for 12, a map for 13 and the id strings for the default branch.
     */
    public final Object output;

    public BackgroundTask(final int kind, final Object subject,
                          final Object db, final Object output)
    {
        super(0);
        this.kind = kind;
        this.subject = subject;
        this.database = db;
        this.output = output;
    }

    /**
     * Builds the id-to-tag lookup. Here output holds the tag id strings to resolve and subject is
     * the list that receives the Tag objects, so the argument order differs from the main
     * constructor.
     */
    public BackgroundTask(final ArrayList output, final DatabaseManager db,
                          final ArrayList subject)
    {
        this(14, subject, db, output);
    }

    @Override
    public final void run()
    {
        // Fallback difficulty for kinds 6 to 8, used when no Difficulty level matches the device
        // value.
        final Difficulty easy =
                Difficulty.VERY_EASY;

        switch (kind)
        {

            // ---- 0: compute accontStat -> tabStat ----
            case 0 ->
            {
                final app.dialogs.AppContext app = (app.dialogs.AppContext) output;
                final app.db.DatabaseManager db =
                        (app.db.DatabaseManager) database;
                final app.ui.SearchFilterPanel panel =
                        (app.ui.SearchFilterPanel) subject;

                final int accontStat;
                final int tabStat;

                // A positive timestamp selects tag-filtered counts. Otherwise tabStat counts every
                // row of the hash table, and accontStat uses the unfiltered meta-table counts.
                if (panel.timestamp > 0L)
                {
                    final ArrayList<Tag> tags3 = new ArrayList<>();
                    // Fills tags3 through kind 2. The size check just below only sees those tags
                    // if runInDatabase has run the task by the time it returns.
                    db.runInDatabase(new BackgroundTask(2, panel, db, tags3));
                    // An empty match becomes null, so the count calls receive null rather than an
                    // empty list.
                    final ArrayList<Tag> tags = (tags3.size() == 0)
                            ? null
                            : tags3;

                    // Spinner positions 1 and 0 pick countWithFlags, with a last argument of true
                    // or false. Any other position, for example 2, falls back to countWithTags.
                    final int sort =
                            panel.sortSpinner.getSelectedItemPosition();
                    accontStat =
                            (sort == 1)
                                    ? db.getMetaTable().countWithFlags(
                                    panel.timestamp, tags, false, true)
                                    : ((sort == 0)
                                            ? db.getMetaTable().countWithFlags(
                                    panel.timestamp, tags, false, false)
                            : db.getMetaTable().countWithTags(
                                    panel.timestamp, tags, false));

                    // While a timestamp filter is active, the first view always shows 1.
                    tabStat = 1;
                }
                else
                {
                    tabStat = db.getHashTable().count();
                    final int sort =
                            panel.sortSpinner.getSelectedItemPosition();
                    // Same spinner mapping as above: 1 gives countClosed(true), 0 gives
                    // countClosed(false), and any other position counts by the server user id from
                    // Dimens.
                    accontStat =
                            (sort == 1)
                                    ? db.getMetaTable().countClosed(true)
                                    : ((sort == 0)
                                            ? db.getMetaTable().countClosed(false)
                            : db.getMetaTable().count(Dimens.getUserSrvId()));
                }

                // tabStat goes to minView and accontStat to maxView, both with the app typeface.
                a_2.v(tabStat, app.getTypeface(), panel.minView);
                a_2.v(accontStat, app.getTypeface(), panel.maxView);
            }

            // ---- 1: fill word list ----
            case 1 ->
            {
                // The word list is returned in slot 0 of the array the caller passes; only that
                // slot is written.
                final List[] vault =
                        (List[]) output;
                final app.db.DatabaseManager db =
                        (app.db.DatabaseManager) database;
                final app.ui.SearchFilterPanel panel =
                        (app.ui.SearchFilterPanel) subject;

                // Same branching as kind 0: the timestamp decides between tag-filtered and
                // whole-table queries, and the spinner position picks the variant.
                if (panel.timestamp > 0L)
                {
                    final ArrayList<Tag> tags = new ArrayList<>();
                    // Same nested kind-2 lookup as kind 0. tagArray is null when no tag names
                    // match.
                    db.runInDatabase(new BackgroundTask(2, panel, db, tags));
                    final ArrayList<Tag> tagArray =
                            (tags.size() == 0) ? null : tags;

                    final int sort =
                            panel.sortSpinner.getSelectedItemPosition();
                    // Position 1 passes true and position 0 passes false to getByTagsFiltered. Any
                    // other position calls getByTags, which has no such flag.
                    if (sort == 1)
                    {
                        vault[0] = db.getMetaTable().getByTagsFiltered(
                                panel.timestamp, tagArray, true);
                    }
                    else if (sort == 0)
                    {
                        vault[0] = db.getMetaTable().getByTagsFiltered(
                                panel.timestamp, tagArray, false);
                    }
                    else
                    {
                        vault[0] = db.getMetaTable().getByTags(
                                panel.timestamp, tagArray);
                    }
                }
                else
                {
                    final int sort =
                            panel.sortSpinner.getSelectedItemPosition();
                    if (sort == 1)
                    {
                        vault[0] = db.getMetaTable().getClosed(true);
                    }
                    else if (sort == 0)
                    {
                        vault[0] = db.getMetaTable().getClosed(false);
                    }
                    else
                    {
                        // The unfiltered fallback is scoped by Dimens.getUserId(), whereas the
                        // count in kind 0 uses getUserSrvId().
                        vault[0] = db.getMetaTable().getAll(
                                Dimens.getUserId());
                    }
                }
            }

            // ---- 2: SearchFilterPanel – gather matching tags ----
            case 2 ->
            {
                final app.ui.SearchFilterPanel panel =
                        (app.ui.SearchFilterPanel) subject;
                // A null or empty tag list leaves output untouched, so callers see size 0.
                if (panel.tags != null && panel.tags.size() > 0)
                {
                    for (final String tag : (List<String>) panel.tags)
                    {
                        // Each name is looked up within panel.timestamp. Names with no row or a
                        // non-positive id are skipped, so output can be shorter than panel.tags
                        // but keeps its order.
                        final Tag tagCard =
                                ((app.db.DatabaseManager) database)
                                        .getCountTable().findByName(panel.timestamp, tag);
                        if (tagCard != null && tagCard.id > 0L)
                            ((ArrayList<Tag>) output).add(tagCard);
                    }
                }
            }

            // ---- 3: ItemViews.isSelected() -> set whole hash selected ----
            case 3 ->
            {
                final ItemViews view =
                        (ItemViews) subject;
                // Nothing happens unless the selection bar is tagged 1. In that case every row of
                // the hash table is marked selected, one setSelected call per row, with output as
                // the context.
                if (view.isSelected())
                {
                    final ArrayList<Dictionary> items =
                            ((app.db.DatabaseManager) database)
                                    .getHashTable().getAll();
                    if (items != null && items.size() > 0)
                    {
                        for (final Dictionary item : items)
                            ((app.db.DatabaseManager) database).getHashTable().setSelected(
                                    item.id, (app.dialogs.AppContext) output, true);
                    }
                }
            }

            // ---- 4: match-count display ----
            case 4 ->
            {
                final app.settings.NotificationSettingsView view =
                        (app.settings.NotificationSettingsView) subject;

                final ArrayList<Tag> tags2 = new ArrayList<>();
                // Kind 5 iterates tagList without a null check, so it is started only when the
                // list is non-empty.
                if (view.tagList != null && view.tagList.size() > 0)
                {
                    ((app.db.DatabaseManager) database).runInDatabase(
                            new BackgroundTask(5, view, database, tags2));
                }
                final ArrayList<Tag> tags = (tags2.size() == 0)
                        ? null : tags2;

                // Spinner positions: 1 counts with flags (last argument true), 0 counts by the
                // selected hour and minute through countByRateRange, and any other position counts
                // by tags only.
                final int sort =
                        view.hourSpinner.getSelectedItemPosition();
                final int stat;
                if (sort == 1)
                {
                    stat = ((app.db.DatabaseManager) database)
                            .getMetaTable().countWithFlags(
                                    view.lastUpdate, tags, false, true);
                }
                else if (sort == 0)
                {
                    stat = ((app.db.DatabaseManager) database)
                            .getMetaTable().countByRateRange(
                                    view.lastUpdate, tags, view.getSelectedHour(),
                                    view.getSelectedMinute(), false);
                }
                else
                {
                    stat = ((app.db.DatabaseManager) database)
                            .getMetaTable().countWithTags(
                                    view.lastUpdate, tags, false);
                }

                // The count is written into headerValue using the context's typeface.
                a_2.v(stat,
                        ((AppContext) output).getTypeface(),
                        view.headerValue);
            }

            // ---- 5: gather matching tags ----
            case 5 ->
            {
                final app.settings.NotificationSettingsView view =
                        (app.settings.NotificationSettingsView) subject;
                // Same lookup as kind 2, but scoped by lastUpdate. tagList must be non-null when
                // this kind runs.
                for (final String tag : (List<String>) view.tagList)
                {
                    final Tag tagCard =
                            ((app.db.DatabaseManager) database).getCountTable()
                                    .findByName(view.lastUpdate, tag);
                    if (tagCard != null && tagCard.id > 0L)
                        ((ArrayList<Tag>) output).add(tagCard);
                }
            }

            // ---- 6 (ATrain3): apply rate to both words ----
            case 6 ->
            {
                final com.torrefen.ATrain3 activity =
                        (com.torrefen.ATrain3) subject;
                // Either word may be null and is then skipped. The word in database is handled
                // before the one in output.
                final Word old1 =
                        (Word) output;
                final Word old2 =
                        (Word) database;

                final int count = com.torrefen.ATrain3.DEFAULT_MODE;
                activity.getController().getAppUtils().getClass();
                Difficulty difficulty = easy;

                // Picks the first Difficulty whose level equals this value. If the loop ends
                // without a match, i equals length and difficulty stays VERY_EASY.
                final int lang = AppUtils.getSdlVersion(activity);
                final Difficulty[] values = Difficulty.values();
                final int length = values.length;
                int i = 0;
                for (; i < length; ++i)
                {
                    final Difficulty item = values[i];
                    if (item.level == lang)
                    {
                        difficulty = item;
                        break;
                    }
                }
                if (i >= length)
                {
                    final Set<?> languages = LanguageSets.languageSet;
                }

                // Both words get the same increment; for example, a rate3 of 2 turns stored rates
                // 5 and 7 into 7 and 9.
                final int rate = difficulty.rate3;
                if (old2 != null)
                {
                    // Each word gets a history row marked incorrect before its level and rate are
                    // updated.
                    final CardDraft game = new CardDraft();
                    game.date = a_2.i();
                    game.dictionaryId = activity.getCurrentId();
                    game.correct = false;
                    game.mode = activity.trainType;
                    game.wordId = old2.id;
                    activity.getDataStore().getFileStore().insert(game, true);

                    activity.getDataStore().getMetaTable().updateLevel(
                            old2, activity.getController());

                    final int newrate = rate + old2.rate;
                    activity.getDataStore().getMetaTable().setRate(old2, newrate);
                    // Keeps the passed Word object in step with the rate just stored.
                    old2.rate = newrate;
                }
                if (old1 != null)
                {
                    final CardDraft game2 = new CardDraft();
                    game2.date = a_2.i();
                    game2.dictionaryId = activity.getCurrentId();
                    game2.correct = false;
                    game2.mode = activity.trainType;
                    game2.wordId = old1.id;
                    activity.getDataStore().getFileStore().insert(game2, true);

                    activity.getDataStore().getMetaTable().updateLevel(
                            old1, activity.getController());

                    final int newrate = rate + old1.rate;
                    activity.getDataStore().getMetaTable().setRate(old1, newrate);
                    old1.rate = newrate;
                }
            }

            // ---- 7 (ATrain4): score a flashcard round ----
            case 7 ->
            {
                final com.torrefen.ATrain4 activity =
                        (com.torrefen.ATrain4) subject;
                final Word old =
                        (Word) database;
                final boolean[] succ = (boolean[]) output;

                final boolean correct;

                Difficulty difficulty = easy;

                // The answer counts as correct only when lastPosition is 0 and neither autoAdvance
                // nor hintUsed is set.
                if (activity.lastPosition != 0 || activity.autoAdvance || activity.hintUsed)
                    correct = false;
                else
                    correct = true;

                // The history row is written and the level updated before the rate changes, using
                // the same correct flag.
                final CardDraft game = new CardDraft();
                game.date = a_2.i();
                game.dictionaryId = activity.getDictionaryId();
                game.correct = correct;
                game.mode = activity.mode;
                game.wordId = old.id;
                activity.getRepository().getFileStore().insert(game, true);
                activity.getRepository().getMetaTable().updateLevel(old, activity.getHelper());

                activity.getHelper().getAppUtils().getClass();

                final int lang = AppUtils.getSdlVersion(activity);
                final Difficulty[] values = Difficulty.values();
                final int length = values.length;
                int i = 0;
                for (; i < length; ++i)
                {
                    final Difficulty item = values[i];
                    if (item.level == lang)
                    {
                        difficulty = item;
                        break;
                    }
                }
                if (i >= length)
                {
                    final Set<?> languages = LanguageSets.languageSet;
                }

                // Starts from the wrong-answer rate and switches to rate4Right only for a correct
                // answer. The hint and auto-advance checks then force the wrong rate back.
                int rate = difficulty.rate4Wrong;

                if (correct)
                    rate = difficulty.rate4Right;

                if (activity.hintUsed)
                    rate = difficulty.rate4Wrong;

                if (activity.autoAdvance)
                    rate = difficulty.rate4Wrong;

                // Only a positive rate is halved when dialogPending is set, with truncation: 5
                // becomes (int)(2.5) = 2. Zero or negative rates pass unchanged.
                if (rate > 0)
                    if (activity.dialogPending)
                        rate = (int)(rate / 2.0);

                final int newrate = rate + old.rate;
                activity.getRepository().getMetaTable().setRate(old, newrate);
                old.rate = newrate;

                // Reports through the caller's boolean array: true means the answer was not
                // correct.
                succ[0] = !correct;
            }

            // ---- 8 (ATrain8): same for another flashcard mode ----
            case 8 ->
            {
                final com.torrefen.ATrain8 activity =
                        (com.torrefen.ATrain8) subject;
                final Word old =
                        (Word) database;
                final boolean[] succ = (boolean[]) output;

                final boolean correct;

                Difficulty difficulty = easy;

                // Correct only when pendingCount is 0 and the answer was not shown.
                if (activity.pendingCount != 0 || activity.answerShown)
                    correct = false;
                else
                    correct = true;

                final CardDraft game = new CardDraft();
                game.date = a_2.i();
                game.dictionaryId = activity.getDictionaryId();
                game.correct = correct;
                game.mode = activity.trainMode;
                game.wordId = old.id;
                activity.getDatabase().getFileStore().insert(game, true);
                activity.getDatabase().getMetaTable().updateLevel(
                        old, activity.getAppContext());

                activity.getAppContext().getAppUtils().getClass();

                final int lang = AppUtils.getSdlVersion(activity);
                final Difficulty[] values = Difficulty.values();
                final int length = values.length;
                int i = 0;
                for (; i < length; ++i)
                {
                    final Difficulty item = values[i];
                    if (item.level == lang)
                    {
                        difficulty = item;
                        break;
                    }
                }
                if (i >= length)
                {
                    final Set<?> languages = LanguageSets.languageSet;
                }

                // Same pattern as kind 7 but with the rate8 values; a shown answer forces the
                // wrong rate.
                int rate = difficulty.rate8Wrong;

                if (correct)
                    rate = difficulty.rate8Right;

                if (activity.answerShown)
                    rate = difficulty.rate8Wrong;

                // When translationShown is set, a positive rate is divided by 1.5 and truncated: 5
                // gives (int)(3.33) = 3, and 1 gives 0.
                if (rate > 0)
                    if (activity.translationShown)
                        rate = (int)(rate / 1.5);

                final int newrate = rate + old.rate;
                activity.getDatabase().getMetaTable().setRate(old, newrate);
                old.rate = newrate;

                // As in kind 7, true in slot 0 means the answer was not correct.
                succ[0] = !correct;
            }

            // ---- 9 (AWordAdd): resolve/create tags ----
            case 9 ->
            {
                final com.torrefen.AWordAdd activity =
                        (com.torrefen.AWordAdd) subject;
                final ArrayList<String> out =
                        (ArrayList<String>) output;
                final Long cast = (Long) database;

                final int count = com.torrefen.AWordAdd.DEFAULT_STATE;

                // Each tag name from the tag store is resolved within dictionary cast. An existing
                // positive id is reused; otherwise a new Tag is inserted.
                for (final String tag : (List<String>) activity.getTagStore().getItems())
                {
                    final Tag exporT = activity.getDatabase().getCountTable().findByName(
                            cast, tag);
                    if (exporT != null && exporT.id > 0L)
                    {
                        // Ids are returned as decimal strings, in the order of the names.
                        out.add("" + exporT.id);
                        continue;
                    }
                    final Tag nextTag = new Tag();
                    nextTag.createdAt = a_2.i();
                    nextTag.dictionaryId = cast;
                    nextTag.name = tag;

                    final Long tagId = activity.getDatabase().getCountTable().insert(nextTag, true);
                    // A null or non-positive insert result drops that name from out without any
                    // error.
                    if (tagId != null && tagId > 0L)
                    {
                        out.add("" + tagId);
                    }
                }
            }

            // ---- 10 (AWordAdd): insert word row + images + linked row ----
            case 10 ->
            {
                final com.torrefen.AWordAdd activity =
                        (com.torrefen.AWordAdd) subject;
                final Word word = (Word) database;

                final int count = com.torrefen.AWordAdd.DEFAULT_STATE;

                // Everything after this depends on a positive new word id. A null or zero result
                // skips both the images and the voice row.
                final Long cast = activity.getDatabase().getMetaTable()
                        .insertWord(word, true, true);
                if (cast != null && cast > 0L)
                {
                    if (activity.imageIds != null && activity.imageIds.size() > 0)
                    {
                        final ArrayList<CardImageSource> ImageList = new ArrayList<>();
                        // Each image id is looked up in both byte maps, either of which may be
                        // null. Ids with neither value are skipped.
                        for (Long imageid : (List<Long>)activity.imageIds)
                        {
                            byte[] mapValue0 = null;
                            if (activity.imageBytes != null)
                                mapValue0 = (byte[]) activity.imageBytes.get(imageid);

                            byte[] mapValue1 = null;
                            if (activity.thumbBytes != null)
                                mapValue1 = (byte[]) activity.thumbBytes.get(imageid);

                            if (mapValue0 == null && mapValue1 == null)
                                continue;

                            final CardImageSource img = new CardImageSource();
                            img.setImages(mapValue0, mapValue1, false);
                            img.createdAt = a_2.i();
                            // Images take their dictionary id from the Long passed as output and
                            // their word id from the new row.
                            img.dictionaryId = (Long) output;
                            img.wordId = cast;

                            ImageList.add(img);
                        }

                        // All collected images go in a single insertAll call, which runs even when
                        // every id was skipped and the list is empty.
                        final ImageDao table = activity.getDatabase().getStreamTable();
                        table.insertAll(ImageList, true, activity.getAppComponents());
                    }
                    // The voice row is written only when both the path and the linked word id are
                    // set.
                    if (activity.pendingVoicePath != null && activity.pendingWordId != null)
                    {
                        final WordExample row = new WordExample();
                        row.createdAt = a_2.i();
                        row.path = activity.pendingVoicePath;
                        row.dictionaryId = activity.getSelectedDictionaryId();
                        row.wordId = cast;
                        row.linkedWordId = activity.pendingWordId;
                        activity.getDatabase().getRowTable().insert(row);
                    }
                }
            }

            // ---- 11 (AWordEdit): update word + images + note ----
            case 11 ->
            {
                final com.torrefen.AWordEdit activity =
                        (com.torrefen.AWordEdit) subject;
                final String word = (String) database;
                final Word cast =
                        (Word) output;

                // The stored word is reloaded by id and overwritten. If the row no longer exists,
                // nothing is saved, including images and voice.
                final Word word1 =
                        activity.dataHelper.getMetaTable().getById(activity.currentWord.id);
                if (word1 != null)
                {
                    // The name comes from the string in database and the text fields from the Word
                    // in output. Learned state and transcription are read from the screen.
                    word1.name = word;
                    word1.translation = cast.translation;
                    word1.example = cast.example;
                    word1.translationAddition = cast.translationAddition;
                    word1.exampleTranslation = cast.exampleTranslation;
                    word1.closed = activity.isLearned();
                    word1.transcription = activity.transcriptionEdit.getText().toString();

                    final ArrayList<String> out2 = new ArrayList<>();
                    // Tag names are resolved or created as in kind 9, but within wordEntity.id.
                    for (final String tag : (List<String>) activity.tags)
                    {
                        final Tag exporT2 = activity.getDataHelper().getCountTable().findByName(
                                activity.wordEntity.id, tag);
                        if (exporT2 != null && exporT2.id > 0L)
                        {
                            out2.add("" + exporT2.id);
                            continue;
                        }
                        final Tag nextTag2 = new Tag();
                        nextTag2.createdAt = a_2.i();
                        nextTag2.dictionaryId = activity.wordEntity.id;
                        nextTag2.name = tag;

                        final Long tagId2 = activity.getDataHelper().getCountTable().insert(
                                nextTag2, true);

                        if (tagId2 != null && tagId2 > 0L)
                            out2.add("" + tagId2);
                    }
                    word1.setTagIds(out2);

                    // The rate is taken from wordProgress[0], replacing the stored value.
                    word1.rate = activity.wordProgress[0];

                    // The row is updated before its images are replaced.
                    activity.getDataHelper().getMetaTable().updateWord(word1);

                    {
                        final ImageDao table = activity.getDataHelper().getStreamTable();
                        final long ownerID = word1.id;
                        final AppContext context = activity.getAppHelper();
                        final boolean enabled = Dimens.enabled;

                        // Existing images are removed first, so the inserts below replace the
                        // word's image set instead of adding to it. Ids below 1 skip the delete.
                        if (ownerID >= 1L)
                        {
                            // The lock covers the read, the row delete and the file delete, and
                            // finally releases it even if one of them throws.
                            table.lock();
                            try
                            {
                                final ArrayList exportImages = table.getByWordId(ownerID);
                                context.getAppUtils();
                                // Files are gathered from the old image rows before those rows are
                                // deleted, since the rows are what list them.
                                final ArrayList files = ImageUtils.collectFiles(
                                        exportImages, 3);
                                Objects.toString(files);
                                // Deletes every Image row for this word id directly through the
                                // shared database handle.
                                DatabaseManager.database.delete(
                                        "Image", "word_id=" + ownerID, null);
                                table.manager.getLock().deleteFiles(files);
                            }
                            finally
                            {
                                table.unlock();
                            }
                        }
                    }

                    if (word1.id > 0L)
                    {
                        // Each image id needs an entry in imageBytes or imageBytesAdditional; ids
                        // with neither are skipped.
                        if (activity.imageIds.size() > 0)
                        {
                            final ArrayList<CardImageSource> ImageList = new ArrayList<>();
                            for (final Long imageid : (List<Long>) activity.imageIds)
                            {
                                final byte[] mapValue0 = (byte[]) activity.imageBytes.get(imageid);
                                final byte[] mapValue1 = (byte[]) activity.imageBytesAdditional.get(
                                        imageid);

                                if (mapValue0 == null && mapValue1 == null)
                                    continue;

                                final CardImageSource img = new CardImageSource();
                                img.setImages(mapValue0, mapValue1, false);
                                img.createdAt = a_2.i();
                                img.dictionaryId = activity.wordEntity.id;
                                img.wordId = word1.id;

                                ImageList.add(img);
                            }

                            activity.getDataHelper().getStreamTable().insertAll(ImageList, true, activity.getAppHelper());
                        }

                        // The voice file is saved after the images, and only for a word with a
                        // positive id.
                        com.torrefen.AWordEdit.saveVoiceFile(activity);
                    }
                }
            }

            // ---- 12 (ATagAdd): validate + create tag ----
            case 12 ->
            {
                final com.torrefen.tag.ATagAdd activity =
                        (com.torrefen.tag.ATagAdd) subject;
                final String name =
                        (String) output;
                // database holds the names to check for duplicates, while the new tag itself uses
                // the name in output.
                final ArrayList<String> out1 = (java.util.ArrayList<java.lang.String>) database;


                final int count = com.torrefen.tag.ATagAdd.STATE_DEFAULT;

                int public_values_error = 0;
                int merror = 0;

                // Sums, over each name in the list, how many tags of that name already exist in
                // the dictionary, treating negative counts as 0.
                for (final String tag2 : out1)
                {
                    final int found = Math.max(
                            activity.getController().getCountTable().countByName(activity.dictionaryId, tag2), 0);
                    merror += found;
                }
                // The duplicate check runs second, so its message wins when the name is also
                // empty. A nonzero message id selects the error path.
                if (name == null || name.length() == 0)
                    public_values_error = R.string.please_enter_the_text;
                if (merror > 0)
                    public_values_error = R.string.the_tag_already_exists_in_the_database;

                if (public_values_error > 0)
                {
                    final DialogBuilder dialog = new DialogBuilder(activity.getComponents());
                    final String message = activity.getResources().getString(public_values_error);
                    // On error a message dialog is shown and no tag is written.
                    dialog.showMessage(activity, message, null);
                }
                else
                {
                    // Reached only with a non-empty name and no existing duplicates.
                    final Tag tag3 = new Tag();
                    tag3.dictionaryId = activity.dictionaryId;
                    tag3.name = name;
                    // The tag is shared only when shareButton exists and its tag equals Integer 1.
                    tag3.openShare = activity.shareButton != null &&
                            activity.shareButton.getTag() != null && activity.shareButton.getTag().equals(1);

                    activity.getController().getCountTable().insert(tag3, true);

                    final Intent result = new Intent();
                    result.putExtra("ADDED_TAG_NAME", name);
                    // The added name is returned in the ADDED_TAG_NAME extra.
                    activity.setResult(Activity.RESULT_OK, result);
                    // Closing goes through closeLayout's click handler, after the result has been
                    // set.
                    activity.closeLayout.performClick();
                }
            }

            // ---- 13 (ATags): compute per-tag avg rate + word count ----
            case 13 ->
            {
                final com.torrefen.tag.ATags activity =
                        (com.torrefen.tag.ATags) subject;
                // Filled with one entry per tag in database, keyed by tag id; a later tag with the
                // same id replaces the earlier entry.
                final HashMap<Long, Integer[]> stats = (HashMap<Long, Integer[]>) output;

                for (final Tag tg : (List<Tag>)database)
                {
                    final Parcelable state = com.torrefen.tag.ATags.savedGridState;
                    // Word count for this tag, clamped to at least 0.
                    final int count = Math.max(
                            activity.getDataManager().getMetaTable().countByTag(tg.dictionaryId, tg.id), 0);

                    // rates of all words of the dictionary that carry this tag
                    final WordDao words = activity.getDataManager().getMetaTable();
                    final long dictionaryId = tg.dictionaryId;
                    final long tagId = tg.id;
                    final Long current = Dimens.getUserId();
                    List<Integer> rates = null;

                    // Ids below 1 skip the query, which leaves rates null and the average at 0.
                    if (dictionaryId >= 1L && tagId >= 1L)
                    {
                        words.lock();
                        try
                        {
                            // Tag ids are matched inside the tags column between # marks, so tag 1
                            // looks for #1# and does not match #12#. The text is passed through
                            // BaseDao.escape before being quoted.
                            final String pattern = "'%" + BaseDao.escape("#" + tagId + "#") + "%'";
                            // Reads only rows of this dictionary that carry the tag and pass
                            // words.userFilter for the current user id, one rate column each.
                            final Cursor cursor = DatabaseManager.database.query("Word", new String[]{"rate"},
                                    "dictionary_id=" + dictionaryId + " AND tags LIKE " + pattern + " AND "
                                            + words.userFilter(null, current), null, null, null, null);
                            if (cursor != null)
                            {
                                rates = new ArrayList<>();
                                try
                                {
                                    // A null rate counts as 0. An exception while reading keeps
                                    // the rates gathered so far, and the cursor is still closed
                                    // afterwards.
                                    while (cursor.moveToNext())
                                        rates.add(cursor.isNull(0) ? 0 : cursor.getInt(0));
                                }
                                catch (final Exception e)
                                {
                                    e.printStackTrace();
                                }
                                cursor.close();
                            }
                        }
                        finally
                        {
                            // Releasing in finally keeps the table unlocked even if the query
                            // throws.
                            words.unlock();
                        }
                    }

                    activity.getAppHelper().getStudyHelper().getClass();
                    int avarage = 0;

                    // An empty or missing rate list leaves the average at 0.
                    if (rates != null && rates.size() >= 1)
                    {
                        int sum = 0;
                        for (final Integer rate : rates)
                            sum += rate;

                        // Rounds the mean up whenever the division leaves a remainder: rates 3 and
                        // 4 give (int)3.5 = 3, and 7 % 2 = 1 raises it to 4.
                        avarage = (int)(sum / (double)rates.size());

                        if (sum % rates.size() != 0)
                            avarage++;
                    }

                    // Each tag id maps to {word count, rounded average}.
                    stats.put(tg.id, new Integer[]{ count, avarage });
                }

                // refresh adapter and any visible word items
                final TagsAdapter adapter =
                        (TagsAdapter) activity.tagGrid.getAdapter();

                HashMap<Long, Integer[]> value;
                int i;

                // Without an adapter, the stats are computed but shown nowhere.
                if (adapter != null)
                {
                    // The adapter receives the whole new map, and only children currently attached
                    // to the grid are rebound here.
                    adapter.counts = stats;

                    for (i = 0; i < activity.tagGrid.getChildCount(); ++i)
                    {
                        final View child = activity.tagGrid.getChildAt(i);
                        // Children of other view types are skipped.
                        if (child instanceof WordItemView)
                        {
                            final WordItemView viewHolder =
                                    (WordItemView) activity.tagGrid.getChildAt(i);
                            if (viewHolder != null)
                            {
                                if (viewHolder.item != null)
                                {
                                    value = stats;
                                    if (value.containsKey(viewHolder.item.id))
                                    {
                                        value = stats;
                                        final Integer[] tag4 = value.get(viewHolder.item.id);
                                        // Missing entries or null values are bound as 0.
                                        if (tag4 != null && tag4.length >= 2)
                                        {
                                            final Integer v = tag4[0];
                                            int value1;
                                            if (v != null)
                                                value1 = v;
                                            else
                                                value1 = 0;

                                            final Integer v2 = tag4[1];
                                            int value2;
                                            if (v2 != null)
                                                value2 = v2;
                                            else
                                                value2 = 0;

                                            viewHolder.bind(
                                                    viewHolder.item,
                                                    value1,
                                                    value2,
                                                    activity.getAppHelper());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // ---- 14: tag id list -> Tag objects ----
            default ->
            {
                // Each string is parsed as a long and looked up by id. A bad number or a failed
                // lookup is printed and skipped so the rest still load, and unknown ids add
                // nothing.
                for (final String idText : ((ArrayList<String>) output))
                {
                    try
                    {
                        final Tag tag =
                                ((app.db.DatabaseManager) database)
                                        .getCountTable().findById(
                                        Long.parseLong(idText));
                        if (tag != null)
                            ((ArrayList<Tag>) subject).add(tag);
                    }
                    catch (final Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
