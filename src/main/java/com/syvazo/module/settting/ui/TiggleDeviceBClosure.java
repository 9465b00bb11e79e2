/*
 * AspectJ around-closure whose run ignores its arguments, passes the stored fragment, string and
 * join point to TiggleDeviceFragment.otherAdvisedCall and returns that result.
 */
package com.syvazo.module.settting.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TiggleDeviceBClosure extends AroundClosure {
    public TiggleDeviceBClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return TiggleDeviceFragment.otherAdvisedCall((TiggleDeviceFragment)state[0],(String)state[1], (JoinPoint)state[2]);
    }
}
