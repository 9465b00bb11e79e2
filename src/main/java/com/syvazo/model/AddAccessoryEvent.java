/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.syvazo.model;

public class AddAccessoryEvent {
}
