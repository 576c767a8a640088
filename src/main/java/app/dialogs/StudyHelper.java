/*
 * Gathers helpers for importing and reviewing study data: bitmap shaping, zlib compression,
 * duplicate checks for images, tags and words, per-word level computation, and the saving of
 * imported records. The save methods open the database through DatabaseManager and sort the
 * incoming and existing lists with one comparator. They walk those lists together to reuse rows
 * that match, insert the rest with srvId cleared and userSrvId set to the passed group id, and
 * release idle tables in a finally block. Most of them return a map from incoming id to stored id
 * so that later stages can remap references. computeLevels turns sixteen progress counters per
 * word into a level, and updateLevels writes that level back into the Word table. The mode field
 * picks the record kind that saveTagsByMode and saveWordsByMode cast their list elements to, so
 * callers must pass lists of the matching type.
 */
package app.dialogs;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.base.TaskBase;
import app.common.KeyUtil;
import app.db.DatabaseManager;
import app.db.ExerciseDao;
import app.db.WordDao;
import app.lists.ListComparator;
import app.model.CardDraft;
import app.model.CardImageSource;
import app.model.Dictionary;
import app.model.Key;
import app.model.Language;
import app.model.Lesson;
import app.model.Tag;
import app.model.Word;
import app.model.WordPackage;
import app.task.BackgroundTask;
import app.task.WordTask;
import app.ui.SortComparator;
import app.ui.handlers.Dimens;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Helper built on TaskBase. Instance methods reach the inherited appContext and cast it to
 * AppContext; the static methods need only their arguments and the DatabaseManager they are given.
 */
public final class StudyHelper extends TaskBase {
    /**
     * Chooses the branch of saveTagsByMode (0 casts to Dictionary, 3 to Tag, any other value to
     * WordPackage) and of saveWordsByMode (1 casts to CardDraft, any other value to Lesson). Set
     * once in the constructor.
     */
    public final int mode;

    /**
     * Returns a new ARGB bitmap of the same size with rounded corners; the source bitmap is
     * neither changed nor recycled. An opaque rounded rectangle is drawn first to act as a mask,
     * then the source is drawn through it.
     */
    public static Bitmap roundBitmap(Bitmap bitmap, int cornerRadius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so pixels outside the rounded rectangle keep
        // zero alpha and the corners end up see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        // SRC_IN keeps source pixels only where the destination already has alpha, which is inside
        // the rounded rectangle. The grey mask colour therefore never shows in the output.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public StudyHelper(int mode, AppContext context) {
        super(context);
        this.mode = mode;
    }

    /**
     * imageBin must be non-null because its length is read. Returns null when BitmapFactory cannot
     * decode the bytes. Otherwise the bitmap is stretched to exactly 256x256 without keeping the
     * aspect ratio; for example, 512x256 halves only the width.
     */
    public static Bitmap decodeScaledBitmap(byte[] imageBin) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bmpOrg = BitmapFactory.decodeByteArray(imageBin, 0, imageBin.length, options);
        if (bmpOrg == null) {
            return null;
        }
        // Marks the decoded bitmap as having alpha, so the scaled copy and any drawing over it (as
        // in mergeImages) treat transparent pixels as transparent.
        bmpOrg.setHasAlpha(true);

        int maxSize = 256;
        return Bitmap.createScaledBitmap(bmpOrg, maxSize, maxSize, true);
    }

    /**
     * Level 0 and levels above 3 give -1. With level_know below 1, level 1 gives 6, level 2 gives
     * 12 and any other remaining level gives 24, the same bounds computeLevels uses to map
     * levelKnow to levels 1 to 3. Otherwise the result is (1.5 * level + sqrt(level_know))
     * squared, rounded up. For level 2 and level_know 4 that is (3 + 2)^2 = 25. For level 1 and
     * level_know 2 it is about 2.914^2 = 8.49, which becomes 9.
     */
    public static int calcInterval(int level, int level_know) {
        if (level == 0 || level > 3) {
            return -1;
        }
        if (level_know < 1) {
            if (level == 1) {
                return 6;
            } else if (level == 2) {
                return 12;
            } else {
                return 24;
            }
        } else {
            double diff = 0.3 * (level * 5) + Math.pow(level_know, 0.5);
            double raised = Math.pow(diff, 2.0);
            // The squared value is never negative, so the cast truncates toward zero. Adding one
            // when a fraction was cut off makes the whole step a ceiling.
            int result = (int) raised;
            if (raised - result > 0) {
                result++;
            }
            return result;
        }
    }

    /**
     * True when some non-null, non-empty entry equals the tag's name. The equals test already
     * implies the equalsIgnoreCase test, so the match is case-sensitive. A null tag, a null or
     * empty tag name, or a null list gives false.
     */
    public static boolean containsName(Tag tag, List<String> names) {
        boolean result = false;
        if (tag == null || tag.name == null || tag.name.length() == 0) {
            return result;
        }
        if (names == null) {
            return result;
        }

        for (String name : names) {
            if (name != null && name.length() > 0) {
                if (tag.name.equalsIgnoreCase(name) && tag.name.equals(name)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Checks in two passes. The first pass looks for byte-for-byte equality with any source that
     * is non-null and not removed. Only if that fails does a second pass accept a
     * compareBytesSimilarity score of 85 or more. A null or empty list, or null imageBin, gives
     * false. When no exact match exists, getImage runs twice for each source.
     */
    public static boolean isSimilarImage(byte[] imageBin, List<CardImageSource> others, AppContext context) {
        boolean result = false;
        if (others == null || others.size() == 0) {
            return result;
        }
        if (imageBin == null) {
            return result;
        }
        for (CardImageSource imageSource : others) {
            if (imageSource == null || imageSource.isRemoved()) {
                continue;
            }
            if (Arrays.equals(imageBin, imageSource.getImage(context))) {
                result = true;
                break;
            }
        }
        if (!result) {
            for (CardImageSource imageSource : others) {
                if (imageSource == null || imageSource.isRemoved()) {
                    continue;
                }
                // Passes the stored image first and the candidate second, the same order
                // containsSimilarImage uses.
                double d = context.getAppUtils().compareBytesSimilarity(imageSource.getImage(context), imageBin);
                if (d >= 85) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * word1 must be non-null; a null word2 gives false. The keys match when both names are null or
     * both are non-null and equal.
     */
    public static boolean sameField(Key word1, Key word2) {
        return word2 != null && ((word1.getName() == null && word2.getName() == null) || (word1.getName() != null && word2.getName() != null && word1.getName().equals(word2.getName())));
    }

    /**
     * Returns a map from each incoming id to the id of the reused or newly inserted row, or null
     * when tags is empty. tags must be non-null. Counter slot 0 of parentTaskProgress, when the
     * array has one, rises once per element visited. Modes 3 and the default throw when an insert
     * fails, which leaves the map unreturned.
     */
    public HashMap saveTagsByMode(
            ArrayList tags,
            ArrayList existingTags,
            Long g,
            int[] parentTaskProgress,
            DatabaseManager dm) throws Exception {
        // Only a call whose openDatabase reported true releases idle tables in its finally block.
        boolean isDbOpened = false;
        // A null group id becomes 0. This value is stored as userSrvId on every row inserted
        // below.
        long group_id = 0;
        if (g != null) {
            group_id = g;
        }
        int progress;
        switch (mode) {
            // Dictionaries are matched by language alone. The first existing dictionary whose
            // resolved language id equals the incoming languageId is reused, so at most one
            // dictionary per language gets inserted from a batch that starts with none.
            case 0: {
                if (tags.size() == 0) {
                    return null;
                }
                try {
                    isDbOpened = dm.openDatabase();
                    HashMap map = new HashMap<Long, Long>();

                    for (Object o : tags) {
                        Dictionary tag = (Dictionary) o;
                        // progress is the index into parentTaskProgress, not a count. The
                        // increment happens before the null check, so null elements are counted
                        // too.
                        progress = 0;
                        if (parentTaskProgress != null && parentTaskProgress.length > progress) {
                            parentTaskProgress[progress]++;
                        }
                        if (tag == null) {
                            continue;
                        }
                        // The id is read before prepareForInsert, so the map key stays the
                        // incoming id even if that call changes the id field.
                        long oldId = tag.id;
                        AppContext appContext = (AppContext) this.appContext;

                        Dictionary result = null;
                        if (existingTags != null) {
                            for (Object o1 : existingTags) {
                                Dictionary tagB = (Dictionary) o1;
                                if (tagB != null) {
                                    if (tagB.getLanguage(appContext) != null && tagB.getLanguage(appContext).id == tag.languageId) {
                                        result = tagB;
                                        break;
                                    }
                                }
                            }
                        }
                        Long newId;
                        // Reuse also requires the stored languageId field of the found dictionary
                        // to equal the incoming one, not only its resolved language.
                        if (result != null && result.languageId == tag.languageId) {
                            newId = result.id;
                        } else {
                            // A new dictionary is inserted at position 0, with its server id
                            // cleared and the group id as its owner.
                            tag.position = 0;
                            tag.prepareForInsert();
                            tag.userSrvId = group_id;
                            tag.srvId = null;
                            newId = dm.getHashTable().insert(tag, false);
                        }
                        map.put(oldId, newId);
                    }
                    return map;
                } finally {
                    if (isDbOpened) {
                        dm.releaseIdleTables();
                    }
                }
            }

            case 3: {
                tags.size();
                if (existingTags != null) {
                    existingTags.size();
                }
                if (tags.size() > 0) {

                    HashMap map = new HashMap<Long, Long>();

                    // The cache below is rebuilt each time dictionaryId differs from the previous
                    // element. It is built once per dictionary only if ListComparator(16) keeps
                    // equal dictionaryIds next to each other.
                    Collections.sort(tags, new ListComparator(16));

                    // -1 forces the cache to be built for the first element, unless that element's
                    // dictionaryId is itself -1. In that case the cache stays null and the tag is
                    // inserted.
                    long lastfoundGroup = -1;
                    ArrayList<Tag> excersiseGroup = null;

                    try {
                        isDbOpened = dm.openDatabase();

                        for (Object o : tags) {
                            Tag tag = (Tag) o;
                            progress = 0;
                            if (parentTaskProgress != null && parentTaskProgress.length > progress) {
                                parentTaskProgress[progress]++;
                            }
                            long foundgroup = tag.dictionaryId;
                            if (lastfoundGroup != foundgroup) {
                                // With no existing tags the cache is null, findTagByName returns
                                // null, and every tag is inserted.
                                if (existingTags == null) {
                                    excersiseGroup = null;
                                } else if (excersiseGroup == null || lastfoundGroup != foundgroup) {
                                    excersiseGroup = new ArrayList<Tag>();
                                    for (Object o1 : existingTags) {
                                        Tag dbTag = (Tag) o1;
                                        if (dbTag != null) {
                                            if (dbTag.dictionaryId == foundgroup) {
                                                excersiseGroup.add(dbTag);
                                            }
                                        }
                                    }
                                }
                                lastfoundGroup = foundgroup;
                            }

                            long oldId = tag.id;
                            Long newId;
                            // Reuses an existing tag of the same dictionary only when its name
                            // matches exactly, including case.
                            Tag result = findTagByName(tag.name, excersiseGroup, false);

                            if (result != null) {
                                newId = result.id;
                            } else {
                                tag.prepareForInsert();
                                tag.userSrvId = group_id;
                                tag.srvId = null;
                                // New tags start unmarked, whatever mark they carried when
                                // imported.
                                tag.marked = false;
                                tag.markedAt = null;
                                newId = dm.getCountTable().insert(tag, false);
                                if (newId == null) {
                                    throw new Exception("Can't insert new tag to the database");
                                }
                            }
                            map.put(oldId, newId);
                        }
                    } finally {
                        if (isDbOpened) {
                            dm.releaseIdleTables();
                        }
                    }
                    return map;
                } else {
                    return null;
                }
            }

            // Word packages are matched within the same dictionary by their number field rather
            // than by name.
            default: {
                tags.size();
                if (existingTags != null) {
                    existingTags.size();
                }
                if (tags.size() > 0) {

                    HashMap map = new HashMap<Long, Long>();

                    // As in mode 3, the per-dictionary cache relies on SortComparator(27) keeping
                    // equal dictionaryIds together.
                    Collections.sort(tags, new SortComparator(27));

                    long lastfoundGroup = -1;
                    ArrayList<WordPackage> excersiseGroup = null;

                    try {
                        isDbOpened = dm.openDatabase();
                        for (Object o : tags) {
                            WordPackage pdItem = (WordPackage) o;
                            progress = 0;
                            if (parentTaskProgress != null && parentTaskProgress.length > progress) {
                                parentTaskProgress[progress]++;
                            }
                            long foundgroup = pdItem.dictionaryId;

                            if (lastfoundGroup != foundgroup) {

                                if (existingTags == null) {
                                    excersiseGroup = null;
                                } else if (excersiseGroup == null || lastfoundGroup != foundgroup) {
                                    excersiseGroup = new ArrayList<WordPackage>();
                                    for (Object o1 : existingTags) {
                                        WordPackage dbPd = (WordPackage) o1;
                                        if (dbPd != null) {
                                            if (dbPd.dictionaryId == foundgroup) {
                                                excersiseGroup.add(dbPd);
                                            }
                                        }
                                    }
                                }
                                lastfoundGroup = foundgroup;
                            }

                            long oldId = pdItem.id;
                            long newId;
                            WordPackage result;

                            result = null;
                            if (excersiseGroup != null) {
                                for (Object o1 : excersiseGroup) {
                                    WordPackage result2 = (WordPackage) o1;
                                    if (result2 != null) {
                                        if ((result2.number == pdItem.number)) {
                                            result = result2;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (result != null) {
                                newId = result.id;

                            } else {
                                pdItem.prepareForInsert();
                                pdItem.userSrvId = group_id;
                                pdItem.srvId = null;
                                newId = dm.getUniqueTable().insert(pdItem, false);
                                // newId is a primitive here, so failure is detected as a value
                                // below 1 rather than as null.
                                if (newId < 1) {
                                    throw new Exception("Can't insert new word package to the database");
                                }
                            }
                            map.put(oldId, newId);
                        }
                    } finally {
                        if (isDbOpened) {
                            dm.releaseIdleTables();
                        }
                    }

                    return map;
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Inserts only the records that have no equal among oldWords and returns nothing. Mode 1
     * tolerates null words and oldWords, while the default branch needs both to be non-null
     * because it sorts them directly.
     */
    public void saveWordsByMode(
            ArrayList words,
            ArrayList oldWords,
            Long g,
            int[] parentTaskProgress,
            DatabaseManager dm) {
        long group_id = 0;
        if (g != null) {
            group_id = g;
        }
        int progress;
        boolean isDbOpened = false;
        switch (mode) {
            case 1:
                if (words != null && words.size() > 0) {

                    // The forward-only scan needs SortComparator(24) to order both lists ascending
                    // by dictionaryId, then wordId, then date; with another order, duplicates can
                    // be missed. For example, with old drafts (d1,w5,t100) and (d1,w7,t50), a new
                    // draft (d1,w5,t100) matches at position 0 and is skipped. A new draft
                    // (d1,w7,t60) then moves past both old drafts and is inserted.
                    Collections.sort(words, new SortComparator(24));
                    if (oldWords != null) {
                        Collections.sort(oldWords, new SortComparator(24));
                    }

                    try {
                        isDbOpened = dm.openDatabase();

                        // both lists are sorted the same way, so the scan position only moves forward
                        int oldWordsPosition = 0;

                        ArrayList<CardDraft> words2 = new ArrayList<CardDraft>();
                        wordLoop:
                        for (Object o : words) {
                            CardDraft word = (CardDraft) o;
                            progress = 0;
                            if (parentTaskProgress != null && parentTaskProgress.length > progress) {
                                parentTaskProgress[progress]++;
                            }
                            // dictionaryId and wordId must be non-null, since compareTo is called
                            // on them.
                            Long srcGroup = word.dictionaryId;
                            Long srcWord = word.wordId;

                            if (oldWords != null) {
                                for (; oldWordsPosition < oldWords.size(); oldWordsPosition++) {
                                    CardDraft oldWord = (CardDraft) oldWords.get(oldWordsPosition);
                                    int groupCompare = srcGroup.compareTo(oldWord.dictionaryId);
                                    if (groupCompare < 0) {
                                        break;
                                    }
                                    if (groupCompare == 0) {
                                        int wordCompare = srcWord.compareTo(oldWord.wordId);
                                        if (wordCompare < 0) {
                                            break;
                                        }
                                        if (wordCompare == 0) {
                                            int dateCompare = Long.valueOf(word.date).compareTo(oldWord.date);
                                            if (dateCompare == 0) {
                                                // A draft equal in dictionary, word and date is
                                                // skipped. The position is not advanced, so a later
                                                // new draft with the same key also matches the same
                                                // old draft.
                                                continue wordLoop;
                                            }
                                            if (dateCompare < 0) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            word.prepareForInsert();
                            word.userSrvId = group_id;
                            word.srvId = null;
                            words2.add(word);
                        }
                        // All kept drafts are inserted in one insertAll call after the scan,
                        // rather than one by one.
                        dm.getFileStore().insertAll(words2);
                        // Collects the word ids of the inserted drafts so that only those words
                        // get their stored level recomputed from the new progress.
                        HashSet<Long> set = new HashSet<Long>();
                        for (Object o : words2) {
                            set.add(((CardDraft) o).wordId);
                        }
                        ((AppContext) this.appContext).getStudyHelper();
                        updateLevels(dm, set);

                    } finally {
                        if (isDbOpened) {
                            dm.releaseIdleTables();
                        }
                    }
                }
                break;

            // Lessons count as duplicates when dictionaryId and packageId both match. This needs
            // SortComparator(29) to order both lists ascending by those two keys.
            default:
                if (words.size() > 0) {

                    Collections.sort(words, new SortComparator(29));
                    Collections.sort(oldWords, new SortComparator(29));

                    try {
                        isDbOpened = dm.openDatabase();
                        int oldWordsPosition = 0;

                        ArrayList<Lesson> words2 = new ArrayList<Lesson>();
                        lessonLoop:
                        for (Object o : words) {
                            Lesson srcEx = (Lesson) o;
                            progress = 0;
                            if (parentTaskProgress != null && parentTaskProgress.length > progress) {
                                parentTaskProgress[progress]++;
                            }
                            Long srcGroup = srcEx.dictionaryId;

                            for (; oldWordsPosition < oldWords.size(); oldWordsPosition++) {
                                Lesson oldEx = (Lesson) oldWords.get(oldWordsPosition);
                                int groupCompare = srcGroup.compareTo(oldEx.dictionaryId);
                                if (groupCompare < 0) {
                                    break;
                                }
                                if (groupCompare == 0) {
                                    int packageCompare = Long.valueOf(srcEx.packageId).compareTo(oldEx.packageId);
                                    if (packageCompare == 0) {
                                        continue lessonLoop;
                                    }
                                    if (packageCompare < 0) {
                                        break;
                                    }
                                }
                            }

                            srcEx.prepareForInsert();
                            srcEx.userSrvId = group_id;
                            srcEx.srvId = null;
                            words2.add(srcEx);
                        }

                        dm.getNodeTable().insertAll(words2);

                    } finally {
                        if (isDbOpened) {
                            dm.releaseIdleTables();
                        }
                    }
                }
        }
    }

    /**
     * images must be non-null; an empty list returns before the database is opened. Each image is
     * checked only against existingImages, not against others in the same batch, so two similar
     * new images are both inserted. existingImages is read as CardImageSource entries.
     */
    public static void importImages(ArrayList images, ArrayList existingImages, Long g, DatabaseManager dm, AppContext appContext) {
        if (images.size() == 0) {
            return;
        }
        long group_id = 0;
        if (g != null) {
            group_id = g;
        }
        boolean isDbOpened = false;
        try {
            isDbOpened = dm.openDatabase();
            ArrayList<CardImageSource> images2 = new ArrayList<CardImageSource>();
            for (Object o : images) {
                CardImageSource image = (CardImageSource) o;
                if (isSimilarImage(image.getImage(appContext), existingImages, appContext)) {
                    continue;
                }
                image.prepareForInsert();
                image.userSrvId = group_id;
                image.srvId = null;
                images2.add(image);
            }
            // Kept images are inserted in one insertAll call. The list may be empty when every
            // image was a duplicate.
            dm.getStreamTable().insertAll(images2, false, appContext);
            images2.size();
        } finally {
            if (isDbOpened) {
                dm.releaseIdleTables();
            }
        }
    }

    /**
     * Returns only the level (element 0) of each computeLevels entry. The keys are the ids that
     * getProgressStats reports. An empty wordIds gives the immutable Collections.EMPTY_MAP without
     * touching the database. A null or empty level array raises IllegalStateException.
     */
    public static Map levelsMap(DatabaseManager dm, Collection<Long> wordIds) {
        if (!wordIds.isEmpty()) {
            Map<Long, Integer> resultsLevels = new HashMap<Long, Integer>();
            for (Map.Entry<Long, int[]> digraphes : computeLevels(dm, wordIds).entrySet()) {
                if (digraphes.getValue() != null && digraphes.getValue().length > 0) {
                    resultsLevels.put(digraphes.getKey(), digraphes.getValue()[0]);
                } else {
                    throw new IllegalStateException();
                }
            }
            return resultsLevels;
        }
        return Collections.EMPTY_MAP;
    }

    /**
     * Each value is {level, levelKnow, interval}. levelKnow and interval are the weighted sums
     * divided by 6 and truncated. For example, counters 3 to 7 holding {5,0,0,0,1} give (5 * 6 + 1
     * * 6) / 6 = 6. Stats are read for the id returned by Dimens.getUserId().
     */
    public static HashMap<Long, int[]> computeLevels(DatabaseManager dm, Collection<Long> wordIds) {
        HashMap<Long, int[]> digraphes = dm.getFileStore().getProgressStats(Dimens.getUserId(), wordIds);
        HashMap<Long, int[]> resultsLevels = new HashMap<Long, int[]>();
        for (Map.Entry<Long, int[]> wordInfo : digraphes.entrySet()) {
            int[] digraphesTmp = wordInfo.getValue();
            // Each stats array must hold exactly 16 counters; KeyUtil.check is given that
            // condition.
            KeyUtil.check(digraphesTmp != null && digraphesTmp.length == 16);

            // weighted sums of the 16 counters: first half gives the level, second half the interval
            int levelKnowSum = (digraphesTmp[0] + digraphesTmp[1]) * 4
                    + digraphesTmp[2] * 4
                    + (digraphesTmp[3] + digraphesTmp[4]) * 6
                    + (digraphesTmp[5] + digraphesTmp[6]) * 2
                    + digraphesTmp[7] * 6;
            int intervalSum = (digraphesTmp[8] + digraphesTmp[9]) * 4
                    + digraphesTmp[10] * 4
                    + (digraphesTmp[11] + digraphesTmp[12]) * 6
                    + (digraphesTmp[13] + digraphesTmp[14]) * 2
                    + digraphesTmp[15] * 6;

            int levelKnow = (int) (levelKnowSum / 6.0);
            int interval2 = (int) (intervalSum / 6.0);

            int[] newlevel = new int[]{-1, -1, -1};
            // The array is stored before it is filled; the writes below still appear in the map
            // because the same array object is stored.
            resultsLevels.put(wordInfo.getKey(), newlevel);
            newlevel[1] = levelKnow;
            newlevel[2] = interval2;

            // A levelKnow of 0 or less, or an interval at least as large as levelKnow, gives level
            // 0.
            if (levelKnow <= 0) {
                newlevel[0] = 0;
            } else if (interval2 >= levelKnow) {
                newlevel[0] = 0;
            } else {
                // With no interval, levelKnow alone picks the level at 6, 12 and 24, the same
                // values calcInterval returns for levels 1 to 3. For example, levelKnow 6 gives
                // level 1.
                if (interval2 <= 0) {
                    if (levelKnow < 6) {
                        newlevel[0] = 0;
                    } else if (levelKnow < 12) {
                        newlevel[0] = 1;
                    } else if (levelKnow < 24) {
                        newlevel[0] = 2;
                    } else {
                        newlevel[0] = 3;
                    }
                } else {
                    // Square-root difference scaled by 10/3, then bucketed at 5, 10 and 15. For
                    // levelKnow 100 and interval 4, (10 - 2) * 10 / 3 = 26.7 gives level 3. For
                    // levelKnow 36 and interval 16, (6 - 4) * 10 / 3 = 6.7 gives level 1.
                    double days = (Math.pow(levelKnow, 0.5) - Math.pow(interval2, 0.5)) * 10.0 / 3.0;
                    if (days < 5) {
                        newlevel[0] = 0;
                    } else if (days < 10) {
                        newlevel[0] = 1;
                    } else if (days < 15) {
                        newlevel[0] = 2;
                    } else {
                        newlevel[0] = 3;
                    }
                }
            }
        }
        return resultsLevels;
    }

    /**
     * Unlike isSimilarImage, each entry gets the exact test and then the similarity test before
     * the next entry is tried. Null imageBin or a null map gives false.
     */
    public boolean containsSimilarImage(byte[] imageBin, Map<Long, byte[]> others) {
        boolean result = false;
        if (imageBin == null) {
            return result;
        }
        if (others == null) {
            return result;
        }
        Set<Long> keys = others.keySet();
        byte[] b;
        for (Long key : keys) {
            b = others.get(key);
            if ((b != null && Arrays.equals(imageBin, b))) {
                result = true;
                break;
            }
            double d = ((AppContext) this.appContext).getAppUtils().compareBytesSimilarity(b, imageBin);
            if (d >= 85) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Groups word ids by their computed level so that a single UPDATE per level sets level_know on
     * all those Word rows.
     */
    public static void updateLevels(DatabaseManager dm, HashSet<Long> wordIds) {
        Map<Long, Integer> levels = levelsMap(dm, wordIds);
        HashMap<Integer, Set<Long>> newLevelsIndex = new HashMap<>();
        for (Map.Entry<Long, Integer> word : levels.entrySet()) {
            Set<Long> wordsForLevel = newLevelsIndex.get(word.getValue());
            if (wordsForLevel == null)
                wordsForLevel = new HashSet<>();
            wordsForLevel.add(word.getKey());
            newLevelsIndex.put(word.getValue(), wordsForLevel);
        }
        for (Map.Entry<Integer, Set<Long>> word : newLevelsIndex.entrySet()) {
            WordDao wordTable = dm.getMetaTable();
            Set<Long> ids = word.getValue();
            Integer level = word.getKey();
            Objects.toString(ids);
            // The id list comes from the set's toString with its brackets removed; for example,
            // {4, 9} prints as [4, 9] and gives id in (4, 9). Only levels of 0 or more are
            // written.
            if (ids != null && !ids.isEmpty() && level >= 0) {
                // The raw update goes through the static database handle, so it is wrapped in the
                // word table's lock and unlocked in finally.
                wordTable.lock();
                try {
                    ContentValues values = new ContentValues();
                    values.put("level_know", level);
                    DatabaseManager.database.update("Word", values,
                            "id in (" + ids.toString().substring(1, ids.toString().length() - 1) + ")", null);
                } finally {
                    wordTable.unlock();
                }
            }
        }
    }

    /**
     * Removes each listed id from the map in place; a null map or null list does nothing.
     */
    public static void removeKeys(List<Long> ids, Map<Long, ?> map) {
        if (map == null || ids == null) {
            return;
        }

        for (Long id : ids) {
            map.remove(id);
        }
    }

    /**
     * Sorts views in place with SortComparator(23).
     */
    public static void sortList(ArrayList views) {
        Collections.sort(views, new SortComparator(23));
    }

    /**
     * Sorts history in place with SortComparator(25).
     */
    public static void sortDescending(ArrayList history) {
        Collections.sort(history, new SortComparator(25));
    }

    /**
     * Queues a BackgroundTask built with code 17 for the dictionary on the database runner.
     * Nothing is queued when either argument is null.
     */
    public static void runDeferred(DatabaseManager dm, Dictionary t) {
        if (t != null && dm != null) {
            BackgroundTask runnable = new BackgroundTask(dm, t, 17, false);
            dm.runInDatabase(runnable);
        }
    }

    /**
     * Null or empty input gives null. Otherwise the bytes are deflated at the highest level into a
     * zlib stream, which decompress reverses.
     */
    public static byte[] compress(byte[] imageBin) throws IOException {
        if (imageBin == null || imageBin.length == 0) {
            return null;
        }
        Deflater deflater = new Deflater();
        deflater.setLevel(Deflater.BEST_COMPRESSION);
        deflater.setInput(imageBin);
        deflater.finish();
        // The output buffer starts at the input size. Compressed data is drained in 1 KB pieces
        // until the deflater reports it is finished.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(imageBin.length);
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            int bytesCompressed = deflater.deflate(buffer);
            outputStream.write(buffer, 0, bytesCompressed);
        }
        outputStream.close();
        byte[] output = outputStream.toByteArray();
        return output;
    }

    /**
     * Both inputs must be non-null. Each is decoded and stretched to 256x256. image2 is drawn
     * first and image1 over it at the origin, so image2 shows only through transparent parts of
     * image1. Returns PNG bytes, or null when either input cannot be decoded or encoding throws.
     */
    public static byte[] mergeImages(byte[] image1, byte[] image2) {
        byte[] bin = null;
        Bitmap bmp1 = decodeScaledBitmap(image1);
        Bitmap bmp2 = decodeScaledBitmap(image2);
        if (bmp1 != null) {
            bmp1.getWidth();
            bmp1.getHeight();
        }
        if (bmp2 != null) {
            bmp2.getWidth();
            bmp2.getHeight();
        }
        if (bmp1 != null && bmp2 != null) {
            Bitmap bmOverlay = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            int x = 0;
            int y = 0;
            canvas.drawBitmap(bmp2, x, y, null);
            canvas.drawBitmap(bmp1, x, y, null);
            ByteArrayOutputStream stream = null;
            try {
                if (bmOverlay != null) {
                    stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 does not change the output.
                    bmOverlay.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    bin = stream.toByteArray();
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // All three bitmaps are recycled once the PNG bytes exist; none of them escapes this
            // method.
            try {
                if (bmp1 != null) {
                    if (!bmp1.isRecycled()) {
                        bmp1.recycle();
                    }
                }
                if (bmp2 != null) {
                    if (!bmp2.isRecycled()) {
                        bmp2.recycle();
                    }
                }
                if (bmOverlay != null) {
                    if (!bmOverlay.isRecycled()) {
                        bmOverlay.recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bin;
    }

    /**
     * Null or empty input gives null. The output grows in 1 KB pieces until the inflater reaches
     * the end of the stream.
     */
    public static byte[] decompress(byte[] imageBin) throws IOException, DataFormatException {
        if (imageBin == null || imageBin.length == 0) {
            return null;
        }
        Inflater decompressor = new Inflater();
        decompressor.setInput(imageBin);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(imageBin.length);
        byte[] buffer = new byte[1024];
        while (!decompressor.finished()) {
            int count = decompressor.inflate(buffer);
            // If inflate produces nothing and needs more input or a dictionary, the stream is
            // truncated or needs a preset dictionary; throwing here prevents an endless loop.
            if (count == 0 && (decompressor.needsInput() || decompressor.needsDictionary())) {
                throw new DataFormatException("Incomplete compressed data");
            }
            outputStream.write(buffer, 0, count);
        }
        outputStream.close();
        byte[] output = outputStream.toByteArray();
        return output;
    }

    /**
     * Crops the largest centred square. For 400x300 the x offset is 200 - 150 = 50, which gives a
     * 300x300 bitmap. A square input is returned as is. Otherwise the input is recycled, so
     * callers must not use it afterwards.
     */
    public static Bitmap cropToSquare(Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();
        if (w == h) {
            return image;
        }
        Bitmap image2 = null;
        if (w > h) {
            image2 = Bitmap.createBitmap(image, w / 2 - h / 2, 0, h, h);
        } else {
            image2 = Bitmap.createBitmap(image, 0, h / 2 - w / 2, w, w);
        }
        if (image2 != image) {
            image.recycle();
            image = null;
        }
        return image2;
    }

    /**
     * Divides the dictionary's exercise count by the number of calendar days between the oldest
     * and newest exercise, counting both days. Returns null when dm is null, when fewer than two
     * exercises are found, when the count is below 1, or when the day span is below 1. A t of 0 or
     * less drops the dictionary filter.
     */
    public static Integer averageLearnPerDay(long t, DatabaseManager dm) {
        if (dm == null) {
            return null;
        }
        ExerciseDao exerciseDao = dm.getFileStore();
        Long dateLimit = Dimens.getUserId();
        ArrayList<CardDraft> words = null;
        exerciseDao.lock();
        try {
            // the newest and the oldest exercise of the dictionary
            StringBuilder selection = new StringBuilder("id=(SELECT MAX(id) FROM Excersise WHERE ");
            selection.append(exerciseDao.userFilter(null, dateLimit));
            if (t > 0) {
                // Exercises with a null dictionary_id also count toward the chosen dictionary.
                selection.append(" AND ( dictionary_id='");
                selection.append(t);
                selection.append("' OR dictionary_id IS NULL )");
            }
            selection.append(") OR id=(SELECT MIN(id) FROM Excersise WHERE ");
            selection.append(exerciseDao.userFilter(null, dateLimit));
            if (t > 0) {
                selection.append(" AND ( dictionary_id='");
                selection.append(t);
                selection.append("' OR dictionary_id IS NULL )");
            }
            selection.append(")");
            Cursor cursor = DatabaseManager.database.query("Excersise", exerciseDao.columns, selection.toString(), null, null, null,
                    "date DESC");
            if (cursor != null) {
                words = new ArrayList<CardDraft>();
                while (cursor.moveToNext()) {
                    CardDraft exercise = ExerciseDao.fromCursor(cursor);
                    if (exercise != null) {
                        words.add(exercise);
                    }
                }
                cursor.close();
            }
        } finally {
            exerciseDao.unlock();
        }
        if (words == null || words.size() < 2) {
            return null;
        }

        // The day span below comes out complete only if SortComparator(21) puts the older exercise
        // first. With the newer first, start of day plus 24 hours is taken from the older one.
        Collections.sort(words, new SortComparator(21));

        int result = dm.getFileStore().countByDictionary(t);

        if (result < 1) {
            return null;
        }

        CardDraft ei1 = words.get(0);
        CardDraft ei2 = words.get(words.size() - 1);

        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(ei1.date);

        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(ei2.date);

        // Both times are cut to midnight and the second moved one day on, so first at 10:00 on day
        // 1 and last at 09:00 on day 3 span three days; 30 exercises then give 10.
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);
        c1.set(Calendar.MILLISECOND, 0);

        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);
        c2.set(Calendar.MILLISECOND, 0);
        c2.add(Calendar.HOUR_OF_DAY, 24);

        long diff = c2.getTimeInMillis() - c1.getTimeInMillis();

        int days = Math.abs((int) Math.ceil(Math.abs(diff / 1000.0) / 86400.0));

        if (days < 1) {
            return null;
        }

        // Integer division result is truncated; 10 exercises over 3 days give 3.
        return (int) ((double) result / days);
    }

    /**
     * Null input gives null. After an OutOfMemoryError the decode is tried once more after
     * System.gc, and a second failure gives null instead of propagating.
     */
    public static Bitmap decodeBitmap(byte[] imageBin) {
        if (imageBin == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeByteArray(imageBin, 0, imageBin.length);
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
            // one more attempt after freeing memory
            try {
                return BitmapFactory.decodeByteArray(imageBin, 0, imageBin.length);
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Scales only when both sides exceed 300, and then to exactly 300x300 without keeping the
     * aspect ratio; for example, 600x400 uses factors 0.5 and 0.75. A 1000x200 image is returned
     * unchanged. When a new bitmap is made, the input is recycled.
     */
    public static Bitmap scaleDown(Bitmap realImage) {
        realImage.isRecycled();

        int w = realImage.getWidth();
        int h = realImage.getHeight();

        int maxImageSize = 300;

        if (w > maxImageSize && h > maxImageSize) {
            Matrix matrix = new Matrix();
            float sx = (float) maxImageSize / w;
            float sy = (float) maxImageSize / h;
            matrix.postScale(sx, sy);
            Bitmap bitmap2 = Bitmap.createBitmap(realImage, 0, 0, w, h, matrix, false);
            if (bitmap2 != realImage) {
                realImage.recycle();
                realImage = bitmap2;
            }
        }
        return realImage;
    }

    /**
     * Sorts the caller's list in place, then collects the run with the given dictionaryId,
     * stopping at the first larger one. This needs SortComparator(22) to order ascending by
     * dictionaryId. A null groupId gives null.
     */
    public List<CardDraft> filterByGroup(Long groupId, List<CardDraft> words) {

        if (groupId == null) {
            return null;
        }

        Collections.sort(words, new SortComparator(22));

        ArrayList<CardDraft> filterdWords = new ArrayList<CardDraft>();

        for (CardDraft word : words) {
            if (word.dictionaryId < groupId) {
                continue;
            }
            if (word.dictionaryId > groupId) {
                break;
            }
            filterdWords.add(word);
        }
        return filterdWords;
    }

    /**
     * Turns tag ids into a space-separated hashtag string. For example, ids 3 and 7 naming food
     * and travel give #food #travel. Blank entries, ids below 1, unknown ids and blank names are
     * skipped, and null is returned when nothing remains. A non-numeric entry makes Long.parseLong
     * throw NumberFormatException.
     */
    public String tagsToString(String[] tags, List<Tag> existingTags) {
        if (tags == null || tags.length == 0 || existingTags == null || existingTags.isEmpty()) {
            return null;
        }
        StringBuilder result = null;
        long tagid;
        String tag;
        for (String t : tags) {
            if (t != null) {
                t = t.trim();
            }

            if (t == null || t.isEmpty()) {
                continue;
            }

            tagid = Long.parseLong(t);

            if (tagid < 1) {
                continue;
            }

            ((AppContext) this.appContext).getStudyHelper();
            Tag existingTag = null;
            for (Tag candidate : existingTags) {
                if (candidate != null && candidate.id == tagid) {
                    existingTag = candidate;
                    break;
                }
            }

            if (existingTag != null) {
                tag = existingTag.name;
            } else {
                tag = null;
            }
            if (tag != null) {
                tag = tag.trim();
            }
            if (tag == null || tag.isEmpty()) {
                continue;
            }

            if (result == null) {
                result = new StringBuilder();
            }

            if (result.length() > 0) {
                result.append(" ");
            }
            result.append("#");
            result.append(tag);
        }

        if (result != null) {
            return result.toString();
        }

        return null;
    }

    /**
     * Returns the first non-null tag whose name matches, case-sensitively unless ignoreCase is
     * set. A null list, or a null or empty name, gives null.
     */
    public static Tag findTagByName(String name, List<Tag> list, boolean ignoreCase) {
        if (list == null || name == null || name.length() == 0) {
            return null;
        }

        for (Tag t : list) {
            if (t != null && ((ignoreCase && name.equalsIgnoreCase(t.name)) || (!ignoreCase && name.equals(t.name)))) {
                return t;
            }
        }
        return null;
    }

    /**
     * Returns the first word whose name matches ignoring case, or null when nothing matches or an
     * argument is null or empty.
     */
    public static Word findWordByName(String name, ArrayList<Word> words) {
        if (words != null && words.size() != 0 && name != null && name.length() != 0) {

            for (Word w : words) {
                if (w != null && w.name != null && w.name.equalsIgnoreCase(name)) {
                    return w;
                }
            }

        }

        return null;
    }

    /**
     * Merges an incoming word into oldWord in place; the caller must store oldWord afterwards, as
     * saveWords does. A field of oldWord changes only when the incoming value is non-blank.
     * Nothing happens when appContext is null.
     */
    public void mergeWord(Word word, Word oldWord) {
        String string;
        int i;
        long l;
        AppContext appContext = (AppContext) this.appContext;
        if (appContext == null) {
            return;
        }

        string = word.translationAddition;

        if (string != null) {
            string = string.trim();
        }

        if (string != null && string.length() > 0) {
            oldWord.translationAddition = string;
        }
        // closed is always copied. A closed word gets rate 100; otherwise the incoming rate is
        // clamped to 0..100, so 130 becomes 100 and -5 becomes 0.
        oldWord.closed = word.closed;

        if (oldWord.closed) {
            i = 100;
        } else {
            i = word.rate;
        }

        i = Math.min(i, 100);
        oldWord.rate = Math.max(i, 0);

        if (word.hasRelatedIds()) {
            String[] relatedIds = word.getRelatedIds();
            // One non-numeric related id ends the loop through the catch, so the ids after it are
            // not added.
            try {
                for (String o : relatedIds) {
                    if (o == null || o.length() <= 0) {
                        continue;
                    }
                    o = o.trim();
                    if (o == null || o.length() == 0) {
                        continue;
                    }
                    l = Long.parseLong(o);

                    oldWord.addRelatedId(l);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Tags are merged as an ordered union split on #: old [a, b] and new [b, c] give [a, b, c]
        // before joining. The comparison uses ArrayList.contains, so it is case-sensitive.
        ArrayList<String> oldTagArray = appContext.getAppUtils().splitTrimmed(oldWord.tags, "#");
        if (oldTagArray == null) {
            oldTagArray = new ArrayList<String>();
        }
        {
            ArrayList<String> newTagArray = appContext.getAppUtils().splitTrimmed(word.tags, "#");

            if (newTagArray != null && newTagArray.size() != 0) {
                for (String tag : newTagArray) {
                    if (tag == null || tag.length() <= 0) {
                        continue;
                    }
                    if (oldTagArray.contains(tag)) {
                        continue;
                    }
                    oldTagArray.add(tag);
                }
                oldWord.tags = appContext.getAppUtils().joinList("#", oldTagArray);
            }
        }

        {
            // The tag list checked here already includes the tags added above, so a translation
            // entry equal to any old or new tag is left out.
            ArrayList<String> newTopicArray = appContext.getAppUtils().splitTrimmed(word.translation, "#");

            if (newTopicArray != null && newTopicArray.size() != 0) {
                ArrayList<String> oldTopicArray = appContext.getAppUtils().splitTrimmed(oldWord.translation, "#");
                if (oldTopicArray == null) {
                    oldTopicArray = new ArrayList<String>();
                }
                for (String tag : newTopicArray) {
                    if (tag == null || tag.length() <= 0) {
                        continue;
                    }
                    if (oldTopicArray.contains(tag)) {
                        continue;
                    }
                    // entries already present among the tags are not repeated here
                    if (oldTagArray.contains(tag)) {
                        continue;
                    }
                    oldTopicArray.add(tag);
                }
                oldWord.translation = appContext.getAppUtils().joinList("#", oldTopicArray);
            }
        }

        {
            ArrayList<String> newExampleArray = appContext.getAppUtils().splitTrimmed(word.example, "#");

            if (newExampleArray != null && newExampleArray.size() != 0) {
                ArrayList<String> oldExampleArray = appContext.getAppUtils().splitTrimmed(oldWord.example, "#");
                if (oldExampleArray == null) {
                    oldExampleArray = new ArrayList<String>();
                }
                for (String tag : newExampleArray) {
                    if (tag == null || tag.length() <= 0) {
                        continue;
                    }
                    if (oldExampleArray.contains(tag)) {
                        continue;
                    }
                    oldExampleArray.add(tag);
                }
                oldWord.example = appContext.getAppUtils().joinList("#", oldExampleArray);
            }
        }

        {
            ArrayList<String> newSynonymArray = appContext.getAppUtils().splitTrimmed(word.exampleTranslation, "#");

            if (newSynonymArray != null && newSynonymArray.size() != 0) {
                ArrayList<String> oldSynonymArray = appContext.getAppUtils().splitTrimmed(oldWord.exampleTranslation, "#");
                if (oldSynonymArray == null) {
                    oldSynonymArray = new ArrayList<String>();
                }
                for (String tag : newSynonymArray) {
                    if (tag == null || tag.length() <= 0) {
                        continue;
                    }
                    if (oldSynonymArray.contains(tag)) {
                        continue;
                    }

                    oldSynonymArray.add(tag);
                }
                oldWord.exampleTranslation = appContext.getAppUtils().joinList("#", oldSynonymArray);
            }
        }

        // Linked ids are split on # and added one by one; as with related ids, a parse failure
        // stops the remaining ids.
        if (word.hasLinkedIds()) {
            String[] tagStringArray = null;
            if (word.hasLinkedIds()) {
                String tagStr = word.linkedIds;
                if (tagStr != null && tagStr.length() > 0) {
                    tagStringArray = word.linkedIds.split("#");
                }
            }
            try {
                for (String o : tagStringArray) {
                    if (o == null || o.length() <= 0) {
                        continue;
                    }
                    o = o.trim();
                    if (o == null || o.length() == 0) {
                        continue;
                    }
                    l = Long.parseLong(o);

                    oldWord.addLinkedId(l);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty query returns the very list passed in. Otherwise a new list holds the tags
     * whose names contain the query, ignoring case, and list must then be non-null.
     */
    public static List filterByName(String t, List<Tag> list) {
        if (t == null || t.length() == 0) {
            return list;
        }

        ArrayList<Tag> result = new ArrayList<Tag>();
        Tag tag;

        t = t.toLowerCase();

        for (Object o : list) {
            tag = (Tag) o;
            if (tag == null || tag.name == null) {
                continue;
            }

            if (tag.name.toLowerCase().contains(t)) {
                result.add(tag);
            }
        }
        return result;
    }

    /**
     * A blank query returns every Language in a fixed-size list. Otherwise a language matches when
     * its localized name, English name or code contains the trimmed, lowercased query. The code is
     * not lowercased, so upper-case letters in a code never match.
     */
    public static List<Language> searchLevels(Activity a, String query) {
        List<Language> li = Arrays.asList(Language.values());
        if (query == null || query.trim().isEmpty()) {
            return li;
        }
        query = query.trim().toLowerCase();

        ArrayList<Language> result = new ArrayList<Language>();

        for (Language l : li) {

            String localceName = a.getResources().getString(l.nameRes);
            String enName = l.englishName;
            String code = l.code;

            localceName = localceName.toLowerCase();
            enName = enName.toLowerCase();

            if (localceName.contains(query) || (enName != null && enName.contains(query)) || code.contains(query)) {
                result.add(l);
            }
        }
        return result;
    }

    /**
     * Linear search over all Language values; null when no id matches.
     */
    public static Language findLanguage(int id) {
        for (Language language : Language.values()) {
            if (language.id == id) {
                return language;
            }
        }
        return null;
    }

    /**
     * Divides by 6 like computeLevels, multiplies, and formats with at most two decimals in the
     * default locale. For example, count 1 and multiplier 1 give 0.1666..., shown as 0.17 (with a
     * decimal comma in some locales).
     */
    public static String formatAmount(int count, int multiplier) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMaximumFractionDigits(2);
        return numberFormat.format(count / 6.0 * multiplier);
    }

    /**
     * Returns null when appContext or user is null, and a single line unchanged. Otherwise each
     * line is trimmed, loses a number prefix, and blank lines are dropped or become -
     * placeholders. Then duplicates are removed and the lines can be renumbered. For example, 1.
     * Apple, 2. pear, apple with setNumbers gives 1. pear and 2. apple.
     */
    public String normalize(String user, boolean emptyBecomeMinus, boolean setNumbers) {
        AppContext appContext = (AppContext) this.appContext;
        String minus = null;
        if (appContext == null || user == null) {
            return null;
        }
        String nStr;
        String[] userStrings = user.split("\n");
        if (userStrings.length < 2) {
            return user;
        }

        ArrayList<String> userList = new ArrayList<String>();
        for (String s : userStrings) {

            s = appContext.getAppUtils().getTrimmedText(s);
            if (s != null && s.length() > 0) {
                int idx = s.indexOf(".");
                // A prefix is removed only when the dot sits at index 1 or 2 and the text before
                // it parses as an integer. So 12. apple loses 12., a line starting with a dot
                // keeps it, and ab.c logs the parse failure and stays as it is.
                if (idx > -1 && idx < 3) {
                    nStr = s.substring(0, idx);
                    if (nStr.length() > 0) {
                        try {
                            Integer.parseInt(nStr.trim());
                            s = s.substring(idx + 1, s.length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (s != null && s.length() != 0) {
                userList.add(s);
            } else {
                if (emptyBecomeMinus) {
                    userList.add("-");
                }
            }
        }
        appContext.getAppUtils();
        if (emptyBecomeMinus) {
            minus = "-";
        }

        // a line is dropped when an equal one (ignoring case) follows it; "-" placeholders are always kept
        if (userList.size() != 0) {
            ArrayList<String> uniqueList = new ArrayList<String>();
            nextLine:
            for (int i1 = 0; i1 < userList.size(); i1++) {
                String line = userList.get(i1);
                String trimmed = line == null ? "" : line.trim();
                if (!trimmed.equals(minus)) {
                    for (int i2 = i1 + 1; i2 < userList.size(); i2++) {
                        String other = userList.get(i2);
                        if (trimmed.equalsIgnoreCase(other == null ? "" : other.trim())) {
                            continue nextLine;
                        }
                    }
                }
                uniqueList.add(trimmed);
            }
            userList = uniqueList;
        }

        StringBuilder sb = new StringBuilder();
        // When setNumbers is set, the output is renumbered from 1 in the final order, replacing
        // any numbers stripped above.
        for (int a = 0; a < userList.size(); a++) {
            String tmpStr = userList.get(a);
            if (tmpStr == null) {
                tmpStr = "";
            } else {
                tmpStr = tmpStr.trim();
            }
            sb.append(sb.length() > 0 ? "\n" : "");
            sb.append(setNumbers ? (a + 1) + ". " : "");
            sb.append(tmpStr);
        }
        user = sb.toString();

        return user;
    }

    /**
     * Collects ids of the non-null words in order; a null or empty list gives null.
     */
    public List<Long> idsOf(List<Word> words) {
        if (words == null || words.size() == 0) {
            return null;
        }
        List<Long> list = new ArrayList<Long>();
        for (Object o : words) {
            Word w = (Word) o;
            if (w == null) {
                continue;
            }
            list.add(w.id);
        }
        return list;
    }

    /**
     * Queues a WordTask that holds this helper on the database runner, so the work happens there
     * and not on the calling thread.
     */
    public void runAsync(DatabaseManager dm) {
        dm.runInDatabase(new WordTask(this, dm));
    }

    /**
     * Returns a new bitmap scaled by the same factor on both axes with filtering. A null bitmap or
     * a non-positive factor gives null, and so does an OutOfMemoryError. The source bitmap is not
     * recycled.
     */
    public static Bitmap scaleBitmap(Bitmap bm, float d) {
        if (bm == null || d <= 0) {
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(d, d);
        try {
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counts exercises for each local day from startDate's day through endDate's day, keyed by the
     * millisecond start of each day. Both Calendar arguments are changed in place. A null list, or
     * a start after the end, gives null; that check runs before the times are cut to whole days.
     */
    public static TreeMap<Long, Integer> countPerDay(ArrayList<CardDraft> exersices, Calendar startDate, Calendar endDate) {
        if (exersices == null || startDate.after(endDate)) {
            return null;
        }

        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);

        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.SECOND, 59);
        endDate.set(Calendar.MILLISECOND, 999);

        TreeMap result = new TreeMap<Long, Integer>();

        ArrayList<CardDraft> tmpList;
        Calendar dayStart;
        Calendar dayEnd;
        Calendar loopCalendar = (Calendar) startDate.clone();
        long dayStartTimestamp;
        long nextCalTimestamp;
        // One key per day. A start on one day and an end two days later give three keys, and each
        // exercise is checked once per day.
        while (loopCalendar.before(endDate)) {
            dayStart = (Calendar) loopCalendar.clone();
            loopCalendar.add(Calendar.DATE, 1);
            dayEnd = (Calendar) loopCalendar.clone();
            dayEnd.add(Calendar.MILLISECOND, -1);

            dayStartTimestamp = dayStart.getTimeInMillis();
            nextCalTimestamp = dayEnd.getTimeInMillis();

            if (dayStartTimestamp > nextCalTimestamp) {
                tmpList = null;
            } else {
                tmpList = new ArrayList<CardDraft>();
                for (CardDraft word : exersices) {
                    if (word == null) {
                        continue;
                    }
                    // The bounds are strict, so exercises at exactly midnight or at the last
                    // millisecond of a day are not counted.
                    if (word.date > dayStartTimestamp && word.date < nextCalTimestamp) {
                        tmpList.add(word);
                    }
                }
            }
            result.put(dayStart.getTimeInMillis(), (tmpList != null ? tmpList.size() : 0));
        }
        return result;
    }

    /**
     * Saves imported words, merging each into an existing word of the same dictionary with the
     * same name (ignoring case) instead of inserting it. Returns a map from incoming id to stored
     * id, or null when source is empty; source must be non-null. Throws when an insert returns
     * null.
     */
    public HashMap saveWords(ArrayList<Word> source, ArrayList<Word> destination, Long lessonId, int[] progress, DatabaseManager dm) throws Exception {
        if (source.size() == 0) {
            return null;
        }
        long group_id = 0;
        if (lessonId != null) {
            group_id = lessonId;
        }

        // The forward scan needs SortComparator(26) to order both lists ascending by dictionaryId,
        // then by name ignoring case; any other order lets matches slip past.
        Collections.sort(source, new SortComparator(26));
        if (destination != null) {
            Collections.sort(destination, new SortComparator(26));
        }
        boolean isDbOpened = false;
        try {
            isDbOpened = dm.openDatabase();
            HashMap map = new HashMap<Long, Long>();
            // both lists are sorted the same way, so the scan position only moves forward
            int oldWordsPosition = 0;

            wordLoop:
            for (Word word : source) {
                if (progress != null && progress.length > 0) {
                    progress[0]++;
                }
                Long srcGroup = word.dictionaryId;
                String srcKey = word.name;
                Long oldId = word.id;
                if (destination != null) {
                    for (; oldWordsPosition < destination.size(); oldWordsPosition++) {
                        Word dbWord = destination.get(oldWordsPosition);

                        int groupCompare = srcGroup.compareTo(dbWord.dictionaryId);
                        if (groupCompare < 0) {
                            break;
                        }
                        if (groupCompare == 0) {
                            int keyCompare = srcKey.compareToIgnoreCase(dbWord.name);
                            if (keyCompare < 0) {
                                break;
                            }
                            if (keyCompare == 0) {
                                // On a match, no row is inserted. The incoming id maps to the
                                // existing id, and the existing row is updated with the merged
                                // fields. The position stays, so a later word with the same name
                                // merges into the same row.
                                map.put(oldId, dbWord.id);
                                mergeWord(word, dbWord);
                                dm.getMetaTable().updateWord(dbWord);
                                continue wordLoop;
                            }
                        }
                    }
                }

                word.prepareForInsert();
                word.userSrvId = group_id;
                word.srvId = null;

                Long newId = dm.getMetaTable().insertWord(word, false, false);
                if (newId == null) {
                    throw new Exception("Can't insert new word to the database");
                }
                map.put(oldId, newId);
            }
            return map;
        } finally {
            if (isDbOpened) {
                dm.releaseIdleTables();
            }
        }
    }

    /** The points an exercise type gives for count answers at weight points each, as text followed by a space. */
    public static String formatPercent(int weight, int count) {
        // The product is computed as an int before formatting, so very large weight and count
        // values overflow before they reach formatInteger.
        return app.util.AppUtils.formatInteger(weight * count) + " ";
    }
}
