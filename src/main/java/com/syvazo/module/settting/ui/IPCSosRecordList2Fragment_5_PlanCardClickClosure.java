package com.syvazo.module.settting.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the advised plan-card click of IPCSosRecordList2Fragment$5. state holds the listener, the
 * clicked view and the join point; the click returns nothing.
 */
public class IPCSosRecordList2Fragment_5_PlanCardClickClosure extends AroundClosure {
    public IPCSosRecordList2Fragment_5_PlanCardClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IPCSosRecordList2Fragment$5.invokeClickCurrentPlanCard_aroundBody0((IPCSosRecordList2Fragment$5) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
