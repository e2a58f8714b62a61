/*
 * App-wide handler for uncaught exceptions: init() installs it as the default handler; it logs
 * the exception, then hands it on to the handler that was installed before it.
 */
package irene.com.framework.exception;

import android.util.Log;

public class BaseUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final BaseUncaughtExceptionHandler INSTANCE = new BaseUncaughtExceptionHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static BaseUncaughtExceptionHandler getInstance() {
        return INSTANCE;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init keeps the handler found the first time instead of handing on to itself.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("GSMRelay", "Uncaught exception in " + thread.getName(), ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
