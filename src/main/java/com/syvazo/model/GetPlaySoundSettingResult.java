package com.syvazo.model;

public class GetPlaySoundSettingResult {
}
