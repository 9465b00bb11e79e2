package com.syvazo.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.iget.m4app.R;
import com.syvazo.model.MultiDataEntry;

/** Asks for a store rating once the user has disarmed the panel from the app a few times. */
public class AppRatingUtil {

    /** User disarms before the one-time rating question. */
    static final int DISARMS_BEFORE_ASKING = 5;
    static final String KEY_COUNT = "app_rating_disarm_count";
    static final String KEY_ASKED = "app_rating_asked";

    /** Counts a disarm the user started in the app; at the threshold asks once to rate the app. */
    public static void refreshDisarmCount(final Fragment fragment, MultiDataEntry.ResultBean.EventlistBean entry, boolean byUser) {
        if (entry == null || !byUser || !"TASK_DISARM".equals(entry.getCmdname()) || PreferenceUtil.Bool(KEY_ASKED)) {
            return;
        }
        int count = PreferenceUtil.Num(KEY_COUNT) + 1;
        PreferenceUtil.Put(KEY_COUNT, count);
        if (count < DISARMS_BEFORE_ASKING || fragment.getActivity() == null) {
            return;
        }
        PreferenceUtil.Put(KEY_ASKED, true);
        Context context = fragment.getActivity();
        new AlertDialog.Builder(context)
                .setMessage(StringUtils.s(context.getString(R.string.app_setting_rating)))
                .setPositiveButton(StringUtils.s(context.getString(R.string.ok)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toAppMarket(fragment);
                    }
                })
                .setNegativeButton(StringUtils.s(context.getString(R.string.cancel)), null)
                .show();
    }

    /** Opens the app's page in the phone's app store. */
    public static void toAppMarket(Fragment fragment) {
        Context context = fragment.getActivity();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e("AppRatingUtil", "no app store: " + e.getMessage());
        }
    }
}
