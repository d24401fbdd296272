package lime.taxi.testing;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric as the app's host: httpclient's org.apache.http classes come from the class path (android-all's
 * older copies lack what httpclient 4.5 needs), and every test starts with the app's singletons cleared, as a
 * new process would.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.").build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        resetSingletons(sandbox, new File(new File(lime.taxi.key.lib.service.OrderManager.class.getProtectionDomain()
                .getCodeSource().getLocation().toURI()), "lime/taxi"), "lime.taxi.");
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * The app's background threads stop with the test, as they would with its process: its executors are shut
     * down, and every thread still running the app's code (loops that retry until an answer, a state change or
     * a new loop, which never come once the test is over) is stopped, so that none of them calls the server or
     * posts events during a later test.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Class<?> manager = bootstrappedMethod.getDeclaringClass().getClassLoader()
                    .loadClass("lime.taxi.key.lib.service.OrderManager");
            Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            Object app = instance.get(null);
            for (Field field : app == null ? new Field[0] : manager.getDeclaredFields()) {
                field.setAccessible(true);
                Object value = field.get(app);
                if (value instanceof java.util.concurrent.ExecutorService) {
                    ((java.util.concurrent.ExecutorService) value).shutdownNow();
                }
            }
            Thread.sleep(100);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread != Thread.currentThread() && runsAppCode(thread.getStackTrace())) {
                    thread.setUncaughtExceptionHandler((t, e) -> { });
                    thread.stop();
                    thread.join(1000);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    /** The app's own code is on the stack, and not the server stand-in's (its handlers serve every test). */
    private static boolean runsAppCode(StackTraceElement[] stack) {
        boolean app = false;
        for (StackTraceElement frame : stack) {
            if (frame.getClassName().startsWith("localserver.")) {
                return false;
            }
            app |= frame.getClassName().startsWith("lime.taxi.");
        }
        return app;
    }

    /** The app's singletons (named instance or sInstance) hold the previous test's application and files. */
    private static void resetSingletons(Sandbox sandbox, File dir, String pkg) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                resetSingletons(sandbox, f, pkg + name + ".");
            } else if (name.endsWith(".class") && !name.equals("BackgroundTaskRunner.class")) {
                Class<?> c = Class.forName(pkg + name.substring(0, name.length() - 6), false,
                        sandbox.getRobolectricClassLoader());
                for (Field field : c.getDeclaredFields()) {
                    int m = field.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !field.getType().isPrimitive()
                            && (field.getName().equals("instance") || field.getName().equals("sInstance"))) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }
}
