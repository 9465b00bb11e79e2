package callback;

/** Result of an action that returns a value. */
public interface ValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String msg);
}
