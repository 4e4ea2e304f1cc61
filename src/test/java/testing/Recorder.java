package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adserver.AdServer;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/** Listeners that record their calls, a wait on the main looper, and the ad-server stand-in as a class rule. */
public final class Recorder {

    /** A listener that adds each call to events: its name, and its first argument when that is an enum. */
    public static <T> T of(Class<T> type, List<String> events) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            events.add(method.getName() + (args != null && args[0] instanceof Enum ? " " + args[0] : ""));
            return null;
        }));
    }

    /** Runs the main looper until done holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts the ad-server stand-in before a test class and stops it after. */
    public static ExternalResource adServer() {
        return new ExternalResource() {
            private AdServer server;

            @Override
            protected void before() {
                server = AdServer.start();
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }
}
