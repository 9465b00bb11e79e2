package com.syvazo.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.AddDeviceService;
import com.syvazo.WebSocketService;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.spash.SpashActivity;
import com.syvazo.stub.server.CloudStandIn;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * The host's part of a start, as a phone's launcher does it under Robolectric: the manifest's
 * Application is created, the launcher activity (the splash) is launched, its main looper runs, and
 * the activity it opens (MainActivity) is launched in turn. {@link #main} starts the cloud server's
 * stand-in, prints which activity and overlay pages show and writes a PNG of the screen; given an
 * account and password it then signs in on the login page as a user would and does the same again.
 */
public class StartHost {

    /** Grants the permissions the splash asks for, launches it and then the activity it starts. */
    public static MainActivity launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), SpashActivity.class));
    }

    /** The same, with the intent the splash is started with (a notification tap hands its payload so). */
    public static MainActivity launch(Intent splashIntent) {
        closeEarlier();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        bindServices(app);
        ActivityController<SpashActivity> splashController = Robolectric.buildActivity(SpashActivity.class, splashIntent);
        launched.add(splashController);
        SpashActivity splash = splashController.setup().get();
        settle(4000);
        // MainActivity binds the socket's service, which reads nothing from the intent: it is made
        // before, as its creation runs the main looper (which must not happen inside the app's code).
        WebSocketService webSocket = create(app, WebSocketService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, WebSocketService.class),
                new ComponentName(app, WebSocketService.class), webSocket.onBind(new Intent(app, WebSocketService.class)));
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException("the splash opened no activity");
        }
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, next);
        launched.add(mainController);
        MainActivity main = mainController.setup().get();
        settle(3000);
        return main;
    }

    private static final List<ActivityController<?>> launched = new ArrayList<>();

    /** The controller of the last start's MainActivity: the system's side of its life cycle. */
    public static ActivityController<?> mainController() {
        return launched.get(launched.size() - 1);
    }

    private static final List<ServiceController<?>> services = new ArrayList<>();

    /**
     * What the system does for the app's bound AddDeviceService (WebSocketService: see launch): the
     * app's bind creates it, it gets the intent the app bound it with, and the app gets its binder. A phone's default host-name check is OkHostnameVerifier (the
     * JVM's refuses every name).
     */
    private static void bindServices(Application app) {
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        final AddDeviceService[] addDevice = new AddDeviceService[1];
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AddDeviceService.class),
                new ComponentName(app, AddDeviceService.class), new AddDeviceService().new LocalBinder() {
                    @Override
                    public AddDeviceService getService() {
                        return addDevice[0] != null ? addDevice[0] : (addDevice[0] = create(app, AddDeviceService.class));
                    }
                });
    }

    /** The service, created and bound with the last intent the app bound or started it with. */
    private static <S extends Service> S create(Application app, Class<S> type) {
        Intent bound = new Intent(app, type);
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                bound = i;
            }
        }
        ServiceController<S> controller = Robolectric.buildService(type, bound).create().bind();
        services.add(controller);
        return controller.get();
    }

    /**
     * Ends the activities an earlier start left (an earlier test's), as the system would, so that
     * their pages stop listening on the app-wide event bus.
     */
    public static void closeEarlier() {
        for (ActivityController<?> controller : launched) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed
            }
        }
        launched.clear();
        for (ServiceController<?> controller : services) {
            controller.destroy();
        }
        services.clear();
    }

    /** Signs in on the welcome screen's login page, as a user types and taps. */
    public static void login(MainActivity main, String uid, String password) {
        tap(main.findViewById(R.id.welcome_btn_3));
        settle(1000);
        ((EditText) main.findViewById(R.id.login_name)).setText(uid);
        ((EditText) main.findViewById(R.id.login_pass)).setText(password);
        tap(main.findViewById(R.id.login_sign_in));
        settle(5000);
    }

    /** The app started and signed in with the stand-in's account: the home page of its panel "Home". */
    public static MainActivity loggedIn() {
        MainActivity main = launch();
        login(main, "demo", "demo1234");
        return main;
    }

    /**
     * Runs the main looper for about ms of clock time, then on while a request to the stand-in is
     * under way (without moving the clock, so that no time-out fires for the machine's slowness).
     */
    public static void settle(long ms) {
        // Rounds, not the clock: Robolectric's clock stands still while the looper only idles.
        int quiet = 0;
        int rounds = 0;
        for (long t = 0; t < ms || (quiet < 3 && rounds < 1500); rounds++) {
            if (t < ms) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                t += 100;
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            quiet = networkBusy() ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** OkHttp names its worker thread after the request it runs; a socket's reader runs for good and does not count. */
    private static boolean networkBusy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (!e.getKey().getName().startsWith("OkHttp http")) {
                continue;
            }
            boolean socket = false;
            for (StackTraceElement frame : e.getValue()) {
                socket |= frame.getClassName().contains("WebSocket");
            }
            if (!socket) {
                return true;
            }
        }
        return false;
    }

    /** Taps a view as a user does: it has to show, with a size, inside the screen (its page scrolled to it). */
    public static void tap(View view) {
        assertShown(view);
        view.performClick();
        settle(500);
    }

    /** Fails unless the view shows on the screen: visible, not transparent, with a size, inside the window. */
    public static void assertShown(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        boolean shown = view.isShown() && view.getGlobalVisibleRect(seen) && !seen.isEmpty();
        for (View v = view; shown && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            shown = v.getAlpha() > 0;
        }
        View root = view.getRootView();
        if (!shown || !new Rect(0, 0, root.getWidth(), root.getHeight()).contains(seen)) {
            String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
            throw new AssertionError(name + " does not show on the screen (" + (shown ? seen.toShortString() : "hidden") + ")");
        }
    }

    /**
     * Fails unless each text shown in the view reads whole: its lines fit inside the text view and
     * break only between words (measured only under native graphics).
     */
    public static void assertReadsWhole(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i).isShown()) {
                    assertReadsWhole(((ViewGroup) view).getChildAt(i));
                }
            }
            return;
        }
        if (!(view instanceof TextView) || ((TextView) view).getText().length() == 0) {
            return;
        }
        TextView text = (TextView) view;
        assertShown(text);
        Layout layout = text.getLayout();
        CharSequence words = layout.getText();
        boolean whole = layout.getHeight() <= text.getHeight() - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int end = layout.getLineEnd(i);
            whole &= layout.getEllipsisCount(i) == 0
                    && layout.getLineMax(i) <= text.getWidth() - text.getCompoundPaddingLeft() - text.getCompoundPaddingRight()
                    && (end == words.length() || Character.isWhitespace(words.charAt(end - 1)));
        }
        if (!whole) {
            throw new AssertionError("\"" + words + "\" does not read whole in " + text.getWidth() + "x" + text.getHeight() + " px");
        }
    }

    /**
     * Draws the screen's next frames for about a second, as a display does (Robolectric draws none):
     * a page slides (a pager's smooth scroll) only while frames are drawn.
     */
    public static void frames(View root) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The activity, its overlay pages, and the texts shown on the screen. */
    public static String describe(MainActivity main) {
        StringBuilder sb = new StringBuilder("activity ").append(main.getClass().getSimpleName())
                .append("\npages ").append(main.getFragmentNameList()).append("\ntexts");
        texts(main.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void png(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The run inside Robolectric's sandbox; main hands it the account through system properties. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            MainActivity main = launch();
            System.out.println(describe(main));
            png(main, new File("target/start/start.png"));
            System.out.println("screen: target/start/start.png");
            String uid = System.getProperty("start.uid");
            if (uid != null && !uid.isEmpty()) {
                login(main, uid, System.getProperty("start.password", ""));
                System.out.println(describe(main));
                png(main, new File("target/start/after-login.png"));
                System.out.println("screen: target/start/after-login.png");
            }
        }
    }

    /** Starts the server's stand-in and the app; args (or start.uid, start.password): an account to sign in with. */
    public static void main(String[] args) throws Exception {
        CloudStandIn.start(false);
        if (args.length >= 2) {
            System.setProperty("start.uid", args[0]);
            System.setProperty("start.password", args[1]);
        }
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
