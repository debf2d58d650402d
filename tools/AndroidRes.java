// Android resource step of the Maven build (run by maven-antrun as a single-file Java program):
//  1. unzips the AARs that maven-dependency-plugin copied to target/aars, their classes.jar and libs/*.jar into
//     target/classes (jetifying the classes of AARs still built on the support library);
//  2. compiles the AARs' res/ and src/main/res with aapt2 and links them against framework-res.apk into
//     target/android/resources.ap_ (libraries as overlays in dependency order, the app last), keeping the ids of the
//     checked-in R.java through --stable-ids;
//  3. writes the app's R and one R class per library package to target/generated-sources/android-r;
//  4. compares the checked-in R.java with the linked ids (target/android/r-check.txt) and writes Robolectric's
//     test_config.properties.
// Arguments: project dir, framework-res.apk, strictR (true: a checked-in id missing or changed fails the build).

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Turns the dependency AARs and the app's own resources into a linked resource package, generated
 * R sources and a Robolectric config, all driven step by step from main. main must set the static
 * paths base, target and android first, because the Aar constructor and extract both resolve
 * against android. Every Aar is extracted before dependencyOrder, packageName and the library R
 * step run, since those later read the manifest and R.txt from each Aar's dir. The R.txt that
 * aapt2 writes during the link is the one source of values for both the library R classes and the
 * check against the checked-in R.java, so both of those steps must follow the link.
 */
public class AndroidRes {
    static final String APP_PACKAGE = "cn.pritetia.taohua";
    static Path base, target, android;

    public static void main(String[] args) throws Exception {
        // Made absolute so that every path derived from it is absolute, including the ones handed
        // to aapt2 and the ones written into test_config.properties.
        base = Paths.get(args[0]).toAbsolutePath();
        String frameworkRes = args[1];
        // Without a third argument, or with any text other than "true" (case-insensitive), strictR
        // stays false.
        boolean strictR = args.length > 2 && Boolean.parseBoolean(args[2]);
        target = base.resolve("target");
        android = target.resolve("android");
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);
        long start = System.currentTimeMillis();

        // If the jar is absent the map is empty: support-library AARs are still passed through
        // jetify, but mapName then leaves every name unchanged.
        Map<String, String> jetifierMap = loadJetifierMap(target.resolve("tools/jetifier-core.jar"));
        List<Aar> aars = findAars(target.resolve("aars"));
        // Extraction runs in the sorted file order from findAars, before the reordering below. All
        // AARs write into the same classes folder, so a class path found in two AARs ends up with
        // the bytes of the one extracted last.
        for (Aar aar : aars) {
            aar.extract(classes, jetifierMap);
        }
        aars = dependencyOrder(aars);

        // aapt2 compile, in parallel
        Path flat = android.resolve("flat");
        Files.createDirectories(flat);
        // Uses at least two threads, even on a single-core machine.
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
        List<Future<?>> jobs = new ArrayList<>();
        List<Path> overlays = new ArrayList<>();
        for (Aar aar : aars) {
            Path res = aar.dir.resolve("res");
            // An AAR with no res folder, or one whose res tree holds no regular file, adds no
            // overlay.
            if (!Files.isDirectory(res) || isEmpty(res)) continue;
            Path out = flat.resolve(aar.name + ".zip");
            overlays.add(out);
            // The AAR stays an overlay, but its compile is skipped only when the flat zip is
            // strictly newer than the .aar. With equal times it is compiled again.
            if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(aar.file)) > 0) continue;
            jobs.add(pool.submit(() -> run("aapt2", "compile", "--dir", res.toString(), "-o", out.toString())));
        }
        Path appRes = base.resolve("src/main/res");
        Path appFlat = flat.resolve("app.zip");
        // Rebuilt on every run because there is no .aar timestamp to compare against. Deleting it
        // first also means no stale app.zip is linked if src/main/res is gone.
        Files.deleteIfExists(appFlat);
        if (Files.isDirectory(appRes)) {
            jobs.add(pool.submit(() -> run("aapt2", "compile", "--dir", appRes.toString(), "-o", appFlat.toString())));
            // Added after all library overlays. aapt2 lets a later -R overlay override an earlier
            // one, so the app's values win.
            overlays.add(appFlat);
        }
        try {
            // get() rethrows a failed compile as an ExecutionException, which ends the build.
            // shutdown in the finally block still releases the pool's threads on that path.
            for (Future<?> job : jobs) job.get();
        } finally {
            pool.shutdown();
        }

        // aapt2 link
        Path checkedInR = base.resolve("src/main/java/cn/pritetia/taohua/R.java");
        // An absent R.java gives an empty map, so no stable ids are derived from it and the id
        // check below reports nothing.
        Map<String, Integer> checkedIn = readRJava(checkedInR);
        Path stableIds = base.resolve("src/main/stable-ids.txt");
        // A checked-in stable-ids.txt always wins. Only without one is the file derived from the
        // checked-in R.java, and it is rewritten into target on each run.
        if (!Files.exists(stableIds)) {
            stableIds = android.resolve("stable-ids.txt");
            writeStableIds(checkedIn, appRes, stableIds);
        }
        Path appR = android.resolve("app-r");
        // Cleared so that an R.java left by an earlier link cannot linger in the folder that is
        // later copied.
        deleteTree(appR);
        Files.createDirectories(appR);
        Path rTxt = android.resolve("R.txt");
        Path apk = android.resolve("resources.ap_");
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "-o", apk.toString(), "-I", frameworkRes,
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(), "--auto-add-overlay",
                "--java", appR.toString(), "--output-text-symbols", rTxt.toString(),
                "--stable-ids", stableIds.toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            link.add("-A");
            link.add(assets.toString());
        }
        for (Path overlay : overlays) {
            link.add("-R");
            link.add(overlay.toString());
        }
        run(link.toArray(new String[0]));

        // R classes: the app's as aapt2 wrote it, one per library package with that library's symbols
        Path genR = target.resolve("generated-sources/android-r");
        deleteTree(genR);
        Path appRJava = appR.resolve(APP_PACKAGE.replace('.', '/') + "/R.java");
        Path appROut = genR.resolve(APP_PACKAGE.replace('.', '/') + "/R.java");
        Files.createDirectories(appROut.getParent());
        // Files.copy without options fails if the target already exists; the deleteTree of genR
        // above prevents that.
        Files.copy(appRJava, appROut);
        Map<String, String> linked = readRTxt(rTxt);
        Map<String, Set<String>> packageSymbols = new TreeMap<>();
        for (Aar aar : aars) {
            Path libR = aar.dir.resolve("R.txt");
            String pkg = aar.packageName();
            // No separate R class is written for an AAR without an R.txt, for one whose manifest
            // has no package, or for one that declares the app package, which the app's R already
            // covers.
            if (!Files.exists(libR) || pkg == null || pkg.equals(APP_PACKAGE)) continue;
            // AARs that share a package merge their symbols into one set, and so into one R class.
            // The TreeMap and TreeSet keep the output sorted and repeatable.
            Set<String> symbols = packageSymbols.computeIfAbsent(pkg, k -> new TreeSet<>());
            for (String line : Files.readAllLines(libR)) {
                String[] parts = line.trim().split(" ", 4);
                // Keeps only the "kind type name" key of each library line: "int string title
                // 0x7f0c0001" becomes "int string title". The value is then taken from the linked
                // table, not from the library's own ids.
                if (parts.length >= 3) symbols.add(parts[0] + " " + parts[1] + " " + parts[2]);
            }
        }
        int skipped = 0;
        for (Map.Entry<String, Set<String>> e : packageSymbols.entrySet()) {
            skipped += writeLibraryR(genR, e.getKey(), e.getValue(), linked);
        }

        // the checked-in ids against the linked ones
        List<String> report = new ArrayList<>();
        for (Map.Entry<String, Integer> e : checkedIn.entrySet()) {
            // checkedIn keys look like "drawable icon", so prefixing "int " matches R.txt keys
            // such as "int drawable icon".
            String value = linked.get("int " + e.getKey());
            if (value == null) report.add("missing   " + e.getKey());
            else if (Integer.decode(value).intValue() != e.getValue()) report.add("different " + e.getKey() + " " + value);
        }
        // Written even when empty, so a report from an earlier run never outlives a clean one.
        Files.write(android.resolve("r-check.txt"), report);

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Backslashes are doubled because a properties file treats a backslash as an escape;
        // Windows paths would otherwise lose their separators when loaded.
        Files.writeString(config, "android_resource_apk=" + apk.toString().replace("\\", "\\\\") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toString().replace("\\", "\\\\") + "\n");

        System.out.println("[AndroidRes] " + aars.size() + " AARs, " + overlays.size() + " resource sets linked, "
                + packageSymbols.size() + " library R classes (" + skipped + " unlinked symbols left out), "
                + report.size() + " checked-in ids missing or different (target/android/r-check.txt), "
                + (System.currentTimeMillis() - start) + " ms");
        // Without strictR the report only shows up as a count in the summary line. With strictR
        // each entry is printed to stderr and the process exits with status 1.
        if (strictR && !report.isEmpty()) {
            report.forEach(System.err::println);
            System.exit(1);
        }
    }

    // ---- AARs ----

    static class Aar {
        /**
         * file is the .aar itself. pom is the sibling file with the same base name, read only for
         * the artifactIds of its dependencies.
         */
        final Path file, pom;
        final String artifactId, name;
        final Path dir;
        final Set<String> dependencies = new HashSet<>();

        Aar(Path file) throws IOException {
            this.file = file;
            String fileName = file.getFileName().toString();
            this.name = fileName.substring(0, fileName.length() - ".aar".length());
            // Taken from the grandparent folder, which in a repository-style layout
            // artifact/version/file.aar is the artifactId.
            this.artifactId = file.getParent().getParent().getFileName().toString();
            this.pom = file.resolveSibling(name + ".pom");
            this.dir = android.resolve("aar").resolve(name);
            if (Files.exists(pom)) {
                // Collects the artifactId of every dependency element, whatever its scope or
                // optional flag; groupIds play no part in the ordering.
                Matcher m = Pattern.compile("<dependency>.*?<artifactId>\\s*([^<\\s]+)\\s*</artifactId>.*?</dependency>", Pattern.DOTALL)
                        .matcher(Files.readString(pom));
                while (m.find()) dependencies.add(m.group(1));
            }
        }

        void extract(Path classes, Map<String, String> jetifierMap) throws IOException {
            // Wiped so that files from an earlier extraction of this AAR do not mix with the
            // current contents.
            deleteTree(dir);
            Files.createDirectories(dir);
            List<byte[]> jars = new ArrayList<>();
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(file))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (e.isDirectory()) continue;
                    byte[] data = zip.readAllBytes();
                    // Only classes.jar and jars under libs/ are merged into classes; any other jar
                    // is written out like an ordinary file.
                    if (e.getName().endsWith(".jar") && (e.getName().equals("classes.jar") || e.getName().startsWith("libs/"))) {
                        jars.add(data);
                        continue;
                    }
                    Path out = dir.resolve(e.getName()).normalize();
                    // An entry whose normalized path leaves dir, such as "../x", is not written.
                    if (!out.startsWith(dir)) continue;
                    Files.createDirectories(out.getParent());
                    Files.write(out, data);
                }
            }
            Map<String, byte[]> classFiles = new LinkedHashMap<>();
            for (byte[] jar : jars) {
                try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(jar))) {
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        String n = e.getName();
                        // Folders, module-info.class and META-INF signature and manifest files are
                        // left out of the merged classes.
                        if (e.isDirectory() || n.endsWith("module-info.class") || (n.startsWith("META-INF/")
                                && (n.endsWith(".SF") || n.endsWith(".RSA") || n.endsWith(".DSA") || n.endsWith("MANIFEST.MF")))) continue;
                        // A name found in more than one of this AAR's jars keeps the bytes of the
                        // last jar, at its first insertion position.
                        classFiles.put(n, zip.readAllBytes());
                    }
                }
            }
            // Decided once per AAR over all its classes together, so one AAR is either rewritten
            // as a whole or not at all.
            boolean jetify = needsJetifier(classFiles.values());
            for (Map.Entry<String, byte[]> e : classFiles.entrySet()) {
                byte[] data = e.getValue();
                // Only .class entries are rewritten; other files from the jars are copied as they
                // are.
                if (jetify && e.getKey().endsWith(".class")) data = jetify(data, jetifierMap);
                Path out = classes.resolve(e.getKey()).normalize();
                Files.createDirectories(out.getParent());
                Files.write(out, data);
            }
            if (jetify) System.out.println("[AndroidRes] jetified " + name);
        }

        String packageName() throws IOException {
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (!Files.exists(manifest)) return null;
            // Returns the first package attribute in the extracted manifest, or null if there is
            // none.
            Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
            return m.find() ? m.group(1) : null;
        }
    }

    static List<Aar> findAars(Path dir) throws IOException {
        List<Aar> aars = new ArrayList<>();
        if (!Files.isDirectory(dir)) return aars;
        try (Stream<Path> files = Files.walk(dir)) {
            // Sorted because Files.walk gives no fixed order, which keeps extraction and overlay
            // order the same from run to run.
            for (Path p : files.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
                aars.add(new Aar(p));
            }
        }
        return aars;
    }

    // dependencies before the AARs that name them, so that later overlays win as in Gradle's merge
    static List<Aar> dependencyOrder(List<Aar> aars) {
        Map<String, Aar> byArtifact = new LinkedHashMap<>();
        // Maps each artifactId to the AAR that depends on it by name. If two files share an
        // artifactId, the later one is stored here.
        for (Aar aar : aars) byArtifact.put(aar.artifactId, aar);
        List<Aar> ordered = new ArrayList<>();
        Set<String> visited = new HashSet<>();
        // visited is keyed by artifactId, so only one AAR per artifactId reaches the result.
        for (Aar aar : aars) visit(aar, byArtifact, visited, ordered);
        return ordered;
    }

    static void visit(Aar aar, Map<String, Aar> byArtifact, Set<String> visited, List<Aar> ordered) {
        // Marking before recursing stops a dependency cycle from looping forever. For example, if
        // A needs B and B needs C, visit(A) adds C, then B, then A.
        if (!visited.add(aar.artifactId)) return;
        // Copied into a TreeSet so dependencies are visited in name order and the result is
        // repeatable.
        for (String dep : new TreeSet<>(aar.dependencies)) {
            Aar d = byArtifact.get(dep);
            // A dependency with no AAR here, such as a plain jar, is skipped.
            if (d != null) visit(d, byArtifact, visited, ordered);
        }
        ordered.add(aar);
    }

    // ---- Jetifier: constant-pool rewrite of support-library names with Jetifier's own type map ----

    static final Pattern SUPPORT_NAME = Pattern.compile("android([/.])(support|arch)\\1[\\w/.$]+");

    static Map<String, String> loadJetifierMap(Path jar) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (!Files.exists(jar)) return map;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (!e.getName().equals("default.generated.config")) continue;
                String text = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                // The search for "types" starts at the "map" key, and the region set below
                // confines the matching to the text from that point on.
                int types = text.indexOf("\"types\"", text.indexOf("\"map\""));
                Matcher m = Pattern.compile("\"(android/[^\"]+)\"\\s*:\\s*\"((?:androidx|com/google/android/material)/[^\"]+)\"").matcher(text);
                // putIfAbsent on the next line keeps the first target found for each support name.
                m.region(types, text.length());
                while (m.find()) map.putIfAbsent(m.group(1), m.group(2));
            }
        }
        return map;
    }

    /**
     * Scans raw class bytes as Latin-1, where each byte maps to exactly one char, so ASCII names
     * in the constant pool show up as substrings. A single androidx reference marks the AAR as
     * already migrated and outweighs any support references.
     */
    static boolean needsJetifier(Collection<byte[]> classFiles) {
        boolean support = false;
        for (byte[] data : classFiles) {
            String s = new String(data, StandardCharsets.ISO_8859_1);
            if (s.contains("androidx/")) return false;
            if (s.contains("android/support/")) support = true;
        }
        return support;
    }

    /**
     * Maps a name by looking it up whole, then by cutting trailing $ parts.
     * "android/support/v4/app/Fragment$SavedState" misses, so "Fragment" is looked up with tail
     * "$SavedState". If that maps to "androidx/fragment/app/Fragment", the result is
     * "androidx/fragment/app/Fragment$SavedState". Dotted input is looked up in slash form and
     * turned back into dots; unmatched names come back unchanged.
     */
    static String mapName(String name, Map<String, String> map) {
        boolean dotted = name.indexOf('/') < 0;
        String head = name.replace('.', '/');
        String tail = "";
        while (true) {
            String mapped = map.get(head);
            if (mapped != null) return dotted ? (mapped + tail).replace('/', '.') : mapped + tail;
            int cut = head.lastIndexOf('$');
            if (cut <= 0) return name;
            tail = head.substring(cut) + tail;
            head = head.substring(0, cut);
        }
    }

    /**
     * Rewrites only the constant pool: magic, both version shorts and the count are copied, then
     * each entry is copied by its fixed size except for Utf8 entries. The rest of the class is
     * copied verbatim, which works because the entry count does not change and later data refers
     * to entries by index.
     */
    static byte[] jetify(byte[] data, Map<String, String> map) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(data.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indices run from 1 to count-1, as the class-file format defines.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    // readUTF and writeUTF use the two-byte length prefix and modified UTF-8 that
                    // class files use, so a rewritten string is stored with its new length.
                    String s = in.readUTF();
                    Matcher m = SUPPORT_NAME.matcher(s);
                    // quoteReplacement keeps the '$' in inner-class names from being read as a
                    // group reference.
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(mapName(m.group(), map)));
                    m.appendTail(sb);
                    out.writeUTF(sb.toString());
                    break;
                }
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                case 5: case 6:
                    out.writeLong(in.readLong());
                    // Long and double constants take two pool slots, so the index skips one.
                    i++;
                    break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                // An unknown tag would leave the read position misaligned, so it fails instead of
                // copying on.
                default:
                    throw new IOException("constant pool tag " + tag);
            }
        }
        in.transferTo(out);
        return bytes.toByteArray();
    }

    // ---- R ----

    // "type/name" -> id of every int field of the checked-in R.java
    static Map<String, Integer> readRJava(Path rJava) throws IOException {
        // A TreeMap keeps the ids, and the stable-ids lines built from them, sorted.
        Map<String, Integer> ids = new TreeMap<>();
        if (!Files.exists(rJava)) return ids;
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        Pattern field = Pattern.compile("public static final int (\\w+) = (-?\\w+);");
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = cls.matcher(line);
            if (c.find()) type = c.group(1);
            Matcher f = field.matcher(line);
            // Fields of the styleable class are skipped. Since the field pattern only matches
            // "int", array fields never match; -?\w+ accepts both hex and negative decimal values.
            if (f.find() && type != null && !type.equals("styleable")) ids.put(type + " " + f.group(1), Integer.decode(f.group(2)));
        }
        return ids;
    }

    static void writeStableIds(Map<String, Integer> ids, Path appRes, Path out) throws IOException {
        // style fields stand for dotted names: take the app's own style names where one matches
        Map<String, String> styles = new HashMap<>();
        if (Files.isDirectory(appRes)) {
            try (Stream<Path> files = Files.walk(appRes)) {
                // Only XML files directly inside a folder whose name starts with "values" are
                // scanned for style names.
                for (Path p : files.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                        && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = Pattern.compile("<style\\s+name\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(p));
                    while (m.find()) styles.put(m.group(1).replace('.', '_'), m.group(1));
                }
            }
        }
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, Integer> e : ids.entrySet()) {
            String[] typeName = e.getKey().split(" ");
            String name = typeName[1];
            // R.java turns '.' into '_'. So "Theme_App" maps back to "Theme.App" when the app
            // declares that style; otherwise every '_' becomes '.'.
            if (typeName[0].equals("style")) name = styles.getOrDefault(name, name.replace('_', '.'));
            // Writes lines such as "cn.pritetia.taohua:string/title = 0x7f0c0001".
            lines.add(APP_PACKAGE + ":" + typeName[0] + "/" + name + " = 0x" + Integer.toHexString(e.getValue()));
        }
        Files.createDirectories(out.getParent());
        Files.write(out, lines);
    }

    // "int type name" / "int[] styleable name" -> value text, from aapt2's R.txt
    static Map<String, String> readRTxt(Path rTxt) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] parts = line.trim().split(" ", 4);
            // The split limit of 4 keeps a styleable array value such as "{ 0x1, 0x2 }" whole as
            // the fourth part.
            if (parts.length == 4) values.put(parts[0] + " " + parts[1] + " " + parts[2], parts[3]);
        }
        return values;
    }

    /**
     * Symbols missing from the linked table are counted and returned instead of being declared.
     * Values are pasted verbatim, so an int[] value already in brace form becomes a valid array
     * initializer.
     */
    static int writeLibraryR(Path genR, String pkg, Set<String> symbols, Map<String, String> linked) throws IOException {
        Map<String, List<String>> byType = new TreeMap<>();
        int skipped = 0;
        for (String symbol : symbols) {
            String value = linked.get(symbol);
            if (value == null) {
                skipped++;
                continue;
            }
            String[] parts = symbol.split(" ");
            String decl = parts[0].equals("int[]")
                    ? "public static final int[] " + parts[2] + " = " + value + ";"
                    : "public static final int " + parts[2] + " = " + value + ";";
            byType.computeIfAbsent(parts[1], k -> new ArrayList<>()).add(decl);
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            sb.append("    public static final class ").append(e.getKey()).append(" {\n");
            for (String decl : e.getValue()) sb.append("        ").append(decl).append('\n');
            sb.append("    }\n");
        }
        sb.append("}\n");
        Path out = genR.resolve(pkg.replace('.', '/') + "/R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb);
        return skipped;
    }

    // ---- helpers ----

    static void run(String... command) {
        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            // The output is read to the end before waitFor, so the child cannot block on a full
            // pipe. It is printed only when the command fails.
            String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                System.err.println(output);
                // Runs of -R overlay arguments are collapsed so the error message stays readable.
                throw new RuntimeException("failed: " + String.join(" ", command).replaceAll("(-R \\S+ )+", "-R ... "));
            }
        } catch (IOException | InterruptedException e) {
            // Checked exceptions are wrapped so that run can be submitted to the pool as a
            // Runnable lambda.
            throw new RuntimeException(e);
        }
    }

    static boolean isEmpty(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // True when the tree holds no regular file, even if it contains folders.
            return s.noneMatch(Files::isRegularFile);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order lists children before their parents, so every folder is already empty
            // when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
