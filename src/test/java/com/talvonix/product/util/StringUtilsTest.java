/*
 * Checks StringUtils on small literal inputs: whitespace-only text is blank but not empty, HTML
 * reduces to trimmed plain text, splitting is literal, paths and files join with single slashes,
 * and a list deep copy is separate from its source.
 */
package com.talvonix.product.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * The string rules the screens rest on: blank checks, text from HTML, literal splitting, paths
 * and list copies.
 */
public class StringUtilsTest {

    @Test
    public void blankAndEmptyDiffer() {
        assertTrue(StringUtils.isBlank(null));
        // isBlank is true for null and whitespace, while isEmpty is true only for zero length; "0"
        // counts as text, not blank.
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isEmpty(" \t"));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isBlank("0"));
        assertEquals("", StringUtils.StringToString(null));
    }

    @Test
    public void htmlTurnsIntoItsPlainText() {
        // Tags are removed, script and style blocks lose their bodies too (STYLE in upper case
        // included), and surrounding spaces are trimmed. null yields an empty string.
        assertEquals("从本周起，开放到十点。", StringUtils.delHTMLTag(
                " <p>从本周起，<b>开放</b>到十点。</p><script type=\"text/javascript\">alert('<p>');</script><STYLE>p{}</STYLE> "));
        assertEquals("", StringUtils.delHTMLTag(null));
    }

    @Test
    public void splitTakesTheSeparatorLiterally() {
        // The search helper splits a JSON-like list on "},".
        assertArrayEquals(new String[]{"{\"a\":1", "{\"b\":2}"}, StringUtils.split("{\"a\":1},{\"b\":2}", "},"));
        // As a regex, "." would match every character; getting exactly "a" and "b" shows the
        // separator is matched literally.
        assertArrayEquals(new String[]{"a", "b"}, StringUtils.split("a.b", "."));
    }

    @Test
    public void pathsJoinWithOneSeparator() {
        // Slashes at each joint collapse to one, and contactForPath ends with a trailing slash.
        // contactForFile adds the slash when the directory lacks one and leaves no trailing slash.
        assertEquals("/sdcard/com.talvonix.cidian/data/", StringUtils.contactForPath("/sdcard/", "com.talvonix.cidian", "/data"));
        assertEquals("/sdcard/books/12/book/book.pdf", StringUtils.contactForFile("/sdcard/books/12/", "/book/book.pdf"));
        assertEquals("/sdcard/books/12/book.epub", StringUtils.contactForFile("/sdcard/books/12", "book.epub"));
    }

    @Test
    public void aDeepCopyLeavesTheOriginalAlone() throws Exception {
        HashMap<String, String> row = new HashMap<String, String>();
        row.put("title", "原题");
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>(Arrays.asList(row));
        List<HashMap<String, String>> copy = StringUtils.deepCopy(list);
        copy.get(0).put("title", "改题");
        assertEquals("原题", list.get(0).get("title"));
        // assertNotSame shows the row map itself was copied, not only the list holding it.
        assertNotSame(list.get(0), copy.get(0));
    }
}
