/*
 * Checks that Platform.fromName ignores case, maps aliases to related platforms (gb to GBC, SMS to
 * GENESIS, GameCube to WII), and returns null for unknown names and for null.
 */
package app.common;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PlatformTest {

    @Test
    public void fromNameMatchesNamesAndAliasesIgnoringCase() {
        assertSame(Platform.GBC, Platform.fromName("gb"));
        assertSame(Platform.GENESIS, Platform.fromName("SMS"));
        assertSame(Platform.WII, Platform.fromName("GameCube"));
        assertSame(Platform.MSX, Platform.fromName("MSX 2"));
        assertSame(Platform.ATARI_2600, Platform.fromName("2600"));
        assertNull(Platform.fromName("Saturn"));
        assertNull(Platform.fromName(null));
    }
}
