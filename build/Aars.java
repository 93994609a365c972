/*
 * Sets up an Android project so its unit tests can run on a plain JVM, as part of the build. main
 * reads two files of AAR paths. It unzips each AAR under target/aars and merges the entries of its
 * jars into target/classes or target/test-classes. The res folders of the runtime AARs are
 * rewritten by fixValues and, together with the project's own res, go to a single aapt run that
 * writes R.java files and a resources archive. addLStar then edits that generated source, gcc
 * builds libautodafe.so, and a properties file tells Robolectric where the manifest and archive
 * are. Each step reads what the step before it wrote, so the order in main is required.
 */
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources: unpacks the AARs, puts their classes on the class
 * paths, runs Debian's aapt over the app's resources and theirs, builds the stand-in native
 * library and writes Robolectric's test config.
 * Arguments: runtime AAR list, test AAR list, android-all jar, project folder, JDK home.
 */
public class Aars {
    /**
     * Given to aapt with -I so that android: attributes and styles referenced by the resources
     * resolve; the file must exist on the build machine or aapt exits non-zero and run throws.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[3] is the project folder; every output path below is derived from its target
        // folder.
        Path base = Paths.get(args[3]);
        Path target = base.resolve("target");
        Path work = target.resolve("aars");
        Path gen = target.resolve("generated-sources/r");
        // The project's own res is always the first -S folder; the AAR folders follow in the order
        // their AARs are listed.
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        resDirs.add(base.resolve("src/main/res").toString());
        // Every runtime AAR adds classes, but only one with files in res is rewritten and added as
        // a resource folder, and only one with a non-empty R.txt adds its package to
        // --extra-packages.
        for (String aar : list(args[0])) {
            Path dir = unpack(Paths.get(aar), work, target.resolve("classes"));
            Path res = dir.resolve("res");
            // A res folder holding only empty subfolders is skipped, so aapt is never handed it.
            if (Files.isDirectory(res) && hasFiles(res)) {
                fixValues(res);
                resDirs.add(res.toString());
            }
            Path rTxt = dir.resolve("R.txt");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                // A missing manifest makes readString throw and stops the build; the regex takes
                // the first package attribute, so package="a.b" yields a.b, and a package already
                // listed is not added twice.
                String manifest = Files.readString(dir.resolve("AndroidManifest.xml"));
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find() && !packages.contains(m.group(1)))
                    packages.add(m.group(1));
            }
        }
        // Test AARs only add classes; their resources never reach aapt.
        for (String aar : list(args[1]))
            unpack(Paths.get(aar), work, target.resolve("test-classes"));

        Files.createDirectories(gen);
        // -m creates package folders under the -J output, -f overwrites the previous
        // resources.ap_, and --auto-add-overlay lets AAR folders add resources that the project
        // does not declare.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // The packages are joined with colons, e.g. [a.b, c.d] gives "a.b:c.d", and aapt writes an
        // R class for each of them.
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        run(cmd);
        // Must come after aapt, because it rewrites the R.java files that aapt just generated.
        addLStar(gen, lStarId(args[2]));

        Path nativeDir = target.resolve("native");
        Files.createDirectories(nativeDir);
        // args[4] is the JDK home, whose include folders hold the JNI headers; the output name
        // matches System.loadLibrary("autodafe") in App.
        run(List.of("gcc", "-shared", "-fPIC", "-I" + args[4] + "/include", "-I" + args[4] + "/include/linux",
                "-o", nativeDir.resolve("libautodafe.so").toString(), base.resolve("stubs/autodafe.c").toString()));

        // Robolectric reads this resource from the test class path; the three keys give it the
        // merged manifest, the resource archive and the package of the app's R class.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_custom_package=com.belromex.timeuntil\n");
    }

    /**
     * The file is trimmed and split on the platform path separator, and empty pieces are dropped:
     * "a.aar::b.aar\n" gives [a.aar, b.aar], and an empty file gives an empty list.
     */
    static List<String> list(String file) throws IOException {
        String text = Files.readString(Paths.get(file)).trim();
        List<String> out = new ArrayList<>();
        for (String s : text.split(java.io.File.pathSeparator))
            if (!s.isEmpty())
                out.add(s);
        return out;
    }

    /**
     * True if any regular file exists at any depth; the stream is closed by the try block.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /** Unzips the AAR and copies the entries of its classes.jar and libs/*.jar into classes. */
    static Path unpack(Path aar, Path work, Path classes) throws IOException {
        // x.aar unpacks into work/x, so two AARs with the same file name share one folder.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = work.resolve(name);
        unzip(Files.newInputStream(aar), dir);
        List<Path> jars = new ArrayList<>();
        // classes.jar is copied first and the libs jars after it; with REPLACE_EXISTING, an entry
        // that appears in two jars ends up as the copy from the last jar.
        if (Files.exists(dir.resolve("classes.jar")))
            jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                jars.addAll(s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList()));
            }
        for (Path jar : jars)
            unzip(Files.newInputStream(jar), classes);
        return dir;
    }

    /**
     * Closes the given stream when done, including the AAR and jar streams opened by unpack.
     */
    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                // Directories are created on demand below, and each jar's manifest and signature
                // files are left out of the folder shared by many jars.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/.*\\.(SF|RSA|DSA)"))
                    continue;
                // An entry name such as ../x normalizes to a path outside dir and is skipped.
                Path out = dir.resolve(n).normalize();
                if (!out.startsWith(dir))
                    continue;
                // Parent folders are made here because directory entries were skipped or may be
                // absent.
                Files.createDirectories(out.getParent());
                // Copies only the bytes of the current entry; getNextEntry then moves the stream
                // on.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Rewrites what API 29's aapt rejects: id tags, and the lStar attribute it does not know. */
    static void fixValues(Path res) throws IOException {
        // Targets XML files directly inside folders whose names start with values, such as values
        // or values-v21.
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(p);
                // <id name="foo"/> becomes <item type="id" name="foo"/>; with (?m), a line holding
                // only the android:lStar attr element is removed together with its newline.
                String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(?m)^\\s*<attr name=\"android:lStar\"\\s*/>\\s*\\n", "");
                // Files are written only when something changed, so untouched files keep their
                // timestamps.
                if (!fixed.equals(text))
                    Files.writeString(p, fixed);
            }
        }
    }

    static int lStarId(String androidAll) throws Exception {
        // The parent is null, so android.R$attr can come only from the android-all jar and not
        // from the build's own class path.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {Paths.get(androidAll).toUri().toURL()}, null)) {
            // lStar is a static field, so getInt takes null; if the jar lacks it, the reflection
            // call throws and the build stops.
            return loader.loadClass("android.R$attr").getField("lStar").getInt(null);
        }
    }

    /** Puts android:lStar back into each generated ColorStateListItem styleable. */
    static void addLStar(Path gen, int id) throws IOException {
        // The group captures the comma-separated ids inside the ColorStateListItem array.
        Pattern array = Pattern.compile("public static final int\\[\\] ColorStateListItem = \\{([^}]*)\\};");
        // Each match includes its leading whitespace and trailing newline, so removing the fields
        // leaves no blank lines.
        Pattern field = Pattern.compile("\\s*public static final int (ColorStateListItem_\\w+) = (\\d+);\\n");
        List<Path> files;
        try (Stream<Path> s = Files.walk(gen)) {
            files = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        }
        for (Path p : files) {
            String text = Files.readString(p, StandardCharsets.UTF_8);
            Matcher a = array.matcher(text);
            // Files without the styleable are skipped, and so are files that already have the
            // lStar field, so a second run changes nothing.
            if (!a.find() || text.contains("ColorStateListItem_android_lStar"))
                continue;
            // Long.decode reads 0x-prefixed entries: "0x7f010001" gives 2130771969.
            List<Long> ids = new ArrayList<>();
            for (String v : a.group(1).split(","))
                if (!v.isBlank())
                    ids.add(Long.decode(v.trim()));
            // Each field's index into the old array gives its id, and the TreeMap keeps ids
            // ascending, so the rebuilt array is sorted and every field's new index points at its
            // own id. With {0x10, 0x30} and a new id 0x20, the field that was 1 becomes 2.
            TreeMap<Long, String> byId = new TreeMap<>();
            Matcher f = field.matcher(text);
            while (f.find())
                byId.put(ids.get(Integer.parseInt(f.group(2))), f.group(1));
            // The lStar id is inserted into the same sorted map as the other ids.
            byId.put((long) id, "ColorStateListItem_android_lStar");
            // Removes every old index field; the array is searched again in this new text because
            // the removals shifted all offsets.
            String fields = f.replaceAll("");
            StringBuilder values = new StringBuilder();
            StringBuilder decl = new StringBuilder();
            int i = 0;
            for (var e : byId.entrySet()) {
                // Ids are written back as eight hex digits, and indices count up from 0 in
                // ascending id order.
                values.append(i == 0 ? "" : ", ").append(String.format("0x%08x", e.getKey()));
                decl.append("\n        public static final int ").append(e.getValue()).append(" = ").append(i++).append(";");
            }
            // Removing the fields does not touch the array declaration, so this find succeeds, and
            // the new fields are placed right after the array.
            Matcher a2 = array.matcher(fields);
            a2.find();
            text = fields.substring(0, a2.start()) + "public static final int[] ColorStateListItem = {" + values + "};"
                    + decl + fields.substring(a2.end());
            Files.writeString(p, text, StandardCharsets.UTF_8);
        }
    }

    static void run(List<String> cmd) throws Exception {
        // inheritIO sends the tool's output to the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit throws with only the first two words of the command, e.g. "failed: aapt
        // package".
        if (p.waitFor() != 0)
            throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
    }
}
