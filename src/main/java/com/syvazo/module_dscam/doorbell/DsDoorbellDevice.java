/*
 * Doorbell device that adds chime handling to AddressAwareDevice. submit routes each chime command
 * to a helper that checks the channel, sends a JSON command and reports failures at once. Replies
 * come back through handlerKcpResponse; only get_chime_list is handled here and every other reply
 * goes to the superclass. A per-device chime cache is stored as JSON in KV under "chimes_" plus
 * the id, and every cache write refreshes "chime_count" in this device's info. Both constructors
 * call updateChimeCount, so the count reflects the cache from creation.
 */
package com.syvazo.module_dscam.doorbell;

import android.util.Log;

import androidx.annotation.Keep;

import com.syvazo.dincore.common.Cmd;
import com.syvazo.dincore.common.Device;
import com.syvazo.dincore.utils.DDJSONUtil;
import com.syvazo.dincore.utils.MapUtils;
import com.syvazo.dssupport.msctlib.db.KV;
import com.syvazo.dssupport.msctlib.netty.IMultipleSender;
import com.syvazo.module_dscam.bean.DsCamListResponse;
import com.syvazo.module_dscam.doorbell.chime.ChimeDevice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.syvazo.dssupport.msctlib.device.AddressAwareDevice;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class DsDoorbellDevice extends AddressAwareDevice {

    /**
     * The server argument is passed to the superclass as the address; updateChimeCount runs after
     * super so getId() returns the id the superclass stored.
     */
    public DsDoorbellDevice(IMultipleSender sender, String server, DsCamListResponse.ResultBean resultBean) {
        super(sender, server, resultBean, "DSDOORBELL");
        updateChimeCount();
    }

    public DsDoorbellDevice(IMultipleSender sender, String rfid, String addr, String id, String name, Long addTime) {
        super(sender, rfid, addr, id, name, addTime, "DSDOORBELL");
        Log.d(TAG, "DsDoorbellDevice: ");
        updateChimeCount();
    }


    /**
     * Returns false without writing when chimeId is already cached, otherwise appends and
     * persists: with cache [A], adding A returns false, and adding B returns true and stores [A,
     * B]. The count is refreshed from getId(), not devId, so it changes only when devId is this
     * device's id.
     */
    private boolean addCacheChime(String devId, String chimeId, String chimeName) {
        Device chime = new ChimeDevice(chimeId, new HashMap<>());
        chime.getInfo().put("name", chimeName);


        ArrayList<ChimeDevice> chimes = getCacheChimes(devId);

        for (int i = 0; i < chimes.size(); i++) {
            ChimeDevice chimeDevice = chimes.get(i);
            if (chimeDevice.getId().equals(chimeId)) {
                return false;
            }
        }

        // The cast holds because chime was constructed as a ChimeDevice above.
        chimes.add((ChimeDevice) chime);

        cacheChimes(devId, chimes);

        return true;
    }

    /**
     * Missing map keys default to "", so an empty id, rfid or name is still sent. While
     * disconnected, a failed result is dispatched and nothing is sent. No success result is
     * dispatched here; a reply can arrive only through handlerKcpResponse.
     */
    private void addChime(Map map) {
        final String chimeId = (String) MapUtils.get(map, "chime_id", "");
        final String chimeRfidCode = (String) MapUtils.get(map, "chime_rfid", "");
        final String chimeName = (String) MapUtils.get(map, "chime_name", "");
        if (!channelManager.isConnected()) {
            final Map ret = Cmd.getDefaultResultMap(false, DsDoorbellCmd.ADD_CHIME);
            ret.put("errorMessage", "doorbell is no connect");
            dispatchResult(DsDoorbellCmd.ADD_CHIME, ret);
            return;
        }
        final JSONObject sendJson = new JSONObject();
        try {
            sendJson.put("cmd", "add_chime");
            sendJson.put("chime_id", chimeId);
            sendJson.put("chime_rfid", chimeRfidCode);
            sendJson.put("chime_name", chimeName);
            // getBytes() uses the platform default charset, which on Android is UTF-8.
            sendByte(sendJson.toString().getBytes());
        } catch (JSONException e) {
            // Errors from building the JSON are reported as a failed result with "params error"
            // instead of being thrown to the caller.
            final Map ret = Cmd.getDefaultResultMap(false, DsDoorbellCmd.ADD_CHIME);
            ret.put("errorMessage", "params error");
            dispatchResult(DsDoorbellCmd.ADD_CHIME, ret);
        }
    }

    /**
     * Overwrites the stored list as a whole, then recomputes chime_count from this device's own
     * id, whatever id was passed.
     */
    private void cacheChimes(String id, ArrayList<ChimeDevice> chimes) {
        KV.putString("chimes_" + id, new Gson().toJson(chimes));
        updateChimeCount();
    }

    /**
     * Renames only the first matching chime; when none matches, the unchanged list is written back
     * and the count is recomputed.
     */
    private void changeChimeName(String devId, String chimeId, String chimeName) {
        final ArrayList<ChimeDevice> chimes = getCacheChimes(devId);
        Iterator<ChimeDevice> iterator = chimes.iterator();
        while (iterator.hasNext()) {
            ChimeDevice chime = iterator.next();
            if (chime.getId().equals(chimeId)) {
                chime.getInfo().put("name", chimeName);
                break;
            }
        }
        cacheChimes(devId, chimes);
    }

    private void delChime(Map map) {
        final String chimeId = (String) MapUtils.get(map, "chime_id", "");
        if (!channelManager.isConnected()) {
            final Map ret = Cmd.getDefaultResultMap(false, DsDoorbellCmd.DEL_CHIME);
            ret.put("errorMessage", "doorbell is no connect");
            dispatchResult(DsDoorbellCmd.DEL_CHIME, ret);
            return;
        }
        final JSONObject sendJson = new JSONObject();
        try {
            sendJson.put("cmd", "del_chime");
            sendJson.put("chime_id", chimeId);
            sendByte(sendJson.toString().getBytes());
        } catch (JSONException e) {
            final Map ret = Cmd.getDefaultResultMap(false, DsDoorbellCmd.DEL_CHIME);
            ret.put("errorMessage", "params error");
            dispatchResult(DsDoorbellCmd.DEL_CHIME, ret);
        }
    }

    /**
     * The "[]" default yields an empty list when nothing is stored. Each call deserializes a fresh
     * list, so any change is lost unless it is written back through cacheChimes.
     */
    private ArrayList<ChimeDevice> getCacheChimes(String id) {
        final String chimes = KV.getString("chimes_" + id, "[]");
        Type type = new TypeToken<ArrayList<ChimeDevice>>() {
        }.getType();
        ArrayList<ChimeDevice> list = new Gson().fromJson(chimes, type);
        return list;
    }

    /**
     * Sends only the command name; the chime list comes back asynchronously in handlerKcpResponse.
     */
    private void getChimeList(Map map) {
        if (!channelManager.isConnected()) {
            final Map ret = Cmd.getDefaultResultMap(false, DsDoorbellCmd.GET_CHIME_LIST);
            ret.put("errorMessage", "doorbell is no connect");
            dispatchResult(DsDoorbellCmd.GET_CHIME_LIST, ret);
            return;
        }
        final JSONObject sendJson = new JSONObject();
        try {
            sendJson.put("cmd", DsDoorbellCmd.GET_CHIME_LIST);
            sendByte(sendJson.toString().getBytes());
        } catch (JSONException e) {
            final Map ret = Cmd.getDefaultResultMap(false, DsDoorbellCmd.GET_CHIME_LIST);
            ret.put("errorMessage", "params error");
            dispatchResult(DsDoorbellCmd.GET_CHIME_LIST, ret);
        }
    }

    private ArrayList<ChimeDevice> queryCacheChime(String id) {
        return getCacheChimes(id);
    }

    /**
     * Removes every entry with the matching id, not just the first, and uses the iterator's remove
     * to avoid ConcurrentModificationException while looping.
     */
    private void removeCacheChime(String devId, String chimeId) {
        Log.d(TAG, "removeCacheChime: " + devId + " /" + chimeId);
        final ArrayList<ChimeDevice> chimes = getCacheChimes(devId);
        Log.d(TAG, "removeCacheChime: before size " + chimes.size());

        Iterator<ChimeDevice> iterator = chimes.iterator();
        while (iterator.hasNext()) {
            ChimeDevice chime = iterator.next();
            if (chime.getId().equals(chimeId)) {
                Log.d(TAG, "removeCacheChime: find! " + chimeId);

                iterator.remove();
            }
        }
        Log.d(TAG, "removeCacheChime: after size " + chimes.size());

        cacheChimes(devId, chimes);
    }

    private void renameChime(Map map) {
        final String chimeId = (String) MapUtils.get(map, "chime_id", "");
        final String chimeName = (String) MapUtils.get(map, "chime_name", "");
        if (!channelManager.isConnected()) {
            final Map ret = Cmd.getDefaultResultMap(false, DsDoorbellCmd.RENAME_CHIME);
            ret.put("errorMessage", "doorbell is no connect");
            dispatchResult(DsDoorbellCmd.RENAME_CHIME, ret);
            return;
        }
        final JSONObject sendJson = new JSONObject();
        try {
            sendJson.put("cmd", "rename_chime");
            sendJson.put("chime_id", chimeId);
            sendJson.put("chime_name", chimeName);
            sendByte(sendJson.toString().getBytes());
        } catch (JSONException e) {
            final Map ret = Cmd.getDefaultResultMap(false, DsDoorbellCmd.RENAME_CHIME);
            ret.put("errorMessage", "params error");
            dispatchResult(DsDoorbellCmd.RENAME_CHIME, ret);
        }
    }

    /**
     * Same pattern as the other chime senders: a failed result when disconnected or when building
     * the JSON fails, otherwise a send with no local result.
     */
    private void testChime(Map map) {
        final String chimeId = (String) MapUtils.get(map, "chime_id", "");
        if (!channelManager.isConnected()) {
            final Map ret = Cmd.getDefaultResultMap(false, DsDoorbellCmd.TEST_CHIME);
            ret.put("errorMessage", "doorbell is no connect");
            dispatchResult(DsDoorbellCmd.TEST_CHIME, ret);
            return;
        }
        final JSONObject sendJson = new JSONObject();
        try {
            sendJson.put("cmd", "test_chime");
            sendJson.put("chime_id", chimeId);
            sendByte(sendJson.toString().getBytes());
        } catch (JSONException e) {
            final Map ret = Cmd.getDefaultResultMap(false, DsDoorbellCmd.TEST_CHIME);
            ret.put("errorMessage", "params error");
            dispatchResult(DsDoorbellCmd.TEST_CHIME, ret);
        }
    }

    /**
     * Stores the cached size as an Integer under "chime_count"; an empty or absent cache gives 0.
     */
    private void updateChimeCount() {
        final ArrayList<ChimeDevice> cacheChimes = getCacheChimes(getId());
        getInfo().put("chime_count", cacheChimes.size());
    }

    @Override
    public void handlerKcpResponse(JSONObject result) {
        String cmd = DDJSONUtil.getString(result, "cmd");
        if (DsDoorbellCmd.GET_CHIME_LIST.equals(cmd)) {
            int status = DDJSONUtil.getInt(result, "status");
            boolean success = status == 1;
            Map ret = Cmd.getDefaultResultMap(success, cmd);

            if (status != 1) {
                ret.put("errorMessage", "cmd:" + cmd + " not work");
                dispatchResult(cmd, ret);
                return;
            }
            // Copies every reply field into the result; the raw "list" value is replaced below by
            // ChimeDevice objects.
            ret.putAll(MapUtils.fromJson(result));


            ArrayList<ChimeDevice> chimes = new ArrayList<>();

            JSONArray data = DDJSONUtil.getJSONarray(result, "list");
            // A missing list gives length 0 and an empty result list. Entries that fail to parse
            // are skipped, so three entries whose second is not an object yield two chimes.
            int length = data != null ? data.length() : 0;
            if (length > 0) {
                for (
                        int i = 0; i < data.length(); i++) {
                    try {
                        final JSONObject jsonObject = data.getJSONObject(i);
                        ChimeDevice chime = new ChimeDevice(DDJSONUtil.getString(jsonObject, "id"),
                                MapUtils.fromJson(jsonObject));
                        chimes.add(chime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The fetched list is only dispatched; the KV cache and chime_count are left as they
            // were.
            ret.put("list", chimes);
            dispatchResult(cmd, ret);
        } else {
            super.handlerKcpResponse(result);
        }
    }

    @Override
    public void submit(Map map) {
        // A map without "cmd" makes the switch throw NullPointerException, since switching on a
        // null String fails.
        final String cmd = (String) map.get("cmd");
        switch (cmd) {
            case DsDoorbellCmd.ADD_CHIME:
                addChime(map);
                break;
            case DsDoorbellCmd.DEL_CHIME:
                delChime(map);
                break;
            case DsDoorbellCmd.GET_CHIME_LIST:
                getChimeList(map);
                break;
            case DsDoorbellCmd.RENAME_CHIME:
                renameChime(map);
                break;
            case DsDoorbellCmd.TEST_CHIME:
                testChime(map);
                break;
            // No break: "reset" empties this device's chime cache, which sets chime_count to 0,
            // and then falls through so the superclass handles it too.
            case "reset":
                cacheChimes(getId(), new ArrayList<ChimeDevice>());
            default:
                super.submit(map);
                break;
        }

    }
}
