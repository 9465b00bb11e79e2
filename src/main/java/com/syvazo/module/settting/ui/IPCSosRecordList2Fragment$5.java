/*
 * A click listener that sends each click through SingleClickAspect's around advice instead of
 * acting on it directly. onClick wraps the click in an AspectJ join point and passes a closure
 * built from this listener, the view and that join point to aroundJoinPoint. The static helper is
 * the only code here that reaches the fragment, through clickCurrentPlanCard. The enclosing
 * fragment attaches this listener to the change-plan button in its beta layout.
 */
package com.syvazo.module.settting.ui;

import android.view.View;

import androidx.annotation.Keep;

import com.rinfonchan.rinfon_annotations.annotations.SingleClick;
import com.rinfonchan.rinfon_annotations.runtime.SingleClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class IPCSosRecordList2Fragment$5 implements android.view.View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance, so each click reuses the
     * same static join point.
     */
    private static JoinPoint.StaticPart clickPoint;

    final IPCSosRecordList2Fragment fragment;


    static {
        // Must run before any onClick, which reads clickPoint.
        ajc$preClinit();
    }

    IPCSosRecordList2Fragment$5(IPCSosRecordList2Fragment fragment) {
        this.fragment = fragment;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("IPCSosRecordList2Fragment.java", IPCSosRecordList2Fragment$5.class);
        clickPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.syvazo.module.settting.ui.IPCSosRecordList2Fragment$5", "android.view.View", "v", "", "void"), 283);
    }

    /**
     * Gets from the listener's stored fragment to clickCurrentPlanCard. It uses neither the view
     * nor the join point.
     */
    static final void invokeClickCurrentPlanCard_aroundBody0(IPCSosRecordList2Fragment$5 listener, View v, JoinPoint joinPoint) {
        listener.fragment.clickCurrentPlanCard();
    }

    @Override
    @SingleClick
    @Keep
    public void onClick(View view) {
        try {
            // onClick never calls the fragment itself. The fragment is reached only if the aspect
            // goes on with the closure built here.
            JoinPoint makeJP = Factory.makeJP(clickPoint, this, this, view);
            SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
            Object[] args = {this, view, makeJP};
            aspectOf.aroundJoinPoint(new com.syvazo.module.settting.ui.IPCSosRecordList2Fragment_5_PlanCardClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping it. It never returns, and
     * the RuntimeException return type only lets callers write "throw sneakyThrow(th)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T{
        throw (T) t;
    }
}
