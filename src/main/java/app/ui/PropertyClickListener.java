/*
 * Click handler of the settings screen that picks its action by mode: it either re-themes the
 * screen or opens the dictionary spinner.
 */
package app.ui;

import android.view.View;

import com.torrefen.property.AProperty;

/**
 * Clicks on the settings screen. 0: the colour theme changed, so the screen and its list take the
 * new colours. 1: the dictionary row opens the dictionary spinner.
 */
public final class PropertyClickListener implements View.OnClickListener {
    public final AProperty property;
    public final int mode;

    public PropertyClickListener(AProperty property, int mode) {
        this.property = property;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // The theme is applied before the list is refreshed, so the refresh runs with the
                // new theme already in place.
                property.applyTheme();
                property.refreshSettingsList();
                break;
            default:
                // Every mode other than 0 lands here; performClick acts as a tap on the spinner.
                property.dictionarySpinner.performClick();
                break;
        }
    }
}
