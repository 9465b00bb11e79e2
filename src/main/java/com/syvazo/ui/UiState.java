package com.syvazo.ui;

/**
 * Shared UI flag the IAP host reads on back: true while an overlay of its own handles back.
 */
public class UiState {
    public static boolean isOpen = false;
}
