package com.syvazo.module.settting.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the around advice body of IPCCombinItem.NameClickListener's click. state holds the
 * listener, then the view, then the join point.
 */
public class IPCCombinItemNameClickClosure extends AroundClosure {
    public IPCCombinItemNameClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        IPCCombinItem.NameClickListener.invokeToChangeIPCName((IPCCombinItem.NameClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
