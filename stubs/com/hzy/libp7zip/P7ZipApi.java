// Stand-in for libp7zip (the native 7-Zip command line, not served): extracts through Apache
// Commons Compress (zip, 7z, tar, ...; no rar).
package com.hzy.libp7zip;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class P7ZipApi {
    /** 7-Zip's exit codes. */
    private static final int EXIT_OK = 0;
    private static final int EXIT_FATAL = 2;
    private static final int EXIT_COMMAND_LINE = 7;

    /**
     * Runs a 7-Zip command line of the form {@code 7z x '<archive>' '-o<dir>' -aoa}: extracts the
     * archive with its folders into dir, overwriting files already there. Returns 7-Zip's exit
     * code.
     */
    public static int executeCommand(String command) {
        List<String> args = split(command);
        String archive = null;
        String outputDir = null;
        // Only the extract command x is understood here; 7-Zip's other commands, such as a, l, t
        // or e, get exit code 7 from this stub.
        if (args.size() < 3 || !args.get(0).startsWith("7z") || !"x".equals(args.get(1)))
            return EXIT_COMMAND_LINE;
        // Any switch other than -o and -aoa, such as -y, makes this stub return 7, while 7-Zip
        // itself accepts it.
        for (String arg : args.subList(2, args.size())) {
            if (arg.startsWith("-o"))
                outputDir = arg.substring(2);
            else if ("-aoa".equals(arg))
                continue; // files already there are always overwritten
            else if (arg.startsWith("-") || archive != null)
                return EXIT_COMMAND_LINE;
            else
                archive = arg;
        }
        if (archive == null)
            return EXIT_COMMAND_LINE;
        try {
            extract(new File(archive), new File(outputDir == null ? "." : outputDir));
            return EXIT_OK;
        } catch (IOException | ArchiveException e) {
            // Every read, format or write failure gives 2 here; this stub never returns 7-Zip's
            // warning code 1.
            return EXIT_FATAL;
        }
    }

    /** Splits a command line at spaces outside single or double quotes, dropping the quotes. */
    private static List<String> split(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder arg = null;
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0 && c == quote) {
                quote = 0;
            } else if (quote == 0 && (c == '\'' || c == '"')) {
                quote = c;
                if (arg == null)
                    arg = new StringBuilder();
            } else if (quote == 0 && c == ' ') {
                if (arg != null)
                    args.add(arg.toString());
                arg = null;
            } else {
                if (arg == null)
                    arg = new StringBuilder();
                arg.append(c);
            }
        }
        if (arg != null)
            args.add(arg.toString());
        return args;
    }

    private static void extract(File archive, File outputDir) throws IOException, ArchiveException {
        String format;
        try (InputStream in = new BufferedInputStream(new FileInputStream(archive))) {
            format = ArchiveStreamFactory.detect(in);
        }
        if (ArchiveStreamFactory.SEVEN_Z.equals(format)) {
            try (SevenZFile sevenZ = new SevenZFile(archive)) {
                for (SevenZArchiveEntry entry : sevenZ.getEntries())
                    write(outputDir, entry, entry.hasStream() ? sevenZ.getInputStream(entry) : null);
            }
        } else {
            try (ArchiveInputStream in = new ArchiveStreamFactory().createArchiveInputStream(format,
                    new BufferedInputStream(new FileInputStream(archive)))) {
                ArchiveEntry entry;
                while ((entry = in.getNextEntry()) != null)
                    write(outputDir, entry, in);
            }
        }
    }

    private static void write(File outputDir, ArchiveEntry entry, InputStream data) throws IOException {
        File target = new File(outputDir, entry.getName());
        // Like 7-Zip, never write outside the output folder
        if (!target.getCanonicalPath().startsWith(outputDir.getCanonicalPath() + File.separator))
            throw new IOException("Entry outside the output folder: " + entry.getName());
        if (entry.isDirectory()) {
            if (!target.isDirectory() && !target.mkdirs())
                throw new IOException("Cannot create " + target);
            return;
        }
        File parent = target.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs())
            throw new IOException("Cannot create " + parent);
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while (data != null && (count = data.read(buffer)) != -1)
                out.write(buffer, 0, count);
        }
    }
}
