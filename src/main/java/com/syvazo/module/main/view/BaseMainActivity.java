package com.syvazo.module.main.view;

import android.os.Bundle;

/**
 * Base of the main screen: onCreate runs the template steps initVariables, initViews and
 * loadData in that order, on top of BaseActivity's fragment stack.
 */
public class BaseMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    protected void initVariables() {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    /** The main screen shows its own top toast; the icon is not used there. */
    @Override
    public void showTopToast(int iconRes, String desc) {
        showTopToast(desc);
    }

    public void showTopToast(String desc) {
        super.showTopToast(0, desc);
    }
}
