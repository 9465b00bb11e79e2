// Replaces the HTTPDNS SDK's HttpDnsService with the system resolver (InetAddress): lookups run on
// a background thread into an in-memory cache; getIpByHostAsync answers from the cache at once
// (null until a lookup has finished) and starts a new lookup when the entry is missing or expired.
// An expired address is still returned only with setExpiredIPEnabled(true).
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDnsService {
    private static final long TTL_MS = 60_000L;

    private final Map<String, String> ips = new ConcurrentHashMap<>();
    private final Map<String, Long> resolvedAt = new ConcurrentHashMap<>();
    private final Map<String, Boolean> resolving = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private volatile boolean expiredIPEnabled;
    private volatile boolean cachedIPEnabled;
    private volatile boolean httpsRequestEnabled;

    HttpDnsService() {
    }

    public void setHTTPSRequestEnabled(boolean enabled) {
        httpsRequestEnabled = enabled;
    }

    public void setExpiredIPEnabled(boolean enabled) {
        expiredIPEnabled = enabled;
    }

    public void setCachedIPEnabled(boolean enabled) {
        cachedIPEnabled = enabled;
    }

    public void setPreResolveHosts(List<String> hosts) {
        for (String host : hosts) {
            resolveInBackground(host);
        }
    }

    public String getIpByHostAsync(String host) {
        if (host == null || host.isEmpty()) {
            return null;
        }
        host = stripPort(host);
        String ip = ips.get(host);
        Long at = resolvedAt.get(host);
        boolean fresh = at != null && System.currentTimeMillis() - at < TTL_MS;
        if (!fresh) {
            resolveInBackground(host);
            if (!expiredIPEnabled) {
                return null;
            }
        }
        return ip;
    }

    private void resolveInBackground(final String rawHost) {
        final String host = stripPort(rawHost);
        if (host == null || host.isEmpty() || resolving.put(host, Boolean.TRUE) != null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String ip = InetAddress.getByName(host).getHostAddress();
                    ips.put(host, ip);
                    resolvedAt.put(host, System.currentTimeMillis());
                } catch (Exception ignored) {
                    // unresolved: the host stays without an address until the next lookup
                } finally {
                    resolving.remove(host);
                }
            }
        });
    }

    /** "host:port" names the host; a bare IPv6 literal is kept as it is. */
    private static String stripPort(String host) {
        if (host == null) {
            return null;
        }
        int colon = host.lastIndexOf(':');
        return colon > 0 && host.indexOf(':') == colon ? host.substring(0, colon) : host;
    }
}
