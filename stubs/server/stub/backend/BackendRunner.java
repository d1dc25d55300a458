/*
 * Part of the backend stand-in (see Backend): a Robolectric runner that starts the stand-in inside
 * each test's sandbox before the app's Application is created, so that the app's first requests
 * already reach it, and gives every test fresh server state. The app runs as a device process
 * does, with a pid of its own, by which it finds its process name.
 */
package stub.backend;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowProcess;

public class BackendRunner extends RobolectricTestRunner {

    public BackendRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.bootstrappedClass(Backend.class).getMethod("startFresh").invoke(null);
        sandbox.bootstrappedClass(ShadowProcess.class).getMethod("setPid", int.class).invoke(null, 4242);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
