/*
 * Checks that ConfigSettings keeps each value type under its key within a named store, and that a
 * new instance with the same name sees those values. Stores with other names stay separate, and a
 * remove or clear made through one instance is seen through another.
 */
package com.lorretec.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigSettingsTest {

    @Test
    public void everyTypeIsKeptPerNameAndReadBackByANewInstance() {
        // The long lies beyond int range (2^40) and the double 0.1 + 0.2 has no exact float form,
        // so both must come back at full width rather than narrowed.
        ConfigSettings settings = new ConfigSettings("test");
        settings.putBoolean("b", true);
        settings.putInt("i", -7);
        settings.putLong("l", 1L << 40);
        settings.putFloat("f", 1.25f);
        settings.putDouble("d", 0.1 + 0.2);
        settings.putString("s", "text");

        ConfigSettings again = new ConfigSettings("test");
        assertTrue(again.getBoolean("b", false));
        assertEquals(-7, again.getInt("i", 0));
        assertEquals(1L << 40, again.getLong("l", 0));
        assertEquals(1.25f, again.getFloat("f", 0), 0);
        assertEquals(0.1 + 0.2, again.getDouble("d", 0), 0);
        assertEquals("text", again.getString("s", ""));
        // A missing key returns the supplied default.
        assertEquals(2.5, again.getDouble("missing", 2.5), 0);
        assertFalse(new ConfigSettings("other").contains("s"));

        again.remove("s");
        assertFalse(settings.contains("s"));
        assertEquals("default", settings.getString("s", "default"));
        settings.clear();
        assertFalse(again.contains("b"));
    }
}
