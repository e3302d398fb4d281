/*
 * Checks that the resource ids written into the app's and the effect library's R classes match
 * those the running resources give. Each int field of each nested R class is looked up by name and
 * type. Any field that resolves is compared in hex and counted. A check that matches nothing
 * fails, so an empty lookup cannot pass.
 */
package com.lorritia.lighteffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The checked-in R classes and the compiled resources (res/values/public.xml) agree. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    private int checkAgainstResources(Class<?> r) throws IllegalAccessException {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int shipped = 0;
        for (Class<?> type : r.getClasses()) {
            for (Field field : type.getFields()) {
                // styleable int fields are indices into attribute arrays, not resource ids, so
                // they are skipped.
                if (field.getType() != int.class || type.getSimpleName().equals("styleable")) {
                    continue;
                }
                int id = resources.getIdentifier(field.getName(), type.getSimpleName(),
                        "com.lorritia.lighteffects");
                // getIdentifier returns 0 for names the resources lack; those fields are neither
                // compared nor counted.
                if (id != 0) {
                    shipped++;
                    assertEquals(type.getSimpleName() + "/" + field.getName(),
                            Integer.toHexString(field.getInt(null)), Integer.toHexString(id));
                }
            }
        }
        return shipped;
    }

    @Test
    public void everyShippedResourceHasTheIdThatRGivesIt() throws Exception {
        // Both R classes are looked up under the app's package name.
        assertTrue(checkAgainstResources(R.class) > 0);
        assertTrue(checkAgainstResources(com.lorritia.effectviewlibrary.R.class) > 0);
    }
}
