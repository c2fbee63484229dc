// Build step that Maven runs (antrun, generate-sources) before compiling:
// 1. unpacks each AAR's classes.jar and libs/*.jar onto the class path (test AARs onto the test one);
// 2. builds the resources with Debian's aapt2 into the apk that Robolectric reads, and the R
//    classes of every library package. The two checked-in R.java files keep their numbers
//    (--stable-ids) and stay the R classes of their packages.
// Usage: java build/AndroidBuild.java <target dir> <android-all jar> <framework-res.apk>

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The whole build runs from main, step by step, and each step reads files that the steps before it
 * wrote under the target directory's android folder.
 */
public class AndroidBuild {
    /**
     * Names the package of every stable-id entry, including those read from the viewpager R.java,
     * and is the custom package that Robolectric is told about.
     */
    static final String APP_PACKAGE = "com.example.cegesapp3";
    /**
     * These paths, like src/main/res and the manifest used further down, are relative, so the
     * program has to run from the project root. They also select which generated R files are not
     * copied in step 3.
     */
    static final List<String> CHECKED_IN_R = List.of(
            "src/main/java/com/example/cegesapp3/R.java", "src/main/java/androidx/viewpager/R.java");

    public static void main(String[] args) throws Exception {
        // Made absolute because these paths end up in the properties file that the tests read from
        // another working directory.
        Path target = Path.of(args[0]).toAbsolutePath();
        Path androidAll = Path.of(args[1]);
        String frameworkRes = args[2];
        Path work = target.resolve("android");
        // Removing the whole work tree first means res folders and flat zips from AARs that are
        // gone do not get linked again. The empty assets folder is created because step 4 points
        // Robolectric at it.
        deleteTree(work);
        Files.createDirectories(work.resolve("assets"));

        // 1. Classes
        for (Path aar : list(target.resolve("aar/test"))) unpack(aar, target.resolve("test-classes"), null, null);
        // Only libraries that declare resources are listed here; aapt2 writes an R class for each
        // listed package.
        List<String> extraPackages = new ArrayList<>();
        List<Path> libRes = new ArrayList<>();
        for (Path aar : list(target.resolve("aar/main"))) {
            // The AAR's file name without .aar names both its res folder and its compiled zip. For
            // example, foo.aar gives lib/foo/res and flat/foo.zip.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path resDir = work.resolve("lib/" + name);
            Map<String, String> meta = new LinkedHashMap<>();
            // Main AARs pass a res folder and a metadata map. Test AARs pass null for both, so
            // only their jars are unpacked.
            unpack(aar, target.resolve("classes"), resDir, meta);
            // An AAR with a missing or blank R.txt gets no entry in extraPackages, even if its
            // manifest names a package.
            if (!meta.getOrDefault("R.txt", "").isBlank()) {
                // Only the first package attribute in the manifest text is used; a manifest
                // without one adds nothing.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(meta.getOrDefault("AndroidManifest.xml", ""));
                if (m.find()) extraPackages.add(m.group(1));
            }
            // Only AARs that actually contained res/ entries take part in compiling and linking.
            if (Files.isDirectory(resDir.resolve("res"))) libRes.add(resDir.resolve("res"));
        }

        // 2. Resources: the library res, with the <macro>s this aapt2 does not know inlined
        List<Path> xmlFiles = new ArrayList<>();
        // All library XML files are gathered before any macro is inlined, because a macro defined
        // in one file can be used in another.
        for (Path res : libRes) try (Stream<Path> s = Files.walk(res)) {
            s.filter(p -> p.toString().endsWith(".xml")).forEach(xmlFiles::add);
        }
        // This runs before aapt2 compiles the libraries and before the scan for system colours, so
        // both see the inlined values.
        inlineMacros(xmlFiles);
        List<String> flats = new ArrayList<>();
        for (Path res : libRes) {
            Path flat = work.resolve("flat/" + res.getParent().getFileName() + ".zip");
            Files.createDirectories(flat.getParent());
            run("aapt2", "compile", "--dir", res.toString(), "-o", flat.toString());
            flats.add(flat.toString());
        }
        Path appFlat = work.resolve("flat/app.zip");
        // The app's own resources are compiled last and appended last. In aapt2 overlay linking
        // the last conflicting -R input wins, so the app's values take precedence over the
        // libraries'.
        run("aapt2", "compile", "--dir", "src/main/res", "-o", appFlat.toString());
        flats.add(appFlat.toString());

        Path extraApk = buildNewerFrameworkSymbols(work, xmlFiles, androidAll, frameworkRes);
        Path stableIds = writeStableIds(work);

        // The framework apk and the extra apk are passed with -I, so they are only referenced, not
        // included. --java writes the R sources into work/r. --extra-packages joins the library
        // packages with colons.
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "-o", work.resolve("resources.apk").toString(),
                "-I", frameworkRes, "-I", extraApk.toString(), "--manifest", "src/main/AndroidManifest.xml",
                "--auto-add-overlay", "--no-version-vectors", "--java", work.resolve("r").toString(),
                "--stable-ids", stableIds.toString(), "--extra-packages", String.join(":", extraPackages)));
        for (String f : flats) { link.add("-R"); link.add(f); }
        // run throws when aapt2 exits with a non-zero code, which stops the build before any R
        // class is copied.
        run(link.toArray(new String[0]));

        // 3. R classes, without javadoc, but for the checked-in ones
        Path rOut = target.resolve("generated-sources/r");
        // The output is cleared so that R classes of removed libraries do not linger.
        deleteTree(rOut);
        try (Stream<Path> s = Files.walk(work.resolve("r"))) {
            for (Path p : s.filter(Files::isRegularFile).toList()) {
                // rel is the package path, for example com/example/cegesapp3/R.java; prefixing
                // src/main/java/ lets it be compared with CHECKED_IN_R.
                String rel = work.resolve("r").relativize(p).toString();
                if (CHECKED_IN_R.contains("src/main/java/" + rel)) continue;
                // The pattern is non-greedy and in dotall mode, so each comment block ends at its
                // own first closing mark, even across lines.
                String src = Files.readString(p).replaceAll("(?s)/\\*.*?\\*/", "");
                Path out = rOut.resolve(rel);
                Files.createDirectories(out.getParent());
                Files.writeString(out, src);
            }
        }

        // 4. Where Robolectric finds the manifest, the resource apk and the assets
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The absolute paths let the tests find the manifest, the resource apk and the assets from
        // any working directory.
        Files.writeString(config, "android_merged_manifest=" + Path.of("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + work.resolve("resources.apk")
                + "\nandroid_merged_assets=" + work.resolve("assets")
                + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
    }

    /** Unzips classes.jar and libs/*.jar into classes, res/ into resDir, and keeps the text of R.txt and the manifest. */
    static void unpack(Path aar, Path classes, Path resDir, Map<String, String> meta) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // The nested jar is read through a second ZipInputStream wrapped around the outer
                // one. That stream sees only the current entry's bytes.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    // unzip does not close the inner stream, because closing it would also close
                    // the outer AAR stream.
                    unzip(new ZipInputStream(zip), classes);
                } else if (resDir != null && n.startsWith("res/")) {
                    // The res/ prefix is kept, so files land under resDir/res, which is the folder
                    // main checks for.
                    Path out = resDir.resolve(n);
                    Files.createDirectories(out.getParent());
                    Files.write(out, zip.readAllBytes());
                } else if (meta != null && (n.equals("R.txt") || n.equals("AndroidManifest.xml"))) {
                    meta.put(n, new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
    }

    /**
     * Jars are unpacked one after another into the same folder, and a later file with the same
     * name overwrites an earlier one; the AARs are processed in sorted order.
     */
    static void unzip(ZipInputStream jar, Path dir) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // Each jar's manifest is skipped, so it is not written into the class folder.
            if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.write(out, jar.readAllBytes());
        }
    }

    /** Replaces every @macro/X by its value, and drops the <macro> elements. */
    static void inlineMacros(List<Path> xmlFiles) throws IOException {
        // One map serves all the files. If two files define the same macro name, the file read
        // later sets its value.
        Map<String, String> macros = new LinkedHashMap<>();
        // The body may span lines. The whitespace after the closing tag is removed together with
        // the element.
        Pattern macro = Pattern.compile("(?s)<macro name=\"([^\"]+)\">(.*?)</macro>\\s*");
        for (Path p : xmlFiles) {
            String text = Files.readString(p);
            Matcher m = macro.matcher(text);
            boolean found = false;
            while (m.find()) { macros.put(m.group(1), m.group(2).trim()); found = true; }
            // A file is rewritten only when it defined a macro; replaceAll resets the matcher and
            // removes every match.
            if (found) Files.writeString(p, m.replaceAll(""));
        }
        // Replacement starts only after every file has been scanned, so every definition is known.
        for (Path p : xmlFiles) {
            String text = Files.readString(p), before = text;
            // Up to five passes resolve macros whose values refer to other macros. The loop stops
            // early once no reference is left; a reference to an unknown name stays after the
            // fifth pass.
            for (int pass = 0; pass < 5 && text.contains("@macro/"); pass++) {
                for (Map.Entry<String, String> e : macros.entrySet()) {
                    // The word boundary keeps @macro/foo from matching inside @macro/foobar.
                    // Quoting makes the name and the value literal, so a $ or \ in a value is
                    // copied as is.
                    text = text.replaceAll("@macro/" + Pattern.quote(e.getKey()) + "\\b", Matcher.quoteReplacement(e.getValue()));
                }
            }
            if (!text.equals(before)) Files.writeString(p, text);
        }
    }

    /**
     * The libraries name android: resources newer than Debian's framework-res (API 29): attr/lStar and the
     * color/system_* colours. A tiny include apk of package android pins each to its real id in android-all.
     */
    static Path buildNewerFrameworkSymbols(Path work, List<Path> xmlFiles, Path androidAll, String frameworkRes) throws Exception {
        // The sorted set removes duplicates and keeps the generated public.xml in a stable order.
        TreeSet<String> colors = new TreeSet<>();
        Pattern systemColor = Pattern.compile("@android:color/(system_\\w+)");
        for (Path p : xmlFiles) {
            Matcher m = systemColor.matcher(Files.readString(p));
            while (m.find()) colors.add(m.group(1));
        }
        StringBuilder values = new StringBuilder("<resources>\n");
        // The null parent makes android.R load from the android-all jar alone, not from the
        // build's own class path.
        try (URLClassLoader android = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            // lStar is declared and pinned whether or not any library uses it.
            values.append("<attr name=\"lStar\" format=\"float\"/>\n").append(String.format(
                    "<public type=\"attr\" name=\"lStar\" id=\"0x%08x\"/>\n", field(android, "android.R$attr", "lStar")));
            for (String c : colors) {
                values.append("<color name=\"").append(c).append("\">#000000</color>\n").append(String.format(
                        "<public type=\"color\" name=\"%s\" id=\"0x%08x\"/>\n", c, field(android, "android.R$color", c)));
            }
        }
        values.append("</resources>\n");
        Path dir = work.resolve("framework-extra");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/public.xml"), values);
        // Package android makes the pinned entries resolve as @android: references when the
        // include is used.
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        run("aapt2", "compile", "--dir", dir.resolve("res").toString(), "-o", dir.resolve("res.zip").toString());
        Path apk = dir.resolve("framework-extra.apk");
        // -x links with the framework package id 0x01, which the pinned android ids need.
        run("aapt2", "link", "-x", "-o", apk.toString(), "--manifest", dir.resolve("AndroidManifest.xml").toString(),
                dir.resolve("res.zip").toString());
        return apk;
    }

    /**
     * The class is loaded without being initialised, and the static int is read with a null
     * receiver. A name that android-all lacks throws and aborts the build.
     */
    static int field(ClassLoader loader, String cls, String name) throws Exception {
        return Class.forName(cls, false, loader).getField(name).getInt(null);
    }

    /** aapt2 stable ids (package:type/name = 0x...) from the checked-in R.java files. */
    static Path writeStableIds(Path work) throws IOException {
        // Entries from both files are merged into one sorted, duplicate-free list, all under
        // APP_PACKAGE.
        TreeSet<String> lines = new TreeSet<>();
        // The field pattern matches only plain int fields with decimal values; int[] fields do not
        // match.
        Pattern cls = Pattern.compile("class (\\w+) \\{"), field = Pattern.compile("int (\\w+) = (\\d+);");
        for (String r : CHECKED_IN_R) {
            // type holds the most recently opened inner class, such as attr or string, and each
            // field is filed under it.
            String type = null;
            for (String line : Files.readAllLines(Path.of(r))) {
                Matcher c = cls.matcher(line), f = field.matcher(line);
                if (c.find()) type = c.group(1);
                else if (f.find() && !"styleable".equals(type)) {
                    // R style names use _ where the resource name uses a dot; for example,
                    // Theme_App becomes Theme.App.
                    String name = "style".equals(type) ? f.group(1).replace('_', '.') : f.group(1);
                    // For example, string app_name = 2131034112 becomes
                    // com.example.cegesapp3:string/app_name = 0x7f050000.
                    lines.add(String.format("%s:%s/%s = 0x%08x", APP_PACKAGE, type, name, Long.parseLong(f.group(2))));
                }
            }
        }
        Path out = work.resolve("stable-ids.txt");
        Files.write(out, lines);
        return out;
    }

    static void run(String... cmd) throws Exception {
        // aapt2's own output goes to the caller's console.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder counts as empty, so a project without test AARs still builds.
        if (!Files.isDirectory(dir)) return List.of();
        // Sorting makes the order of unpacking, and so which duplicate file wins, deterministic.
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().toList(); }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // In reverse path order, children come before their parents, so each directory is
            // already empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
