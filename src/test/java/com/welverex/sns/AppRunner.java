/*
 * Robolectric runner that starts the servers in package server when it is built and keeps their
 * classes out of the sandbox's instrumenting class loader. The servers therefore run on real
 * threads and real time, and one copy of their static state serves both the runner and the
 * sandboxed test. After each test's @After methods it also calls Host.closeAll through the test's
 * own class loader. Failures from both steps are gathered so that neither hides the other.
 */
package com.welverex.sns;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.MultipleFailureException;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.SandboxTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric runner that loads the stand-in servers (package server) outside the sandbox, on real time. */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Started in the constructor, so the servers are up before any test method of the class
        // runs.
        server.Stands.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // With doNotAcquirePackage, classes whose names begin with "server." come from the parent
        // loader and are not instrumented, so Robolectric's paused looper and shadow clock leave
        // them alone.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.").build();
    }

    /** After a test's own @After, its screens are closed in that test's environment (Host.closeAll), as the app's task would end. */
    @Override
    protected SandboxTestRunner.HelperTestRunner getHelperTestRunner(Class<?> bootstrappedTestClass) throws InitializationError {
        return new HelperTestRunner(bootstrappedTestClass) {
            @Override
            protected Statement withAfters(FrameworkMethod method, Object target, Statement statement) {
                // super.withAfters wraps the test with its @After methods; the wrapper below runs
                // that wrapped statement first.
                Statement afters = super.withAfters(method, target, statement);
                return new Statement() {
                    @Override
                    public void evaluate() throws Throwable {
                        java.util.List<Throwable> errors = new java.util.ArrayList<>();
                        try {
                            afters.evaluate();
                        } catch (Throwable t) {
                            // A failing test or @After is recorded but does not skip closeAll.
                            errors.add(t);
                        }
                        try {
                            // Host is loaded through the test instance's loader, the sandbox one,
                            // so closeAll reaches the same Host statics the test used rather than
                            // the runner's own copy.
                            target.getClass().getClassLoader().loadClass("com.welverex.sns.Host").getMethod("closeAll").invoke(null);
                        } catch (java.lang.reflect.InvocationTargetException e) {
                            // Reflection wraps the exception thrown by closeAll; its cause is the
                            // real error to report.
                            errors.add(e.getCause());
                        }
                        // Passes when nothing was collected, rethrows a single error as it is, and
                        // wraps several in a MultipleFailureException.
                        MultipleFailureException.assertEmpty(errors);
                    }
                };
            }
        };
    }
}
