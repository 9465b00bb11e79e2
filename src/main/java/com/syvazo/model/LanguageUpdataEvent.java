package com.syvazo.model;

public class LanguageUpdataEvent {
}
