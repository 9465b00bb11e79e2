package com.syvazo.model;

public class LoginResponse {
}
