/*
 * Lets the user pick contacts from the device address book and hands the chosen name and phone
 * pairs to a caller. On view creation, initData runs getAllContacts on an IO thread. That method
 * walks the contacts provider and, for each contact with a phone number, queries its phone rows,
 * making one ContactBean per number. The list arrives on the main thread, is kept in contacts and
 * is shown through the adapter. Search text narrows what the adapter shows; toSave reads check
 * flags from the full list, then removes the fragment.
 */
package com.syvazo.module.settting.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.model.ContactBean;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.adapter.ContactsPickerAdapterNew;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通信录中的联系人导入
 */

public class ContactsPickerFragment extends BaseFragment {


    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.contact_picker_listview)
    ListView lvContact;

    @BindView(R.id.contact_search)
    EditText contactSearch;
    /**
     * Created only when the load delivers its list, so it stays null until then.
     */
    private ContactsPickerAdapterNew adapter;

    private Unbinder unbinder;
    /**
     * Receives the picked contacts; without one, toSave only closes the fragment.
     */
    private SelectCallback callBack;
    /**
     * Full list from the load; null until it arrives, which makes toSave skip the callback and
     * filterContacts return early.
     */
    private ArrayList<ContactBean> contacts;

    public static ContactsPickerFragment newInstance() {
        return new ContactsPickerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.contact_picker_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
        initData();
        return view;
    }


    /**
     * Walks the full contacts list, not the filtered one. Filtered lists hold the same ContactBean
     * objects, so a contact checked while a filter is active is still found. Example: three
     * contacts with the second and third checked yield two maps, in list order. The fragment is
     * removed even when there is no callback or no data yet.
     */
    @OnClick(R.id.common_bar_left)
    public void toSave() {
        //save
        if (callBack != null && contacts != null) {
            ArrayList<HashMap<String, String>> result = new ArrayList<>();
            int size = contacts.size();
            for (int i = 0; i < size; i++) {
                ContactBean bean = contacts.get(i);
                if (bean.isCheck) {
                    // Capacity 4 holds the two keys without resizing.
                    HashMap<String, String> entities = new HashMap<>(4);
                    entities.put("name", bean.getName());
                    entities.put("phone", bean.getPhone());

                    result.add(entities);
                }
            }

            // Gets an empty list when nothing is checked.
            callBack.onSelect(result);
        }

        removeSelf();
    }

    public SelectCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(SelectCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.contact_add_input));

        // The loading screen is closed in onCompleted or onError, and only when the host activity
        // is a MainActivity.
        showLoadingFragment(1);

        // The provider queries block, so they run on an IO thread. Results come back on the main
        // thread because onNext touches the ListView. bindToLifecycle ends the subscription with
        // the fragment's lifecycle, so a late result does not reach views that are gone.
        Observable.<ArrayList<ContactBean>>create(subscriber -> loadContacts(subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ArrayList<ContactBean>>bindToLifecycle())
                .subscribe(new Subscriber<ArrayList<ContactBean>>() {
                    @Override
                    public void onCompleted() {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).closeLoadingFragment();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).closeLoadingFragment();
                        }
                    }

                    @Override
                    public void onNext(ArrayList<ContactBean> contactBeen) {
                        // loadContacts emits once, so the list and adapter are set a single time
                        // per load.
                        contacts = contactBeen;
                        adapter = new ContactsPickerAdapterNew(contactBeen);
                        lvContact.setAdapter(adapter);
                    }
                });

        // Text typed before the list arrives is not applied, since filterContacts returns while
        // adapter is null; it takes effect on the next edit.
        contactSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterContacts(s.toString());
            }
        });
    }

    /**
     * An empty query restores the full list. Otherwise it scans linearly with
     * ContactBean.isContains. Example: 200 contacts with 5 matches give a 5-row list scrolled to
     * the top.
     */
    private void filterContacts(String s) {
        if (adapter == null || contacts == null) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            adapter.refreshList(contacts);
        } else {
            ArrayList<ContactBean> result = new ArrayList<>();
            int size = contacts.size();
            for (int i = 0; i < size; i++) {
                ContactBean contact = contacts.get(i);
                if (contact.isContains(s)) {
                    result.add(contact);
                }
            }
            adapter.refreshList(result);
            // Scrolls to the top so the shorter list starts at its first row.
            lvContact.setSelection(0);
        }
    }

    /**
     * Emits exactly one list and then completes. getAllContacts catches its own exceptions, so a
     * provider error yields a short or empty list rather than onError.
     */
    private void loadContacts(Subscriber<? super ArrayList<ContactBean>> subscriber) {
        subscriber.onNext(getAllContacts(getDelegateActivity()));
        subscriber.onCompleted();
    }


    /**
     * Queries in two levels: the outer cursor runs over contacts, and the inner one over the phone
     * rows whose contact id matches. A contact with two numbers gives two beans with the same
     * name; a contact without numbers gives none. An exception in either loop ends the scan, and
     * whatever was collected so far is returned. 100 is only an initial capacity, not a limit.
     */
    public static ArrayList<ContactBean> getAllContacts(Context context) {
        ArrayList<ContactBean> result = new ArrayList<>(100);
        ContentResolver contentResolver = context.getContentResolver();
        //Query contacts
        Cursor rawContactCursor = contentResolver.query(Uri.parse("content://com.android.contacts/contacts"), null, null, null, null);

        try {
            if (rawContactCursor != null) {
                if (rawContactCursor.moveToFirst()) {
                    int indexId = rawContactCursor.getColumnIndex(ContactsContract.Contacts._ID);
                    // Column indexes for id and name are looked up once, before the loop; the
                    // HAS_PHONE_NUMBER index is looked up on each row.
                    int indexName = rawContactCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
                    do {
                        String contactId = rawContactCursor.getString(indexId);
                        String displayName = rawContactCursor.getString(indexName);
                        int hasPhoneNumber = rawContactCursor.getInt(rawContactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                        // Contacts flagged as having no number are skipped without a second query.
                        if (hasPhoneNumber > 0) {
                            Cursor phoneCursor = contentResolver.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null,
                                    null);

                            try {
                                if (phoneCursor != null) {
                                    if (phoneCursor.moveToFirst()) {
                                        do {
                                            String phoneNumber = phoneCursor
                                                    .getString(phoneCursor
                                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                            result.add(new ContactBean(phoneNumber, displayName));
                                        } while (phoneCursor.moveToNext());
                                    }
                                }
                            } catch (Exception ex) {

                            } finally {
                                // Closed in finally, so each per-contact cursor is released even
                                // when reading it throws.
                                if (phoneCursor != null) {
                                    phoneCursor.close();
                                }
                            }
                        }
                    } while (rawContactCursor.moveToNext());
                }
            }

        } catch (Exception ex) {
        } finally {
            // Closing the outer cursor here covers both a normal end and an exception.
            if (rawContactCursor != null) {
                rawContactCursor.close();

            }
        }
        return result;
    }


    @OnClick(R.id.common_bar_back)
    public void close() {
        // Leaves without calling the callback, so no selection is reported.
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; a second unbind on the same binder throws.
        unbinder.unbind();
    }


    /**
     * Each map has the keys "name" and "phone", as built in toSave.
     */
    public interface SelectCallback {
        void onSelect(ArrayList<HashMap<String, String>> list);
    }

}
