package com.syvazo.model;

public class GetAdvancedSettingResult {
}
