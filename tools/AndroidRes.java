/*
 * Builds the merged manifest, the compiled resource archive and the R sources that the later
 * compile and test steps read, all in one pass of main. main first clears the generated and class
 * directories and unpacks each .aar once, copying its classes into the main or test class tree.
 * The resulting list of library directories then drives both the manifest merge and the aapt
 * command line. The manifest helpers work on one DOM: library elements are imported into the app
 * document, their tools attributes are dropped and their relative names are qualified. The order
 * is fixed: the merged manifest must be written before aapt runs, and the id check reads the
 * R.java that aapt has just written.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Android resource step of the Maven build (run with `java tools/AndroidRes.java BASEDIR`):
 *  1. merges src/main/AndroidManifest.xml with the manifests of the unpacked AARs
 *     (target/aar/main/*, target/aar/test/*) -> target/android/AndroidManifest.xml;
 *  2. runs Debian's aapt over src/main/res + every AAR's res/ -> target/android/resources.ap_
 *     and R.java for the app package and every AAR package (--extra-packages);
 *  3. if the app has a hand-written R.java, drops the generated one for that package after
 *     checking that every hand-written id equals aapt's id (res/values/public.xml pins them);
 *  4. writes com/android/tools/test_config.properties (as AGP does) for Robolectric.
 */
public class AndroidRes {
    /**
     * parse() is namespace aware so that getAttributeNS and getNamespaceURI can match these URIs
     * when reading android:name and removing tools:* attributes.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";

    /**
     * args[0] is the project root and defaults to the working directory; the system properties
     * android.framework, aapt, aapt.args and aapt.verbose override the framework APK, the
     * executable, the extra flags and the echoing of output.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        String framework = System.getProperty("android.framework", "/usr/share/android-framework-res/framework-res.apk");
        String aapt = System.getProperty("aapt", "aapt");
        Path target = base.resolve("target");
        Path out = target.resolve("android");
        Path gen = target.resolve("generated-sources/aapt");
        Path testClasses = target.resolve("test-classes");
        // gen is emptied so that R.java files left by an earlier run, for packages no longer
        // listed, do not remain beside the new ones.
        deleteTree(gen);
        Files.createDirectories(out);
        Files.createDirectories(gen);

        // 0. unpack AARs (maven-dependency-plugin has no archiver for .aar)
        // target/classes is on kapt's class path here (see pom.xml): start each build from the AAR
        // classes alone, or Hilt finds its own output of the last build and generates nothing.
        deleteTree(target.resolve("classes"));
        // test-classes is recreated at step 4 for the properties file.
        deleteTree(target.resolve("test-classes"));
        for (String d : new String[] {"src-all", "src-main", "src-kapt"}) deleteTree(target.resolve(d));   // staged sources: a file newly left out must not linger
        List<Path> libs = new ArrayList<>();
        // main and test unpack into separate class trees, but both feed the same libs list, with
        // main libraries first.
        for (String scope : new String[] {"main", "test"}) {
            Path files = target.resolve("aar-files").resolve(scope);
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            if (!Files.isDirectory(files)) continue;
            List<Path> aars;
            // Name order fixes which AAR's copy of a duplicated class file survives, because unzip
            // never overwrites, and it also fixes the order of the manifest merge and of the -S
            // directories.
            try (Stream<Path> s = Files.list(files)) { aars = s.filter(x -> x.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
            for (Path aar : aars) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path dir = target.resolve("aar").resolve(scope).resolve(name);
                // An existing unpack directory is reused as is, so an AAR that keeps its file name
                // is not extracted again while target/aar/<scope>/<name> exists.
                if (!Files.isDirectory(dir)) unzip(aar, dir, null);
                Files.createDirectories(classes);
                // Each jar's META-INF/MANIFEST.MF is left out of the class tree.
                if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classes, "META-INF/MANIFEST.MF");
                Path jars = dir.resolve("libs");
                if (Files.isDirectory(jars)) try (Stream<Path> s = Files.list(jars)) {
                    for (Path j : s.filter(x -> x.toString().endsWith(".jar")).collect(Collectors.toList())) unzip(j, classes, "META-INF/MANIFEST.MF");
                }
                libs.add(dir);
            }
        }

        // 1. manifest
        Path appManifest = base.resolve("src/main/AndroidManifest.xml");
        Document app = parse(appManifest);
        // getAttribute yields "" when the attribute is absent; appPackage drives ${applicationId}
        // substitution, the exclusion from --extra-packages and the location of R.java.
        String appPackage = app.getDocumentElement().getAttribute("package");
        Set<String> libPackages = new LinkedHashSet<>();
        for (Path lib : libs) {
            Path m = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            Document d = parse(m);
            String pkg = d.getDocumentElement().getAttribute("package");
            // A library manifest without a package attribute is neither merged nor given an R
            // class.
            if (pkg.isEmpty()) continue;
            // An R class is requested only for libraries that carry resources, meaning a res dir
            // or a non-empty R.txt; the LinkedHashSet keeps first-seen order and collapses
            // repeats.
            boolean hasRes = Files.isDirectory(lib.resolve("res")) || nonEmpty(lib.resolve("R.txt"));
            if (hasRes && !pkg.equals(appPackage)) libPackages.add(pkg);
            // Libraries without resources are merged all the same, so their components still reach
            // the app manifest.
            mergeManifest(app, d, pkg, appPackage);
        }
        Path merged = out.resolve("AndroidManifest.xml");
        write(app, merged);

        // 2. aapt
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", merged.toString(), "-I", framework, "-J", gen.toString(),
                "-F", out.resolve("resources.ap_").toString()));
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        Path staged = out.resolve("lib-res");
        deleteTree(staged);
        // Each library's res is copied in rewritten form to lib-res/<unpack dir name>; staged is
        // wiped first so that files an AAR no longer has do not linger.
        for (Path lib : libs) if (Files.isDirectory(lib.resolve("res"))) {
            Path to = staged.resolve(lib.getFileName().toString());
            stageRes(lib.resolve("res"), to);
            cmd.add("-S"); cmd.add(to.toString());
        }
        // stand-ins that bring resources of their own: stubs/<name>/res, R classes for the packages
        // listed one a line in stubs/<name>/r-packages.txt
        Path stubs = base.resolve("stubs");
        // Stub directories are visited in name order; each line of r-packages.txt is trimmed,
        // blank lines are skipped, and the lines join the same set as the library packages.
        if (Files.isDirectory(stubs)) try (Stream<Path> s = Files.list(stubs)) {
            for (Path stub : s.sorted().collect(Collectors.toList())) {
                if (!Files.isDirectory(stub.resolve("res"))) continue;
                cmd.add("-S"); cmd.add(stub.resolve("res").toString());
                Path pk = stub.resolve("r-packages.txt");
                if (Files.exists(pk)) for (String l : Files.readAllLines(pk)) if (!l.isBlank()) libPackages.add(l.trim());
            }
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // The packages are joined into one argument, e.g. {a.b, c.d} becomes "a.b:c.d".
        if (!libPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", libPackages)); }
        // aapt.args is split on whitespace with no quoting, so no single argument may contain a
        // space; the empty default splits to [""], and that token is skipped.
        for (String extra : System.getProperty("aapt.args", "").split("\\s+")) if (!extra.isEmpty()) cmd.add(extra);
        // aapt runs in base, so relative paths passed in aapt.args resolve against the project
        // root.
        run(cmd, base);

        // 3. hand-written R of the app package
        Path handR = base.resolve("src/main/java").resolve(appPackage.replace('.', '/')).resolve("R.java");
        Path genR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        if (Files.exists(handR) && Files.exists(genR)) {
            Map<String, String> hand = ids(handR), made = ids(genR);
            List<String> bad = new ArrayList<>();
            for (Map.Entry<String, String> e : hand.entrySet()) {
                String m = made.get(e.getKey());
                // Long.decode compares the ids as numbers, so 0x7F010000 equals 0x7f010000; only
                // keys from the hand-written file are checked, so ids that aapt makes but the
                // hand-written R lacks go unreported.
                if (m == null || Long.decode(m).longValue() != Long.decode(e.getValue()).longValue())
                    bad.add(e.getKey() + " hand-written " + e.getValue() + " aapt " + m);
            }
            // The generated file is moved aside before any throw, so it is never compiled next to
            // the hand-written class of the same name, and a copy stays in target/android for
            // comparison.
            Files.move(genR, out.resolve("R.java.generated"), StandardCopyOption.REPLACE_EXISTING);
            if (!bad.isEmpty()) throw new IllegalStateException("R ids differ (pin them in res/values/public.xml):\n  " + String.join("\n  ", bad));
            System.out.println("[AndroidRes] hand-written R: " + hand.size() + " ids match aapt's");
        }

        // 4. Robolectric's binary resources, as AGP's unitTests.includeAndroidResources
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Properties p = new Properties();
        p.setProperty("android_resource_apk", out.resolve("resources.ap_").toString());
        p.setProperty("android_merged_manifest", merged.toString());
        // The assets path is recorded even when src/main/assets does not exist.
        p.setProperty("android_merged_assets", assets.toString());
        p.setProperty("android_custom_package", appPackage);
        try (Writer w = Files.newBufferedWriter(cfg)) { p.store(w, "written by tools/AndroidRes.java"); }
        System.out.println("[AndroidRes] " + libs.size() + " AARs, " + libPackages.size() + " library R packages, wrote " + cfg);
    }

    // --- manifest merge: enough for library components (activities, providers, ...) -------------
    static void mergeManifest(Document app, Document lib, String libPkg, String appPkg) {
        Element appRoot = app.getDocumentElement();
        // first() creates an empty application element when the app has none, so insertBefore
        // always has a reference node.
        Element appApp = first(appRoot, "application");
        for (Element e : children(lib.getDocumentElement())) {
            String tag = e.getTagName();
            if (tag.equals("uses-permission") || tag.equals("permission")) {
                String name = fix(e.getAttributeNS(ANDROID_NS, "name"), libPkg, appPkg);
                if (findByName(appRoot, tag, name) == null) appRoot.insertBefore(importClean(app, e, libPkg, appPkg), appApp);
            } else if (tag.equals("application")) {
                for (Element c : children(e)) {
                    String name = fix(c.getAttributeNS(ANDROID_NS, "name"), libPkg, appPkg);
                    Element have = findByName(appApp, c.getTagName(), name);
                    if (have == null) { appApp.appendChild(importClean(app, c, libPkg, appPkg)); continue; }
                    for (Element cc : children(c)) {     // e.g. meta-data of androidx.startup's provider
                        String n = fix(cc.getAttributeNS(ANDROID_NS, "name"), libPkg, appPkg);
                        if (n.isEmpty() || findByName(have, cc.getTagName(), n) == null) have.appendChild(importClean(app, cc, libPkg, appPkg));
                    }
                }
            }
        }
    }

    /**
     * importNode deep-copies the element into the app document, because a node owned by another
     * Document cannot be appended directly.
     */
    static Element importClean(Document into, Element e, String libPkg, String appPkg) {
        Element c = (Element) into.importNode(e, true);
        clean(c, libPkg, appPkg);
        return c;
    }

    static void clean(Element e, String libPkg, String appPkg) {
        NamedNodeMap at = e.getAttributes();
        // The loop walks backwards because removing an attribute shifts the later indices of the
        // live NamedNodeMap.
        for (int i = at.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) at.item(i);
            if (TOOLS_NS.equals(a.getNamespaceURI())) { e.removeAttributeNode(a); continue; }
            // ${applicationId} is replaced in every attribute value, e.g. "${applicationId}.init"
            // becomes "com.app.init". Only an android:name that starts with "." gets the library
            // package prefix: ".Svc" in library x.y becomes "x.y.Svc".
            String v = a.getValue().replace("${applicationId}", appPkg);
            if (ANDROID_NS.equals(a.getNamespaceURI()) && a.getLocalName().equals("name") && v.startsWith(".")) v = libPkg + v;
            a.setValue(v);
        }
        // The recursion also cleans nested meta-data and intent-filter elements.
        for (Element c : children(e)) clean(c, libPkg, appPkg);
    }

    /**
     * This applies the same android:name rewriting as clean, so lookup keys match the imported
     * values.
     */
    static String fix(String name, String libPkg, String appPkg) {
        name = name.replace("${applicationId}", appPkg);
        return name.startsWith(".") ? libPkg + name : name;
    }

    /**
     * Returns the first child with the same tag and android:name; an empty name never matches, so
     * unnamed elements always count as new.
     */
    static Element findByName(Element parent, String tag, String name) {
        for (Element c : children(parent))
            if (c.getTagName().equals(tag) && !name.isEmpty()) {
                String n = c.getAttributeNS(ANDROID_NS, "name");
                if (n.equals(name)) return c;
            }
        return null;
    }

    /**
     * If the tag is missing, an empty element is created and appended, which changes the document.
     */
    static Element first(Element parent, String tag) {
        for (Element c : children(parent)) if (c.getTagName().equals(tag)) return c;
        Element a = parent.getOwnerDocument().createElement(tag);
        parent.appendChild(a);
        return a;
    }

    /**
     * Children are copied into a list, so appending to the parent during a loop does not change
     * what that loop visits.
     */
    static List<Element> children(Element e) {
        List<Element> r = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) r.add((Element) n);
        return r;
    }

    // --- helpers ---------------------------------------------------------------------------------
    static Map<String, String> ids(Path rJava) throws IOException {
        Map<String, String> r = new LinkedHashMap<>();
        String cls = null;
        Pattern c = Pattern.compile("class\\s+(\\w+)"), f = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)");
        for (String line : Files.readAllLines(rJava)) {
            Matcher mc = c.matcher(line);
            if (mc.find() && !mc.group(1).equals("R")) cls = mc.group(1);
            Matcher mf = f.matcher(line);
            if (mf.find() && cls != null) r.put(cls + "." + mf.group(1), mf.group(2));
        }
        return r;
    }

    /**
     * Without namespace awareness, getLocalName would return null and clean would fail on every
     * attribute.
     */
    static Document parse(Path p) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(p.toFile());
    }

    static void write(Document d, Path p) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(d), new StreamResult(p.toFile()));
    }

    static boolean nonEmpty(Path p) throws IOException { return Files.exists(p) && Files.size(p) > 0; }

    /**
     * The output is read fully before waitFor so that a filled pipe cannot stall the child; stderr
     * is merged into the same stream. The output is printed on failure, or when aapt.verbose is
     * "true".
     */
    static void run(List<String> cmd, Path dir) throws Exception {
        Process pr = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        String text = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = pr.waitFor();
        if (rc != 0 || Boolean.getBoolean("aapt.verbose")) System.out.println(text);
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "); command: " + String.join(" ", cmd));
    }

    /** Copies a library's res/ for aapt 1, rewriting what only aapt2 understands. */
    static void stageRes(Path from, Path to) throws IOException {
        Pattern idTag = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
        // Files.walk yields each directory before its contents, so target directories exist before
        // files are written into them.
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.collect(Collectors.toList())) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) { Files.createDirectories(t); continue; }
                String dir = f.getParent().getFileName().toString();
                // The directory prefix also covers qualified folders such as values-v21. Only the
                // bare self-closing form is rewritten: <id name="foo"/> becomes <item type="id"
                // name="foo"/>.
                if (dir.startsWith("values") && f.toString().endsWith(".xml")) {
                    String x = Files.readString(f);
                    String y = idTag.matcher(x).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    Files.writeString(t, dedupeStyleableAttrs(y));
                } else if (dir.startsWith("layout") && f.toString().endsWith(".xml")) {
                    // aapt 2 takes a reference to an id declared further down; aapt 1 wants it declared
                    Files.writeString(t, Files.readString(f).replace("\"@id/", "\"@+id/"));
                } else Files.copy(f, t);
            }
        }
    }

    /** aapt 1 rejects an attribute named twice in one declare-styleable (aapt 2 merges them), */
    static String dedupeStyleableAttrs(String x) {
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(x);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            // The leading \s* is matched as well, so a removed duplicate leaves no blank line
            // behind.
            Matcher a = Pattern.compile("(?s)\\s*<attr\\s+name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(m.group());
            StringBuilder block = new StringBuilder();
            while (a.find()) a.appendReplacement(block, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
            a.appendTail(block);
            m.appendReplacement(out, Matcher.quoteReplacement(block.toString()));
        }
        m.appendTail(out);
        // nor does it take a format on a framework attribute (android:...), which it reads as a redefinition
        return out.toString().replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"android:", "<attr name=\"android:");
    }

    /**
     * Entries are normalized, and one that resolves outside dest aborts with an IOException. Files
     * that already exist are kept, so the first archive to write a path wins. skip is compared by
     * exact entry name, and null skips nothing.
     */
    static void unzip(Path zip, Path dest, String skip) throws IOException {
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(Files.newInputStream(zip))) {
            for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.getName().equals(skip)) continue;
                Path to = dest.resolve(e.getName()).normalize();
                if (!to.startsWith(dest)) throw new IOException("bad zip entry " + e.getName());
                if (e.isDirectory()) { Files.createDirectories(to); continue; }
                Files.createDirectories(to.getParent());
                if (!Files.exists(to)) Files.copy(in, to);
            }
        }
    }

    /**
     * Paths are deleted deepest first, because the reverse sort puts children before their
     * parents; a missing path is a no-op.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
    }
}
