package com.syvazo.module;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the advised onRequestPermissionsResult body. state holds the fragment, the request code,
 * the permissions, the results and the join point.
 */
public class PermissionsResultClosure extends AroundClosure {
    public PermissionsResultClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        BaseFragment.onPermissionResultAdvice((BaseFragment) state[0], ((Integer) state[1]).intValue(),
                (String[]) state[2], (int[]) state[3], (JoinPoint) state[4]);
        return null;
    }
}
