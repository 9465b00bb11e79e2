// Stand-in for the rinfon_annotations AOP library's SaferAspect (the aspect behind @Safer):
// runs the advised method through its join point and logs, instead of throwing, what it throws.
package com.rinfonchan.rinfon_annotations.runtime;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;

public class SaferAspect {
    private static final SaferAspect INSTANCE = new SaferAspect();

    public static SaferAspect aspectOf() {
        return INSTANCE;
    }

    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (Throwable t) {
            Log.e("SaferAspect", "caught in " + joinPoint.getSignature(), t);
            return null;
        }
    }
}
