/*
 * Converts the word form's examples between stored '#'-joined text and one-per-line edit fields,
 * and converts translations between WordItem lists and parallel type and text arrays. split and
 * join are the shared pair: both trim entries and drop blank ones, so a round trip normalizes
 * whitespace. The instance methods cast every element to WordItem, so lists of other types throw.
 */
package app.exec;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import app.model.WordItem;
import task.base.Step;

/**
 * The word form's lists: examples (stored as one '#'-joined text for the examples and one for
 * their translations, edited one per line) and translations (WordItem text and type, saved as two
 * arrays). Screens also keep an instance as their (ad-free) helper.
 */
public final class ExecutorHelper {
	public static final Object lock = new Object();

	/** Joins the example lines and the translation lines: {examples, translations}. */
	public static String[] formatExamples(List examples, List translations) {
		// E.g. examples ["a", " ", "b "] give "a#b"; a line that itself contains '#' comes back as
		// several lines when fillExamples splits it.
		return new String[]{join(examples, "#"), join(translations, "#")};
	}

	/**
	 * Shows the examples in the two edit fields, one per line. texts, when given, is the stored
	 * pair {examples, translations} and replaces both lists first. onDone runs after, in ui mode.
	 */
	public static void fillExamples(EditText examplesEdit, EditText translationsEdit, String[] texts, List examples,
			List translations, boolean uiMode, Step onDone, Object appContext) {
		// Without texts the current lists are shown unchanged; with texts, a missing second entry
		// leaves translations empty.
		if (texts != null) {
			examples.clear();
			translations.clear();
			examples.addAll(split(texts.length > 0 ? texts[0] : null));
			translations.addAll(split(texts.length > 1 ? texts[1] : null));
		}
		examplesEdit.setText(join(examples, "\n"));
		translationsEdit.setText(join(translations, "\n"));
		if (uiMode && onDone != null) {
			onDone.execute();
		}
	}

	public ArrayList fromArrays(int[] types, String[] texts) {
		ArrayList<WordItem> items = new ArrayList<>();
		// The loop runs over texts, so types must be at least as long as texts.
		for (int i = 0; i < texts.length; i++) {
			items.add(new WordItem(types[i], texts[i]));
		}
		return items;
	}

	public String[] toTexts(List items) {
		String[] texts = new String[items.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = ((WordItem) items.get(i)).text;
		}
		return texts;
	}

	public int[] toTypes(List items) {
		int[] types = new int[items.size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = ((WordItem) items.get(i)).type;
		}
		return types;
	}

	/** A new list without the items of that type. */
	public ArrayList removeByType(int type, List items) {
		ArrayList<WordItem> kept = new ArrayList<>();
		// A null list gives an empty result, never null.
		if (items != null) {
			for (Object item : items) {
				if (((WordItem) item).type != type) {
					kept.add((WordItem) item);
				}
			}
		}
		return kept;
	}

	/** Whether a translation with this text (case ignored) is in the list. */
	public boolean contains(String text, List items) {
		if (items != null) {
			for (Object item : items) {
				// text must not be null; an item whose text is null simply does not match.
				if (text.equalsIgnoreCase(((WordItem) item).text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static List<String> split(String text) {
		List<String> lines = new ArrayList<>();
		if (text != null) {
			for (String line : text.split("#")) {
				// E.g. "a# #b " gives ["a", "b"]: blank pieces are dropped and the rest are
				// trimmed.
				if (line.trim().length() > 0) {
					lines.add(line.trim());
				}
			}
		}
		return lines;
	}

	private static String join(List lines, String separator) {
		StringBuilder sb = new StringBuilder();
		if (lines != null) {
			for (Object line : lines) {
				// Null and blank entries are skipped and the separator goes only between kept
				// entries, so the result never starts or ends with one.
				if (line != null && line.toString().trim().length() > 0) {
					if (sb.length() > 0) {
						sb.append(separator);
					}
					sb.append(line.toString().trim());
				}
			}
		}
		return sb.toString();
	}
}
