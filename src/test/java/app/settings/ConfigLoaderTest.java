/*
 * Tests ConfigManager against a local HttpServer. They check what the request carries and that
 * answers land in manager.entries with an expiry taken from their TTL. Answers are mirrored to
 * preferences as expiry, underscore, Base64 body, except that a zero TTL stays out of preferences.
 * Large TTLs are capped, and failures give null without touching stored data.
 */
package app.settings;

import static com.callelin.udpterminal.TestSupport.prefs;
import static com.callelin.udpterminal.TestSupport.waitFor;
import static org.junit.Assert.*;

import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import common.RuntimeFlags;

import j.d0_2;

import java.net.InetSocketAddress;

import model.RequestContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import protos.ConfigEntry;
import protos.ConfigRequest;
import protos.ConfigResponse;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    HttpServer server;
    /**
     * seen and reply cross between the server's handler thread and the test thread, hence
     * volatile.
     */
    volatile ConfigRequest seen;
    volatile byte[] reply;
    ConfigManager manager;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free loopback port; the real one is read back for the client URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/conf", exchange -> {
            // Each request body is decoded as a ConfigRequest and kept for the assertions, then
            // answered 200 with the current reply bytes; seen is only set when the client sends to
            // the /conf path.
            seen = (ConfigRequest) d0_2.f(ConfigRequest.DEFAULT_INSTANCE, exchange.getRequestBody().readAllBytes());
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        manager = new ConfigManager(prefs());
        // The client URL points at this server with a trailing slash.
        manager.client.server = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds a response with the given TTL in seconds, the version, two entries and two weights;
     * its bytes become the server reply.
     */
    static byte[] response(int ttl, String version) {
        ConfigResponse response = new ConfigResponse();
        response.ttlSeconds = ttl;
        response.version = version;
        response.entries.add(new ConfigEntry());
        response.entries.add(new ConfigEntry());
        response.weights.b = new float[] {1f, .5f};
        response.weights.size = 2;
        return response.c();
    }

    ConfigResponse load() {
        // got starts as the test object so a null result can be told from no callback yet.
        Object[] got = {this};
        manager.get("k", new RequestContext(), r -> got[0] = r);
        waitFor(() -> got[0] != this);
        return (ConfigResponse) got[0];
    }

    @Test
    public void responseIsCachedMirroredAndPassedOn() throws Exception {
        reply = response(300, "v1");
        // before and after bracket the call, so for a 300 s TTL the expiry must lie between before
        // plus 300,000 ms and after plus 300,000 ms.
        long before = System.currentTimeMillis();
        ConfigResponse got = load();
        long after = System.currentTimeMillis();

        assertEquals("v1", got.version);
        assertEquals(2, got.entries.size());
        assertNotNull(seen.context);
        // The first request has a context, no version and flag word 8.
        assertEquals(8, seen.bitField0);
        assertNull(seen.version);
        long expiresAt = ((CachedConfig) manager.entries.get("k")).expiresAt;
        assertTrue(expiresAt >= before + 300_000 && expiresAt <= after + 300_000);
        // The pref value is the expiry in ms, an underscore and the Base64 response; the limit of
        // 2 splits at the first underscore only.
        String[] stored = prefs().getString("k", "").split("_", 2);
        assertEquals(expiresAt, Long.parseLong(stored[0]));
        assertEquals("v1", ((ConfigResponse) d0_2.f(ConfigResponse.DEFAULT_INSTANCE,
                Base64.decode(stored[1], Base64.DEFAULT))).version);
    }

    @Test
    public void zeroTtlIsNotMirroredAndItsVersionGoesIntoTheNextRequestWhoseTtlIsCapped() {
        reply = response(0, "v0");
        load();
        assertEquals(8, seen.bitField0);
        // TTL 0 still keeps an in-memory entry, but nothing goes into preferences.
        assertNotNull(manager.entries.get("k"));
        assertFalse(prefs().contains("k"));

        reply = response(1_000_000, "v2");
        long before = System.currentTimeMillis();
        load();
        // The second request carries the cached response's version, v0, and its flag word becomes
        // 12.
        assertEquals(12, seen.bitField0);
        assertEquals("v0", seen.version);
        // A 1,000,000 s TTL is cut to the cap for this device class, so the expiry lies one cap
        // after the call.
        long cap = RuntimeFlags.instance.isHighEndDevice()
                ? ConfigManager.CACHE_TTL_HIGH_END_MS : ConfigManager.CACHE_TTL_NORMAL_MS;
        long expiresAt = ((CachedConfig) manager.entries.get("k")).expiresAt;
        assertTrue(expiresAt >= before + cap && expiresAt <= System.currentTimeMillis() + cap);
    }

    @Test
    public void noAnswerOrBadBytesGiveNullAndLeavePrefsAlone() {
        // An unrelated pref in the same store must survive both failures.
        prefs().edit().putString("old", "1_x").commit();
        // Three bytes that don't decode as a response make the callback get null.
        reply = new byte[] {1, 2, 3};
        assertNull(load());
        // With the server stopped the request fails outright, also giving null.
        server.stop(0);
        assertNull(load());
        assertTrue(manager.entries.isEmpty());
        assertEquals("1_x", prefs().getString("old", null));
        assertFalse(prefs().contains("k"));
    }
}
