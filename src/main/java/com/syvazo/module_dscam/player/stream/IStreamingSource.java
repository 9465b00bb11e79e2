package com.syvazo.module_dscam.player.stream;

/** Marks the player an AudioRecorder captures for: the microphone audio goes out on its talk channel. */
public interface IStreamingSource {
}
