// Stand-in for the app's cloud server and for a panel's access-point server, on loopback only.
// Replaces the maker's servers (which command real alarm panels) for the start command and the
// tests: REST over TLS at ServerConfig.apiHost (form posts json/token encoded with the app's own
// ByteUtils cipher, replies {Status, Result} with Result encoded the same way), the device
// WebSocket at /device/ws/... (handshake, "1"/"-1"/"-2", /device/cmdack and /device/result frames
// after /device/sendcmd), the upload service's multipart form post (ServerConfig.uploadHost, here by
// default), and plain HTTP at ServerConfig.panelApUrl for the AP endpoints.
// Its certificate is made at start with the JDK's keytool and put in the JVM's trust store.
package com.syvazo.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvazo.config.ServerConfig;
import com.syvazo.http.ByteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.handler.ssl.SslHandler;

public class CloudStandIn implements CloudState.Pusher {
    static final String PASSWORD = "standin";

    public volatile CloudState state = new CloudState();
    /** PKCS12 trust store holding the server's certificate (password "standin"). */
    public final File trustStore;
    private final EventLoopGroup group = new NioEventLoopGroup(2);
    private final Map<String, Set<Channel>> sockets = new ConcurrentHashMap<>();
    private final SSLContext ssl;
    private Channel api;
    private Channel ap;

    private static CloudStandIn running;

    /**
     * Starts the stand-in at ServerConfig.apiHost and ServerConfig.panelApUrl, or with
     * freePorts on ports the system picks, written back into ServerConfig. The JVM then trusts
     * its certificate. A second call returns the running one.
     */
    public static synchronized CloudStandIn start(boolean freePorts) throws Exception {
        if (running == null) {
            running = new CloudStandIn(freePorts);
        }
        return running;
    }

    /** The running stand-in (started if need be) with its state back as at the start: for tests that change it. */
    public static synchronized CloudStandIn fresh() throws Exception {
        CloudStandIn standIn = start(false);
        CloudState state = new CloudState();
        state.setPusher(standIn);
        standIn.state = state;
        return standIn;
    }

    /** Stops the running stand-in, if any. */
    public static synchronized void stopRunning() {
        if (running != null) {
            running.stop();
            running = null;
        }
    }

    /**
     * For the start command: starts at the configured addresses, copies the trust store to
     * args[0] (if given; for a JVM started apart, with -Djavax.net.ssl.trustStore=that file,
     * trustStorePassword=standin, trustStoreType=PKCS12) and serves until the process ends.
     */
    public static void main(String[] args) throws Exception {
        final CloudStandIn s = start(false);
        if (args.length > 0) {
            Files.copy(s.trustStore.toPath(), new File(args[0]).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                stopRunning();
            }
        }));
        System.out.println("cloud stand-in: https://" + ServerConfig.apiHost + "/ and " + ServerConfig.panelApUrl
                + " (account demo / demo1234)");
        s.api.closeFuture().sync();
    }

    private CloudStandIn(boolean freePorts) throws Exception {
        File dir = Files.createTempDirectory("cloud-standin").toFile();
        // The build makes one key for the whole test run (setting syvazo.standinKeystore), so
        // that clients made before this start already trust it; otherwise a new key is made here.
        String shared = System.getProperty("syvazo.standinKeystore");
        File keys = shared != null && new File(shared).isFile() ? new File(shared) : new File(dir, "server.p12");
        if (!keys.isFile()) {
            Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                    "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "7",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            drain(p.getInputStream());
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            keys.deleteOnExit();
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keys);
        ks.load(in, PASSWORD.toCharArray());
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, null);
        ts.setCertificateEntry("cloud-standin", ks.getCertificate("server"));
        trustStore = new File(dir, "trust.p12");
        OutputStream out = new FileOutputStream(trustStore);
        ts.store(out, PASSWORD.toCharArray());
        out.close();
        trustStore.deleteOnExit();
        dir.deleteOnExit();
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        String[] host = ServerConfig.apiHost.split(":");
        URI apUri = URI.create(ServerConfig.panelApUrl);
        api = bind(freePorts ? 0 : (host.length > 1 ? Integer.parseInt(host[1]) : 443), true);
        ap = bind(freePorts ? 0 : (apUri.getPort() > 0 ? apUri.getPort() : 80), false);
        if (freePorts) {
            ServerConfig.apiHost = host[0] + ":" + ((InetSocketAddress) api.localAddress()).getPort();
            ServerConfig.panelApUrl = apUri.getScheme() + "://" + apUri.getHost() + ":"
                    + ((InetSocketAddress) ap.localAddress()).getPort() + "/";
        }
        state.setPusher(this);
    }

    private static void drain(InputStream in) throws Exception {
        byte[] buf = new byte[4096];
        while (in.read(buf) >= 0) {
            // keytool's output is not needed
        }
    }

    private Channel bind(int port, final boolean tls) throws InterruptedException {
        return new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        if (tls) {
                            SSLEngine engine = ssl.createSSLEngine();
                            engine.setUseClientMode(false);
                            ch.pipeline().addLast(new SslHandler(engine));
                        }
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(1 << 20),
                                new WebSocketServerProtocolHandler("/device/ws", null, false, 1 << 16, false, true),
                                new Handler(tls));
                    }
                }).bind("127.0.0.1", port).sync().channel();
    }

    public synchronized void stop() {
        if (api != null) {
            api.close().awaitUninterruptibly();
            ap.close().awaitUninterruptibly();
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS).awaitUninterruptibly();
            api = null;
        }
    }

    /** A Result as the app decodes it: a gmtime is added, or the value is wrapped beside one. */
    static String encodeResult(JsonElement result) {
        if (result == null) {
            return "";
        }
        JsonObject o;
        if (result.isJsonObject() && result.getAsJsonObject().size() != 1) {
            o = result.getAsJsonObject().deepCopy();
        } else {
            o = new JsonObject();
            o.add("data", result);
        }
        if (!o.has("gmtime")) {
            o.addProperty("gmtime", System.currentTimeMillis() * 1000000L);
        }
        return ByteUtils.getSC(o.toString());
    }

    @Override
    public void push(String deviceToken, final String action, final String cmd, final String messageId,
                     final JsonElement result, long delayMs) {
        final Set<Channel> chs = sockets.get(deviceToken);
        if (chs == null) {
            return;
        }
        group.schedule(new Runnable() {
            @Override
            public void run() {
                JsonObject f = new JsonObject();
                f.addProperty("Action", action);
                f.addProperty("Cmd", cmd);
                f.addProperty("Status", 1);
                f.addProperty("MessageId", messageId);
                f.addProperty("Result", encodeResult(result));
                for (Channel c : chs) {
                    c.writeAndFlush(new TextWebSocketFrame(f.toString()));
                }
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private class Handler extends SimpleChannelInboundHandler<Object> {
        private final boolean cloud;

        Handler(boolean cloud) {
            this.cloud = cloud;
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Object msg) {
            if (msg instanceof TextWebSocketFrame) {
                socketLogin(ctx.channel(), ((TextWebSocketFrame) msg).text());
            } else if (msg instanceof FullHttpRequest) {
                FullHttpRequest req = (FullHttpRequest) msg;
                CloudState.Reply reply = answer(req);
                JsonObject body = new JsonObject();
                if (reply.raw) {   // a reply the app reads as plain JSON (the accessory QR scan)
                    body = reply.result.getAsJsonObject();
                } else {
                body.addProperty("Status", reply.status);
                body.addProperty("Result", encodeResult(reply.result));
                body.addProperty("ErrorMessage", reply.error);
                body.addProperty("MessageId", "");
                }
                FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                        reply.raw && reply.status != CloudState.OK ? HttpResponseStatus.UNAUTHORIZED : HttpResponseStatus.OK,
                        Unpooled.copiedBuffer(body.toString(), StandardCharsets.UTF_8));
                res.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=utf-8");
                res.headers().set("X-Reqid", Long.toHexString(System.nanoTime()));   // the upload SDK's reply check
                HttpUtil.setContentLength(res, res.content().readableBytes());
                boolean keep = HttpUtil.isKeepAlive(req);
                HttpUtil.setKeepAlive(res, keep);
                if (keep) {
                    ctx.writeAndFlush(res);
                } else {
                    ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
                }
            }
        }

        /** The upload service (at ServerConfig.uploadHost, served here): a multipart form with token and file. */
        private CloudState.Reply upload(FullHttpRequest req) {
            HttpPostRequestDecoder form = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), req);
            try {
                String token = "";
                byte[] file = null;
                for (InterfaceHttpData part : form.getBodyHttpDatas()) {
                    if (part instanceof FileUpload) {
                        file = ((FileUpload) part).get();
                    } else if (part instanceof Attribute && part.getName().equals("token")) {
                        token = ((Attribute) part).getValue();
                    }
                }
                return state.upload(token, file);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                form.destroy();
            }
        }

        private CloudState.Reply answer(FullHttpRequest req) {
            if (cloud && HttpPostRequestDecoder.isMultipart(req)) {
                return upload(req);
            }
            String path = new QueryStringDecoder(req.uri()).path();
            Map<String, List<String>> form = new QueryStringDecoder("?" + req.content().toString(StandardCharsets.UTF_8)).parameters();
            JsonObject q = new JsonObject();
            String token = "";
            if (form.containsKey("json")) {
                String json = ByteUtils.getReverSC(form.get("json").get(0));
                if (json.isEmpty()) {
                    json = form.get("json").get(0);
                }
                try {
                    q = JsonParser.parseString(json).getAsJsonObject();
                } catch (RuntimeException e) {
                    q = new JsonObject();
                }
            }
            for (Map.Entry<String, List<String>> e : form.entrySet()) {
                if (!e.getKey().equals("json") && !e.getKey().equals("token") && !q.has(e.getKey())) {
                    q.addProperty(e.getKey(), e.getValue().get(0));
                }
            }
            if (form.containsKey("token")) {
                token = ByteUtils.getReverSC(form.get("token").get(0));
                int cut = token.lastIndexOf('_');
                token = cut >= 0 ? token.substring(0, cut) : token;
            }
            String[] seg = path.replaceAll("^/+|/+$", "").split("/");
            if (seg.length > 2 && !q.has("path")) {
                q.addProperty("path", path);   // ids carried in the path (the scanned QR's short id)
            }
            if (!cloud || seg.length == 1) {
                return state.handleAp(path, q);
            }
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < seg.length && i < 2; i++) {
                key.append('/').append(seg[i]);
            }
            return state.handle(key.toString(), q, token);
        }

        /** First text frame: ByteUtils.getSC(userToken + "&" + deviceToken + "_" + time). */
        private void socketLogin(Channel ch, String text) {
            String plain = ByteUtils.getReverSC(text);
            int amp = plain.indexOf('&');
            int cut = plain.lastIndexOf('_');
            int status = -1;
            String deviceToken = "";
            if (amp > 0 && cut > amp) {
                deviceToken = plain.substring(amp + 1, cut);
                status = state.socketLogin(plain.substring(0, amp), deviceToken);
            }
            if (status == 1) {
                Set<Channel> set = sockets.get(deviceToken);
                if (set == null) {
                    set = ConcurrentHashMap.newKeySet();
                    sockets.put(deviceToken, set);
                }
                set.add(ch);
                ch.writeAndFlush(new TextWebSocketFrame("1"));
            } else {
                ch.writeAndFlush(new TextWebSocketFrame(String.valueOf(status))).addListener(ChannelFutureListener.CLOSE);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            for (Set<Channel> set : sockets.values()) {
                set.remove(ctx.channel());
            }
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }
}
