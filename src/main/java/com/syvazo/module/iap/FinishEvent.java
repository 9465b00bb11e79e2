package com.syvazo.module.iap;

/** Closes the plan host (IapRootActivity). */
public class FinishEvent {
}
