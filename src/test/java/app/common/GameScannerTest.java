/*
 * Checks that GameScanner.findFirstGame, given the PSP extension patterns, skips a file whose
 * extension is only a prefix of an accepted one (.c against .cso). It also checks that a matching
 * file one folder down is found and returned as its absolute path.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class GameScannerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void onlyWholeExtensionsOfThePatternMatch() throws Exception {
        File dir = folder.newFolder("game");
        assertTrue(new File(dir, "readme.c").createNewFile());
        assertNull(GameScanner.findFirstGame(dir, GameScanner.getExtensionPatterns("PSP")));

        // The match sits in a subfolder of dir, so the search has to descend into folders.
        File iso = new File(folder.newFolder("game", "disc"), "game.cso");
        assertTrue(iso.createNewFile());
        assertEquals(iso.getAbsolutePath(), GameScanner.findFirstGame(dir, GameScanner.getExtensionPatterns("PSP")));
    }
}
