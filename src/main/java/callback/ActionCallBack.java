package callback;

/** Result of an action that returns no value. */
public interface ActionCallBack {
    void onSuccess();

    void onError(int code, String msg);
}
