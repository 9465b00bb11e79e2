package com.syvazo.model;

public class ForgetPasswordEntry {
}
