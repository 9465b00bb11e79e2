/*
 * Checks that BaseMainActivity keeps its stack of BaseFragment overlay pages in step with the
 * support fragment manager. PageA is a blank page that counts its enter and pause calls and lets
 * the test choose its back answer. PageB and PageC subclass it only to get distinct class names,
 * which the activity uses to name and find pages. Each test builds a new activity and pushes
 * pages, then idles the main looper so that pending fragment transactions run before the list,
 * tags and counters are checked.
 */
package com.syvazo.module.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvazo.module.BaseFragment;
import com.syvazo.module.login.LoadingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The overlay-fragment stack of a real BaseMainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityStackTest {

    public static class PageA extends BaseFragment {
        /**
         * Returned from onBackPressed; while it is true, back is expected to leave the page in
         * place.
         */
        boolean keepBack;
        /**
         * Counts onEnterFragment calls, which happen when the page becomes the top again.
         */
        int entered;
        /**
         * Counts onPauseFragment calls, which happen when another page is pushed over this one.
         */
        int paused;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public boolean onBackPressed() {
            return keepBack;
        }

        @Override
        public void onEnterFragment() {
            entered++;
        }

        @Override
        public void onPauseFragment() {
            paused++;
        }
    }

    public static class PageB extends PageA {
    }

    public static class PageC extends PageA {
    }

    private BaseMainActivity activity;

    @Before
    public void setUp() {
        // A new activity for every test, so the stack always starts empty.
        activity = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
    }

    private void idle() {
        // Runs posted work such as pending fragment transactions before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addThenPopKeepsStackAndScreenInStep() {
        PageA a = new PageA();
        PageB b = new PageB();
        activity.addCommonFragment(a);
        activity.addCommonFragment(b);
        idle();
        // Names in the list are simple class names, and the fragment manager tag matches them; b,
        // for example, is found under "PageB".
        assertEquals(Arrays.asList("PageA", "PageB"), activity.getFragmentNameList());
        assertTrue(activity.isFragmentInTop("PageB"));
        assertTrue(activity.isFragmentInTop(b));
        assertSame(b, activity.getSupportFragmentManager().findFragmentByTag("PageB"));
        // Pushing b pauses a exactly once.
        assertEquals(1, a.paused);

        // Popping b removes its tag and makes a the top again, so a.entered becomes 1.
        activity.popCommonFragment(true);
        idle();
        assertEquals(Collections.<BaseFragment>singletonList(a), activity.getFragmentList());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PageB"));
        assertEquals(1, a.entered);
    }

    @Test
    public void removeToFragmentDropsOnlyTheOnesAbove() {
        PageA a = new PageA();
        PageB b = new PageB();
        activity.addCommonFragment(a);
        activity.addCommonFragment(b);
        activity.addCommonFragment(new PageC());
        // A name that is not on the stack leaves all three pages in place.
        activity.removeToFragment("NotOnTheStack");
        assertEquals(3, activity.getFragmentList().size());

        // Drops only the pages above PageA: a is entered again, while b, which was removed, never
        // is.
        activity.removeToFragment(PageA.class.getName());
        idle();
        assertEquals(Collections.<BaseFragment>singletonList(a), activity.getFragmentList());
        assertFalse(activity.isCommonFragmentExist(PageB.class.getName()));
        assertTrue(activity.isCommonFragmentExist(PageA.class.getName()));
        assertEquals(1, a.entered);
        assertEquals(0, b.entered);
    }

    @Test
    public void backGoesToTopFragmentThenLeavesWhenEmpty() {
        PageA a = new PageA();
        // a keeps the first back press, so the stack still holds one page and the activity stays
        // open.
        a.keepBack = true;
        activity.addCommonFragment(a);
        idle();
        activity.onBackPressed();
        assertEquals(1, activity.getFragmentList().size());

        a.keepBack = false;
        // Once a declines back, it is popped; with the stack empty, the next back finishes the
        // activity.
        activity.onBackPressed();
        idle();
        assertTrue(activity.getFragmentList().isEmpty());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeOutLoaderClosesItselfAndShowsTheErrorAlert() {
        PageA a = new PageA();
        activity.addCommonFragment(a);
        // Pushes a loading fragment above a, with no dialog shown yet.
        activity.showTimeOutLoadinFramgmentWithErrorAlert();
        idle();
        assertTrue(activity.getFragmentList().get(1) instanceof LoadingFragment);
        assertNull(ShadowDialog.getLatestDialog());

        // Advancing the clock by LOADING_TIME_OUT is expected to remove the loader on its own and
        // show an error alert.
        shadowOf(Looper.getMainLooper()).idleFor(BaseActivity.LOADING_TIME_OUT, TimeUnit.MILLISECONDS);
        assertEquals(Collections.<BaseFragment>singletonList(a), activity.getFragmentList());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert != null && alert.isShowing());
    }
}
