package app.json;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Creates the file, and its parent directories first when they are missing. True when the file
     * exists afterwards; an existing file is left as it is.
     */
    public static boolean createFile(File file) {
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
