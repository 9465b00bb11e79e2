package com.syvazo.http;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * okhttp3 Dns that asks the app's HTTP-DNS service (SyvaZoApplication.getHttpdns()) for the
 * host's ip and falls back to the system resolver when it has none. The service is looked up
 * by name so that this class does not depend on the Application class being built.
 */
public class HttpDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            Object service = Class.forName("com.syvazo.SyvaZoApplication").getMethod("getHttpdns").invoke(null);
            if (service != null) {
                Method m = service.getClass().getMethod("getIpByHostAsync", String.class);
                String ip = (String) m.invoke(service, hostname);
                if (ip != null && ip.length() > 0) {
                    return Arrays.asList(InetAddress.getAllByName(ip));
                }
            }
        } catch (Exception ignored) {
        }
        return Dns.SYSTEM.lookup(hostname);
    }
}
