package com.syvazo.module.settting.ui;

import com.iget.m4app.R;

/**
 * Shows the app's help page, laid out and bound as AboutUsFragment.
 */
public class HelpFragment extends AboutUsFragment {

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    @Override
    protected int getTitleRes() {
        return R.string.app_setting_help;
    }

    @Override
    protected String getPageUrl() {
        return "http://www.vendor.example/cs/help";
    }
}
