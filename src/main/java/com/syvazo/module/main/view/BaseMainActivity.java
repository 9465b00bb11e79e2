package com.syvazo.module.main.view;

/**
 * Base of the main screen: BaseActivity's fragment stack and template steps, with the main
 * screen's own top toast.
 */
public class BaseMainActivity extends BaseActivity {

    /** The main screen shows its own top toast; the icon is not used there. */
    @Override
    public void showTopToast(int iconRes, String desc) {
        showTopToast(desc);
    }

    public void showTopToast(String desc) {
        super.showTopToast(0, desc);
    }

    /** A message with OK (the play screens that extend BaseActivity show theirs their own way). */
    public void showToast(String content) {
        showToast(content, null);
    }
}
