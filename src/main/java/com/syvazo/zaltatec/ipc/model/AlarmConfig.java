/*
 * Holds a set of alarm settings and converts them to and from JSON. jsonToModel reads a reply into
 * a new object, setting every field from its JSON key through CommonUtil. toJson turns an object
 * plus a device ID and password into a set_alarm request with cmd 108, and logs a copy of it
 * without the password.
 */
package com.syvazo.zaltatec.ipc.model;

import android.util.Log;

import com.zaltatec.ipc.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmConfig {
	private int cmd;
	private int result;
	private int enable;
	private int level;
	private int audioOut;
	private int record;
	private int msgPush;
	private int startMin;
	private int stopMin;
	private int startHour;
	private int stopHour;
	private String alarmType;
	/**
	 * Defaults for objects built with new; jsonToModel overwrites all three.
	 */
	private int playTimes = -1;
	private String alarmAudioType = null;
	private int audioFileType = 1;

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Getter and setter names use the JSON key spelling, such as audio_out, while the fields use
	 * camel case.
	 */
	public int getAudio_out() {
		return audioOut;
	}

	public void setAudio_out(int audioOut) {
		this.audioOut = audioOut;
	}

	public int getRecord() {
		return record;
	}

	public void setRecord(int record) {
		this.record = record;
	}

	public int getMsg_push() {
		return msgPush;
	}

	public void setMsg_push(int msgPush) {
		this.msgPush = msgPush;
	}

	public int getStart_min() {
		return startMin;
	}

	public void setStart_min(int startMin) {
		this.startMin = startMin;
	}

	public int getStop_min() {
		return stopMin;
	}

	public void setStop_min(int stopMin) {
		this.stopMin = stopMin;
	}

	public int getStart_hour() {
		return startHour;
	}

	public void setStart_hour(int startHour) {
		this.startHour = startHour;
	}

	public int getStop_hour() {
		return stopHour;
	}

	public void setStop_hour(int stopHour) {
		this.stopHour = stopHour;
	}

	public int getPlay_times() {
		return playTimes;
	}

	public void setPlay_times(int playTimes) {
		this.playTimes = playTimes;
	}

	public String getAlarm_type() {
		return alarmType;
	}

	public void setAlarm_type(String alarmType) {
		this.alarmType = alarmType;
	}

	public String getAlarm_audio_type() {
		return alarmAudioType;
	}

	public void setAlarm_audio_type(String alarmAudioType) {
		this.alarmAudioType = alarmAudioType;
	}

	public int getAudio_file_type() {
		return audioFileType;
	}

	public void setAudio_file_type(int audioFileType) {
		this.audioFileType = audioFileType;
	}

	/**
	 * Throws JSONException when response is not JSON object text. Keys are read through CommonUtil
	 * helpers, the integer ones with -110 as their third argument.
	 */
	public static AlarmConfig jsonToModel(String response) throws JSONException {
		AlarmConfig alarm = new AlarmConfig();
		JSONObject jAlarm = new JSONObject(response);
		alarm.setCmd(CommonUtil.jasonPaseInt(jAlarm, "cmd", -110));
		alarm.setResult(CommonUtil.jasonPaseInt(jAlarm, "result", -110));
		alarm.setEnable(CommonUtil.jasonPaseInt(jAlarm, "enable", -110));
		alarm.setLevel(CommonUtil.jasonPaseInt(jAlarm, "level", -110));
		alarm.setAudio_out(CommonUtil.jasonPaseInt(jAlarm, "audio_out", -110));
		alarm.setRecord(CommonUtil.jasonPaseInt(jAlarm, "record", -110));
		alarm.setMsg_push(CommonUtil.jasonPaseInt(jAlarm, "msg_push", -110));
		alarm.setStart_min(CommonUtil.jasonPaseInt(jAlarm, "start_min", -110));
		alarm.setStop_min(CommonUtil.jasonPaseInt(jAlarm, "stop_min", -110));
		alarm.setStart_hour(CommonUtil.jasonPaseInt(jAlarm, "start_hour", -110));
		alarm.setStop_hour(CommonUtil.jasonPaseInt(jAlarm, "stop_hour", -110));
		alarm.setAlarm_type(CommonUtil.jasonPaseString(jAlarm, "alarm_type"));
		// playTimes and alarmAudioType come from audio_out_times and audio_out_file. toJson writes
		// them back under the same keys, so both methods must change together.
		alarm.setPlay_times(CommonUtil.jasonPaseInt(jAlarm, "audio_out_times", -110));
		alarm.setAlarm_audio_type(CommonUtil.jasonPaseString(jAlarm, "audio_out_file"));
		alarm.setAudio_file_type(CommonUtil.jasonPaseInt(jAlarm, "audio_file_type", -110));
		return alarm;
	}

	public static String toJson(AlarmConfig alarm, String deviceID, String pwd) throws JSONException {
		JSONObject config = new JSONObject();
		config.put("pro", "set_alarm");
		// The object's own cmd and result are not sent; cmd is always 108 in the request.
		config.put("cmd", 108);
		config.put("user", deviceID);
		config.put("pwd", pwd);
		config.put("enable", alarm.getEnable());
		config.put("level", alarm.getLevel());
		config.put("audio_out", alarm.getAudio_out());
		config.put("record", alarm.getRecord());
		config.put("msg_push", alarm.getMsg_push());
		config.put("start_min", alarm.getStart_min());
		config.put("stop_min", alarm.getStop_min());
		config.put("start_hour", alarm.getStart_hour());
		config.put("stop_hour", alarm.getStop_hour());
		// org.json drops a key whose value is null, so a null alarmType or alarmAudioType leaves
		// that key out of the request.
		config.put("alarm_type", alarm.getAlarm_type());
		config.put("audio_out_times", alarm.getPlay_times());
		config.put("audio_out_file", alarm.getAlarm_audio_type());
		config.put("audio_file_type", alarm.getAudio_file_type());
		// The copy is parsed from the finished text, so removing pwd from it leaves the returned
		// string intact.
		JSONObject logged = new JSONObject(config.toString());
		logged.remove("pwd");
		Log.e("alarm", logged.toString());
		return config.toString();
	}
}
