/*
 * Prepares Android resources and library classes for the Maven build from the AAR lists written
 * into target. main unpacks each AAR once into target/android/aar, deletes folders no longer
 * listed, and extracts the AARs' jars into the main and test class folders. A SHA-256 stamp then
 * decides whether aapt must run again. When it must, the app resources are copied with binding
 * layouts rewritten, and aapt packages them with each non-empty library res folder. Per-library R
 * classes are then written from aapt's symbol table. main sets the static paths first, and every
 * other method reads them.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build helper run by Maven in generate-sources: unpacks the AAR dependencies, patches their
 * resources for Debian's aapt (v1, API 29 framework), turns data-binding layouts into plain ones,
 * runs aapt, writes the libraries' R classes and puts the AAR classes on the class paths.
 * Usage: java build/AndroidResources.java BASEDIR
 */
public class AndroidResources {

    /**
     * Passed to aapt with -I, so android: references in the app and library resources resolve
     * against this installed framework package.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Assigned at the start of main and read by every helper, so no helper may run before main has
     * set them.
     */
    static Path base, target, android;

    public static void main(String[] args) throws Exception {
        // The project base directory must be the first argument; every other path is derived from
        // it.
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        android = target.resolve("android");
        Files.createDirectories(android.resolve("aar"));
        // A missing list file yields an empty list, so a project without test AARs simply gets
        // none.
        List<Path> main = aars("aars.txt"), test = aars("test-aars.txt");
        // Holds the folder names of both lists so the cleanup below keeps them; an AAR listed for
        // main and test unpacks to the same folder and is kept once.
        Set<String> keep = new HashSet<>();
        List<Path> mainDirs = new ArrayList<>(), testDirs = new ArrayList<>();
        // List order is kept: it decides the order of the library -S overlays passed to aapt, and
        // which jar's file wins when two jars hold the same entry.
        for (Path a : main) { Path d = unpack(a); keep.add(d.getFileName().toString()); mainDirs.add(d); }
        for (Path a : test) { Path d = unpack(a); keep.add(d.getFileName().toString()); testDirs.add(d); }
        try (Stream<Path> s = Files.list(android.resolve("aar"))) {
            // Removes folders left by AARs that have dropped out of both lists, such as older
            // versions of a dependency.
            for (Path d : s.collect(Collectors.toList())) if (!keep.contains(d.getFileName().toString())) delete(d);
        }
        // The class folders are refreshed before the stamp check, so they stay current even when
        // the aapt step is skipped.
        classes(mainDirs, target.resolve("classes"), "classes.list");
        classes(testDirs, target.resolve("test-classes"), "test-classes.list");

        // Only the main AAR folders enter the stamp, because test AAR resources never reach aapt.
        String stamp = stamp(mainDirs);
        Path stampFile = android.resolve("inputs.stamp");
        // Skipping needs both a matching stamp and an existing resources.ap_. The stamp is written
        // only after aapt succeeds, so a failed run is retried next time.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(android.resolve("resources.ap_"))) {
            System.out.println("[android] resources up to date");
            return;
        }
        Path res = android.resolve("res");
        // The merged res folder is rebuilt from scratch so that resources deleted from
        // src/main/res do not linger.
        delete(res);
        copyAppRes(base.resolve("src/main/res"), res);
        Path gen = target.resolve("generated-sources/r");
        // Cleared so that R classes of libraries no longer present are not left in the generated
        // sources.
        delete(gen);
        Files.createDirectories(gen);
        // -m with -J writes the app's R.java into package folders under gen. --output-text-symbols
        // puts R.txt into target/android, where libraryR reads it. --auto-add-overlay lets the
        // later -S folders add resources the first one lacks. Since aapt takes the first match
        // from the left, the app's own res, passed first, wins over library resources.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-J", gen.toString(), "--output-text-symbols", android.toString(),
                "-F", android.resolve("resources.ap_").toString(), "-S", res.toString()));
        for (Path d : mainDirs) {
            // A library res folder with no regular file anywhere below it, for example one emptied
            // by patch, is left off the command.
            if (Files.isDirectory(d.resolve("res")) && !isEmpty(d.resolve("res"))) {
                cmd.add("-S");
                cmd.add(d.resolve("res").toString());
            }
        }
        // Assets are optional; without the folder, no -A is passed.
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        // inheritIO puts aapt's output into the build log. A non-zero exit stops the build before
        // the stamp is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        libraryR(mainDirs, gen);
        // Written last, so only a complete run makes the next run skip aapt.
        Files.writeString(stampFile, stamp);
    }

    /**
     * Reads a class path joined with the platform path separator and keeps only the .aar entries.
     * An empty file trims to one empty entry, which is dropped, giving an empty list.
     */
    static List<Path> aars(String name) throws IOException {
        Path f = target.resolve(name);
        List<Path> out = new ArrayList<>();
        if (!Files.exists(f)) return out;
        for (String s : Files.readString(f).trim().split(File.pathSeparator)) {
            if (s.endsWith(".aar")) out.add(Paths.get(s));
        }
        return out;
    }

    /** Unzips an AAR to target/android/aar/<group-tail>.<artifact>-<version>, patching its resources. */
    static Path unpack(Path aar) throws IOException {
        // The names come from the repository layout group/artifact/version/file.aar, so the AAR
        // must sit at least three folders deep.
        Path version = aar.getParent(), artifact = version.getParent(), group = artifact.getParent();
        // For example .../org/example/lib/2.0/lib-2.0.aar gives the folder example.lib-2.0.
        // Because the version is in the name, a new version unpacks to a new folder.
        Path dir = android.resolve("aar").resolve(group.getFileName() + "." + artifact.getFileName() + "-" + version.getFileName());
        // The marker is written only after unzipping and patching finish, so an interrupted unpack
        // is redone on the next run.
        Path done = dir.resolve(".unpacked");
        // Reuses the folder only when the marker is not older than the AAR file.
        if (Files.exists(done) && Files.getLastModifiedTime(done).compareTo(Files.getLastModifiedTime(aar)) >= 0) return dir;
        // Deleting first keeps files of an earlier, partial unpack from mixing with the new
        // contents.
        delete(dir);
        unzip(aar, dir, n -> true);
        Path res = dir.resolve("res");
        // The AAR's file name is passed only so that an error can say which AAR failed.
        if (Files.isDirectory(res)) patch(res, aar.getFileName().toString());
        Files.writeString(done, aar.toString());
        return dir;
    }

    /**
     * Matches folders whose last qualifier is -vNN and captures the number: values-v31 gives 31,
     * while plain values does not match.
     */
    static final Pattern VERSIONED = Pattern.compile(".*-v(\\d+)$");

    /** Patch rules for aapt v1 against the API 29 framework (see BUILD.md section 6). */
    static void patch(Path res, String aar) throws IOException {
        List<Path> folders;
        try (Stream<Path> s = Files.list(res)) { folders = s.collect(Collectors.toList()); }
        for (Path folder : folders) {
            Matcher m = VERSIONED.matcher(folder.getFileName().toString());
            // Folders qualified for API 30 or higher are deleted with their contents. For example
            // values-v30 and drawable-v31 go, and values-v29 stays.
            if (m.matches() && Integer.parseInt(m.group(1)) >= 30) { delete(folder); continue; }
            // Only values folders get the XML rewrites; every other folder gets just the @id
            // rewrite.
            boolean values = folder.getFileName().toString().startsWith("values");
            List<Path> files;
            // Only the folder's direct .xml files are read; images and other files are left alone.
            try (Stream<Path> s = Files.list(folder)) { files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
            for (Path f : files) {
                String x = Files.readString(f), y = x;
                if (values) {
                    // Stops the build with the AAR's name instead of producing a partial resource
                    // set.
                    if (x.contains("<macro")) throw new IllegalStateException(aar + " holds <macro> resources, which aapt v1 can't read");
                    // Turns <id name="x"/> into <item type="id" name="x"/>, an equivalent form.
                    y = y.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // Drops the format from declarations of android: attributes. The next line
                    // does the same when name comes before format.
                    y = y.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                    y = y.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                    // Turns a percentage dimen into a fraction item. For example <dimen
                    // name="a">50%</dimen> becomes <item name="a" type="dimen"
                    // format="fraction">50%</item>.
                    y = y.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                    // Replaces a reference to the framework attribute android:lStar with a locally
                    // declared float attribute named android_lStar.
                    y = y.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                } else {
                    // Outside values, every "@id/ reference becomes "@+id/, so the id is created
                    // where it is used rather than having to be declared first.
                    y = y.replace("\"@id/", "\"@+id/");
                }
                // Only changed files are rewritten, so untouched ones keep their modification
                // times.
                if (!y.equals(x)) Files.writeString(f, y);
            }
        }
    }

    /** Copies the app's resources, turning data-binding layouts into the plain layouts the bindings read. */
    static void copyAppRes(Path from, Path to) throws Exception {
        if (!Files.isDirectory(from)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            // Keeps each file's path relative to src/main/res, for example layout/main.xml, under
            // the merged res folder.
            Path out = to.resolve(from.relativize(f).toString());
            Files.createDirectories(out.getParent());
            String folder = f.getParent().getFileName().toString();
            // A file counts as a binding layout when its folder name starts with layout (layout,
            // layout-land, …) and its text contains "<layout" anywhere.
            if (folder.startsWith("layout") && f.toString().endsWith(".xml") && Files.readString(f).contains("<layout")) {
                bindingLayout(f, out, folder);
            } else {
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Namespace under which android:tag is set, so the written attribute keeps the android prefix.
     */
    static final String NS_ANDROID = "http://schemas.android.com/apk/res/android";

    /**
     * Makes the plain layout the bindings read. The first element under <layout> that is not
     * <data> becomes the new root, and everything else, including <data>, is dropped. Expression
     * attributes are removed. The root is tagged with folder/name_0, for example layout/main_0.
     * Every descendant that lost an expression, and every <include>, is tagged binding_1,
     * binding_2, … in document order.
     */
    static void bindingLayout(Path in, Path out, String folder) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness keeps xmlns and android: attributes in their namespaces when
        // elements are copied and written.
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(in.toFile());
        Element layout = doc.getDocumentElement();
        Element root = null;
        for (Node n = layout.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Comments and text are skipped; the first element other than <data> is taken as the
            // root.
            if (n instanceof Element && !"data".equals(n.getNodeName())) { root = (Element) n; break; }
        }
        NamedNodeMap attrs = layout.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            // The root is written on its own, so the namespace declarations of <layout> are copied
            // onto it; otherwise prefixes such as app: would be unbound.
            if (a.getName().startsWith("xmlns:")) root.setAttributeNS("http://www.w3.org/2000/xmlns/", a.getName(), a.getValue());
        }
        // Strips the extension, so main.xml gives main, which is used in the root's tag.
        String name = in.getFileName().toString().replace(".xml", "");
        // The root's own expressions are removed here; the root is tagged _0 whether or not it had
        // any.
        stripExpressions(root);
        root.setAttributeNS(NS_ANDROID, "android:tag", folder + "/" + name + "_0");
        // A one-element array lets the recursive calls of tag share and advance one counter.
        int[] n = {1};
        tag(root, n);
        Document plain = f.newDocumentBuilder().newDocument();
        // A deep import copies the root and its subtree into a new document without the <layout>
        // wrapper.
        plain.appendChild(plain.importNode(root, true));
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(plain), new StreamResult(out.toFile()));
    }

    /**
     * Removes the attributes whose value starts with @{ or @={ and reports whether any were
     * removed. The loop runs backwards because each removal shifts the later indexes of the
     * attribute map.
     */
    static boolean stripExpressions(Element e) {
        boolean had = false;
        NamedNodeMap attrs = e.getAttributes();
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            if (a.getValue().startsWith("@{") || a.getValue().startsWith("@={")) { e.removeAttributeNode(a); had = true; }
        }
        return had;
    }

    /**
     * Walks the tree depth first, tagging each element before its children. For example, a root
     * with child A (with an expression) that holds an include B, followed by a sibling C with an
     * expression, gives A binding_1, B binding_2 and C binding_3.
     */
    static void tag(Element parent, int[] n) {
        for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (!(c instanceof Element)) continue;
            Element e = (Element) c;
            // stripExpressions runs first, so the expressions are removed even from elements that
            // are tagged because they are includes.
            if (stripExpressions(e) || "include".equals(e.getNodeName())) {
                e.setAttributeNS(NS_ANDROID, "android:tag", "binding_" + n[0]++);
            }
            tag(e, n);
        }
    }

    /** Writes each library package's R class with the names of its R.txt and the ids aapt gave them. */
    static void libraryR(List<Path> dirs, Path gen) throws IOException {
        Map<String, String> ids = new HashMap<>();
        // Splits each line of aapt's R.txt, such as "int drawable icon 0x7f080001", into type,
        // class, name and value. The key is class plus name ("drawable icon"), and the value is
        // the text after the name ("0x7f080001"). For styleables, the value is the brace list of
        // an int array.
        for (String line : Files.readAllLines(android.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) ids.put(p[1] + " " + p[2], line.substring(line.indexOf(p[2]) + p[2].length() + 1));
        }
        Map<String, TreeMap<String, TreeSet<String>>> packages = new TreeMap<>();
        for (Path d : dirs) {
            Path rtxt = d.resolve("R.txt"), manifest = d.resolve("AndroidManifest.xml");
            // Libraries without an R.txt, with an empty R.txt, or without a manifest get no R
            // class.
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0 || !Files.exists(manifest)) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            // Takes the first package= attribute of the library manifest. The app's own package is
            // skipped because aapt already wrote its R through -J.
            if (!m.find() || m.group(1).equals("com.veldemex.gamebox")) continue;
            // AARs declaring the same package merge into one R class. The tree map and tree set
            // sort and deduplicate the fields, so the generated file is the same on every run.
            TreeMap<String, TreeSet<String>> types = packages.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                // Each value is aapt's final id for the app, not the library's own number; a
                // symbol missing from the app's R.txt is left out.
                String value = ids.get(p[1] + " " + p[2]);
                if (value == null) continue;
                types.computeIfAbsent(p[1], k -> new TreeSet<>())
                        .add("public static final " + p[0] + " " + p[2] + " = " + value + ";");
            }
        }
        for (var e : packages.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (var t : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String f : t.getValue()) sb.append("    ").append(f).append('\n');
                sb.append("  }\n");
            }
            sb.append("}\n");
            // The package folders follow the package name, so org.example.lib writes
            // org/example/lib/R.java.
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
    }

    /** Unzips the AARs' classes.jar and libs/*.jar into a class folder, removing what an earlier set left. */
    static void classes(List<Path> dirs, Path out, String listName) throws IOException {
        Path list = android.resolve(listName);
        // The key is the list of AAR folder names, which include the versions. An unchanged set
        // with an existing output folder skips all extraction.
        String key = dirs.toString();
        Path keyFile = android.resolve(listName + ".key");
        if (Files.exists(keyFile) && Files.readString(keyFile).equals(key) && Files.exists(out)) return;
        // Deletes exactly the files the previous run recorded, so classes of removed AARs
        // disappear; other files in the class folder are untouched.
        if (Files.exists(list)) for (String f : Files.readAllLines(list)) Files.deleteIfExists(out.resolve(f));
        List<String> written = new ArrayList<>();
        for (Path d : dirs) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
            if (Files.isDirectory(d.resolve("libs"))) {
                try (Stream<Path> s = Files.list(d.resolve("libs"))) { s.filter(j -> j.toString().endsWith(".jar")).forEach(jars::add); }
            }
            for (Path j : jars) {
                // Takes every class file except module-info.class, and every non-class file that
                // is not a directory and not the jar manifest. For example a/B.class and
                // a/x.properties are taken, and module-info.class and META-INF/MANIFEST.MF are
                // not.
                written.addAll(unzip(j, out, n -> n.endsWith(".class") && !n.endsWith("module-info.class")
                        || !n.endsWith("/") && !n.startsWith("META-INF/MANIFEST.MF") && !n.endsWith(".class")));
            }
        }
        // The entry names are recorded for the next run's cleanup; a name extracted from two jars
        // appears twice, and the later jar's file wins.
        Files.write(list, written);
        Files.writeString(keyFile, key);
    }

    /**
     * Extracts the entries the predicate accepts and returns their names in archive order. An
     * entry whose normalized path leaves the target folder, such as ../x, is skipped, and later
     * entries overwrite earlier ones with the same name.
     */
    static List<String> unzip(Path zip, Path to, java.util.function.Predicate<String> take) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !take.test(e.getName())) continue;
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                // The copy reads only the current entry's bytes from the zip stream.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                names.add(e.getName());
            }
        }
        return names;
    }

    /**
     * Digests the AAR folder list, this script's source, and the app's res, manifest and assets.
     * Each file adds its path and then its bytes, so renames count too. Sorting makes the digest
     * independent of the order in which the file system walks the tree.
     */
    static String stamp(List<Path> dirs) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(dirs.toString().getBytes(StandardCharsets.UTF_8));
        md.update(Files.readAllBytes(base.resolve("build/AndroidResources.java")));
        for (String root : List.of("src/main/res", "src/main/AndroidManifest.xml", "src/main/assets")) {
            Path r = base.resolve(root);
            if (!Files.exists(r)) continue;
            try (Stream<Path> s = Files.walk(r)) {
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    md.update(f.toString().getBytes(StandardCharsets.UTF_8));
                    md.update(Files.readAllBytes(f));
                }
            }
        }
        // The SHA-256 digest becomes a 64-character lowercase hex string.
        return HexFormat.of().formatHex(md.digest());
    }

    static boolean isEmpty(Path dir) throws IOException {
        // True when the tree under dir holds no regular file, even if it holds subfolders.
        try (Stream<Path> s = Files.walk(dir)) { return s.noneMatch(Files::isRegularFile); }
    }

    static void delete(Path p) throws IOException {
        // A missing path is not an error, so callers can clear folders that were never made.
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each folder is already empty
            // when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
