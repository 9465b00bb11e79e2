/*
 * A process-wide singleton that implements IHome by passing every call, unchanged, to one backing
 * HomeServiceBase. That backing object is CompatHomeService when DinCore reports compat mode and
 * CommonHome otherwise, and it is chosen once, at construction. Return values, callbacks,
 * threading and error reporting all come from the backing object. The instance also subscribes to
 * the default EventBus and handles two CommonCmdEvent commands: one disconnects the current home,
 * the other clears state after logout. The mode is read only in the private constructor, so
 * changing compat mode later does not change the backing service.
 */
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

@Keep
public class DinHome implements IHome {

	private static final String TAG = "DinHome";
	/**
	 * Final, so the implementation never changes. Besides the IHome methods, the event handler
	 * reads this object's currentHome and connection fields directly.
	 */
	private final HomeServiceBase proxy;
	private static DinHome sInstance;
	/**
	 * A zero-length array used only as the monitor for creating the singleton.
	 */
	public static volatile byte[] sInstanceLock = new byte[0];

	/**
	 * Private, so instances come only from getInstance. Nothing in this class unregisters from
	 * EventBus, so the singleton stays subscribed for as long as the process runs.
	 */
	private DinHome() {
		// Compat mode uses a separate implementation; every call is delegated to it
		proxy = DinCore.getInstance().isCompatMode() ? new CompatHomeService() : new CommonHome();
		// EventBus registration needs at least one @Subscribe method; onEventMainThread provides
		// it.
		EventBus.getDefault().register(this);
	}

	/**
	 * Double-checked locking creates the instance on the first call, and that call also fixes the
	 * backing implementation. Compat mode must therefore be set on DinCore before the first call.
	 */
	@Keep
	public static DinHome getInstance() {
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
	public void registerDeviceListChangeListener(UserLock listener) {
		proxy.registerDeviceListChangeListener(listener);
	}

	@Keep
	@Override
	public void unRegisterDeviceListChangeListener(UserLock listener) {
		proxy.unRegisterDeviceListChangeListener(listener);
	}

	/**
	 * EventBus delivers this on the main thread. Commands other than the two checked here are
	 * ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CommonCmdEvent event) {
		if ("disconnect_home".equals(event.getCmd())) {
			Home currentHome = proxy.currentHome;
			if (currentHome != null) {
				// Disconnects by the current home's ID and passes a null callback, so the result
				// is not reported back. If there is no current home, nothing happens.
				proxy.connection.disconnect(currentHome.getHomeID(), null);
			}
		} else if ("LOGOUT_SUCCESS".equals(event.getCmd())) {
			// After logout, the backing service drops its home and device state, so the next user
			// starts from an empty state.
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
	public void addHomeStatusCallback(IHomeCallBack callBack) {
		proxy.addHomeStatusCallback(callBack);
	}

	@Keep
	@Override
	public void removeHomeStatueCallback(IHomeCallBack callBack) {
		proxy.removeHomeStatueCallback(callBack);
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
	public void createHome(String homeName, String language, IDefaultCallBack2<Home> callback) {
		proxy.createHome(homeName, language, callback);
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

	/**
	 * Switching home, and any change to the current home it causes, is handled entirely by the
	 * backing service; this class keeps no home state of its own.
	 */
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

	/**
	 * The loginOut flag is passed through so the backing service can tell a logout apart from an
	 * ordinary stop.
	 */
	@Keep
	@Override
	public void stopE2EConnection(boolean loginOut) {
		proxy.stopE2EConnection(loginOut);
	}

	@Keep
	@Override
	public void getInvitationFamilyMemberCode(String homeID, int level, IDefaultCallBack2<String> callback) {
		proxy.getInvitationFamilyMemberCode(homeID, level, callback);
	}

	@Keep
	@Override
	public void queryHomeMemberList(String homeId, IDefaultCallBack2<List<HomeMember>> callback) {
		proxy.queryHomeMemberList(homeId, callback);
	}

	@Keep
	@Override
	public void updateHomeMember(String homeId, String userId, int permission, HomeMember homeMember, IDefaultCallBack callback) {
		proxy.updateHomeMember(homeId, userId, permission, homeMember, callback);
	}

	@Keep
	@Override
	public void removeFamilyMember(String homeId, String memberUserId, IDefaultCallBack callback) {
		proxy.removeFamilyMember(homeId, memberUserId, callback);
	}

	@Keep
	@Override
	public void verifyInvitationFamilyMemberCode(String code, IDefaultCallBack2<Home> callback) {
		proxy.verifyInvitationFamilyMemberCode(code, callback);
	}

	@Keep
	@Override
	public void changeFamilyMemberPermission(String homeId, String userId, int level, IDefaultCallBack callback) {
		proxy.changeFamilyMemberPermission(homeId, userId, level, callback);
	}

	@Keep
	@Override
	public boolean releaseDeviceByType(String type) {
		return proxy.releaseDeviceByType(type);
	}

	/**
	 * Returns whatever binder the backing service creates for the given key, including null if it
	 * returns null.
	 */
	@Override
	public BasePluginBinder createPluginBinder(Context context, String pluginBinderKey) {
		return proxy.createPluginBinder(context, pluginBinderKey);
	}

	@Override
	public void isOnlyAdmin(String homeId, IDefaultCallBack2<Boolean> callback) {
		proxy.isOnlyAdmin(homeId, callback);
	}

	@Keep
	@Override
	public void getHomeNotificationLanguage(String homeId, IDefaultCallBack2<String> callback) {
		proxy.getHomeNotificationLanguage(homeId, callback);
	}

	@Keep
	@Override
	public void setHomeNotificationLanguage(String homeId, String language, IDefaultCallBack callback) {
		proxy.setHomeNotificationLanguage(homeId, language, callback);
	}

	@Override
	public void loginHomeE2E(String homeId, IDefaultCallBack2<E2EInfo> callBack) {
		proxy.loginHomeE2E(homeId, callBack);
	}

	@Override
	public void logoutHomeE2E(String homeId, IDefaultCallBack callback) {
		proxy.logoutHomeE2E(homeId, callback);
	}

	/**
	 * Credentials are passed straight through; this class neither stores nor checks them.
	 */
	@Override
	public void loginTuya(String account, String password, String country, boolean isPhone, IDefaultCallBack callback) {
		proxy.loginTuya(account, password, country, isPhone, callback);
	}

	/**
	 * The only method here that returns a Retrofit Call, which lets the caller cancel the request;
	 * the result still arrives through cb.
	 */
	@Override
	public Call<?> getMotionEvents(String homeId, List<String> ipcSNList, long startTime, long endTime, IDefaultCallBack2<MotionEventResponse> cb) {
		return proxy.getMotionEvents(homeId, ipcSNList, startTime, endTime, cb);
	}

	@Override
	public void getTotalMotionRecordCount(String homeId, String eventId, IDefaultCallBack2<Integer> cb) {
		proxy.getTotalMotionRecordCount(homeId, eventId, cb);
	}

	/**
	 * Paging is by timestamp plus page size, while listEventMotionRecords pages by page number;
	 * both are interpreted by the backing service.
	 */
	@Override
	public void getMotionDetectionRecordList(String homeId, List<String> providers, long unixTimestamp, int pageSize, IDefaultCallBack2<IPCMotionDetectionRecordResponse> cb) {
		proxy.getMotionDetectionRecordList(homeId, providers, unixTimestamp, pageSize, cb);
	}

	@Override
	public void getMotionDetectionRecordVideoUrl(String homeId, String recordId, IDefaultCallBack2<String> cb) {
		proxy.getMotionDetectionRecordVideoUrl(homeId, recordId, cb);
	}

	@Override
	public void deleteMotionDetectionRecord(String homeId, List<String> eventIds, IDefaultCallBack cb) {
		proxy.deleteMotionDetectionRecord(homeId, eventIds, cb);
	}

	@Override
	public void getIPCFirmwareVersion(IDefaultCallBack2<IPCFirmwareVersionResponse> cb) {
		proxy.getIPCFirmwareVersion(cb);
	}

	@Override
	public void getIpcDoorbellCount(String homeId, IDefaultCallBack2<GetIpcDoorbellCountResponse> cb) {
		proxy.getIpcDoorbellCount(homeId, cb);
	}

	@Override
	public void getEventListData(String panelId, int count, long timestamp, String filters, IDefaultCallBack2<EventListEntry> callback) {
		proxy.getEventListData(panelId, count, timestamp, filters, callback);
	}

	@Keep
	@Override
	public void bindPanel(String homeId, String panelId, IDefaultCallBack callback) {
		proxy.bindPanel(homeId, panelId, callback);
	}

	@Keep
	@Override
	public void getHomeMemberAvatars(String homeID, IDefaultCallBack2<MemberAvatars> callback) {
		proxy.getHomeMemberAvatars(homeID, callback);
	}

	@Override
	public void getMotionEventDates(String homeId, String ipcSN, IDefaultCallBack2<MotionEventDatesResponse> cb) {
		proxy.getMotionEventDates(homeId, ipcSN, cb);
	}

	@Override
	public void getMotionEventVideos(String homeId, String ipcSN, String date, long time, IDefaultCallBack2<MotionEventVideoResponse> cb) {
		proxy.getMotionEventVideos(homeId, ipcSN, date, time, cb);
	}

	@Override
	public void getMotionEventCover(String homeId, List<String> deviceIds, IDefaultCallBack2<MotionEventCoverResponse> cb) {
		proxy.getMotionEventCover(homeId, deviceIds, cb);
	}

	/**
	 * Page and pageSize are passed through as given; their range is checked, if at all, by the
	 * backing service.
	 */
	@Override
	public void listEventMotionRecords(String homeId, String eventId, int page, int pageSize, IDefaultCallBack2<IPCEventMotionRecordsResponse> cb) {
		proxy.listEventMotionRecords(homeId, eventId, page, pageSize, cb);
	}

	/**
	 * The start and end times are passed through unchanged, so the caller decides their units.
	 */
	@Override
	public void getLastMotionIpcList(String homeId, long startTime, long endTime, IDefaultCallBack2<LastMotionIpcListResponse> cb) {
		proxy.getLastMotionIpcList(homeId, startTime, endTime, cb);
	}

}
