/*
 * Holds the seven views of one SD-card video file row. ButterKnife fills these package-private
 * fields from the annotated ids through the matching ViewBinding class, which also sets each one
 * back to null on unbind.
 */
package com.syvazo.dscam;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.iget.m4app.R;

class DsCamSDCardVideoFileAdapter$ViewHolder {

    @BindView(R.id.ipc_sos_record_icon)
    ImageView ipcSosRecordIcon;
    @BindView(R.id.ipc_sos_record_time)
    TextView ipcSosRecordTime;
    @BindView(R.id.ipc_sos_record_name)
    TextView ipcSosRecordName;
    @BindView(R.id.ipc_sos_record_name_layout)
    RelativeLayout ipcSosRecordNameLayout;
    @BindView(R.id.ipc_sos_record_unread)
    ImageView ipcSosRecordUnread;
    @BindView(R.id.ipc_sos_record_nor)
    ImageView ipcSosRecordNor;
    @BindView(R.id.contact_list_background)
    RelativeLayout contactListBackground;

}
