/*
 * Checks BestUtils' string helpers on fixed inputs: undoing %uXXXX and %XX escapes, URL decoding
 * with the input returned when decoding fails, stripping a bracketed site prefix from file names,
 * and cache names as MD5 hex.
 */
package org.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BestUtilsTest {

    @Test
    public void unescapeUndoesJavaScriptEscapes() {
        assertEquals("第1集$ftp://x/1.rmvb#", BestUtils.unescape("%u7B2C1%u96C6%24ftp%3A//x/1.rmvb%23"));
        // %25 becomes '%' and %20 a space, while "%u12" is too short to be a %u escape and stays
        // as written.
        assertEquals("100% sure %u12", BestUtils.unescape("100%25%20sure %u12"));
    }

    @Test
    public void urlDecodeGivesTheInputBackWhenItCannot() {
        assertEquals("风暴 行动.mkv", BestUtils.urlDecode("%E9%A3%8E%E6%9A%B4+%E8%A1%8C%E5%8A%A8.mkv"));
        // "%of" is not a valid hex escape, so decoding fails and the input comes back unchanged.
        assertEquals("50%off.mkv", BestUtils.urlDecode("50%off.mkv"));
    }

    @Test
    public void stringWithDelUrlKeepsTheFileName() {
        assertEquals("风暴行动.mkv", BestUtils.stringWithDelUrl("[www.film-a.example]风暴行动.mkv"));
        assertEquals("风暴.HD.mp4", BestUtils.stringWithDelUrl("【dl.yingshi.com】风暴.HD.mp4"));
        // A name with no bracketed prefix is returned unchanged.
        assertEquals("Movie.2019.BD.mkv", BestUtils.stringWithDelUrl("Movie.2019.BD.mkv"));
    }

    @Test
    public void guoIsTheUrlsMd5InHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", BestUtils.cacheFileName("abc"));
    }
}
