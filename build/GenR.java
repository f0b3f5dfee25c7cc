/*
 * Generates, for each unpacked library under aarDir, an R.java in that library's package, so
 * library code compiled on its own can see resource ids that match the app. The app's R.txt is
 * loaded once into a map from "class name" to value. Then each subdirectory that has a non-empty
 * R.txt and a manifest gets one R class, with a nested class per resource type and a field per
 * line, valued from the map. Output goes to outDir under the package's path.
 */
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Writes one small R class per library package: the names in that AAR's own R.txt, with the
 * values aapt gave them in the app's R.txt. Usage: GenR appR.txt aarDir outDir
 */
public class GenR {
    public static void main(String[] args) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            // The limit of 4 keeps an array value whole: "int[] styleable Foo { 1, 2 }" splits
            // into "int[]", "styleable", "Foo" and "{ 1, 2 }".
            String[] p = line.split(" ", 4);
            // Keyed by type class and name, e.g. "string app_name"; lines with fewer than four
            // parts are ignored.
            if (p.length == 4) values.put(p[1] + " " + p[2], p[3]);
        }
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        Set<String> done = new HashSet<>();
        try (DirectoryStream<Path> aars = Files.newDirectoryStream(Paths.get(args[1]))) {
            for (Path aar : aars) {
                Path rtxt = aar.resolve("R.txt"), manifest = aar.resolve("AndroidManifest.xml");
                if (!Files.exists(rtxt) || Files.size(rtxt) == 0 || !Files.exists(manifest)) continue;
                Matcher m = pkg.matcher(Files.readString(manifest));
                // Only the first package attribute in the manifest is used, and a package already
                // written is skipped, so of two directories declaring it the first one listed
                // wins.
                if (!m.find() || !done.add(m.group(1))) continue;
                // A TreeMap writes the nested classes in alphabetical order of type; within a
                // type, fields keep the R.txt line order.
                Map<String, StringBuilder> types = new TreeMap<>();
                for (String line : Files.readAllLines(rtxt)) {
                    String[] p = line.split(" ", 4);
                    if (p.length < 3) continue;
                    // The library's own value in p[3] is never used; a name missing from the app's
                    // R.txt gets 0, or "{ }" for an int[].
                    String value = values.getOrDefault(p[1] + " " + p[2], p[0].equals("int[]") ? "{ }" : "0");
                    types.computeIfAbsent(p[1], k -> new StringBuilder())
                            .append("        public static final ").append(p[0]).append(' ')
                            .append(p[2]).append(" = ").append(value).append(";\n");
                }
                StringBuilder out = new StringBuilder("package " + m.group(1) + ";\n\npublic final class R {\n");
                types.forEach((type, body) -> out.append("    public static final class ").append(type)
                        .append(" {\n").append(body).append("    }\n"));
                out.append("}\n");
                // Package com.example.lib lands at outDir/com/example/lib/R.java, and an existing
                // file there is overwritten.
                Path file = Paths.get(args[2], m.group(1).replace('.', '/'), "R.java");
                Files.createDirectories(file.getParent());
                Files.writeString(file, out);
            }
        }
    }
}
