/*
 * Sound-wave network configurer base whose start and stop calls do nothing unless a subclass
 * overrides them.
 */
package com.syvazo.ipc.add.soundwave;

import com.syvazo.ipc.add.AbsNetworkConfigurer;

public abstract class AbsSoundWaveNetworkConfigurer extends AbsNetworkConfigurer implements SoundWaveNetworkConfigurer {

    @Override
    public void startSoundWave() {
    }

    @Override
    public void stopSoundWave() {
    }

}
