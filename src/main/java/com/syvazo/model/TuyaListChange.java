package com.syvazo.model;

public class TuyaListChange {
}
