package com.syvazo.model;

public class PlugsData {
}
