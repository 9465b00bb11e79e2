package com.syvazo.module.settting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.model.ContactBean;

import java.util.ArrayList;

/**
 * The phone-book picker: name and number per row and a check box; tapping a row checks or unchecks
 * that contact (its isCheck), which the screen reads on save. refreshList shows another list (the
 * search result) made of the same contacts.
 */
public class ContactsPickerAdapterNew extends BaseAdapter {

    private ArrayList<ContactBean> data;

    public ContactsPickerAdapterNew(ArrayList<ContactBean> data) {
        this.data = data == null ? new ArrayList<ContactBean>() : data;
    }

    public void refreshList(ArrayList<ContactBean> data) {
        this.data = data == null ? new ArrayList<ContactBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ContactBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_picker_item, parent, false);
        }
        final ContactBean bean = data.get(position);
        ((TextView) view.findViewById(R.id.contacts_picker_item_name)).setText(bean.getName());
        ((TextView) view.findViewById(R.id.contacts_picker_item_phone)).setText(bean.getPhone());
        final CheckBox check = (CheckBox) view.findViewById(R.id.contacts_picker_item_check);
        check.setChecked(bean.isCheck);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.isCheck = !bean.isCheck;
                check.setChecked(bean.isCheck);
            }
        });
        return view;
    }
}
