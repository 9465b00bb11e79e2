package com.syvazo.model;

public class ContactBean {
}
