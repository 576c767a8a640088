/*
 * Handler on AWordEdit whose handleMessage ignores the message content and acts by mode. Mode 0
 * refreshes tag suggestions. Mode 1 starts a lookup for the current word: it wires a result
 * button, okButton and cancelButton to listeners that share the same collections and flag, then
 * passes all of these to a PronunciationTask on the thread pool. Any other mode shows or hides
 * translationLoadingLayout with a width animation, depending on whether either task class reports
 * that it is running.
 */
package app.ui.handlers;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import app.dictionary.ImageSearchTask;
import app.dictionary.PronunciationTask;
import app.model.Word;
import app.settings.StatsClickListener;
import app.ui.ActionClickListener2;
import app.ui.list.ListClickListener;
import com.torrefen.AWordEdit;

import java.util.ArrayList;

public final class WordEditHandler extends android.os.Handler
{
    public final int mode;
    public final AWordEdit editor;

    public WordEditHandler(AWordEdit editor, int mode)
    {
        this.mode = mode;
        this.editor = editor;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (mode)
        {
            case 0:
            {
                editor.refreshTagSuggestions();
                break;
            }
            case 1:
            {
                String text = editor.getWordText();

                // Null or empty text clears pendingSearchText and cancels the tasks, so the next
                // non-empty word always counts as new.
                if (text != null && text.length() != 0)
                {
                    // Start a new lookup only when the word differs from the last searched one
                    if (editor.pendingSearchText == null || !editor.pendingSearchText.equalsIgnoreCase(text))
                    {
                        // Recorded before the task starts; because the comparison ignores case,
                        // "Dog" followed by "dog" triggers no second lookup.
                        editor.pendingSearchText = text;
                        // cancelTasks runs before editor.imageLoadTask is replaced below, and
                        // before checkDuplicateWord.
                        editor.cancelTasks();
                        editor.checkDuplicateWord(text);
                        // items, done, wordData and extraItems are passed as the same instances to
                        // the listeners and to PronunciationTask, so every holder refers to one
                        // set of objects.
                        ArrayList items = new ArrayList<>();
                        boolean[] done = new boolean[] {false};
                        android.widget.Button resultButton = new android.widget.Button(editor);
                        // Each button is tagged with the name field's text as it is at the moment
                        // the lookup starts.
                        resultButton.setTag(editor.nameEdit.getText().toString());
                        resultButton.setOnClickListener(new ActionClickListener2(9, editor, resultButton, items));
                        Word wordData = new Word();
                        ArrayList extraItems = new ArrayList<>();
                        // okButton and cancelButton are stored on the editor and replace any
                        // earlier pair; resultButton is held only by its listener and the task.
                        editor.okButton = new android.widget.Button(editor);
                        editor.okButton.setTag(editor.nameEdit.getText().toString());
                        editor.okButton.setOnClickListener(new ListClickListener(editor, done, text, resultButton, 2));
                        editor.cancelButton = new android.widget.Button(editor);
                        editor.cancelButton.setTag(editor.nameEdit.getText().toString());
                        editor.cancelButton.setOnClickListener(new StatsClickListener(3, editor, items, wordData, done, extraItems));
                        editor.imageLoadTask = new PronunciationTask(editor, editor.wordEntity.id, text, wordData, extraItems, items, Dimens.downloadDataFromServer, editor.getDataHelper(), editor.getAppHelper(), editor.cancelButton, resultButton, editor.okButton);
                        // THREAD_POOL_EXECUTOR lets this task run in parallel with other
                        // AsyncTasks instead of waiting in the default serial queue. The empty
                        // string is its only argument.
                        editor.imageLoadTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, "");
                    }
                }
                else
                {
                    editor.pendingSearchText = null;
                    editor.cancelTasks();
                }

                break;
            }
            default:
            {
                // Without a searchTimer this mode does nothing.
                if (editor.searchTimer != null)
                {
                    // running is read through the class, so the loading view reflects any running
                    // task of either type, not just one started by this editor.
                    if (ImageSearchTask.running || PronunciationTask.running)
                    {
                        View loadingView = editor.translationLoadingLayout;

                        // Tag 1 marks that the show animation has already started, so repeated
                        // messages while tasks run do not restart it. Tag 0 does the same for
                        // hiding.
                        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE && (loadingView.getTag() == null || !loadingView.getTag().equals(1)))
                        {
                            loadingView.setTag(1);
                            // The view starts transparent and is made visible. EditWidthAnimation
                            // then gets imagesPanelWidth and 0 here, and 1 in the hide branch,
                            // running 300 ms each.
                            loadingView.setAlpha(0.0f);
                            loadingView.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
                            Animation animation = new EditWidthAnimation(editor, layoutParams, Dimens.imagesPanelWidth, 0);
                            animation.setDuration(300L);
                            loadingView.startAnimation(animation);
                        }
                    }
                    else
                    {
                        View loadingView = editor.translationLoadingLayout;

                        // Hiding needs a non-null tag other than 0, so a visible view that was
                        // never tagged by the show branch is left alone.
                        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE && loadingView.getTag() != null && !loadingView.getTag().equals(0))
                        {
                            loadingView.setTag(0);
                            ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
                            Animation animation = new EditWidthAnimation(editor, layoutParams, Dimens.imagesPanelWidth, 1);
                            animation.setDuration(300L);
                            loadingView.startAnimation(animation);
                        }
                    }
                }

                break;
            }
        }
    }

}
