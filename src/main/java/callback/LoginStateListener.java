package callback;

/** Told when the user is logged out or must log in again. */
public interface LoginStateListener {
    void onLogout();

    void onNeedAutoLogin();
}
