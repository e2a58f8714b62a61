/*
 * Appends text to timestamped files under a per-MAC-address folder on external storage. The two
 * public writers share writeDataToFile, and each keeps its own static start time and file name, so
 * a burst of calls lands in one file until that writer's window (5 s or 10 s) runs out.
 */
package irene.com.framework.util;

import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class WriteFileUtil {
    /**
     * Starting at 0 makes the first call always open a new file, since the current time is far
     * past 5000 ms.
     */
    private static long lastWHLTime = 0;
    private static String lastWHLTimeFile = "";

    private static long lastDataFileTime = 0;
    private static String lastDataFileTimeFile = "";

    private static String FOLDER = File.separator + "AcmeRelay" + File.separator;
    public static String FOLDER_NAME = Environment.getExternalStorageDirectory()
            .getPath() + FOLDER;

    public static void writeToWHLFile(String info,String macAddress){
        long currntTime = System.currentTimeMillis();

        // writes within 5 seconds go to the same file
        if (currntTime-lastWHLTime<5000){
            writeDataToFile(lastWHLTimeFile,info,macAddress);
        }else {
            // The window is anchored when a file is opened, not on each write: calls at 0 s, 3 s
            // and 6 s produce files opened at 0 s and 6 s.
            lastWHLTime = currntTime;
            Date dt = new Date(currntTime);
            String curDate = (String) DateFormat.format("yyyyMMdd-HHmmss", dt);
            lastWHLTimeFile = String.format("WHL-%s.txt", curDate);
            writeDataToFile(lastWHLTimeFile,info,macAddress);
        }
    }

    public static void writeToDataFile(String info,String macAddress){
        long currntTime = System.currentTimeMillis();

        // writes within 10 seconds go to the same file
        if (currntTime-lastDataFileTime<10000){
            writeDataToFile(lastDataFileTimeFile,info,macAddress);
        }else {
            lastDataFileTime = currntTime;
            Date dt = new Date(currntTime);
            String curDate = (String) DateFormat.format("yyyyMMdd-HHmmss", dt);
            lastDataFileTimeFile = String.format("LOG-%s.txt", curDate);
            writeDataToFile(lastDataFileTimeFile,info,macAddress);
        }
    }

    private static void writeDataToFile(String fileName, String info,String macAddress) {
        File folder = new File(FOLDER_NAME+macAddress+File.separator);
        if (folder != null) {
            boolean success;
            if (!folder.exists()) {
                success = folder.mkdirs();
                if (!success && !folder.isDirectory()) {

                    return;
                }
            }
        }

        String targetPath = FOLDER_NAME +macAddress+File.separator+ fileName;
        File targetFile = new File(targetPath);
        if (targetFile != null) {
            try {
                // Append mode adds to the end of the file; nothing inserts a separator, so info
                // must carry its own newline.
                try (FileWriter fw = new FileWriter(targetFile, true)) {
                    fw.append(info);
                    fw.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
