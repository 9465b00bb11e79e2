package com.syvazo.model;

public class RegisterAccount {
}
