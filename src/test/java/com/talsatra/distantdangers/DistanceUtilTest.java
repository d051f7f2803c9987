/*
 * Checks how DistanceUtil splits a restriction entry at @ into an id pattern and a minimum
 * distance, and how a pattern with * wildcards is matched against an entity id.
 */
package com.talsatra.distantdangers.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DistanceUtilTest {
    @Test
    void entryParsesAsIdPatternAndDistanceOrMinusOne() {
        assertEquals("somemod:*ghoul*", DistanceUtil.parseIdPattern("somemod:*ghoul*@5000"));
        assertEquals(5000, DistanceUtil.parseMinDistance("somemod:*ghoul*@5000"));
        assertEquals(-1, DistanceUtil.parseMinDistance("somemod:ghoul"));
        // More than one @ makes the entry's distance -1.
        assertEquals(-1, DistanceUtil.parseMinDistance("somemod:ghoul@1@2"));
        // So does a distance that is not a number.
        assertEquals(-1, DistanceUtil.parseMinDistance("somemod:ghoul@far"));
    }

    @Test
    void wildcardPatternMustMatchTheWholeId() {
        assertTrue(DistanceUtil.matchesPattern("somemod:big_ghoul_king", "somemod:*ghoul*"));
        assertFalse(DistanceUtil.matchesPattern("othermod:ghoul", "somemod:*ghoul*"));
        // A pattern without a namespace matches nothing here; no namespace is added to it.
        assertFalse(DistanceUtil.matchesPattern("somemod:ghoul", "ghoul"));
    }
}
