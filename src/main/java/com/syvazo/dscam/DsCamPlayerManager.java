package com.syvazo.dscam;

import com.syvazo.module_dscam.player.DsCamPlayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Live players kept per camera id, so a screen reopened on the same camera reuses its streams. */
public class DsCamPlayerManager {
    private static final DsCamPlayerManager INSTANCE = new DsCamPlayerManager();
    private final Map<String, DsCamPlayer> players = new ConcurrentHashMap<>();

    public static DsCamPlayerManager getInstance() {
        return INSTANCE;
    }

    public DsCamPlayer getPlayer(String id) {
        return id == null ? null : players.get(id);
    }

    public void addPlayer(String id, DsCamPlayer player) {
        players.put(id, player);
    }

    public void removePlayer(String id) {
        if (id != null) players.remove(id);
    }
}
