/*
 * Extends the network configurer contract with start and stop calls for sound-wave setup.
 */
package com.syvazo.ipc.add.soundwave;

import com.syvazo.ipc.add.NetworkConfigurer;

public interface SoundWaveNetworkConfigurer extends NetworkConfigurer {

    void startSoundWave();

    void stopSoundWave();

}
