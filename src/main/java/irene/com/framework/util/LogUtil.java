/*
 * Debug log: prints a line to standard output while AppConfig.IS_DEBUG is set.
 */
package irene.com.framework.util;

import irene.com.framework.common.AppConfig;

public class LogUtil {
    public static void println(String msg) {
        if (AppConfig.IS_DEBUG) {
            System.out.println(msg);
        }
    }
}
