/*
 * Carries one boolean, isKnock, set in the constructor and replaceable through setKnock.
 */
package com.syvazo.model;

public class KnockToSosChange {
    boolean isKnock;

    public KnockToSosChange(boolean isKnock) {
        this.isKnock = isKnock;
    }

    public boolean isKnock() {
        return isKnock;
    }

    public void setKnock(boolean knock) {
        isKnock = knock;
    }
}
