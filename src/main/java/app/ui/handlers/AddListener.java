package app.ui.handlers;

import com.torrefen.AWordAdd;

import task.base.Step;

/**
 * Runs an action of the word-add screen chosen by {@code action}: shows the
 * example pane, commits the text of an input field (or hides the keyboard
 * when it is empty), hides the keyboard or resets the editing state.
 */
public final class AddListener extends Step {

    public final int action;
    public final AWordAdd wordAdd;

    public AddListener(AWordAdd wordAdd, int action) {
        this.action = action;
        this.wordAdd = wordAdd;
    }

    @Override
	public final void execute() {
    	// Actions 2 to 4 each check one input field, 5 only hides the keyboard, and any value
    	// outside 0 to 5 both hides the keyboard and resets the edit state.
    	switch (action) {
	        case 0:
        		wordAdd.animateSection(false, wordAdd.exampleMain, wordAdd.exampleShow, wordAdd.exampleEditFrame,
	            		null, wordAdd.exampleRoot, 
	            		wordAdd.exampleTranslationLayout, wordAdd.exampleRoot, 
	            		wordAdd.exampleTranslationRoot, wordAdd.examplePast, 
	            		wordAdd.exampleTranslationPast);
        		break;

	        case 1: {
	        	int defaultMode = AWordAdd.DEFAULT_STATE;
	        	wordAdd.refreshImages();
	        	break;
	        }

	        case 2:
	        	checkEdittextState(wordAdd);
	        	break;
		        
	        case 3:
	    		checkAdditionEdittextState(wordAdd);
	        	break;

        	case 4:
        		checkExampleEdittextState(wordAdd);
        		break;

        	case 5: {
        		int defaultMode = AWordAdd.DEFAULT_STATE;
        		wordAdd.hideKeyboard();
        		break;
        	}

        	default: {
        		int defaultMode = AWordAdd.DEFAULT_STATE;
        		wordAdd.hideKeyboard();
        		wordAdd.refreshImages();
        		break;
        	}
    	}
    }

    /**
     * Hides the software keyboard if the translation input field is empty; otherwise commits the input.
     */
    private void checkEdittextState(AWordAdd activity) {
		// Text is trimmed first, so input of only spaces counts as empty and just hides the
		// keyboard; null text is treated the same way.
		String str = null;
		if (activity.translationEdit.getText() != null) {
			str = activity.translationEdit.getText().toString();
		}
		if (str != null) str = str.trim();

		if (str == null || str.length() == 0) {
			activity.hideKeyboard();

		} else {
			activity.commitTranslationInput();
		}
    }
    
    /**
     * Hides the software keyboard if the addition input field is empty; otherwise commits the input.
     */
	private void checkAdditionEdittextState(AWordAdd activity) {
		// Same rule as the translation field: blank or null text only hides the keyboard.
		String str = null;
		if (activity.translationAdditionInput.getText() != null) {
			str = activity.translationAdditionInput.getText().toString();
		}
        if (str != null) str = str.trim();

		if (str == null || str.length() == 0) {
			activity.hideKeyboard();

		} else {
			activity.commitAdditionInput();
		}
	}
	
	/**
     * Hides the software keyboard if the example sentence input field is empty; otherwise commits the input.
     */
	private void checkExampleEdittextState(AWordAdd activity) {
		// Same rule for the example field.
		String str = null;
		if (activity.tagInput.getText() != null) {
			str = activity.tagInput.getText().toString();
		}
		if (str != null) str = str.trim();

		if (str == null || str.length() == 0) {
			activity.hideKeyboard();

		} else {
			activity.addTagFromInput();
		}
	}
}
