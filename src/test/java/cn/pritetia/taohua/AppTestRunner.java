package cn.pritetia.taohua;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, the app's host here, with the backend stand-in (package stubserver) loaded once for the whole JVM
 * rather than once per sandbox, so that every test class talks to the same running server.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        // The JDK's TLS (the server's side) sets up its named groups once, with the JDK's providers, before the
        // Conscrypt provider that Robolectric installs would take over and fail on them.
        try {
            SSLContext.getDefault().createSSLEngine();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver.")
                .build();
    }
}
