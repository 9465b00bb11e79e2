/*
 * Shows the current device's members and emergency contacts in one list, members first, rebuilt by
 * updata from two lists that reload fills from two independent server calls. Row taps choose a
 * list by position. The permission and editor screens opened from here get this fragment as their
 * callback, so they can call reload, deletItem or updata to refresh it. The import path sends the
 * phone-book entries picked in ContactsPickerFragment as one JSON array and reloads both lists on
 * success.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.ContactItem;
import com.syvazo.model.ContactListData;
import com.syvazo.model.MemberListEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.contacts.ContactListCallback;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.iget.m4app.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Members and emergency contacts of the current device. Loads both from the server; a member's row
 * opens ChangePermissionFragment (role, notifications, removal), a contact's row opens
 * ContactsEditFragment to edit or delete it, the bar's right icon opens it to add one, and the import
 * button adds the contacts picked from the phone book (ContactsPickerFragment) in one call.
 */
public class ContactsListFragment extends BaseFragment implements ContactListCallback {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.contacts_listview)
    ListView contactsListview;

    /**
     * Kept in server order; the adapter shows all members before all contacts, and row positions
     * are mapped back through these sizes.
     */
    private final List<ContactItem> members = new ArrayList<>();
    private final List<ContactItem> contacts = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Unbinder unbinder;

    public static ContactsListFragment newInstance() {
        return new ContactsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.contacts_list_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.device_management_address));
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, new ArrayList<String>());
        contactsListview.setAdapter(adapter);
        contactsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below the member count are members, and the rest index into contacts
                // after subtracting it: with 3 members, position 4 opens contacts.get(1).
                if (position < members.size()) {
                    ChangePermissionFragment m = ChangePermissionFragment.newInstance(members.get(position), adminCount());
                    m.setCallback(ContactsListFragment.this);
                    getDelegateActivity().addCommonFragment(m);
                    return;
                }
                ContactsEditFragment f = ContactsEditFragment.newInstance(false, contacts.get(position - members.size()));
                f.setCallBack(ContactsListFragment.this);
                getDelegateActivity().addCommonFragment(f);
            }
        });
        reload();
    }

    /**
     * Counts members whose permission value is 30; ChangePermissionFragment receives this count
     * together with the tapped member.
     */
    private int adminCount() {
        int count = 0;
        for (ContactItem m : members) {
            if (m.getPermission() == 30) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void reload() {
        // One loading screen covers both calls, but only the contacts call closes it.
        showTimeOutLoadinFramgment();
        ApiProvider.getApi().getMemberListCall(CommonDataUtil.getInstance().getCurrentDeviceId()).enqueue(new Callback<MemberListEntry>() {
            @Override
            public void onResponse(Call<MemberListEntry> call, Response<MemberListEntry> response) {
                MemberListEntry data = response.body();
                // A missing body, a status other than 1 or a null result keeps the previous
                // members on screen and shows a toast.
                if (data != null && data.getStatus() == 1 && data.getResult() != null) {
                    members.clear();
                    members.addAll(data.getResult());
                    updata();
                } else {
                    showErrorToast();
                }
            }

            @Override
            public void onFailure(Call<MemberListEntry> call, Throwable t) {
                showErrorToast();
            }
        });
        // Started without waiting for the member call, so the two responses may arrive in either
        // order, and each redraws the whole list from both lists as they stand.
        ApiProvider.getApi().getContactsListCall(CommonDataUtil.getInstance().getCurrentDeviceId()).enqueue(new Callback<ContactListData>() {
            @Override
            public void onResponse(Call<ContactListData> call, Response<ContactListData> response) {
                closeLoadingFragment();
                ContactListData data = response.body();
                if (data != null && data.getStatus() == 1 && data.getResult() != null) {
                    contacts.clear();
                    contacts.addAll(data.getResult());
                    updata();
                } else {
                    showErrorToast();
                }
            }

            @Override
            public void onFailure(Call<ContactListData> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    @Override
    public void deletItem(ContactItem item) {
        members.remove(item);
        contacts.remove(item);
        updata();
    }

    @Override
    public void updata() {
        // Covers calls that arrive before initData has created the adapter.
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (ContactItem item : members) {
            // Members are shown by uid, contacts as name, two spaces, then phone.
            adapter.add(item.getUid());
        }
        for (ContactItem item : contacts) {
            adapter.add(item.getName() + "  " + item.getPhone());
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.common_bar_right_icon)
    public void toAdd() {
        // true with no item opens the editor in add mode, unlike a row tap, which passes false and
        // the tapped contact.
        ContactsEditFragment f = ContactsEditFragment.newInstance(true, null);
        f.setCallBack(this);
        getDelegateActivity().addCommonFragment(f);
    }

    @OnClick(R.id.contacts_import)
    public void toImport() {
        ContactsPickerFragment picker = ContactsPickerFragment.newInstance();
        picker.setCallBack(new ContactsPickerFragment.SelectCallback() {
            @Override
            public void onSelect(ArrayList<HashMap<String, String>> list) {
                showTimeOutLoadinFramgment();
                // JSONArray turns each picked map into a JSON object, so the request body is an
                // array of objects with the maps' keys.
                ApiProvider.getApi().getAddmulticontactmanually(CommonDataUtil.getInstance().getCurrentDeviceId(),
                        new JSONArray(list).toString()).enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        closeLoadingFragment();
                        if (response.body() != null && response.body().getStatus() == 1) {
                            // Reloads members and contacts so the imported entries appear as the
                            // server stored them.
                            reload();
                        } else {
                            showErrorToast();
                        }
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        closeLoadingFragment();
                        showErrorToast();
                    }
                });
            }
        });
        getDelegateActivity().addCommonFragment(picker);
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the adapter and both lists remain, so updata still works
        // afterwards.
        unbinder.unbind();
    }
}
