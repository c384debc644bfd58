package com.privara.hairstyle.teen.hair.haircut;

import android.content.Context;
import android.util.TypedValue;

/** Colours of the app's theme. */
public final class ThemeStore {

    private ThemeStore() {
    }

    /** The window background colour of the context's theme. */
    public static int getWindowColor(Context context) {
        TypedValue value = new TypedValue();
        // Passing true follows references down to the colour itself, which value.data then holds
        // as an int.
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }
}
