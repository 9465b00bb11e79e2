package com.syvazo.module_home.api;

import android.content.Context;

import androidx.annotation.Keep;

import com.syvazo.dincore.activtor.api.base.impl.BasePluginBinder;
import com.syvazo.dincore.common.Device;
import com.syvazo.dincore.common.IDefaultCallBack;
import com.syvazo.dincore.common.IDefaultCallBack2;
import com.syvazo.dincore.common.UserLock;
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

import retrofit2.Call;

/**
 * Home-level API. The type codes are not shared between calls: getEventListData uses 0, 1 and 2,
 * while listEventMotionRecords uses 1 and 2 with other meanings. Most calls report through
 * callbacks. getDevices, getDevice, getDeviceByType, fetchDevices, releaseDeviceByType and the
 * current-home getters return directly. getMotionEvents alone also returns a Retrofit Call.
 * createPluginBinder takes keys like those in PluginActivatorManager, whose callers treat a null
 * return as having no binder for that key. Listeners are released with the matching method:
 * addHomeStatusCallback with removeHomeStatueCallback, and registerDeviceListChangeListener with
 * unRegisterDeviceListChangeListener.
 */
@Keep
public interface IHome {

    /************************************************** HOME相关 ******************************************************/
    /**
     * 创建一个家庭
     *
     * @param name
     * @param countryCode
     * @param callback
     */
    void createHome(String name, String countryCode, IDefaultCallBack2<Home> callback);

    /**
     * 绑定面板(验证码绑定)
     *
     * @param homeId
     * @param sn
     * @param callback
     */
    void bindPanel(String homeId, String sn, IDefaultCallBack callback);

    /**
     * 查询家庭列表
     */
    void queryHomeList(IHomeListCallBack callBack);

    /**
     * 切换当前家庭
     */
    void switchHome(String homeId, IDefaultCallBack2<HomeInfoResponse> callBack);

    /**
     * 刷新当前家庭信息
     */
    void refreshCurrentHomeInfo(IDefaultCallBack2<HomeInfoResponse> callBack);

    /**
     * 删除家庭
     *
     * @param homeId
     */
    void removeHome(String homeId, IDefaultCallBack callback);

    /**
     * 删除家庭（干掉所有设备失败的返回）
     *
     * @param homeId
     */
    void forceDeleteHome(String homeId, IDefaultCallBack callback);

    /**
     * 重命名家庭
     *
     * @param homeId
     * @param homeName
     */
    void reNameHome(String homeId, String homeName, IDefaultCallBack callback);

    /**
     * 初始化家庭
     *
     * @param params
     */
    void initHomeWithPanel(InitHomeCompatParams params, IDefaultCallBack2<HomeInfo> callBack);

    /**
     * 获得当前家庭信息
     */
    HomeInfo getCurrentHomeInfo();

    /**
     * 获得当前家庭
     */
    Home getCurrentHome();

    /************************************************** 成员相关 ******************************************************/

    /**
     * 查看家庭成员
     *
     * @param homeId
     */

    void queryHomeMemberList(String homeId, IDefaultCallBack2<List<HomeMember>> callBack);

    /**
     * 更新家庭成员
     *
     * @param homeId
     * @param userId
     * @param permission
     */
    void updateHomeMember(String homeId, String userId, int permission, HomeMember homeMember, IDefaultCallBack callback);

    /**
     * 获得家庭邀请码
     *
     * @param homeId 家庭id
     * @param ttl    过期时间(分钟)
     */
    void getInvitationFamilyMemberCode(String homeId, int ttl, IDefaultCallBack2<String> callBack);

    /**
     * 家庭成员删除
     *
     * @param homeId
     * @param userId
     */
    void removeFamilyMember(String homeId, String userId, IDefaultCallBack callback);

    /**
     * 验证家庭邀请码
     *
     * @param remoteCode
     */
    void verifyInvitationFamilyMemberCode(String remoteCode, IDefaultCallBack2<Home> callBack);

    /**
     * 查看是否唯一管理员
     *
     * @param callback
     */
    void isOnlyAdmin(String homeId, IDefaultCallBack2<Boolean> callback);

    /**
     * 修改权限
     *
     * @param adminId
     * @param permission
     * @param callback
     */
    void changeFamilyMemberPermission(String homeId, String adminId, int permission, IDefaultCallBack callback);


    /************************************************** E2E相关 ******************************************************/

    /**
     * 登录E2E
     */
    void loginHomeE2E(String homeId, IDefaultCallBack2<E2EInfo> callBack);

    /**
     * 退出E2E
     *
     * @param homeId 家庭ID
     */
    void logoutHomeE2E(String homeId, IDefaultCallBack callback);

    /**
     * 停止E2E连接
     *
     * @param force true为断开通道相关的一切连接（包括和E2E身份的连接）,反之只断开P2P连接
     */
    void stopE2EConnection(boolean force);


    /************************************************** 联系人相关 ******************************************************/

    /**
     * 获得报警联系人列表
     */
    void listHomeContact(String homeId, IDefaultCallBack2<List<HomeContact>> callback);

    /**
     * 获得家庭成员头像列表
     *
     * @param homeId
     */
    void getHomeMemberAvatars(String homeId, IDefaultCallBack2<MemberAvatars> callback);

    /**
     * The language comes back as a String through the callback. setHomeNotificationLanguage is the
     * matching setter.
     */
    void getHomeNotificationLanguage(String homeId, IDefaultCallBack2<String> callback);

    /**
     * Success or failure is reported only through the callback.
     */
    void setHomeNotificationLanguage(String homeId, String language, IDefaultCallBack callback);

    /**
     * 增加报警联系人
     *
     * @param contact
     */
    void newHomeContact(String homeId, AddContactParams contact, IDefaultCallBack callback);

    /**
     * 删除联系人
     *
     * @param id
     */
    void removeHomeContact(String homeId, String id, IDefaultCallBack callback);

    /**
     * 更新联系人
     *
     * @param contact
     */
    void updateHomeContact(String homeId, HomeContact contact, IDefaultCallBack callBack);


    /************************************************** 设备相关 ******************************************************/

    /**
     * 获取本地所有设备
     *
     * @return
     */
    List<Device> getDevices();

    /**
     * 获取指定设备
     */
    Device getDevice(String deviceToken);

    /**
     * 获取指定型号设备
     */
    List<Device> getDeviceByType(String deviceModal);

    /**
     * 拉取所有设备
     */
    List<Device> fetchDevices();

    /**
     * 删除指定机型的所有设备
     *
     * @param model
     */
    boolean releaseDeviceByType(String model);

    /************************************************** 其他回调相关 ******************************************************/

    /**
     * 添加HOME状态监听
     */
    void addHomeStatusCallback(IHomeCallBack callBack);

    /**
     * 移除HOME状态监听
     */
    void removeHomeStatueCallback(IHomeCallBack callBack);

    /**
     * 注册设备消息监听
     */
    void registerDeviceListChangeListener(UserLock listener);

    /**
     * Result comes back only through the callback.
     */
    void loginTuya(String account, String password, String country, boolean isPhone, IDefaultCallBack callback);

    /**
     * 解注册设备消息监听
     */
    void unRegisterDeviceListChangeListener(UserLock listener);

    /*********************************************** IPC相关事件 ***************************************************/

    /**
     * 获取蜂鸣器设备数量
     *
     * @param homeId
     */
    void getIpcDoorbellCount(String homeId, IDefaultCallBack2<GetIpcDoorbellCountResponse> responseCallBack);

    /**
     * 获取事件列表数据
     *
     * @param homeId
     * @param type   0: IPC事件消息  1: 门铃事件消息  2: 报警事件消息
     * @param time   最后一条数据的unix时间戳
     */
    void getEventListData(String homeId, int type,long time,String deviceId, IDefaultCallBack2<EventListEntry> respCallback);

    /**
     * 列出某一个IPC的所有事件录像
     *
     * @param homeId
     * @param deviceId
     * @param type     1是运动检测事件，2是Di/Do（门铃）事件
     */
    void listEventMotionRecords(String homeId, String deviceId, int type, int n, IDefaultCallBack2<IPCEventMotionRecordsResponse> callback);


    /********************************************** IPC运动检测录像 ************************************************/

    /**
     * 列出运动检测录像
     *
     * @param homeId
     * @param deviceIds
     * @param unixTimestamp
     * @param n
     */
    void getMotionDetectionRecordList(String homeId, List<String> deviceIds, long unixTimestamp, int n, IDefaultCallBack2<IPCMotionDetectionRecordResponse> callback);

    /**
     * 获取特定IPC的特定录像地址
     *
     * @param homeId
     * @param recordId
     */
    void getMotionDetectionRecordVideoUrl(String homeId, String recordId, IDefaultCallBack2<String> callback);

    /**
     * 删除运动检测录像
     *
     * @param homeId
     */
    void deleteMotionDetectionRecord(String homeId, List<String> ipcIds, IDefaultCallBack callback);

    /**
     * 获取动态检测事件总数
     *
     * @param homeId
     */
    void getTotalMotionRecordCount(String homeId, String deviceId, IDefaultCallBack2<Integer> callback);

    /************************************************** Motion record相关 ******************************************************/
    /**
     * 获取事件封面图片
     *
     * @param homeId
     * @param deviceId
     */
    void getMotionEventCover(String homeId, List<String> deviceId, IDefaultCallBack2<MotionEventCoverResponse> callback);

    /**
     * 获取事件日期
     *
     * @param homeId  家庭Id
     * @param ipcSN 设备SN
     */
    void getMotionEventDates(String homeId, String ipcSN, IDefaultCallBack2<MotionEventDatesResponse> callback);

    /**
     * 获取事件视频列表
     *
     * @param homeId  家庭Id
     * @param ipcSN 设备SN
     * @param date  日期
     * @param time  最后一条数据的unix时间戳
     */
    void getMotionEventVideos(String homeId, String ipcSN, String date, long time, IDefaultCallBack2<MotionEventVideoResponse> callback);

    /**
     * 获取事件信息
     *
     * @param homeId  家庭Id
     * @param startTime  开始时间戳
     * @param endTime  结束时间戳
     * @param ipcSNList 设备SN列表
     */
    Call<?> getMotionEvents(String homeId, List<String> ipcSNList, long startTime, long endTime, IDefaultCallBack2<MotionEventResponse> callback);


    /*********************************************** 获取ipc最后一次运动侦测事件所在的家庭相关 ***************************************************/

    /**
     * 获取ipc最后一次运动侦测事件所在的家庭相关
     *
     * @param startTime 开始时间戳
     * @param endTime 结束时间戳
     *
     */
    void getLastMotionIpcList(String homeId, long startTime, long endTime, IDefaultCallBack2<LastMotionIpcListResponse> callback);


    /*********************************************** IPC固件版本相关 ***************************************************/

    /**
     * 获取IPC固件信息
     *
     */
    void getIPCFirmwareVersion(IDefaultCallBack2<IPCFirmwareVersionResponse> callback);


    /*********************************************** 插件相关 ***************************************************/

    BasePluginBinder createPluginBinder(Context context, String pluginBinderKey);
}
