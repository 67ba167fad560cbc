/*
 * Routes every button press on the PIN screen through one click handler, where an integer index
 * chosen at construction decides what the press does. Indexes 0 to 3 and 7 to 12 append a digit, 4
 * swaps the hidden and shown code layouts, 5 deletes the last character and 6 clears the entry.
 * Each handled branch casts the held object to Security and edits that screen's formula TextView
 * or layouts through its view cache. The screen's text watcher then reacts to whatever text
 * results.
 */
package com.privaren.activecallrecorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calllog.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

public final class KeypadClickListener implements View.OnClickListener {
    /**
     * Held as Object and cast to Security in each handled branch, so a screen of any other type
     * fails the cast on its first click.
     */
    public final Object security;
    /**
     * Fixed per button at construction; Security.onCreate creates one listener instance per button
     * and uses the index values 0 through 12.
     */
    public final int index;

    @Override
    public final void onClick(View view) {
        Security screen;
        // Digit indexes are not the digits themselves: 0 to 3 give "6" to "9" and 7 to 12 give "0"
        // to "5". For example, index 9 appends "2" and index 0 appends "6".
        switch (this.index) {
            case 0:
                screen = (Security) this.security;
                Security.appendDigit(screen, "6");
                break;
            case 1:
                screen = (Security) this.security;
                Security.appendDigit(screen, "7");
                break;
            case 2:
                screen = (Security) this.security;
                Security.appendDigit(screen, "8");
                break;
            case 3:
                screen = (Security) this.security;
                Security.appendDigit(screen, "9");
                break;
            case 4:
                screen = (Security) this.security;
                // pinVisibility is 0 while the hidden code layout is on screen and 1 while the
                // shown code layout is.
                Integer visibility = screen.pinVisibility;
                // A null or any other value returns at once and leaves both layouts and the icon
                // untouched.
                if ((visibility == null || visibility != 0) && (visibility == null || visibility != 1)) {
                    return;
                }

                // From hidden (0) the code is revealed, the state becomes 1 and the button
                // switches to the visibility-off icon, so the next press takes the else branch.
                if (visibility != null && visibility == 0) {
                    LinearLayout codeLayout = (LinearLayout) screen.findViewCached(ResourceIds.hidden_code);
                    Intrinsics.checkNotNullExpressionValue(codeLayout, "hidden_code");
                    codeLayout.setVisibility(View.GONE);
                    codeLayout = (LinearLayout) screen.findViewCached(ResourceIds.shown_code);
                    Intrinsics.checkNotNullExpressionValue(codeLayout, "shown_code");
                    codeLayout.setVisibility(View.VISIBLE);
                    screen.pinVisibility = 1;
                    ((ImageView) screen.findViewCached(ResourceIds.show_hide_button)).setImageResource(R.drawable.ic_visibility_off);
                } else {
                    // From shown (1) the layouts swap back, the state returns to 0 and the
                    // visibility-on icon is restored.
                    LinearLayout codeLayout = (LinearLayout) screen.findViewCached(ResourceIds.shown_code);
                    Intrinsics.checkNotNullExpressionValue(codeLayout, "shown_code");
                    codeLayout.setVisibility(View.GONE);
                    codeLayout = (LinearLayout) screen.findViewCached(ResourceIds.hidden_code);
                    Intrinsics.checkNotNullExpressionValue(codeLayout, "hidden_code");
                    codeLayout.setVisibility(View.VISIBLE);
                    screen.pinVisibility = 0;
                    ((ImageView) screen.findViewCached(ResourceIds.show_hide_button)).setImageResource(R.drawable.ic_visibility_on);
                }
                break;
            case 5:
                screen = (Security) this.security;
                TextView formula = (TextView) screen.findViewCached(ResourceIds.formula);
                Intrinsics.checkNotNullExpressionValue(formula, "formula");
                // Delete does nothing on an empty entry, which keeps substring from being asked
                // for an end index of -1.
                if (formula.getText().toString().length() > 0) {
                    formula = (TextView) screen.findViewCached(ResourceIds.formula);
                    Intrinsics.checkNotNullExpressionValue(formula, "formula");
                    // Drops the last character; for example "123" becomes "12". This setText fires
                    // the screen's text watcher, which updates the indicator slots.
                    formula.setText(formula.getText().toString().substring(0, formula.getText().toString().length() - 1));
                    TextView updated = (TextView) screen.findViewCached(ResourceIds.formula);
                    Intrinsics.checkNotNullExpressionValue(updated, "formula");
                    // When the delete has emptied the entry, the code also goes through
                    // clearFormula, the same path the clear button uses.
                    if (updated.getText().toString().length() == 0) {
                        Security.clearFormula(screen);
                    }
                }
                break;
            case 6:
                screen = (Security) this.security;
                final TextView display = (TextView) screen.findViewCached(ResourceIds.formula);
                Intrinsics.checkNotNullExpressionValue(display, "formula");
                // Clear acts only on a non-empty entry, so pressing it on an empty field sets no
                // text.
                if (display.getText().toString().length() > 0) {
                    Security.clearFormula(screen);
                }
                break;
            case 7:
                screen = (Security) this.security;
                Security.appendDigit(screen, "0");
                break;
            case 8:
                screen = (Security) this.security;
                Security.appendDigit(screen, "1");
                break;
            case 9:
                screen = (Security) this.security;
                Security.appendDigit(screen, "2");
                break;
            case 10:
                screen = (Security) this.security;
                Security.appendDigit(screen, "3");
                break;
            case 11:
                screen = (Security) this.security;
                Security.appendDigit(screen, "4");
                break;
            case 12:
                screen = (Security) this.security;
                Security.appendDigit(screen, "5");
                break;
            default:
                throw null;
        }

    }

    /**
     * The index must be one of 0 to 12 for onClick to handle it; any other value reaches the
     * default branch on click.
     */
    public KeypadClickListener(int index, Object security) {
        this.index = index;
        this.security = security;
    }
}
