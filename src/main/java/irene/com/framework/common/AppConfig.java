/*
 * Holds a single compile-time debug switch, fixed to true here.
 */
package irene.com.framework.common;

public class AppConfig {
    public static final boolean IS_DEBUG = true;
}
