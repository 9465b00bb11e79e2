/*
 * Enum of three constants, ALIPAY, WXPAY and BILLING, with no other members.
 */
package com.syvazo.paysdk.core;

public enum Payment {
    ALIPAY,WXPAY,BILLING
}
