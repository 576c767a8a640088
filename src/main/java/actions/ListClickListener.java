package actions;

import android.view.View;

import java.util.ArrayList;

import com.torrefen.AWordPackage;

import app.model.WordPackage;

/**
 * The download button of AWordPackage's tag page (kind 5): the package's words are written into
 * the dictionary with the chosen tags (applyWordFilter), with the progress shown against the
 * package's word count.
 */
public final class ListClickListener implements View.OnClickListener {
    public final AWordPackage activity;
    public final WordPackage wordPackage;
    public final ArrayList words;
    public final ArrayList wordSet;
    public final int kind;

    public ListClickListener(AWordPackage activity, WordPackage wordPackage, ArrayList words, ArrayList wordSet, int kind) {
        this.activity = activity;
        this.wordPackage = wordPackage;
        this.words = words;
        this.wordSet = wordSet;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        this.activity.initProgressHelper();
        this.activity.applyWordFilter(this.words, this.wordPackage, this.wordSet, this.wordPackage.maxWordCount);
    }
}
