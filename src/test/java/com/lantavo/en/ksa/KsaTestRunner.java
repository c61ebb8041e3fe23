/*
 * A JUnit runner that puts one StubServer behind every Robolectric sandbox in the JVM and sets the
 * device state each test expects. The static block fills the ksa.server and ksa.identifier
 * properties and starts the server once, with ksa.server.started as the marker.
 * createClassLoaderConfig keeps the server's classes on the shared loader. DeviceState installs
 * the signing certificate and identifier before each test and resets static app state after it.
 */
package com.lantavo.en.ksa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.TabHost;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URI;

import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.utils.LoginUtils;

import com.stripe.android.Stripe;

import app.storage.MMKVManager;
import stubserver.StubServer;

/**
 * Runs tests on the app as a device holds it, against the stand-in server on this machine.
 * Once per JVM, before any test (and so ApiUrls) runs: ksa.server (a free port) and
 * ksa.identifier unless set, and StubServer started there; its classes stay outside the
 * sandboxes, so every test sees the same server. Before each test: the app's package carries
 * its signing certificate (app-signing.cer, whose hash the seed lists as the app's signature)
 * and, once MMKV is up, MMKV "dp_identifier" holds the identifier.
 */
public class KsaTestRunner extends RobolectricTestRunner {

    static {
        // This class is loaded again in each sandbox: the server starts only at the first load.
        if (System.getProperty("ksa.server.started") == null) {
            try {
                // Port 0 lets the system pick a free port; the socket closes at the end of the try
                // block, leaving the port for StubServer to bind.
                if (System.getProperty("ksa.server") == null) {
                    try (ServerSocket free = new ServerSocket(0)) {
                        System.setProperty("ksa.server", "http://127.0.0.1:" + free.getLocalPort() + "/");
                    }
                }
                if (System.getProperty("ksa.identifier") == null) {
                    System.setProperty("ksa.identifier", "test-identifier-0123456789abcdef");
                }
                // Values are read back from the properties, so ones passed on the command line are
                // used as well. Only the port of ksa.server reaches the server.
                StubServer.start(URI.create(System.getProperty("ksa.server")).getPort(), System.getProperty("ksa.identifier"));
                // The marker is set only after a successful start; a failure surfaces as
                // ExceptionInInitializerError with the marker still unset.
                System.setProperty("ksa.server.started", "true");
            } catch (Exception e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }

    public KsaTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Robolectric reuses a sandbox whose configuration equals this one, and its equality ignores
        // the packages not acquired: naming the class too keeps a plain runner's sandbox, which
        // loads its own copy of the server's classes, from being reused here.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver.").doNotAcquireClass(StubServer.class).build();
    }

    /**
     * Robolectric's TabHost shadow is a fake that leaves the tab bar out of the layout; these two,
     * named in robolectric.properties, let the framework's own TabHost run as on a device.
     */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        // Returning DeviceState in place of the default lifecycle adds the per-test setup and
        // teardown below.
        return DeviceState.class;
    }

    /** Stores the device identifier as the app reads it; MMKV must be initialised. */
    public static void storeIdentifier() {
        MMKVManager.encode("dp_identifier", System.getProperty("ksa.identifier"));
    }

    /** What the device holds for the installed app when a test begins. */
    public static class DeviceState extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            Application app = RuntimeEnvironment.getApplication();
            // The mutable package info is edited in place, so the signatures set here are what the
            // app reads when it checks its package during the test.
            PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
            try (InputStream cer = KsaTestRunner.class.getResourceAsStream("/app-signing.cer")) {
                // A missing resource gives a null stream, so readAllBytes throws and the test
                // fails with IllegalStateException.
                info.signatures = new Signature[]{new Signature(cer.readAllBytes())};
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Under another Application class, the MMKV write here and the user and card clearing
            // in afterTest are skipped.
            if (app instanceof MyApplication) {
                storeIdentifier();
            }
        }

        /**
         * The app's process ends with the test: its screens, the signed-in user and card it kept in memory, and a
         * payment token a test gave the Stripe stand-in go with it.
         */
        @Override
        public void afterTest(Method method) {
            // Screens are ended first, then the shared static state is reset, and Robolectric's
            // own teardown runs last.
            AppDriver.closeAll();
            AppDriver.networkOn();
            Stripe.setTestToken(null);
            if (RuntimeEnvironment.getApplication() instanceof MyApplication) {
                LoginUtils.clearUser();
                MembershipCardCache.clear();
            }
            super.afterTest(method);
        }
    }
}
