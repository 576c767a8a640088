/*
 * Supplies many orderings through one raw Comparator whose kind number, fixed at construction,
 * selects a switch branch in compare. Each branch casts both arguments to one model or view type
 * and compares a single field or a chain of fields. A comparator must therefore receive only
 * elements of the type its kind expects, or the cast throws ClassCastException. NATURAL_LONG_ORDER
 * is a shared kind 9 instance for ascending Long order.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Comparator;
import java.util.WeakHashMap;

import app.model.ItemLabel;
import app.db.CacheEntity;
import app.index.IndexEntry;
import app.links.LinkItem;
import app.list.ListItemInfo;
import app.model.CardDraft;
import app.model.CardImageSource;
import app.model.Language;
import app.model.Lesson;
import app.model.SyncOptions;
import app.model.Tag;
import app.model.Word;
import app.model.WordPackage;
import app.rank.RankEntry;
import app.score.ScoreEntry;
import app.view.ViewDepth;
import app.view.ViewRegistry;

public final class SortComparator implements Comparator {
    public static final SortComparator NATURAL_LONG_ORDER = new SortComparator(9);
    /**
     * Selects the branch: 0 to 28 have their own cases, and any other value orders Lesson objects
     * by sequence and then lessonId.
     */
    public final int kind;
    public SortComparator(int kind) {
        this.kind = kind;
    }
    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            case 0:
                Language language1 = (Language) left;
                Language language2 = (Language) right;
                String name1 = language1.englishName;
                // A null englishName counts as the empty string, so unnamed languages sort before
                // every named one. String.compareTo is case-sensitive.
                if (name1 == null) {
                    name1 = "";
                }
                String name2 = language2.englishName;
                if (name2 == null) {
                    name2 = "";
                }
                return name1.compareTo(name2);
            case 1:
                ListItemInfo listItemInfo1 = (ListItemInfo) left;
                ListItemInfo listItemInfo2 = (ListItemInfo) right;
                RecyclerView recyclerView = listItemInfo1.recycler;
                // Kind 1 chains four keys: entries with a recycler come before those without, then
                // flagged before unflagged, then higher priority first, then lower position first.
                // For example, priorities 5 and 2 give 2 - 5 = -3, so the priority 5 entry sorts
                // first.
                if ((recyclerView == null) != (listItemInfo2.recycler == null)) {
                    return recyclerView == null ? 1 : -1;
                }
                boolean flag = listItemInfo1.flag;
                if (flag != listItemInfo2.flag) {
                    return flag ? -1 : 1;
                }
                int priorityDiff = listItemInfo2.priority - listItemInfo1.priority;
                return priorityDiff != 0 ? priorityDiff : listItemInfo1.position - listItemInfo2.position;
            case 2:
                View view1 = (View) left;
                View view2 = (View) right;
                WeakHashMap views = ViewRegistry.views;
                // Higher Z comes first, so views are listed from front to back; equal Z values
                // compare as equal.
                float z1 = ViewDepth.getZ(view1);
                float z2 = ViewDepth.getZ(view2);
                if (z1 > z2) {
                    return -1;
                }
                return z1 < z2 ? 1 : 0;
            case 3:
                RankEntry rankEntry1 = (RankEntry) left;
                RankEntry rankEntry2 = (RankEntry) right;
                // Kinds 3, 5 and 16 sort ascending by an int field, using subtraction.
                return rankEntry1.rank - rankEntry2.rank;
            case 4:
                CardImageSource cardImageSource1 = (CardImageSource) left;
                CardImageSource cardImageSource2 = (CardImageSource) right;
                return Long.valueOf(cardImageSource1.createdAt).compareTo(Long.valueOf(cardImageSource2.createdAt));
            case 5:
                ScoreEntry scoreEntry1 = (ScoreEntry) left;
                ScoreEntry scoreEntry2 = (ScoreEntry) right;
                return scoreEntry1.score - scoreEntry2.score;
            case 6:
                ItemLabel itemLabel1 = (ItemLabel) left;
                ItemLabel itemLabel2 = (ItemLabel) right;
                return itemLabel1.label.compareTo(itemLabel2.label);
            case 7:
                Long descendingLeft = (Long) left;
                // Kind 7 compares right against left for descending order. With 5 and 9,
                // 9.compareTo(5) is positive, so 9 sorts before 5.
                return ((Long) right).compareTo(descendingLeft);
            case 8:
                int[] array1 = (int[]) left;
                int[] array2 = (int[]) right;
                // Only the first element of each int array is compared, so every array must be
                // non-empty.
                return array1[0] - array2[0];
            case 9:
                Long rightLong = (Long) right;
                return Long.compare((Long) left, rightLong);
            case 10:
                View topView1 = (View) left;
                View topView2 = (View) right;
                // Views sort by their top edge within the parent, topmost first.
                return topView1.getTop() - topView2.getTop();
            case 11:
                Language language3 = (Language) left;
                Language language4 = (Language) right;
                // Same null-as-empty name order as kind 0.
                String name3 = language3.englishName;
                if (name3 == null) {
                    name3 = "";
                }
                String name4 = language4.englishName;
                if (name4 == null) {
                    name4 = "";
                }
                return name3.compareTo(name4);
            case 12:
                Tag tag1 = (Tag) left;
                Tag tag2 = (Tag) right;
                Long sortKey1 = tag1.lastAddToWord;
                // The argument order is swapped, so tags with the larger lastAddToWord come first.
                return Long.valueOf(tag2.lastAddToWord).compareTo(sortKey1);
            case 13:
                return ((Long) left).compareTo((Long) right);
            case 14:
                Word word1 = (Word) left;
                Word word2 = (Word) right;
                return Long.valueOf(word1.register).compareTo(Long.valueOf(word2.register));
            case 15:
                CacheEntity cacheEntity1 = (CacheEntity) left;
                CacheEntity cacheEntity2 = (CacheEntity) right;
                // Kinds 15, 17 and 18 treat a null Long as 0. For example, null against 3 compares
                // 0 with 3 and returns a negative value, so the null entry sorts before it.
                Long cachedValue1 = cacheEntity1.longValue;
                if (cachedValue1 == null) {
                    cachedValue1 = 0L;
                }
                Long cachedValue2 = cacheEntity2.longValue;
                return cachedValue1.compareTo(cachedValue2 != null ? cachedValue2 : 0L);
            case 16:
                IndexEntry indexEntry1 = (IndexEntry) left;
                IndexEntry indexEntry2 = (IndexEntry) right;
                return indexEntry1.index - indexEntry2.index;
            case 17:
                CardDraft cardDraft1 = (CardDraft) left;
                CardDraft cardDraft2 = (CardDraft) right;
                Long draftSortId1 = cardDraft1.sortId;
                if (draftSortId1 == null) {
                    draftSortId1 = 0L;
                }
                Long draftSortId2 = cardDraft2.sortId;
                return draftSortId1.compareTo(draftSortId2 != null ? draftSortId2 : 0L);
            case 18:
                Lesson lesson1 = (Lesson) left;
                Lesson lesson2 = (Lesson) right;
                Long lessonSortId1 = lesson1.sortId;
                if (lessonSortId1 == null) {
                    lessonSortId1 = 0L;
                }
                Long lessonSortId2 = lesson2.sortId;
                return lessonSortId1.compareTo(lessonSortId2 != null ? lessonSortId2 : 0L);
            case 19:
                LinkItem linkItem1 = (LinkItem) left;
                LinkItem linkItem2 = (LinkItem) right;
                return linkItem1.title.compareTo(linkItem2.title);
            case 20:
                if (left == null) {
                    right.getClass();
                    throw new ClassCastException();
                }
                throw new ClassCastException();
            case 21:
                CardDraft cardDraft3 = (CardDraft) left;
                CardDraft cardDraft4 = (CardDraft) right;
                return Long.valueOf(cardDraft3.date).compareTo(Long.valueOf(cardDraft4.date));
            case 22:
                CardDraft cardDraft5 = (CardDraft) left;
                CardDraft cardDraft6 = (CardDraft) right;
                return Long.valueOf(cardDraft5.groupId).compareTo(Long.valueOf(cardDraft6.groupId));
            case 23:
                CardDraft cardDraft7 = (CardDraft) left;
                CardDraft cardDraft8 = (CardDraft) right;
                long groupId7 = cardDraft7.groupId;
                // Kind 23 sorts by groupId and, within a group, by order.
                return groupId7 == cardDraft8.groupId ? Long.valueOf(cardDraft7.order).compareTo(Long.valueOf(cardDraft8.order)) : Long.valueOf(groupId7).compareTo(Long.valueOf(cardDraft8.groupId));
            case 24:
                CardDraft cardDraft9 = (CardDraft) left;
                CardDraft cardDraft10 = (CardDraft) right;
                long groupId9 = cardDraft9.groupId;
                // Kind 24 adds date as a third key. Two drafts in group 2 that both have order 1
                // fall back to their dates, while order 0 against order 1 is decided without
                // dates.
                if (groupId9 == cardDraft10.groupId) {
                    long order9 = cardDraft9.order;
                    return order9 == cardDraft10.order ? Long.valueOf(cardDraft9.date).compareTo(Long.valueOf(cardDraft10.date)) : Long.valueOf(order9).compareTo(Long.valueOf(cardDraft10.order));
                }
                return Long.valueOf(groupId9).compareTo(Long.valueOf(cardDraft10.groupId));
            case 25:
                WordPackage wordPackage1 = (WordPackage) left;
                WordPackage wordPackage2 = (WordPackage) right;
                return Long.valueOf(wordPackage1.packageId).compareTo(Long.valueOf(wordPackage2.packageId));
            case 26:
                Word word3 = (Word) left;
                Word word4 = (Word) right;
                long rating3 = word3.rate;
                // Kind 26 sorts by rate ascending and breaks ties by name ignoring case; for
                // example, equal rates put "apple" before "Banana".
                return rating3 == word4.rate ? word3.name.compareToIgnoreCase(word4.name) : Long.valueOf(rating3).compareTo(Long.valueOf(word4.rate));
            case 27:
                SyncOptions syncOptions1 = (SyncOptions) left;
                SyncOptions syncOptions2 = (SyncOptions) right;
                return Long.valueOf(syncOptions1.timeMillis).compareTo(Long.valueOf(syncOptions2.timeMillis));
            case 28:
                Lesson lesson3 = (Lesson) left;
                Lesson lesson4 = (Lesson) right;
                return Long.valueOf(lesson3.lessonId).compareTo(Long.valueOf(lesson4.lessonId));
            default:
                Lesson lesson5 = (Lesson) left;
                Lesson lesson6 = (Lesson) right;
                long sequence5 = lesson5.sequence;
                // The default branch sorts lessons by sequence, and by lessonId when sequences are
                // equal.
                return sequence5 == lesson6.sequence ? Long.valueOf(lesson5.lessonId).compareTo(Long.valueOf(lesson6.lessonId)) : Long.valueOf(sequence5).compareTo(Long.valueOf(lesson6.sequence));
        }
    }
}
