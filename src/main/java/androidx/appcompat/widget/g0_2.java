/*
 * Handles a tap on the training grid, with owner cast to ATrainSelect. The tapped position picks a
 * training type from the adapter's list. The dictionary's words with the selected tags are
 * filtered by the word set from the filter page, sorted, and cut to the test size. Their ids go to
 * ATrainSelect.startTestActivity, and then a training screen is chosen by type and started for a
 * result.
 */
package androidx.appcompat.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.model.Word;
import app.util.AppUtils;

import com.torrefen.ATrain1;
import com.torrefen.ATrain3;
import com.torrefen.ATrain4;
import com.torrefen.ATrain8;
import com.torrefen.ATrainSelect;

/**
 * The app's grid click, moved into this package by the shrinker. Mode 3: a training type picked on the training
 * screen starts that training on the selected words (the dictionary's words with the selected tags, at most the
 * training size), which go to the buffer the trainings read.
 */
public final class g0_2 implements AdapterView.OnItemClickListener {
    public final int mode;
    public final Object owner;

    public g0_2(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ATrainSelect select = (ATrainSelect) owner;
        // The adapter gives no items (getItem is null); its list holds the types in grid order.
        int type = (Integer) ((ArrayList) ((app.ui.ListRowAdapter) parent.getAdapter()).items).get(position);
        // A null result from getByTags is treated as an empty list in the loop below.
        ArrayList words = select.getDatabase().getMetaTable().getByTags(select.dictionaryId, select.getSelectedTags());
        // The word set chosen on the filter page: 0 not learned words in the learned range, 1 learned
        // words, 2 all; writing in examples (type 8) needs an example. Then the chosen sorting.
        int set = select.wordsSelectedSpinner.getSelectedItemPosition();
        ArrayList kept = new ArrayList();
        for (Object item : words == null ? new ArrayList() : words) {
            Word w = (Word) item;
            // With set 1 only learned words pass, and with 2 every word passes. With 0 a word must
            // be not learned and have a rate between the two positions, both ends included; for
            // example, with 2 to 5, rates 2 and 5 pass and 6 does not.
            boolean inSet = set == 1 ? w.closed : set != 0
                    || !w.closed && w.rate >= select.getLearnedFromPosition() && w.rate <= select.getLearnedToPosition();
            // Type 8 also needs an example longer than one character, so a word with an empty or
            // one-letter example is dropped.
            if (inSet && (type != 8 || w.example != null && w.example.length() > 1)) kept.add(w);
        }
        int sorting = select.sortingSpinner.getSelectedItemPosition();
        // Even sorting positions sort ascending, and odd ones sort descending because the operands
        // are swapped. Positions 0 and 1 compare rate, and 2 and higher compare register; for
        // example, position 3 puts the largest register first.
        java.util.Collections.sort(kept, (a, b) -> {
            Word x = (Word) (sorting % 2 == 0 ? a : b);
            Word y = (Word) (sorting % 2 == 0 ? b : a);
            return sorting < 2 ? Integer.compare(x.rate, y.rate) : Long.compare(x.register, y.register);
        });
        words = kept;
        // With 40 words and a limit of 20 from getMaxWordsInTest, the first 20 after sorting are
        // kept.
        int count = words == null ? 0 : Math.min(words.size(), AppUtils.getMaxWordsInTest(select));
        long[] ids = new long[count];
        // Only the ids travel on, in sorted order.
        for (int n = 0; n < count; n++) ids[n] = ((Word) words.get(n)).id;
        // Types 4 and 5 (sound) are opened by the buffer fill itself.
        ATrainSelect.startTestActivity(select, ids, type);
        Class<?> screen;
        // Types 0 and 1 share ATrain1, and 3 and 6 share ATrain4; the type itself goes along as
        // test_id.
        switch (type) {
            case 0:
            case 1:
                screen = ATrain1.class;
                break;
            case 2:
                screen = ATrain3.class;
                break;
            case 3:
            case 6:
                screen = ATrain4.class;
                break;
            case 8:
                screen = ATrain8.class;
                break;
            // Any other type, such as 4, 5 or 7, opens no screen here.
            default:
                return;
        }
        Intent intent = new Intent(select, screen);
        intent.putExtra("dictionary_id", select.dictionaryId);
        intent.putExtra("test_id", type);
        intent.putExtra("id", ids);
        // Request code 0 is used for every type, so the result arrives in ATrainSelect's
        // onActivityResult.
        select.startActivityForResult(intent, 0);
    }
}
