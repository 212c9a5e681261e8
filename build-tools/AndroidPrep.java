/*
 * Prepares an Android app for a Maven build and Robolectric tests without the Android build tools:
 * main runs the steps in order, and later steps read what earlier ones wrote. topoOrder puts the
 * Aar records from the list file in consumer-first order. That one order decides which jar's class
 * files win, which macro definition is kept and the order of the library -S directories in the
 * aapt call. Marker files (.unpacked, .done, classes.stamp) and file times let a rerun skip
 * unpacking, sanitizing, extracting and the shim build. The static opt map holds the key=value
 * arguments and is read by main and writeSettings.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step for an Android app built with Maven and tested with Robolectric (no Android SDK, no Gradle).
 * Run as a single-file program (java build-tools/AndroidPrep.java key=value ...) from exec-maven-plugin.
 * Keys (defaults): basedir(.) aars(target/android/aars.txt) work(target/android) manifest(src/main/AndroidManifest.xml)
 *   res(src/main/res) assets(src/main/assets) shim(android-shim/res) gen(target/generated-sources/r)
 *   classes(target/classes) testClasses(target/test-classes) aapt(aapt)
 *   framework(/usr/share/android-framework-res/framework-res.apk) minSdk(from the manifest) verbose(false)
 *   extraR(comma-separated packages that get a full copy of the app's R, e.g. former library modules' R)
 *   backendUrl(http://127.0.0.1:8765/: the setting that points the app's server URLs at this machine)
 *
 *  0. links src= (src/main/java) less the files and folders named in exclude= (build-tools/excluded.txt) into srcOut=
 *     (target/src-main), the source root both compilers read
 *  1. unpacks every AAR named in aars= (a path list written by dependency:build-classpath -Dmdep.includeTypes=aar)
 *  2. extracts their classes.jar and libs/*.jar into classes= (so javac/kotlinc/surefire see them)
 *  3. copies their res/ with aapt2-only syntax rewritten for Debian's aapt 1 (see fixValues/fixOther)
 *  4. builds a tiny "android" package (shim=) holding API 30-35 framework resources that framework-res.apk (API 29) lacks
 *  5. runs aapt package: app res first, then library res in dependency order -> resources.ap_, R.java, R.txt
 *  6. writes each library's R class from its R.txt with the final ids from the app's R.txt (small, unlike --extra-packages)
 *  7. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
 */
public class AndroidPrep {
  /**
   * Filled once by main from the arguments and read afterwards by main and writeSettings;
   * insertion order is kept, and a repeated key keeps its last value.
   */
  static Map<String, String> opt = new LinkedHashMap<>();
  /**
   * Set from the verbose option; when true, run echoes each command and its filtered output, and
   * missing R ids are listed one by one.
   */
  static boolean verbose;

  public static void main(String[] args) throws Exception {
    // Each argument is split at its first '=', so a value may itself contain '=' (for example a
    // URL with a query string).
    for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
    verbose = Boolean.parseBoolean(opt.getOrDefault("verbose", "false"));
    long t0 = System.currentTimeMillis();
    // basedir is made absolute first, so every relative option resolves to an absolute path; aapt
    // and the symbolic links get absolute paths from it.
    Path base = Paths.get(opt.getOrDefault("basedir", ".")).toAbsolutePath();
    Path work = base.resolve(opt.getOrDefault("work", "target/android"));
    Path manifest = base.resolve(opt.getOrDefault("manifest", "src/main/AndroidManifest.xml"));
    Path appRes = base.resolve(opt.getOrDefault("res", "src/main/res"));
    Path assets = base.resolve(opt.getOrDefault("assets", "src/main/assets"));
    Path shimRes = base.resolve(opt.getOrDefault("shim", "android-shim/res"));
    Path genR = base.resolve(opt.getOrDefault("gen", "target/generated-sources/r"));
    Path classesOut = base.resolve(opt.getOrDefault("classes", "target/classes"));
    Path testClassesOut = base.resolve(opt.getOrDefault("testClasses", "target/test-classes"));
    String aapt = opt.getOrDefault("aapt", "aapt");
    String framework = opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
    Files.createDirectories(work);

    // 0. compiled sources: src/main/java less the exclusion list
    linkSources(base.resolve(opt.getOrDefault("src", "src/main/java")), base.resolve(opt.getOrDefault("exclude", "build-tools/excluded.txt")),
        base.resolve(opt.getOrDefault("srcOut", "target/src-main")));

    // 1. AARs, their POMs, unpack
    String list = Files.readString(base.resolve(opt.getOrDefault("aars", "target/android/aars.txt"))).trim();
    // aars keeps the listed order for topoOrder; byKey maps "group:artifact" to its Aar so POM
    // dependencies can be looked up.
    List<Aar> aars = new ArrayList<>();
    Map<String, Aar> byKey = new HashMap<>();
    // An empty list file gives no AARs instead of one empty path; entries are split on the
    // platform path separator, ':' on Unix and ';' on Windows.
    for (String p : list.isEmpty() ? new String[0] : list.split(Pattern.quote(File.pathSeparator))) {
      Aar a = new Aar(Paths.get(p.trim()));
      // A later entry with the same group:artifact (for example another version) is skipped, so
      // the first listed one is used.
      if (byKey.containsKey(a.key)) continue;
      byKey.put(a.key, a); aars.add(a);
      // For example, key "g:a" and version "1.2" give the folder aar/g-a-1.2 under work.
      a.dir = work.resolve("aar").resolve(a.key.replace(':', '-') + "-" + a.version);
      unzipIfNeeded(a.file, a.dir);
      // pkg stays null when the AAR has no manifest or its manifest has no package attribute; step
      // 6 skips such libraries.
      a.pkg = manifestPackage(a.dir.resolve("AndroidManifest.xml"));
    }
    List<Aar> order = topoOrder(aars, byKey);
    log("AARs: " + aars.size() + " (" + (System.currentTimeMillis() - t0) + " ms)");

    // 2. classes
    extractClasses(order, classesOut, work.resolve("classes.stamp"));
    log("classes extracted (" + (System.currentTimeMillis() - t0) + " ms)");

    // 3. sanitized library res
    Map<String, String> macros = new HashMap<>();
    // All macros are gathered before any library is sanitized, so one library can use a macro
    // another defines; for a repeated name, the library later in order overwrites the earlier one.
    for (Aar a : order) collectMacros(a.dir.resolve("res"), macros);
    List<Path> libRes = new ArrayList<>();
    for (Aar a : order) {
      Path res = a.dir.resolve("res");
      if (!Files.isDirectory(res)) continue;
      Path out = work.resolve("res").resolve(a.dir.getFileName());
      // .done is written only after the copy finishes, so an interrupted copy has no marker and is
      // deleted and redone on the next run.
      if (!Files.exists(out.resolve(".done"))) { deleteTree(out); Files.createDirectories(out); sanitize(res, out, macros); Files.writeString(out.resolve(".done"), ""); }
      libRes.add(out);
    }
    log("res sanitized (" + (System.currentTimeMillis() - t0) + " ms)");

    // 4. shim "android" package with newer framework resources
    Path shimApk = work.resolve("android-shim.apk");
    // The shim is rebuilt when its apk is missing or when any file or folder under shimRes is
    // newer than it.
    if (!Files.exists(shimApk) || newerThan(shimRes, shimApk)) {
      Path shimManifest = work.resolve("android-shim-manifest/AndroidManifest.xml");
      Files.createDirectories(shimManifest.getParent());
      // The manifest declares package "android", so the shim's resources are added to the same
      // package as framework-res.apk.
      Files.writeString(shimManifest, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
      run(List.of(aapt, "package", "-f", "-x", "-M", shimManifest.toString(), "-S", shimRes.toString(), "-F", shimApk.toString()), work.resolve("aapt-shim.log"));
    }

    // 5. aapt package
    String appPkg = manifestPackage(manifest);
    // The minSdk option wins over the manifest; with neither, "21" is used.
    String minSdk = opt.getOrDefault("minSdk", usesSdk(manifest, "minSdkVersion", "21"));
    // genR is emptied each run, so R.java files of packages that are no longer listed do not stay
    // behind.
    deleteTree(genR);
    Files.createDirectories(genR);
    Path apk = work.resolve("resources.ap_");
    // aapt 1 takes the first match among its -S directories, left to right, and --auto-add-overlay
    // lets later directories add resources the earlier ones lack. The -S order below is therefore
    // the priority order.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "--min-sdk-version", minSdk, "-M", manifest.toString(), "-I", framework, "-I", shimApk.toString(),
        "-J", genR.toString(), "-F", apk.toString(), "--output-text-symbols", work.toString()));
    // The app's own res comes first, so its definitions win over every other directory.
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    // The generated settings directory comes after the app's res and before every library's res.
    cmd.add("-S"); cmd.add(writeSettings(work.resolve("settings-res"), testClassesOut).toString());
    // Libraries follow in consumer-first order, so a library overrides the libraries it depends
    // on.
    for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    // run throws if aapt exits non-zero, so the R steps below only see a complete R.txt.
    run(cmd, work.resolve("aapt.log"));
    log("aapt done (" + (System.currentTimeMillis() - t0) + " ms)");

    // 6. library R classes from their R.txt, ids from the app's R.txt
    Map<String, String> appSyms = readRTxt(work.resolve("R.txt"));
    // A TreeMap writes packages in sorted order, and the TreeSet merges symbols from libraries
    // that share a package, without duplicates.
    Map<String, Set<String>> pkgSyms = new TreeMap<>();
    for (Aar a : order) {
      Path rtxt = a.dir.resolve("R.txt");
      // Skipped: libraries with no package, libraries whose package is the app's (aapt already
      // wrote that R), and libraries with no R.txt.
      if (a.pkg == null || a.pkg.equals(appPkg) || !Files.exists(rtxt)) continue;
      pkgSyms.computeIfAbsent(a.pkg, k -> new TreeSet<>()).addAll(readRTxt(rtxt).keySet());
    }
    // Each extraR package gets every app symbol; the empty entry from a missing option is skipped,
    // and so is the app's own package.
    for (String extra : opt.getOrDefault("extraR", "").split(",")) {
      if (!extra.isBlank() && !extra.trim().equals(appPkg)) pkgSyms.computeIfAbsent(extra.trim(), k -> new TreeSet<>()).addAll(appSyms.keySet());
    }
    int missing = 0, fields = 0;
    for (var e : pkgSyms.entrySet()) {
      Map<String, List<String>> byType = new TreeMap<>();
      for (String sym : e.getValue()) {
        // For example, "styleable[] Foo" splits into "styleable[]" and "Foo", and "id title" into
        // "id" and "title".
        String[] tn = sym.split(" ", 2);        // "type name"
        String v = appSyms.get(sym);
        // A symbol the library declares but the app's R.txt lacks gets 0, or an empty array for a
        // styleable, so the class still compiles; it is counted in missing.
        if (v == null) { missing++; if (verbose) log("  no id for " + e.getKey() + " " + sym); v = tn[0].equals("styleable[]") ? "{ }" : "0"; }
        String decl = tn[0].equals("styleable[]")
            ? "public static final int[] " + tn[1] + " = " + v + ";"
            : "public static final int " + tn[1] + " = " + v + ";";
        // "styleable[]" and "styleable" both map to the nested class styleable, which holds the
        // arrays and their index ints side by side.
        byType.computeIfAbsent(tn[0].replace("[]", ""), k -> new ArrayList<>()).add(decl);
        fields++;
      }
      StringBuilder sb = new StringBuilder("/* Generated by build-tools/AndroidPrep.java from the library's R.txt and the app's ids. */\npackage " + e.getKey() + ";\n\npublic final class R {\n  private R() {}\n");
      for (var t : byType.entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
        for (String d : t.getValue()) sb.append("    ").append(d).append('\n');
        sb.append("  }\n");
      }
      sb.append("}\n");
      // For example, package com.example.lib is written to genR/com/example/lib/R.java.
      Path f = genR.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb.toString());
    }
    log("library R classes: " + pkgSyms.size() + " packages, " + fields + " fields, " + missing + " without id (" + (System.currentTimeMillis() - t0) + " ms)");

    // 7. Robolectric build-system API
    Path props = testClassesOut.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(props.getParent());
    StringBuilder p = new StringBuilder();
    // Paths go through esc because ':' and '\' are special in a properties file.
    p.append("android_merged_manifest=").append(esc(manifest)).append('\n');
    p.append("android_resource_apk=").append(esc(apk)).append('\n');
    p.append("android_custom_package=").append(appPkg).append('\n');
    // The merged resources and assets entries are written only when those folders exist.
    if (Files.isDirectory(appRes)) p.append("android_merged_resources=").append(esc(appRes)).append('\n');
    if (Files.isDirectory(assets)) p.append("android_merged_assets=").append(esc(assets)).append('\n');
    Files.writeString(props, p.toString());
    log("done in " + (System.currentTimeMillis() - t0) + " ms");
  }

  /** Exclusion list: one path under src per line (a folder ends with '/'); '#' starts a comment. */
  static void linkSources(Path src, Path listFile, Path out) throws IOException {
    Set<String> files = new HashSet<>();
    List<String> dirs = new ArrayList<>();
    if (Files.exists(listFile)) for (String line : Files.readAllLines(listFile)) {
      // Everything from '#' to the end of the line is dropped, so a path cannot contain '#'.
      String l = line.replaceAll("#.*", "").trim();
      if (l.isEmpty()) continue;
      if (l.endsWith("/")) dirs.add(l); else files.add(l);
    }
    // The output tree is rebuilt each run, so newly excluded or deleted sources disappear from it.
    deleteTree(out);
    Files.createDirectories(out);
    int n = 0;
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
        // Relative paths use '/' on every platform, so the list entries match on Windows too.
        String rel = src.relativize(f).toString().replace('\\', '/');
        // A folder entry matches by prefix: "a/b/" excludes everything under a/b but not a/bc,
        // because the entry ends with '/'.
        if (files.contains(rel) || dirs.stream().anyMatch(rel::startsWith)) continue;
        Path link = out.resolve(rel);
        Files.createDirectories(link.getParent());
        // Each link points at the absolute source file, so edits show through without a rerun; new
        // or deleted files need a rerun.
        Files.createSymbolicLink(link, f.toAbsolutePath());
        n++;
      }
    }
    log("sources: " + n + " files linked, " + files.size() + " files and " + dirs.size() + " folders excluded");
  }

  /** The server URLs the app reads from string resources, from the backendUrl setting; also told to the tests. */
  static Path writeSettings(Path res, Path testClassesOut) throws IOException {
    String url = opt.getOrDefault("backendUrl", "http://127.0.0.1:8765/");
    StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Generated by build-tools/AndroidPrep.java from the backendUrl setting. -->\n<resources>\n");
    // These three strings get the URL exactly as given.
    for (String name : List.of("baseProjectUrl", "override_api_url", "custom_client_auth_base_url"))
      x.append("    <string name=\"").append(name).append("\" translatable=\"false\">").append(url).append("</string>\n");
    x.append("    <string name=\"config_cat_base_url\" translatable=\"false\">").append(url).append("configcat</string>\n");
    x.append("    <string name=\"telemetry_ingress_url\" translatable=\"false\">").append(url).append("telemetry/</string>\n");
    x.append("</resources>\n");
    Files.createDirectories(res.resolve("values"));
    Files.writeString(res.resolve("values/settings.xml"), x.toString());
    Files.createDirectories(testClassesOut);
    // The tests read the same URL from backend.properties on the test classpath.
    Files.writeString(testClassesOut.resolve("backend.properties"), "backend.url=" + url + "\n");
    // The folder itself is returned, because main passes it to aapt as a -S directory.
    return res;
  }

  /**
   * Backslashes are doubled first and ':' is escaped second, so the added escapes are not doubled
   * again. For example, C:\x becomes C\:\\x.
   */
  static String esc(Path p) { return p.toString().replace("\\", "\\\\").replace(":", "\\:"); }

  static void log(String s) { System.out.println("[android-prep] " + s); }

  // ---------------------------------------------------------------- AARs and POMs
  static class Aar {
    /**
     * key is "group:artifact", version comes from the folder name, deps holds "group:artifact"
     * entries from the POM, and pkg and dir are set by main after construction.
     */
    final Path file; String key, version, pkg; Path dir; final List<String> deps = new ArrayList<>();
    Aar(Path file) throws IOException {
      this.file = file;
      // The POM is looked for next to the AAR under the same base name, as in the Maven repository
      // layout group-path/artifact/version/file.
      Path pom = file.resolveSibling(file.getFileName().toString().replaceAll("\\.aar$", ".pom"));
      // The artifact is the grandparent folder's name and the version is the parent folder's name,
      // both taken from that layout.
      String artifact = file.getParent().getParent().getFileName().toString();
      version = file.getParent().getFileName().toString();
      String group = null;
      if (Files.exists(pom)) {
        String x = Files.readString(pom);
        // The dependencyManagement, dependencies and parent blocks are removed, so the first
        // remaining groupId is the project's own.
        String noDeps = x.replaceAll("(?s)<dependencyManagement>.*?</dependencyManagement>", "")
            .replaceAll("(?s)<dependencies>.*?</dependencies>", "").replaceAll("(?s)<parent>.*?</parent>", "");
        Matcher g = Pattern.compile("<groupId>\\s*([^<\\s]+)\\s*</groupId>").matcher(noDeps);
        // Without its own groupId, the project inherits the first groupId inside its parent block.
        if (g.find()) group = g.group(1);
        else { Matcher pg = Pattern.compile("(?s)<parent>.*?<groupId>\\s*([^<\\s]+)\\s*</groupId>").matcher(x); if (pg.find()) group = pg.group(1); }
        // The dependencyManagement block is removed first so its entries are not read as
        // dependencies; only the first dependencies block is read.
        Matcher ds = Pattern.compile("(?s)<dependencies>(.*?)</dependencies>").matcher(x.replaceAll("(?s)<dependencyManagement>.*?</dependencyManagement>", ""));
        if (ds.find()) {
          // Every dependency entry counts, whatever its scope or optional flag; its groupId has to
          // come before its artifactId.
          Matcher d = Pattern.compile("(?s)<dependency>.*?<groupId>\\s*([^<\\s]+)\\s*</groupId>.*?<artifactId>\\s*([^<\\s]+)\\s*</artifactId>.*?</dependency>").matcher(ds.group(1));
          while (d.find()) deps.add(d.group(1) + ":" + d.group(2));
        }
      }
      // Without a POM groupId, the group is the name of the folder above the artifact folder: for
      // .../com/example/lib/1.0/lib-1.0.aar that is "example".
      if (group == null) group = file.getParent().getParent().getParent().getFileName().toString();
      key = group + ":" + artifact;
    }
  }

  /** Consumers before their dependencies (so a library's res override those of the libraries it uses). */
  static List<Aar> topoOrder(List<Aar> aars, Map<String, Aar> byKey) {
    // This is a depth-first post-order: a library is added after its dependencies, and the
    // reversal puts consumers first. For A depending on B, post is [B, A] and the result is [A,
    // B].
    List<Aar> post = new ArrayList<>(); Set<String> seen = new HashSet<>();
    for (Aar a : aars) visit(a, byKey, seen, post);
    Collections.reverse(post);
    return post;
  }

  static void visit(Aar a, Map<String, Aar> byKey, Set<String> seen, List<Aar> post) {
    // seen is keyed by group:artifact, so a library is visited once and a dependency cycle stops
    // where it closes.
    if (!seen.add(a.key)) return;
    // Dependencies that are not among the listed AARs, such as plain jars, are ignored.
    for (String d : a.deps) { Aar b = byKey.get(d); if (b != null) visit(b, byKey, seen, post); }
    post.add(a);
  }

  static String manifestPackage(Path m) throws IOException {
    if (!Files.exists(m)) return null;
    // The first package attribute inside the manifest start tag is taken; [^>] also crosses line
    // breaks, so attributes on later lines are found.
    Matcher x = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(m));
    return x.find() ? x.group(1) : null;
  }

  static String usesSdk(Path m, String attr, String dflt) throws IOException {
    // The first match anywhere in the file is taken, and only digits match, so a placeholder value
    // falls back to dflt.
    Matcher x = Pattern.compile("android:" + attr + "=\"(\\d+)\"").matcher(Files.readString(m));
    return x.find() ? x.group(1) : dflt;
  }

  static void unzipIfNeeded(Path zip, Path dir) throws IOException {
    Path stamp = dir.resolve(".unpacked");
    // The unpack is skipped when the stamp is at least as new as the AAR file.
    if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(zip)) >= 0) return;
    deleteTree(dir);
    Files.createDirectories(dir);
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        Path out = dir.resolve(e.getName()).normalize();
        // An entry whose normalized path leaves dir, such as one starting with "../", is skipped.
        if (!out.startsWith(dir)) continue;
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    // The stamp is written last, so an interrupted unpack has none and is redone.
    Files.writeString(stamp, zip.toString());
  }

  static void extractClasses(List<Aar> order, Path classesOut, Path stampFile) throws IOException {
    List<Path> jars = new ArrayList<>();
    for (Aar a : order) {
      if (Files.exists(a.dir.resolve("classes.jar"))) jars.add(a.dir.resolve("classes.jar"));
      Path libs = a.dir.resolve("libs");
      if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) { s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add); }
    }
    StringBuilder st = new StringBuilder();
    // The stamp records each jar's path and size plus the output folder; an unchanged text and an
    // existing folder skip extraction. A jar changed at the same size is not noticed.
    for (Path j : jars) st.append(j).append(' ').append(Files.size(j)).append('\n');
    st.append(classesOut).append('\n');
    if (Files.exists(stampFile) && Files.readString(stampFile).equals(st.toString()) && Files.isDirectory(classesOut)) return;
    Files.createDirectories(classesOut);
    Set<Path> written = new HashSet<>();
    for (Path j : jars) {
      try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(j)))) {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
          String n = e.getName();
          // Jar manifests, module-info classes and multi-release version folders are left out, so
          // they do not clash in one folder.
          if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class") || n.startsWith("META-INF/versions/")) continue;
          Path out = classesOut.resolve(n).normalize();
          // written only tracks this run, so files left in classes from an earlier run or from the
          // compiler are overwritten.
          if (!out.startsWith(classesOut) || !written.add(out)) continue;   // first (consumer-most) copy wins
          Files.createDirectories(out.getParent());
          Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    Files.writeString(stampFile, st.toString());
  }

  // ---------------------------------------------------------------- res rewriting for aapt 1
  static final Pattern MACRO = Pattern.compile("(?s)\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>");

  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    if (!Files.isDirectory(res)) return;
    try (Stream<Path> s = Files.walk(res)) {
      // Only .xml files whose parent folder name starts with "values" (values, values-v21, ...)
      // are read; each macro body is trimmed.
      for (Path f : (Iterable<Path>) s.filter(x -> x.getParent().getFileName().toString().startsWith("values") && x.toString().endsWith(".xml"))::iterator) {
        Matcher m = MACRO.matcher(Files.readString(f));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
  }

  static void sanitize(Path res, Path out, Map<String, String> macros) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
        // The output keeps each file's path relative to res, for example layout/foo.xml.
        Path o = out.resolve(res.relativize(f).toString());
        Files.createDirectories(o.getParent());
        String dir = f.getParent().getFileName().toString();
        // Files that are not XML, such as PNGs, are copied byte for byte.
        if (!f.toString().endsWith(".xml")) { Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING); continue; }
        String x = Files.readString(f, StandardCharsets.UTF_8);
        // Files in values* folders get fixValues and all other XML gets fixOther; macro uses are
        // expanded afterwards in both.
        x = dir.startsWith("values") ? fixValues(x) : fixOther(x);
        x = expandMacros(x, macros);
        Files.writeString(o, x, StandardCharsets.UTF_8);
      }
    }
  }

  static String expandMacros(String x, Map<String, String> macros) {
    // Up to five passes resolve macros whose bodies use other macros, five levels deep at most. An
    // unknown name is left as written, so a file that has one is passed over all five times.
    for (int i = 0; i < 5 && x.contains("@macro/"); i++) {
      Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(x);
      StringBuilder sb = new StringBuilder();
      while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
      // Each pass rebuilds the whole text, including the parts between matches.
      m.appendTail(sb);
      x = sb.toString();
    }
    return x;
  }

  /**
   * Groups: 1 is the opening tag, 2 the body and 3 the closing tag, so only the body is rebuilt.
   */
  static final Pattern STYLEABLE = Pattern.compile("(?s)(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)");
  /**
   * Matches either a self-closing attr or one with children such as enum or flag, up to its
   * closing tag.
   */
  static final Pattern ATTR = Pattern.compile("(?s)<attr\\b[^>]*?(/>|>.*?</attr>)");

  /** values/*.xml: aapt2-only forms rewritten to what aapt 1 accepts. */
  static String fixValues(String x) {
    // XML comments are removed first, so commented-out elements are neither rewritten nor copied.
    x = x.replaceAll("(?s)<!--.*?-->", "");
    x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");           // <id name=x/>
    x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
    x = MACRO.matcher(x).replaceAll("");                                                               // <macro> (expanded at use)
    x = x.replaceAll("(?s)\\s*<overlayable\\b.*?</overlayable>", "");
    // For example, <dimen name="w">50%</dimen> becomes <item type="dimen" name="w"
    // format="fraction">50%</item>.
    x = x.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>",                 // percent dimens
        "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
    Matcher m = STYLEABLE.matcher(x);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {                                 // declare-styleable: no format on android: attrs, no duplicates
      Set<String> seen = new HashSet<>();
      StringBuilder body = new StringBuilder();
      Matcher a = ATTR.matcher(m.group(2));
      while (a.find()) {
        String attr = a.group();
        Matcher n = Pattern.compile("name=\"([^\"]+)\"").matcher(attr);
        // An attr without a name is dropped, and for a repeated name only the first is kept.
        if (!n.find() || !seen.add(n.group(1))) continue;
        // For example, <attr name="android:text" format="string"/> becomes <attr
        // name="android:text"/>.
        if (n.group(1).startsWith("android:")) attr = attr.replaceAll("\\s+format=\"[^\"]*\"", "");
        body.append("\n        ").append(attr);
      }
      // Only the kept attrs are written back, one per line; anything else that was in the body is
      // dropped.
      m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + "\n    " + m.group(3)));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  /** layout, menu, xml, ...: aapt 1 needs "@+id/x" where a view refers to an id declared later in the file. */
  static String fixOther(String x) {
    // Every quoted "@id/ reference declares its id; for example "@id/title" becomes "@+id/title".
    // "@android:id/" does not match and is left alone.
    return x.replace("\"@id/", "\"@+id/");
  }

  // ---------------------------------------------------------------- R.txt
  /** key "type name" (styleable arrays: "styleable[] name"), value as Java literal. */
  static Map<String, String> readRTxt(Path f) throws IOException {
    // A LinkedHashMap keeps the file's order; a later line with the same key replaces the earlier
    // value.
    Map<String, String> m = new LinkedHashMap<>();
    for (String line : Files.readAllLines(f)) {
      line = line.trim();
      if (line.isEmpty()) continue;
      // The limit of 4 keeps an array literal with spaces in one piece. For example, "int[]
      // styleable Foo { 0x7f010000, 0x7f010001 }" gives the key "styleable[] Foo" and the value "{
      // 0x7f010000, 0x7f010001 }".
      String[] p = line.split("\\s+", 4);
      // Lines with fewer than three words are skipped.
      if (p.length < 3) continue;
      if (p[0].equals("int[]")) m.put("styleable[] " + p[2], p.length > 3 ? p[3] : "{ }");
      else m.put(p[1] + " " + p[2], p.length > 3 ? p[3] : "0");
    }
    return m;
  }

  // ---------------------------------------------------------------- utils
  static boolean newerThan(Path dir, Path file) throws IOException {
    FileTime t = Files.getLastModifiedTime(file);
    // The walk includes dir itself; a time that cannot be read counts as newer, which forces a
    // rebuild.
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(p -> { try { return Files.getLastModifiedTime(p).compareTo(t) > 0; } catch (IOException e) { return true; } }); }
  }

  static void run(List<String> cmd, Path logFile) throws IOException, InterruptedException {
    if (verbose) log(String.join(" ", cmd));
    // stderr is merged into stdout, and both go to the log file.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(logFile.toFile()).start();
    int rc = p.waitFor();
    List<String> lines = Files.readAllLines(logFile).stream()
        .filter(l -> !l.startsWith("ResourceType W") && !l.contains("Package not found for resource #0101")).collect(Collectors.toList());
    if (rc != 0) {
      lines.forEach(System.out::println);
      // On failure, the filtered output is printed first, then the exception names the program,
      // its exit code and the log.
      throw new IllegalStateException(cmd.get(0) + " failed (" + rc + "), log: " + logFile);
    }
    if (verbose) lines.forEach(System.out::println);
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    // Paths are deleted in reverse sorted order, so children go before their parent folders.
    try (Stream<Path> s = Files.walk(p)) { for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(x); }
  }
}
