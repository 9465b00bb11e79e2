package com.syvazo.module_home;

import android.content.Context;

import androidx.annotation.Keep;

import com.syvazo.dincore.DinCore;
import com.syvazo.dincore.activtor.api.base.impl.BasePluginBinder;
import com.syvazo.dincore.common.CommonCmdEvent;
import com.syvazo.dincore.common.Device;
import com.syvazo.dincore.common.IDefaultCallBack;
import com.syvazo.dincore.common.IDefaultCallBack2;
import com.syvazo.dincore.common.UserLock;
import com.syvazo.module_home.api.IHome;
import com.syvazo.module_home.api.IHomeCallBack;
import com.syvazo.module_home.api.IHomeListCallBack;
import com.syvazo.module_home.bean.AddContactParams;
import com.syvazo.module_home.bean.E2EInfo;
import com.syvazo.module_home.bean.EventListEntry;
import com.syvazo.module_home.bean.GetIpcDoorbellCountResponse;
import com.syvazo.module_home.bean.Home;
import com.syvazo.module_home.bean.HomeContact;
import com.syvazo.module_home.bean.HomeInfo;
import com.syvazo.module_home.bean.HomeInfoResponse;
import com.syvazo.module_home.bean.HomeMember;
import com.syvazo.module_home.bean.IPCEventMotionRecordsResponse;
import com.syvazo.module_home.bean.IPCFirmwareVersionResponse;
import com.syvazo.module_home.bean.IPCMotionDetectionRecordResponse;
import com.syvazo.module_home.bean.InitHomeCompatParams;
import com.syvazo.module_home.bean.LastMotionIpcListResponse;
import com.syvazo.module_home.bean.MemberAvatars;
import com.syvazo.module_home.bean.MotionEventCoverResponse;
import com.syvazo.module_home.bean.MotionEventDatesResponse;
import com.syvazo.module_home.bean.MotionEventResponse;
import com.syvazo.module_home.bean.MotionEventVideoResponse;


import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Facade over HomeServiceBase. Every IHome method passes its arguments to proxy unchanged and
 * returns its result; the only logic here is choosing the implementation and reacting to two bus
 * commands.
 */
@Keep
public class DinHome implements IHome {

	private static final String TAG = "DinHome";
	/**
	 * Fixed at construction, so a later change of compat mode does not switch the implementation.
	 */
	private final HomeServiceBase proxy;
	private static DinHome sInstance;
	/**
	 * Monitor for getInstance; the empty array serves only as a lock object.
	 */
	public static volatile byte[] sInstanceLock = new byte[0];

	/**
	 * Private, so getInstance is the only way to create the instance.
	 */
	private DinHome() {
		// Compat mode uses a separate implementation; every call is delegated to it
		proxy = DinCore.getInstance().isCompatMode() ? new CompatHomeService() : new CommonHome();
		// Because registration happens here, the bus commands are handled only after getInstance
		// has been called once. This class never unregisters.
		EventBus.getDefault().register(this);
	}

	@Keep
	public static DinHome getInstance() {
		// The outer check skips locking once the instance exists. The inner check stops two
		// threads that both saw null from each creating an instance.
		if (sInstance == null) {
			synchronized (sInstanceLock) {
				if (sInstance == null) {
					sInstance = new DinHome();
				}
			}
		}
		return sInstance;
	}

	@Keep
	@Override
	public List<Device> getDevices() {
		// Lists come straight from proxy; no copy is made here.
		return proxy.getDevices();
	}

	@Keep
	@Override
	public List<Device> getDeviceByType(String type) {
		return proxy.getDeviceByType(type);
	}

	@Keep
	@Override
	public Device getDevice(String deviceId) {
		return proxy.getDevice(deviceId);
	}

	@Keep
	@Override
	public void registerDeviceListChangeListener(UserLock l) {
		proxy.registerDeviceListChangeListener(l);
	}

	@Keep
	@Override
	public void unRegisterDeviceListChangeListener(UserLock l) {
		proxy.unRegisterDeviceListChangeListener(l);
	}

	/**
	 * Runs on the main thread. Commands other than the two below are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CommonCmdEvent event) {
		if ("disconnect_home".equals(event.getCmd())) {
			// Read once into a local so the null check and the disconnect use the same home.
			Home currentHome = proxy.currentHome;
			if (currentHome != null) {
				proxy.connection.disconnect(currentHome.getHomeID(), null);
			}
		} else if ("LOGOUT_SUCCESS".equals(event.getCmd())) {
			// Clears proxy state so nothing from the logged-out account carries over.
			proxy.clearState();
		}

	}

	@Keep
	@Override
	public List<Device> fetchDevices() {
		return proxy.fetchDevices();
	}

	@Keep
	@Override
	public void addHomeStatusCallback(IHomeCallBack l) {
		proxy.addHomeStatusCallback(l);
	}

	@Keep
	@Override
	public void removeHomeStatueCallback(IHomeCallBack l) {
		proxy.removeHomeStatueCallback(l);
	}

	@Keep
	@Override
	public Home getCurrentHome() {
		return proxy.getCurrentHome();
	}

	@Keep
	@Override
	public HomeInfo getCurrentHomeInfo() {
		return proxy.getCurrentHomeInfo();
	}

	@Keep
	@Override
	public void createHome(String homeName, String timeZone, IDefaultCallBack2<Home> callback) {
		proxy.createHome(homeName, timeZone, callback);
	}

	@Override
	public void initHomeWithPanel(InitHomeCompatParams params, IDefaultCallBack2<HomeInfo> callback) {
		proxy.initHomeWithPanel(params, callback);
	}

	@Keep
	@Override
	public void removeHome(String homeId, IDefaultCallBack callback) {
		proxy.removeHome(homeId, callback);
	}

	@Override
	public void forceDeleteHome(String homeId, IDefaultCallBack callback) {
		proxy.forceDeleteHome(homeId, callback);
	}

	@Keep
	@Override
	public void queryHomeList(IHomeListCallBack callback) {
		proxy.queryHomeList(callback);
	}

	@Keep
	@Override
	public void switchHome(String homeID, IDefaultCallBack2<HomeInfoResponse> callback) {
		proxy.switchHome(homeID, callback);
	}

	@Keep
	@Override
	public void reNameHome(String homeId, String newHomeName, IDefaultCallBack callback) {
		proxy.reNameHome(homeId, newHomeName, callback);
	}

	@Keep
	@Override
	public void listHomeContact(String homeId, IDefaultCallBack2<List<HomeContact>> callback) {
		proxy.listHomeContact(homeId, callback);
	}

	@Keep
	@Override
	public void newHomeContact(String homeID, AddContactParams addContactParams, IDefaultCallBack callback) {
		proxy.newHomeContact(homeID, addContactParams, callback);
	}

	@Keep
	@Override
	public void removeHomeContact(String homeId, String contactId, IDefaultCallBack callback) {
		proxy.removeHomeContact(homeId, contactId, callback);
	}

	@Keep
	@Override
	public void updateHomeContact(String homeId, HomeContact updateContact, IDefaultCallBack callback) {
		proxy.updateHomeContact(homeId, updateContact, callback);
	}

	@Override
	public void refreshCurrentHomeInfo(IDefaultCallBack2<HomeInfoResponse> listener) {
		proxy.refreshCurrentHomeInfo(listener);
	}

	@Keep
	@Override
	public void stopE2EConnection(boolean loginOut) {
		proxy.stopE2EConnection(loginOut);
	}

	@Keep
	@Override
	public void getInvitationFamilyMemberCode(String homeID, int role, IDefaultCallBack2<String> callback) {
		proxy.getInvitationFamilyMemberCode(homeID, role, callback);
	}

	@Keep
	@Override
	public void queryHomeMemberList(String homeId, IDefaultCallBack2<List<HomeMember>> callback) {
		proxy.queryHomeMemberList(homeId, callback);
	}

	@Keep
	@Override
	public void updateHomeMember(String memberId, String homeId, int role, HomeMember member, IDefaultCallBack callback) {
		proxy.updateHomeMember(memberId, homeId, role, member, callback);
	}

	@Keep
	@Override
	public void removeFamilyMember(String memberId, String homeId, IDefaultCallBack callback) {
		proxy.removeFamilyMember(memberId, homeId, callback);
	}

	@Keep
	@Override
	public void verifyInvitationFamilyMemberCode(String code, IDefaultCallBack2<Home> callback) {
		proxy.verifyInvitationFamilyMemberCode(code, callback);
	}

	@Keep
	@Override
	public void changeFamilyMemberPermission(String memberId, String homeID, int role, IDefaultCallBack callback) {
		proxy.changeFamilyMemberPermission(memberId, homeID, role, callback);
	}

	@Keep
	@Override
	public boolean releaseDeviceByType(String type) {
		return proxy.releaseDeviceByType(type);
	}

	@Override
	public BasePluginBinder createPluginBinder(Context context, String pluginId) {
		return proxy.createPluginBinder(context, pluginId);
	}

	@Override
	public void isOnlyAdmin(String homeId, IDefaultCallBack2<Boolean> callback) {
		proxy.isOnlyAdmin(homeId, callback);
	}

	@Keep
	@Override
	public void getHomeNotificationLanguage(String na, IDefaultCallBack2<String> c) {
		proxy.getHomeNotificationLanguage(na, c);
	}

	@Keep
	@Override
	public void setHomeNotificationLanguage(String data, String language, IDefaultCallBack c) {
		proxy.setHomeNotificationLanguage(data, language, c);
	}

	@Override
	public void loginHomeE2E(String homeId, IDefaultCallBack2<E2EInfo> c) {
		proxy.loginHomeE2E(homeId, c);
	}

	@Override
	public void logoutHomeE2E(String homeId, IDefaultCallBack c) {
		proxy.logoutHomeE2E(homeId, c);
	}

	@Override
	public void loginTuya(String r, String p, String h, boolean c, IDefaultCallBack cb) {
		proxy.loginTuya(r, p, h, c, cb);
	}

	/**
	 * Unlike the other queries, this returns the Retrofit Call, which the caller can cancel.
	 */
	@Override
	public Call<?> getMotionEvents(String deviceId, List<String> deviceIDS, long startTs, long endTs, IDefaultCallBack2<MotionEventResponse> c) {
		return proxy.getMotionEvents(deviceId, deviceIDS, startTs, endTs, c);
	}

	@Override
	public void getTotalMotionRecordCount(String deviceId, String date, IDefaultCallBack2<Integer> c) {
		proxy.getTotalMotionRecordCount(deviceId, date, c);
	}

	@Override
	public void getMotionDetectionRecordList(String deviceId, List<String> deviceIds, long timestamp, int pageSize, IDefaultCallBack2<IPCMotionDetectionRecordResponse> c) {
		proxy.getMotionDetectionRecordList(deviceId, deviceIds, timestamp, pageSize, c);
	}

	@Override
	public void getMotionDetectionRecordVideoUrl(String deviceId, String fileName, IDefaultCallBack2<String> c) {
		proxy.getMotionDetectionRecordVideoUrl(deviceId, fileName, c);
	}

	@Override
	public void deleteMotionDetectionRecord(String deviceId, List<String> deviceIDS, IDefaultCallBack c) {
		proxy.deleteMotionDetectionRecord(deviceId, deviceIDS, c);
	}

	@Override
	public void getIPCFirmwareVersion(IDefaultCallBack2<IPCFirmwareVersionResponse> c) {
		proxy.getIPCFirmwareVersion(c);
	}

	@Override
	public void getIpcDoorbellCount(String deviceId, IDefaultCallBack2<GetIpcDoorbellCountResponse> c) {
		proxy.getIpcDoorbellCount(deviceId, c);
	}

	@Override
	public void getEventListData(String deviceId, int useIpcDoor, long startTime, String endTime, IDefaultCallBack2<EventListEntry> c) {
		proxy.getEventListData(deviceId, useIpcDoor, startTime, endTime, c);
	}

	@Keep
	@Override
	public void bindPanel(String bindType, String deviceID, IDefaultCallBack callback) {
		proxy.bindPanel(bindType, deviceID, callback);
	}

	@Keep
	@Override
	public void getHomeMemberAvatars(String homeID, IDefaultCallBack2<MemberAvatars> c) {
		proxy.getHomeMemberAvatars(homeID, c);
	}

	@Override
	public void getMotionEventDates(String deviceId, String prefix, IDefaultCallBack2<MotionEventDatesResponse> c) {
		proxy.getMotionEventDates(deviceId, prefix, c);
	}

	@Override
	public void getMotionEventVideos(String deviceId, String prefix, String time, long limit, IDefaultCallBack2<MotionEventVideoResponse> c) {
		proxy.getMotionEventVideos(deviceId, prefix, time, limit, c);
	}

	@Override
	public void getMotionEventCover(String deviceId, List<String> deviceIDS, IDefaultCallBack2<MotionEventCoverResponse> c) {
		proxy.getMotionEventCover(deviceId, deviceIDS, c);
	}

	@Override
	public void listEventMotionRecords(String deviceId, String date, int page, int pageSize, IDefaultCallBack2<IPCEventMotionRecordsResponse> c) {
		proxy.listEventMotionRecords(deviceId, date, page, pageSize, c);
	}

	@Override
	public void getLastMotionIpcList(String data, long page, long pageSize, IDefaultCallBack2<LastMotionIpcListResponse> c) {
		proxy.getLastMotionIpcList(data, page, pageSize, c);
	}

}
