/*
 * Requests configuration in doInBackground and, in onPostExecute, keeps the response with an
 * expiry in the ConfigManager's entry map. It then rewrites that manager's SharedPreferences from
 * the entries that are still fresh. Last, it passes the response, or null on any failure, to the
 * callback. The request carries the RequestContext and, when a previously cached config is given,
 * that config's version. It is sent through the manager's client.
 */
package app.settings;

import android.content.SharedPreferences;
import android.util.Base64;

import common.RuntimeFlags;

import app.image.BackgroundTask;
import app.image.PrefsUtils;
import app.image.ResultCallback;

import errors.ConfigException;

import j.d0_2;
import j.u_2;

import model.RequestContext;

import protos.ConfigEntry;
import protos.ConfigRequest;
import protos.ConfigRequestBuilder;
import protos.ConfigResponse;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * Requests the configuration in the background, stores the response in the
 * config cache and its SharedPreferences, then passes it to the callback.
 */
public final class ConfigLoader extends BackgroundTask {

    public final ConfigManager           cache;
    public final RequestContext          request;
    public final CachedConfig            prefs;
    public final String                  key;
    public final ResultCallback          callback;

    public ConfigLoader(
            ConfigManager           cache,
            RequestContext          request,
            CachedConfig            prefs,
            String                  key,
            ConfigCallback          callback) {

        this.cache    = cache;
        this.request  = request;
        this.prefs    = prefs;
        this.key      = key;
        this.callback = callback;
    }

    // ── Background thread ─────────────────────────────────────────────────────

    @Override
    public Object doInBackground() {
        try {
            ConfigRequestBuilder builder = (ConfigRequestBuilder) ConfigRequest.DEFAULT_INSTANCE.r();
            builder.d();
            ConfigRequest message = (ConfigRequest) builder.b;
            message.context = this.request;
            message.bitField0 |= 8;
            // With a previously cached config its version is sent too; without one, only the
            // request context is set.
            if (prefs != null) {
                String version = prefs.config.version;
                builder.d();
                ConfigRequest versionMessage = (ConfigRequest) builder.b;
                versionMessage.bitField0 |= 4;
                versionMessage.version = version;
            }

            // Any IOException or ConfigException thrown in this block is swallowed, so every
            // failure, like a null reply, reaches onPostExecute as null.
            byte[] cachedBytes = cache.client.send((ConfigRequest) builder.f(), "conf");
            if (cachedBytes != null) {
                return (ConfigResponse) d0_2.f(ConfigResponse.DEFAULT_INSTANCE, cachedBytes);
            }
        } catch (IOException | ConfigException e) {
            // no result
        }

        return null;
    }


    @Override
    public void onPostExecute(Object obj) {
        ConfigResponse config = (ConfigResponse) obj;

        if (config != null) {
            for (int i = 0; i < config.entries.size(); i++) {
                ConfigEntry entry = (ConfigEntry) config.entries.get(i);
                u_2 weights = (u_2) config.weights;
                weights.g(i);
                float weight = weights.b[i];
            }
        }

        // ── Store the result in the cache ─────────────────────────────────────
        if (config != null) {
            long maxAge  = ConfigManager.CACHE_TTL_NORMAL_MS;
            boolean isHighEnd = RuntimeFlags.instance.isHighEndDevice();
            if (isHighEnd) maxAge = ConfigManager.CACHE_TTL_HIGH_END_MS;

            // Lifetime is the shorter of the device-class cap and the server's ttlSeconds; e.g.
            // ttlSeconds 600 gives 600,000 ms unless the cap is lower. Multiplying by 1000L keeps
            // the product in long arithmetic.
            long finalAge = Math.min(maxAge, config.ttlSeconds * 1000L);

            // Replaces any earlier entry for the same key; the stored expiry is an absolute
            // wall-clock time in milliseconds.
            cache.entries.put(key,
                    new CachedConfig(config, System.currentTimeMillis() + finalAge));

            // Write to SharedPreferences
            SharedPreferences.Editor editor = cache.preferences.edit();
            // The stored preferences are cleared and rebuilt from the whole map, so they mirror
            // the in-memory entries. Expired ones drop out of storage even while they stay in the
            // map.
            editor.clear();
            for (Map.Entry entry : (Set<Map.Entry>) cache.entries.entrySet()) {
                CachedConfig item = (CachedConfig) entry.getValue();
                if (ConfigManager.isFresh(item.expiresAt)) {
                    String base64 =
                        Base64.encodeToString(item.config.c(), Base64.DEFAULT);
                    // Stored as "<expiresAt>_<base64>". Base64 DEFAULT inserts
                    // line breaks into long output.
                    editor.putString((String) entry.getKey(),
                            item.expiresAt + "_" + base64);
                }
            }
            PrefsUtils.apply(editor);
        }

        // ── Notify the caller ─────────────────────────────────────────────────
        callback.onResult(config);
    }
}
