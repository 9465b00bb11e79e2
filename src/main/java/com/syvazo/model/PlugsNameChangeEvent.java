package com.syvazo.model;

public class PlugsNameChangeEvent {
}
