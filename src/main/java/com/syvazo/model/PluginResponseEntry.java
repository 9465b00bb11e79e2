package com.syvazo.model;

public class PluginResponseEntry {
}
