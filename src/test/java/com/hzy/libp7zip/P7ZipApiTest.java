package com.hzy.libp7zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveOutputStream;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Extraction through the 7-Zip command that EmulatorLauncher runs (GameScanner.buildExtractCommand's
 * form; GameScanner itself is not in the build yet).
 */
public class P7ZipApiTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static int extract(File archive, File outputDir) {
        return P7ZipApi.executeCommand(
                String.format("7z x '%s' '-o%s' -aoa", archive.getAbsolutePath(), outputDir.getAbsolutePath()));
    }

    @Test
    public void zipIsExtractedWithItsFoldersOverwritingOldFiles() throws Exception {
        File dir = temp.newFolder("Mega Game Box");
        File zip = new File(dir, "game.zip");
        try (ArchiveOutputStream out = new ZipArchiveOutputStream(zip)) {
            ArchiveEntry entry = new ZipArchiveEntry("roms/game.nds");
            out.putArchiveEntry(entry);
            out.write(bytes("new rom"));
            out.closeArchiveEntry();
        }
        File game = new File(dir, "game/roms/game.nds");
        game.getParentFile().mkdirs();
        Files.write(game.toPath(), bytes("old"));

        assertEquals(0, extract(zip, new File(dir, "game")));
        assertEquals("new rom", read(game));
    }

    @Test
    public void sevenZipIsExtracted() throws Exception {
        File dir = temp.newFolder();
        File archive = new File(dir, "disc.7z");
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            SevenZArchiveEntry entry = out.createArchiveEntry(new File(dir, "game.iso"), "disc/game.iso");
            out.putArchiveEntry(entry);
            out.write(bytes("iso image"));
            out.closeArchiveEntry();
        }

        assertEquals(0, extract(archive, new File(dir, "disc")));
        assertEquals("iso image", read(new File(dir, "disc/disc/game.iso")));
    }

    @Test
    public void damagedArchiveGivesErrorCode() throws Exception {
        File archive = temp.newFile("broken.zip");
        Files.write(archive.toPath(), bytes("not an archive"));

        assertNotEquals(0, extract(archive, new File(temp.getRoot(), "broken")));
    }
}
