package com.syvazo.model;

public class TuyaUpdata {
}
