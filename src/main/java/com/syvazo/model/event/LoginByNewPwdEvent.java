/*
 * Carries the outcome of a login attempt as a success flag plus a LoginResponse and an ErrorMode.
 * Each two-argument constructor leaves the other of the last two values null.
 */
package com.syvazo.model.event;

import com.syvazo.model.LoginResponse;

import error.ErrorMode;

public class LoginByNewPwdEvent {

    private boolean success;
    private LoginResponse response;
    private ErrorMode errorMode;

    public LoginByNewPwdEvent(boolean success, LoginResponse response,ErrorMode errorMode){
        this.success = success;
        this.response = response;
        this.errorMode = errorMode;
    }

    /**
     * For outcomes with a response; getErrorMode then returns null.
     */
    public LoginByNewPwdEvent(boolean success,LoginResponse response){
        this(success,response,null);
    }

    /**
     * For outcomes with an error; getResponse then returns null.
     */
    public LoginByNewPwdEvent(boolean success,ErrorMode errorMode){
        this(success,null,errorMode);
    }

    public ErrorMode getErrorMode() {
        return errorMode;
    }

    public LoginResponse getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return success;
    }
}
