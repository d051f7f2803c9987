package com.talsatra.distantdangers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConfigTest {
    @Test
    void configFileIsWrittenWholeAndItsValuesAreWhatTheHandlersRead() throws IOException {
        // reset registers the config again, which writes the seeded file out in full.
        TestHost.reset();
        String file = Files.readString(TestHost.CONFIG_FOLDER.resolve("distantdangers-common.toml"));
        for (String section : List.of("difficulty_scaling", "stat_toggles", "xp_scaling", "spawn_restrictions",
                "structure_restrictions", "entity_types", "custom_spawn_point")) {
            assertTrue(file.contains("[" + section + "]"), section);
        }
        assertTrue(file.contains("#Distance in blocks required for 2x difficulty multiplier"));
        assertTrue(file.contains("distance_scale = 1000.0"));
        // The wrong type and the value out of range are set back to their defaults.
        assertTrue(file.contains("enable_xp_scaling = true"));
        // The seeded 500 was out of range, so it went back to the default of 10.
        assertTrue(file.contains("xp_max_multiplier = 10.0"));
        // The edited xp_distance_scale of 500 doubles a drop 500 blocks out.
        assertEquals(20, TestHost.xp(300, 400));
    }
}
