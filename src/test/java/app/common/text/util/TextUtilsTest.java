package app.common.text.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class TextUtilsTest {

    @Test
    public void formatTextGivesZawgyi() {
        // Zawgyi writes the medial ra before its consonant and the asat as U+1039.
        assertEquals("\u103B\u1016\u1005\u1039", TextUtils.formatText("\u1016\u103C\u1005\u103A"));
    }

    @Test
    public void joinLinesWithTheScreensMaskJoinsEveryLine() {
        assertEquals("a<br>b", TextUtils.joinLines(Arrays.asList("a", "b"), "<br>", null, null, 0, null, null, 62));
    }
}
