/*
 * Runs a ViewAnimator task on a TextView whose custom listener takes values toward 3 over 3000 ms
 * on a linear curve. The test advances the main looper past that time and checks the final value,
 * the text, and that start and stop each fired once. Restarting the same task and cancelling it at
 * once must report stop a second time.
 */
package com.syvazo.util.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.syvazo.util.animation.listener.StartListener;
import com.syvazo.util.animation.listener.StopListener;
import com.syvazo.util.animation.listener.ValueUpdateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnimationTaskTest {

    /** The countdown screens: custom values run to the end over the duration, then onStop fires. */
    @Test
    public void customCountdownRunsToEndThenStops() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        final float[] last = {-1};
        final int[] calls = {0, 0};
        AnimationTask task = ViewAnimator.animate(view).duration(3000).interpolator(new LinearInterpolator())
                .custom(new ValueUpdateListener<TextView>() {
                    @Override
                    public void update(TextView target, float value) {
                        last[0] = value;
                        // The text counts down by truncating the value: 1.4 gives 3 + (int) -1.4 =
                        // 3 - 1, shown as "2", and the final 3 gives "0".
                        target.setText("" + (3 + (int) -value));
                    }
                }, 3)
                .onStart(new StartListener() {
                    @Override
                    public void onStart() {
                        calls[0]++;
                    }
                })
                .onStop(new StopListener() {
                    @Override
                    public void onStop() {
                        calls[1]++;
                    }
                });
        task.start();
        // 3500 ms of looper time is 500 ms beyond the duration, enough for the last frame and the
        // stop callback.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(3f, last[0], 0.001f);
        assertEquals("0", view.getText().toString());
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);

        // A countdown cut short (cancel) also reports stop, before reaching the end value.
        last[0] = -1;
        // last was reset to -1 above, so the check below holds whether or not a value arrived
        // before the cancel.
        task.start();
        task.cancel();
        assertEquals(2, calls[1]);
        assertTrue(last[0] < 3);
    }
}
