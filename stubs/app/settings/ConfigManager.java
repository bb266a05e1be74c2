// Stand-in for the ad SDK's remote-config cache and its config-server transport.
package app.settings;

import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import errors.ConfigException;
import model.RequestContext;
import protos.ConfigRequest;

public final class ConfigManager {
    public static final long CACHE_TTL_NORMAL_MS = 3_600_000L;
    public static final long CACHE_TTL_HIGH_END_MS = 900_000L;

    /** Config-server transport: POSTs the request to server + path and returns the reply. */
    public static class Client {
        public String server;

        public byte[] send(ConfigRequest request, String path) throws IOException, ConfigException {
            HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.c());
            }
            if (conn.getResponseCode() != 200) throw new ConfigException("HTTP " + conn.getResponseCode());
            try (InputStream in = conn.getInputStream()) {
                return in.readAllBytes();
            }
        }
    }

    public Client client = new Client();
    public final HashMap entries = new HashMap();
    public final SharedPreferences preferences;

    public ConfigManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static boolean isFresh(long expiresAt) {
        return expiresAt > System.currentTimeMillis();
    }

    /** A fresh cached entry goes straight to cb; otherwise it is loaded, with the stale entry if any. */
    public void get(String key, RequestContext context, ConfigCallback cb) {
        CachedConfig cached = (CachedConfig) entries.get(key);
        if (cached != null && isFresh(cached.expiresAt)) cb.onResult(cached.config);
        else new ConfigLoader(this, context, cached, key, cb).executeTask();
    }
}
