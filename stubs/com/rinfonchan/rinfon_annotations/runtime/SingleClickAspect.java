// Stand-in for the rinfon_annotations AOP library's SingleClickAspect (the aspect behind
// @SingleClick): runs the advised click only if the last one it ran is older than the
// method's @SingleClick duration.
package com.rinfonchan.rinfon_annotations.runtime;

import android.os.SystemClock;

import com.rinfonchan.rinfon_annotations.annotations.SingleClick;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.Method;

public class SingleClickAspect {
    private static final SingleClickAspect INSTANCE = new SingleClickAspect();
    private long lastClickTime;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        long duration = 500L;
        if (joinPoint.getSignature() instanceof MethodSignature) {
            Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
            SingleClick singleClick = method == null ? null : method.getAnnotation(SingleClick.class);
            if (singleClick != null) {
                duration = singleClick.duration();
            }
        }
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < duration) {
            return null;
        }
        lastClickTime = now;
        return joinPoint.proceed();
    }
}
