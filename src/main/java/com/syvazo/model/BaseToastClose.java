/*
 * Stateless class whose only member is a public no-argument constructor.
 */
package com.syvazo.model;

public class BaseToastClose {
    public BaseToastClose() {
    }
}
