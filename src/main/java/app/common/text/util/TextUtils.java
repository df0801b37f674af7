package app.common.text.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import app.reader.main.util.LanguageChecker;

import com.ibm.icu.text.Transliterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class TextUtils {

    private static final Transliterator ZAWGYI = Transliterator.getInstance("my-Zawgyi");

    /**
     * Joins the lines as Kotlin's joinToString does. A set bit of mask (2, 4, 8, 16, 32) gives
     * prefix, postfix, limit, truncated or transform its default in place of the argument.
     */
    public static String joinLines(Iterable<String> lines, CharSequence separator, CharSequence prefix,
                                   CharSequence postfix, int limit, CharSequence truncated,
                                   Function1<? super String, ? extends CharSequence> transform, int mask) {
        return CollectionsKt.joinToString(lines, separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit,
                (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }

    /** Unicode Burmese to Zawgyi. */
    public static String formatText(String text) {
        return ZAWGYI.transliterate(text);
    }

    /** The title as the device reads it, in bold. */
    public static CharSequence styleTitle(Context context, String title) {
        SpannableString styled = new SpannableString(LanguageChecker.isLocalized(context) ? title : formatText(title));
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }
}
