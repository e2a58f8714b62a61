/*
 * Reads a whole text file, as written by WriteFileUtil; a missing or unreadable file gives "".
 */
package irene.com.framework.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ReadFileUtil {
    public static String getFileContent(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.println("ReadFileUtil: " + e);
            return "";
        }
    }
}
