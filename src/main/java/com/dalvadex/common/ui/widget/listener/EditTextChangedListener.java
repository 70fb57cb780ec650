package com.dalvadex.common.ui.widget.listener;

/**
 * Told by PasswordEditText about every change of its text.
 */
public interface EditTextChangedListener {
    /**
     * Takes no arguments, so the listener reads the current text itself.
     */
    void onEditTextChanged();
}
