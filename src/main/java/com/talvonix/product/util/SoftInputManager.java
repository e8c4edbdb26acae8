/*
 * Wraps one EditText so callers can close the on-screen keyboard for it; from is the only way to
 * build one.
 */
package com.talvonix.product.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘 of one input field.
 */
public class SoftInputManager {

    private final EditText editText;

    private SoftInputManager(EditText editText) {
        this.editText = editText;
    }

    public static SoftInputManager from(EditText editText) {
        return new SoftInputManager(editText);
    }

    public void hide() {
        // The field's window token names the window whose keyboard closes, so the field must be
        // attached to a window; flags 0 sets no HIDE_IMPLICIT_ONLY limit.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
