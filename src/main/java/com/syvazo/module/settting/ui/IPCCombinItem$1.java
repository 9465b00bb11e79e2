package com.syvazo.module.settting.ui;

import android.view.View;

import com.rinfonchan.rinfon_annotations.annotations.Safer;
import com.rinfonchan.rinfon_annotations.runtime.SaferAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the camera name; the click runs through the Safer aspect.
 */
class IPCCombinItem$1 implements View.OnClickListener {
    /**
     * Created once in the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart tjp = null;
    final IPCCombinItem owner;
    final int section;
    final int position;
    final IPCCombinItem.ViewHolder holder;

    /**
     * Section, position and holder are fixed at bind time, so a click acts on the row as it was
     * bound.
     */
    IPCCombinItem$1(IPCCombinItem ajc$this, int i, int i2, IPCCombinItem.ViewHolder holder) {
        this.owner = ajc$this;
        this.section = i;
        this.position = i2;
        this.holder = holder;
    }

    /**
     * This is the body the aspect closure runs. It opens the rename screen.
     */
    static final void invokeToChangeIPCName(IPCCombinItem$1 ajc$this, View v, JoinPoint ajc$thisJoinPoint) {
        ajc$this.owner.toChangeIPCName(ajc$this.section, ajc$this.position, ajc$this.holder);
    }

    static {
        initJoinPoints();
    }

    @Override
    @Safer
    public void onClick(View v) {
        JoinPoint $_safer_join_point = Factory.makeJP(tjp, this, this, v);
        SaferAspect saferAspect = SaferAspect.aspectOf();
        // The array order is listener, view, join point, matching the parameters of
        // invokeToChangeIPCName.
        Object[] objArr = new Object[3];
        objArr[0] = this;
        objArr[1] = v;
        objArr[2] = $_safer_join_point;
        saferAspect.weaveJoinPoint(new IPCCombinItemNameClickClosure(objArr).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("IPCCombinItem.java", IPCCombinItem$1.class);
        // This signature describes onClick(View) on this class and must follow any change to it.
        tjp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syvazo.module.settting.ui.IPCCombinItem$1", "android.view.View", "v", "", "void"), 117);
    }
}
