/*
 * Offers arm, disarm, home-arm and SOS controls for the device while it has no network. Each
 * command label builds a JSON command with the user id, a "TASK_" name and a nanosecond timestamp.
 * The command is encoded through ByteUtils.getSC, converted from hex to bytes, Base64-encoded and
 * handed with the device phone to DeviceUtils.goSystemSendSmsPage. The bottom button's tag holds
 * the view mode: in exit mode it dismisses the dialog, and in tip mode it slides the tip text out
 * and the command grid back in. The info icon does the reverse, and touch listeners dim each label
 * while pressed.
 */
package com.syvazo.module.other;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.animation.ViewAnimator;
import com.syvazo.util.animation.listener.StartListener;
import com.syvazo.util.animation.listener.StopListener;
import com.syvazo.http.ByteUtils;
import com.iget.m4app.R;
import com.tuya.smart.android.common.utils.HexUtil;

/**
 * 用命令实现禁网模式下的对设备的报警、撤防开关控制
 */

public class RestrictModeDialog extends Dialog{

	private Context context;
	private String TAG = "RestrictMode";
	private String uid;
	private String phone;
	private GridLayout table;
	private LocalCustomButton okButton;
	private View showTipButton;
	private LocalTextView tipText;
	private LocalTextView armText;
	private LocalTextView disarmText;
	private LocalTextView homeArmText;
	private LocalTextView sosText;
	/**
	 * Tag values stored on okButton; onBottomButtonClick reads them to choose between dismissing
	 * and leaving the tip view.
	 */
	private final int modeExit = 0;
	private final int modeTip = 1;
	/**
	 * Slide distance given to every grid and tip animation, in both directions.
	 */
	private final int width = 720;

	public RestrictModeDialog(Context context, String uid, String phone) {
		super(context, R.style.RestrictModeDialogStyle);
		this.uid = uid;
		this.phone = phone;
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_restrict_mode, null);
		setContentView(view);

		okButton = (LocalCustomButton)view.findViewById(R.id.btn_ok);
		table = (GridLayout)view.findViewById(R.id.tbl);
		tipText = (LocalTextView)view.findViewById(R.id.tv_tip);
		showTipButton = view.findViewById(R.id.iv_show_tip);
		armText = (LocalTextView)view.findViewById(R.id.iv_arm);
		disarmText = (LocalTextView)view.findViewById(R.id.iv_disarm);
		homeArmText = (LocalTextView)view.findViewById(R.id.iv_homearm);
		sosText = (LocalTextView)view.findViewById(R.id.iv_sos);

		armText.setLocalText(context.getResources().getString(R.string.toolbar_arm_text));
		disarmText.setLocalText(context.getResources().getString(R.string.toolbar_disarm_text));
		homeArmText.setLocalText(context.getResources().getString(R.string.toolbar_homearm_text));
		sosText.setLocalText(context.getResources().getString(R.string.main_section_sos));

		tipText.setLocalText(context.getResources().getString(R.string.restrict_model_tip));
		((LocalTextView)view.findViewById(R.id.tv_title)).setLocalText(context.getResources().getString(R.string.restrict_model_title));

		showTipButton.setOnClickListener(v -> switchToTipView(context, v));
		// The tag is set before any click listener is attached, so the Integer unboxing in
		// onBottomButtonClick always finds a value.
		okButton.setTag(modeExit);
		okButton.setLocalText(context.getResources().getString(R.string.restrict_model_exit));
		okButton.setOnClickListener(v -> onBottomButtonClick(context, v));

		// Touch listeners only change alpha; the click listeners below send the commands.
		armText.setOnTouchListener(new TouchAlphaListener(armText));
		disarmText.setOnTouchListener(new TouchAlphaListener(disarmText));
		homeArmText.setOnTouchListener(new TouchAlphaListener(homeArmText));
		sosText.setOnTouchListener(new TouchAlphaListener(sosText));

		armText.setOnClickListener(v -> sendArmCommand(v));
		disarmText.setOnClickListener(v -> sendDisarmCommand(v));
		homeArmText.setOnClickListener(v -> sendHomeArmCommand(v));
		sosText.setOnClickListener(v -> sendSosCommand(v));
	}

	/**
	 * The tag changes first, but the button stays disabled from start to stop of the 400 ms slide,
	 * so it can't act mid-animation; the grid goes invisible only when the slide ends.
	 */
	private void switchToTipView(Context context, View view) {
		okButton.setTag(modeTip);
		okButton.setLocalText(context.getResources().getString(R.string.ok));

		ViewAnimator.animate(table)
				.slideLeftOut(width)
				.andAnimate(tipText)
				.slideRightIn(width)
				.duration(400)
				.onStart(new StartListener() {
					@Override
					public void onStart() {
						// adjusting UI
						okButton.setEnabled(false);
						showTipButton.setVisibility(View.GONE);
						tipText.setVisibility(View.VISIBLE);
					}
				})
				.onStop(new StopListener() {
					@Override
					public void onStop() {
						okButton.setEnabled(true);
						table.setVisibility(View.INVISIBLE);
					}
				})
				.start();
	}

	private void onBottomButtonClick(Context context, View view) {
		// Tag modeExit closes the dialog; modeTip runs the reverse slide back to the command grid.
		if((Integer)okButton.getTag() == modeExit){
			dismiss();
		}else if((Integer)okButton.getTag() == modeTip){
			// The tag resets at once, while the exit label returns only when the slide stops and
			// the button is re-enabled.
			okButton.setTag(modeExit);

			ViewAnimator.animate(tipText)
					.slideRightOut(width)
					.andAnimate(table)
					.slideLeftIn(width)
					.duration(400)
					.onStart(new StartListener() {
						@Override
						public void onStart() {
							// adjusting UI
							okButton.setEnabled(false);
							// The grid must be visible before it slides in; the tip text is hidden
							// only after it has slid out.
							table.setVisibility(View.VISIBLE);
						}
					})
					.onStop(new StopListener() {
						@Override
						public void onStop() {
							okButton.setEnabled(true);
							showTipButton.setVisibility(View.VISIBLE);
							tipText.setVisibility(View.INVISIBLE);

							okButton.setLocalText(context.getResources().getString(R.string.restrict_model_exit));
						}
					})
					.start();
		}
	}

	private class TouchAlphaListener implements View.OnTouchListener {
		private View view;

		public TouchAlphaListener(View view) {
			this.view = view;
		}

		/**
		 * Returning false leaves the event to the view's own handling, so the click listener still
		 * fires after the alpha change.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					view.setAlpha(0.7f);
					break;
				case MotionEvent.ACTION_UP:
				// CANCEL restores alpha too, so an interrupted gesture doesn't leave the label
				// dimmed.
				case MotionEvent.ACTION_CANCEL:
					view.setAlpha(1.0f);
					break;
			}
			return false;
		}
	}

	private void sendArmCommand(View v) {
		sendTaskCommand("ARM");
	}

	private void sendDisarmCommand(View v) {
		sendTaskCommand("DISARM");
	}

	private void sendHomeArmCommand(View v) {
		sendTaskCommand("HOMEARM");
	}

	private void sendSosCommand(View v) {
		sendTaskCommand("SOS");
	}


	/**
	 * Command names become "TASK_ARM", "TASK_DISARM", "TASK_HOMEARM" or "TASK_SOS".
	 */
	private void sendTaskCommand(String cmdType){
		// gmtime 以纳秒为单位
		long time = System.currentTimeMillis()*1000*1000;
		// Example: 1,500 ms since the epoch becomes a gmtime of 1,500,000,000.
		JSONObject json = new JSONObject();
		json.put("userid", uid);
		json.put("cmd", "TASK_"+cmdType);
		json.put("gmtime", time);

		// getSC returns a hex string here; its bytes, not the hex text, are Base64-encoded, and
		// NO_WRAP keeps the result on one line.
		String hex = ByteUtils.getSC(json.toJSONString());
		String code = Base64.encodeToString(HexUtil.hexStringToBytes(hex), Base64.NO_WRAP);

		// The phone is the one confirmed in OfflineFragment's prompt and passed to this dialog's
		// constructor.
		DeviceUtils.goSystemSendSmsPage(context, phone, code);
	}
}
