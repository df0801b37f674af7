package app.reader.main.util;

import android.content.Context;

/**
 * Tells whether the device reads Burmese as Unicode: its locale's language is Burmese ("my").
 */
public final class LanguageChecker {

    public static boolean isLocalized(Context context) {
        return "my".equals(context.getResources().getConfiguration().locale.getLanguage());
    }
}
