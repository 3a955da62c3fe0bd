/*
 * Tests the device-id probes and the stack-trace provider under Robolectric. Vendor dispatch is
 * counted through an overridden getManufacturer. A provider id is read from a fake cursor.
 * Service-based fetchers run on their own threads so a blocked fetch cannot hang the test, and the
 * main looper is idled when a service connection has to arrive. The stack-trace provider must
 * return the trace of the throwable last given to ThrowableRecorder.
 */
package device.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.util.ReflectionHelpers;

/** J13 vendor device id by manufacturer, J14 stack trace provider. */
@RunWith(RobolectricTestRunner.class)
public class ProbeJobsTest {

    /** Every vendor name is hidden: the device's maker is compared with each of the 15, then one answer with no id. */
    @Test
    public void unknownVendorGetsOneAnswerWithNoId() {
        List<String> answers = new ArrayList<>();
        final int[] makerReads = {0};
        // The dispatcher reports each answer to the list, and the override counts how often the
        // maker is read.
        new IdDispatcher(answers::add) {
            @Override
            String getManufacturer() {
                makerReads[0]++;
                return super.getManufacturer();
            }
        }.dispatch(RuntimeEnvironment.getApplication());
        assertEquals(15, makerReads[0]);
        assertEquals(1, answers.size());
        // The single answer carries no id.
        assertNull(answers.get(0));
    }

    /** The provider's id column may be its first, at index zero. */
    @Test
    public void providerIdInTheFirstColumnIsRead() {
        RoboCursor cursor = new RoboCursor();
        // The cursor has one column, the name decrypt_string produces, so that column is at index
        // zero; one row holds the id.
        cursor.setColumnNames(Arrays.asList(decrypt_string.decrypt(new int[]{})));
        cursor.setResults(new Object[][]{{"id-1"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(cursor);
        List<String> answers = new ArrayList<>();
        // queryId answers before returning, so the list is checked directly.
        new ProviderIdFetcher(RuntimeEnvironment.getApplication()).queryId(answers::add);
        assertEquals(Arrays.asList("id-1"), answers);
    }

    /** The main looper is not run, so a bound service never connects; each fetch gives up and unbinds. */
    @Test
    public void serviceFetchesEndAndUnbindWhenTheServiceNeverConnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> answers = new CopyOnWriteArrayList<>();
        ServiceIdFetcher service = new ServiceIdFetcher(app);
        endsInTime(() -> service.fetchId(answers::add));
        // The fetch ended and released its connection.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(service.connection));
        // The package's service is asked below this API level.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S);
        try {
            PackageServiceFetcher pkg = new PackageServiceFetcher(app);
            endsInTime(() -> pkg.fetchId(answers::add));
            assertTrue(shadowOf(app).getUnboundServiceConnections().contains(pkg.connection));
        } finally {
            // SDK_INT is a static field shared by all tests, so it is restored even if an
            // assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Neither fetcher delivered an id.
        assertTrue(answers.isEmpty());
    }

    /**
     * A daemon thread cannot keep the JVM alive if the fetch hangs. The check fails if it has not
     * ended within 10 s.
     */
    private static void endsInTime(Runnable fetch) throws InterruptedException {
        Thread call = new Thread(fetch);
        call.setDaemon(true);
        call.start();
        call.join(10000);
        assertFalse(call.isAlive());
    }

    /** The service connects on the main looper after bindService has returned; its id still reaches the callback. */
    @Test
    public void directServiceIdThatArrivesAfterTheBindReachesTheCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The binder writes a reply with no exception followed by the string id, for any
        // transaction code.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("s", "s"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("id-2");
                return true;
            }
        });
        List<String> answers = new CopyOnWriteArrayList<>();
        DirectServiceFetcher fetcher = new DirectServiceFetcher(app);
        Thread call = new Thread(() -> fetcher.fetchId(answers::add));
        call.setDaemon(true);
        call.start();
        // For up to about 5 s, the loop idles the main looper so onServiceConnected can run while
        // the fetch thread waits, then gives that thread 10 ms to finish.
        for (int i = 0; i < 500 && call.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            call.join(10);
        }
        assertFalse(call.isAlive());
        assertEquals(Arrays.asList("id-2"), answers);
    }

    @Test
    public void stackTraceOfTheLastRecordedThrowable() throws Throwable {
        StackTraceProvider provider = new StackTraceProvider();
        // The first request is made before anything is recorded.
        Object none = provider.handleRequest(1, 0, "", null);
        Throwable t = new IllegalStateException("boom");
        ThrowableRecorder.getInstance().record(t);
        Object trace = provider.handleRequest(1, 0, "", null);
        // The recorded throwable was created in this method, so its trace names it; the first
        // answer must differ from it.
        assertTrue(!none.equals(trace) && ((String) trace).contains("stackTraceOfTheLastRecordedThrowable"));
    }
}
