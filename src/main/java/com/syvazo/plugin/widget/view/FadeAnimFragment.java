package com.syvazo.plugin.widget.view;

/**
 * Marks a plugin page that fades in and out instead of sliding (see the plugin BaseFragment's
 * onCreateAnimation).
 */
public interface FadeAnimFragment {
}
