/*
 * Checks how LineEnumerator wraps text in the font the program loads, so widths are measured
 * rather than assumed.
 */
package com.framework;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.garlevel.imageeffectspro.EffectsConfig;
import com.garlevel.imageeffectspro.ImageEffectsPro;

/**
 * Text is wrapped at '\n' and before a word that would pass the width, in the program's font.
 */
public class LineEnumeratorTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    private static FontStyle font;

    @BeforeClass
    public static void loadFont() throws Exception {
        Phone.start(ImageEffectsPro.class.getName(), home.getRoot());
        // The started MIDlet sets the font on its own thread; this waits up to ten seconds for it.
        for (int i = 0; i < 100 && EffectsConfig.fontRenderer == null; i++) {
            Thread.sleep(100);
        }
        font = EffectsConfig.fontRenderer;
    }

    private static List<Object> lines(String text, int width) {
        return Collections.list(new LineEnumerator(font, text, width));
    }

    @Test
    public void breaksAtEachNewline() {
        // The last '\n', at index 8, gives the empty third line; position then reaches the length
        // 9, which ends the list.
        assertEquals(asList("one", "two", ""), lines("one\ntwo\n\n", 1000));
    }

    @Test
    public void breaksBeforeTheWordThatWouldPassTheWidth() {
        // The width equals that of "aaa bb", which still fits because only a wider line breaks.
        assertEquals(asList("aaa bb", "cc"), lines("aaa bb cc", font.stringWidth("aaa bb")));
    }

    @Test
    public void aWordWiderThanTheWidthStandsOnItsOwnLine() {
        // The first word is kept though too wide, because the line is still empty; adding " gh"
        // then passes the width.
        assertEquals(asList("abcdef", "gh"), lines("abcdef gh", font.stringWidth("ab")));
    }
}
