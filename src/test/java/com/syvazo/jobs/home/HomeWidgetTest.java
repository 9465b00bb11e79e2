package com.syvazo.jobs.home;

import static com.syvazo.jobs.home.HomeHost.panel;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.nova.Widget;
import com.syvazo.start.StartHost;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget, fed by the home page: it names the panel and its buttons command it. */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetTest {

    @BeforeClass
    public static void server() throws Exception {
        HomeHost.panel();
    }

    @After
    public void close() throws Exception {
        HomeHost.close();
        panel().addProperty("armstate", 2);
    }

    @Test
    public void theWidgetShowsThePanelAndArmsIt() throws Exception {
        MainActivity main = HomeHost.loggedIn();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main));
        int id = widgets.createWidget(Widget.class, R.layout.widget_layout);
        View widget = widgets.getViewFor(id);
        assertEquals("Home", ((TextView) widget.findViewById(R.id.widget_device_name)).getText().toString());

        widget.findViewById(R.id.widget_arm).performClick();
        StartHost.settle(2000);
        assertEquals(0, panel().get("armstate").getAsInt());
        assertEquals("", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_status)).getText().toString());
    }
}
