/*
 * Checks that a sign-up list reply, a JSON array of objects, becomes beans whose picture address
 * is built from host, dir, filepath and filename, whether those four sit in a nested "indexpic"
 * object or directly on the item; the bean fields are read back by reflection under their own
 * names.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.util.SignUpJsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A sign-up list reply parsed into beans.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpJsonUtilTest {

    @Before
    public void setUp() {
        AppTestSupport.newProcess();
    }

    @Test
    public void listIsParsedWithEitherPictureForm() {
        List<SignUpBean> list = SignUpJsonUtil.getRegisterData("[{\"id\":\"5\",\"title\":\"亲子跑\",\"processed_count\":\"12\","
                + "\"indexpic\":{\"host\":\"http://h/\",\"dir\":\"d/\",\"filepath\":\"p/\",\"filename\":\"a.png\"}},"
                + "{\"id\":\"6\",\"host\":\"http://h/\",\"dir\":\"d/\",\"filepath\":\"q/\",\"filename\":\"b.png\"}]");
        assertEquals(2, list.size());
        assertEquals("亲子跑", ReflectionHelpers.getField(list.get(0), "title"));
        // The reply's "processed_count" is stored in the bean's "count" field.
        assertEquals("12", ReflectionHelpers.getField(list.get(0), "count"));
        assertEquals("http://h/d/p/a.png", ReflectionHelpers.getField(list.get(0), "indexpic"));
        assertEquals("http://h/d/q/b.png", ReflectionHelpers.getField(list.get(1), "indexpic"));
        // One element that is not an object (the 3) empties the whole result, so the valid first
        // item is dropped too.
        assertTrue(SignUpJsonUtil.getRegisterData("[{\"id\":\"5\"}, 3]").isEmpty());
    }
}
