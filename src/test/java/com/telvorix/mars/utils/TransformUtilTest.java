/*
 * Checks TransformUtil.json2Map: string values are URL-decoded ("a+b%21" to "a b!"), a nested
 * object keeps its JSON text, and one undecodable value such as %zz, or a null input, makes the
 * whole result null.
 */
package com.telvorix.mars.utils;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The plain Application replaces the app's own, so none of its start-up code runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransformUtilTest {

    @Test
    public void decodesEveryValueAndFailsWhole() throws Exception {
        JSONObject json = new JSONObject("{\"q\":\"a+b%21\",\"n\":{\"k\":1}}");
        HashMap<String, String> map = TransformUtil.json2Map(json);
        assertEquals("a b!", map.get("q"));
        assertEquals("{\"k\":1}", map.get("n"));

        assertNull(TransformUtil.json2Map(new JSONObject("{\"ok\":\"x\",\"bad\":\"%zz\"}")));
        assertNull(TransformUtil.json2Map(null));
    }
}
