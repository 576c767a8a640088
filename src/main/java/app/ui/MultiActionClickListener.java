/*
 * A single click listener whose kind chooses the action and how the four Object slots are cast.
 * Kinds 0, 5 and 1 work on item rows, dictionaries and buttons. Kinds 2, 3 and 4 serve the
 * AWordAdd screen: kind 3 starts an image search and attaches a new kind-4 listener that applies
 * the translation it gets. Any other kind speaks a word. Each slot must hold the type its kind
 * casts to.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.dictionary.ImageSearchTask;
import app.exec.ExecutorHelper;
import app.ui.handlers.AddListener;
import app.items.EditableRowView;
import app.items.ItemLayout;
import app.items.WordSetRowView;
import app.model.Dictionary;
import app.model.Word;
import app.model.Word;
import app.util.AppUtils;

import com.google.android.gms.internal.measurement.n4_2;
import com.torrefen.APainter;
import com.torrefen.AWordAdd;
import com.torrefen.R;

import java.util.ArrayList;
import java.util.Timer;

public final class MultiActionClickListener
        implements View.OnClickListener {

  public final int kind;
  public final Object target;
  public final Object payload;
  public final Object extra;
  public final Object tag;

  public MultiActionClickListener(int kind, Object target, Object payload, Object extra, Object tag) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
    this.extra = extra;
    this.tag = tag;
  }

  /**
   * Kind 5 keeps the button in extra and the context in tag, which is the layout case 5 expects.
   */
  public MultiActionClickListener(EditableRowView target, DatabaseManager model, AppContext context, Button button) {
    this.kind = 5;
    this.target = target;
    this.payload = model;
    this.tag = context;
    this.extra = button;
  }

  /**
   * Kind 1 keeps the timer in payload, the model in extra and the button in tag.
   */
  public MultiActionClickListener(ItemViews target, Timer timer, DatabaseManager model, AppContext context, Button button) {
    this.kind = 1;
    this.target = target;
    this.payload = timer;
    this.extra = model;
    this.tag = button;
  }

  @Override
  public final void onClick(final View v) {
    switch (kind) {
      case 0:
        final ActionOwner owner = (ActionOwner) target;
        final Activity activity = (Activity) payload;
        final ItemLayout row = (ItemLayout) extra;
        final AppContext context = (AppContext) tag;

        // When not ready, the item is selected and row.selected is set to true before the drawable
        // is chosen, so the row always shows the checked icon.
        if (owner.ready) {
          owner.performAction(activity, row, context);
        } else {
          owner.selectItem(activity, true, context);
          row.selected = true;
          final View hintRow = row.hintRow;
          context.getAppUtils();
          hintRow.setBackgroundResource(
              AppUtils.getThemedDrawableId(row.selected
                              ? R.drawable.ic_menu_checkbox_1
                              : R.drawable.ic_menu_checkbox
              )
          );
        }
        break;

      case 5:
        final EditableRowView row5 = (EditableRowView) target;
        final DatabaseManager model5 = (DatabaseManager) payload;
        final AppContext instances5 = (AppContext) tag;
        final Button rightButton5 = (Button) extra;
        // The row's entry is deleted by its data id; the optional button is then clicked to carry
        // on with its own action.
        model5.getHashTable().delete(row5.data.id, instances5, true);
        if (rightButton5 != null){
          rightButton5.performClick();
        }
        break;

      case 1:
        final ItemViews viewHolder = (ItemViews) target;
        final Timer menuTimer = (Timer) payload;
        final DatabaseManager model1 = (DatabaseManager) extra;
        final Button rightButton1 = (Button) tag;

        // The timer is cancelled first, so none of its scheduled tasks run after this click.
        menuTimer.cancel();
        final n4_2 analytics = viewHolder.analytics;
        if (analytics != null){
          analytics.o();
        }

        // A selected holder passes the first dictionary's id, or null when there is none, as the
        // tag on its right button before clicking it, so that button's listener can read it with
        // getTag.
        if (viewHolder.isSelected()) {
          final ArrayList<Dictionary> dictionaries = model1.getHashTable().getAll();
          final Long selectedId = dictionaries != null && dictionaries.size() > 0 ? Long.valueOf(dictionaries.get(0).id) : null;
          if (viewHolder.rightButton != null){
            viewHolder.rightButton.setTag(selectedId);
            viewHolder.rightButton.performClick();
          }
        }
        if (rightButton1 != null){
          rightButton1.performClick();
        }
        break;

      case 2:
        final AWordAdd activity2 = (AWordAdd) target;
        final byte[] savedPaintBytes = (byte[]) payload;
        final byte[] imageBytes = (byte[]) extra;
        final Long typeId = (Long) tag;
        // The searching flag is set before the painter starts, so a second tap cannot open another
        // one. The byte arrays are cloned into APainter's static fields, which keeps the caller's
        // arrays unchanged.
        if (!activity2.searching) {
          final Intent intent = new Intent(activity2, APainter.class);

          APainter.savedPaintBytes = savedPaintBytes != null ? savedPaintBytes.clone() : null;
          APainter.imageBytes = imageBytes != null ? imageBytes.clone() : null;

          activity2.searching = true;
          intent.putExtra("C_TAG_1", typeId);

          activity2.startActivityForResult(intent, 0);
        }
        break;

      case 3:
        final AWordAdd activity3 = (AWordAdd) target;
        final boolean[] hasTranslation = (boolean[]) payload;
        final String english_or_russion_word31 = (String) extra;
        final Button speakButton3 = (Button) tag;

        // The search only runs when the clicked view's tag equals speakButton's tag; speakButton
        // must have a non-null tag here.
        if (activity3.speakButton.getTag().equals(v.getTag())) {
          // This one-element array is shared by the image search task and the kind-4 listener, so
          // a value the task stores in it is what the later click reads.
          final String[] googleTranslation = {""};
          activity3.imageButton = new Button(activity3);
          activity3.imageButton.setTag(activity3.nameEdit.getText().toString());
          activity3.imageButton.setOnClickListener(new MultiActionClickListener(4, activity3, hasTranslation, googleTranslation, english_or_russion_word31));

          final ImageSearchTask imageSearchTask = new ImageSearchTask(activity3, activity3.getSelectedDictionaryId(),
              english_or_russion_word31, googleTranslation, activity3.getDatabase(), activity3.getAppComponents(),
              activity3.imageButton, speakButton3);
          activity3.imageSearchTask = imageSearchTask;

          // Runs on the thread-pool executor, so it does not wait behind other AsyncTasks on the
          // serial executor.
          imageSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
        }
        break;

      case 4:
        final AWordAdd activity4 = (AWordAdd) target;
        final boolean[] hasTranslation4 = (boolean[]) payload;
        final String[] googleTranslation4 = (String[]) extra;
        final String english_or_russion_word4 = (String) tag;

        if (activity4.speakButton.getTag().equals(v.getTag())) {
          activity4.removeSelectedImages();
          // With hasTranslation set, the text is added as it is. Otherwise it needs a non-empty
          // text that differs from the word ignoring case: "Cat" against "cat" is skipped. In that
          // case the examples are refilled, the transcription cleared and the images refreshed.
          if (hasTranslation4[0]) {
            activity4.addTranslation(googleTranslation4[0], 1, true);
          } else {
            final String translation4 = googleTranslation4[0];
            if (translation4 != null && translation4.length() > 0
                && !googleTranslation4[0].equalsIgnoreCase(english_or_russion_word4)) {
              activity4.addTranslation(googleTranslation4[0], 1, true);
              activity4.addAdditionalTranslation(null, 1, true);

              // translationTools is created only when it is first needed.
              activity4.translationTools = activity4.translationTools == null ? new ExecutorHelper() : activity4.translationTools;

              ExecutorHelper.fillExamples(activity4.exampleEdit, activity4.exampleTranslationEdit, null,
                  activity4.exampleSentences, activity4.exampleTranslations, true,
                  new AddListener(activity4, 0), activity4.getAppComponents()
              );
              activity4.transcriptionEdit.setText(null);
              activity4.refreshImages();
            }
          }
        }
        break;

      default:
        final WordSetRowView row6 = (WordSetRowView) target;
        final DatabaseManager model6 = (DatabaseManager) payload;
        final Word record6 = (Word) extra;
        final AppContext context6 = (AppContext) tag;
        // The word is looked up again by the record's id and its name is spoken. The speaker comes
        // from the row's context, which must be an Activity.
        final Word word6 = model6.getMetaTable().findById(record6.id);
        final Dictionary dictionary6 = model6.getHashTable().findById(word6.dictionaryId);
        context6.getSpeaker((Activity) row6.context).speak(word6.name, word6);
        break;

    }
  }
}
