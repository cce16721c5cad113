/*
 * Checks that building an engine configuration from a resource that can't be found throws
 * IllegalStateException.
 */
package com.alvator.report2;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * Engine configuration that can't be loaded.
 */
public class EREngineConfigTest {

    @Test
    public void missingConfigurationIsReported() {
        assertThrows(IllegalStateException.class, () -> new EREngineConfig("no-such-config.xml"));
    }
}
