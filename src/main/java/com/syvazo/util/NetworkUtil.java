package com.syvazo.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Round-trip and loss to a host measured with the system ping (blocking: call off the UI thread when possible). */
public class NetworkUtil {

    private static final Pattern AVG = Pattern.compile("= *[\\d.]+/([\\d.]+)/");
    private static final Pattern LOSS = Pattern.compile("([\\d.]+)% packet loss");

    private static String ping(String host) {
        Process p = null;
        BufferedReader reader = null;
        try {
            p = new ProcessBuilder("ping", "-c", "3", "-w", "5", host).redirectErrorStream(true).start();
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuilder out = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
            p.waitFor();
            return out.toString();
        } catch (Exception e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
    }

    /** Average round trip in ms, or -1 when the host does not answer. */
    public static int getAvgRTT(String host) {
        Matcher m = AVG.matcher(ping(host));
        return m.find() ? Math.round(Float.parseFloat(m.group(1))) : -1;
    }

    /** Packet loss such as "0%", or "100%" when ping gives no answer. */
    public static String getPacketLoss(String host) {
        Matcher m = LOSS.matcher(ping(host));
        return m.find() ? m.group(1) + "%" : "100%";
    }
}
