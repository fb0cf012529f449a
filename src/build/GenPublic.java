import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Build-time helper (run with `java GenPublic.java`): reads the hand-written R.java and writes
 * values/public.xml (fixed ids for every resource that the res dirs define) and values/ids.xml
 * (an id item for every R.id name), so that aapt gives resources the ids R.java names.
 * Usage: java GenPublic.java OUT_VALUES_DIR R.java[,R2.java...] RES_DIR...
 */
public class GenPublic {
    static final Pattern CLASS = Pattern.compile("\\bclass\\s+(\\w+)");
    static final Pattern FIELD = Pattern.compile("\\bint\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]{8}|\\d{10})");
    static final Pattern VALUE_EL = Pattern.compile(
        "<(string-array|integer-array|string|color|dimen|bool|integer|style|attr|array|plurals|item|fraction|drawable)\\b([^>]*)>");
    static final Pattern NAME = Pattern.compile("\\bname\\s*=\\s*\"([^\"]+)\"");
    static final Pattern TYPE = Pattern.compile("\\btype\\s*=\\s*\"([^\"]+)\"");

    public static void main(String[] a) throws IOException {
        Path out = Paths.get(a[0]);
        // type -> (R name -> id)
        Map<String, Map<String, String>> r = new TreeMap<>();
        for (String f : a[1].split(",")) {
            String cur = null;
            for (String line : Files.readAllLines(Paths.get(f), StandardCharsets.UTF_8)) {
                Matcher c = CLASS.matcher(line);
                if (c.find() && !c.group(1).equals("R")) cur = c.group(1);
                if (cur == null || cur.equals("styleable")) continue;
                Matcher m = FIELD.matcher(line);
                while (m.find()) {
                    String v = m.group(2).startsWith("0x") ? m.group(2).toLowerCase() : String.format("0x%08x", Long.parseLong(m.group(2)));
                    Map<String, String> t = r.computeIfAbsent(cur, k -> new TreeMap<>());
                    // a later R file may not take an id an earlier one gave to another name
                    if (!t.containsKey(m.group(1)) && t.containsValue(v)) continue;
                    t.put(m.group(1), v);
                }
            }
        }
        // type -> (R-style name -> real resource name) for everything the res dirs define
        Map<String, Map<String, String>> defined = new HashMap<>();
        for (int i = 2; i < a.length; i++) {
            Path res = Paths.get(a[i]);
            if (!Files.isDirectory(res)) continue;
            try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res)) {
                for (Path d : dirs) {
                    if (!Files.isDirectory(d)) continue;
                    String type = d.getFileName().toString().split("-")[0];
                    try (DirectoryStream<Path> files = Files.newDirectoryStream(d)) {
                        for (Path f : files) {
                            String fn = f.getFileName().toString();
                            if (fn.startsWith(".")) continue;
                            if (type.equals("values")) {
                                if (fn.equals("public.xml")) continue;
                                String xml = Files.readString(f, StandardCharsets.UTF_8).replaceAll("(?s)<!--.*?-->", "");
                                Matcher m = VALUE_EL.matcher(xml);
                                while (m.find()) {
                                    Matcher n = NAME.matcher(m.group(2));
                                    if (!n.find()) continue;
                                    String name = n.group(1), t = m.group(1);
                                    if (name.startsWith("android:")) continue;
                                    if (t.equals("item")) { Matcher tt = TYPE.matcher(m.group(2)); if (!tt.find()) continue; t = tt.group(1); }
                                    if (t.endsWith("-array")) t = "array";
                                    def(defined, t, name);
                                }
                            } else {
                                def(defined, type, fn.replaceAll("\\.9\\.png$", "").replaceAll("\\.[^.]*$", ""));
                            }
                        }
                    }
                }
            }
        }
        Files.createDirectories(out);
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        int n = 0, skipped = 0;
        for (var e : r.entrySet()) {
            String type = e.getKey();
            Map<String, String> def = defined.getOrDefault(type, Map.of());
            for (var f : e.getValue().entrySet()) {
                String real = def.get(f.getKey());
                if (type.equals("id")) {
                    ids.append("  <item type=\"id\" name=\"").append(f.getKey()).append("\"/>\n");
                    real = f.getKey();
                }
                if (real == null) { skipped++; continue; }
                pub.append("  <public type=\"").append(type).append("\" name=\"").append(real)
                   .append("\" id=\"").append(f.getValue()).append("\"/>\n");
                n++;
            }
        }
        pub.append("</resources>\n");
        ids.append("</resources>\n");
        Files.writeString(out.resolve("public.xml"), pub, StandardCharsets.UTF_8);
        Files.writeString(out.resolve("ids.xml"), ids, StandardCharsets.UTF_8);
        System.err.println("GenPublic: " + n + " public ids written, " + skipped + " R names without a resource");
    }

    static void def(Map<String, Map<String, String>> defined, String type, String name) {
        defined.computeIfAbsent(type, k -> new HashMap<>()).put(name.replace('.', '_'), name);
    }
}
