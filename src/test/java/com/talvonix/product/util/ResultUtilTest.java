/*
 * Fixes how ResultUtil reads responses: getCode returns the code's raw JSON text, so a quoted "0"
 * keeps its quotes. getData and getDataJson return nested JSON as text, or "" when the input or
 * key can't be read.
 */
package com.talvonix.product.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResultUtilTest {
    @Test
    public void codeIsTheRawJsonTextSoOnlyANumericZeroReadsAsZero() {
        assertEquals("0", ResultUtil.getCode("{\"code\":0,\"data\":{}}"));
        assertEquals("\"0\"", ResultUtil.getCode("{\"code\":\"0\"}"));
    }

    @Test
    public void dataKeepsItsJsonFormAndIsEmptyWhenUnreadable() {
        assertEquals("{\"a\":1}", ResultUtil.getData("{\"code\":0,\"data\":{\"a\":1}}"));
        assertEquals("", ResultUtil.getData("not json"));
        assertEquals("[1]", ResultUtil.getDataJson("{\"data\":{\"dataList\":[1]}}"));
        assertEquals("", ResultUtil.getDataJson("{\"data\":{}}"));
    }
}
