/*
 * AspectJ around-closure that passes its stored state to
 * XiaoHeiRecordListFragment$1.advisedActionSheetClick, converting the third element to an int with
 * Conversions.intValue. It always returns null.
 */
package com.syvazo.module.settting.ui;

import com.syvazo.ui.ActionSheet;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class XiaoHeiRecordClosure extends AroundClosure {
    public XiaoHeiRecordClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        XiaoHeiRecordListFragment$1.advisedActionSheetClick((XiaoHeiRecordListFragment$1)state[0],(ActionSheet)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
        return null ;
    }
}
