/*
 * AspectJ around-closure whose run ignores its arguments, passes the stored fragment, string and
 * join point to TiggleDeviceFragment.advisedCall and returns that result.
 */
package com.syvazo.module.settting.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TiggleDeviceAClosure extends AroundClosure {
    public TiggleDeviceAClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return TiggleDeviceFragment.advisedCall((TiggleDeviceFragment)state[0],(String)state[1], (JoinPoint)state[2]);
    }
}
