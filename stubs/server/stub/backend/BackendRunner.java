/*
 * Part of the backend stand-in (see Backend): a Robolectric runner that starts the stand-in inside
 * each test's sandbox before the app's Application is created, so that the app's first requests
 * already reach it, and gives every test fresh server state. The app runs as a device process
 * does, with a pid of its own, by which it finds its process name. Each test is a process of its
 * own, as each start of the app on a device is: a sandbox (class loader, and with it every static
 * of the app) is never shared with another test. The device's calendar (stub.device) is installed
 * fresh for each.
 */
package stub.backend;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowProcess;

public class BackendRunner extends RobolectricTestRunner {

    private static final AtomicInteger PROCESSES = new AtomicInteger();

    public BackendRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("stub.backend.Process" + PROCESSES.incrementAndGet()).build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.bootstrappedClass(Backend.class).getMethod("startFresh").invoke(null);
        sandbox.bootstrappedClass(ShadowProcess.class).getMethod("setPid", int.class).invoke(null, 4242);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        sandbox.bootstrappedClass(stub.device.CalendarProvider.class).getMethod("install").invoke(null);
    }
}
