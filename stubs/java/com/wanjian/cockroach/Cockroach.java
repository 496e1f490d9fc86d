// Stand-in for Cockroach (com.wanjian.cockroach, a crash catcher served by no registry). Only the
// member the app calls: install(ExceptionHandler). It becomes the default uncaught-exception
// handler, so an exception that escapes any thread goes to the app's handler instead of ending the
// process. The main looper is not re-entered here: the host drives the main looper itself.
package com.wanjian.cockroach;

public final class Cockroach {

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    private Cockroach() {
    }

    public static synchronized void install(final ExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                if (handler != null) {
                    handler.handlerException(thread, throwable);
                }
            }
        });
    }
}
