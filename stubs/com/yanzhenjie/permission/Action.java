// Replaces the permission library's Action: the callback run with the granted or denied permissions.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
