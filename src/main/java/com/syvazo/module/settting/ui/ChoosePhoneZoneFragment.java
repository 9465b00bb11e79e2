/*
 * Builds the list rows from two parallel arrays, where index i gives one dialling code and its
 * country, and finds the row to mark by parsing the caller's text in indexOf. The tapped position
 * reads straight back into the same arrays, which works because the rows are added in array order.
 * A pick is saved in preferences under one key, which ChangePhoneFragment reads through
 * getCachePhoneZone to prefill its zone field, and it reaches the caller through the callback set
 * with setCallBack.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.TimePhoneZoneAdapter;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.PreferenceUtil;
import com.iget.m4app.R;

import java.util.ArrayList;

/**
 * List of phone zones (dialling code and country). The current zone comes in as "code" or
 * "code" + separator + "name" (the name tells zones sharing a code apart) and is shown checked.
 * Picking a row caches it as "code name", hands code and name to the callback and closes.
 */
public class ChoosePhoneZoneFragment extends BaseFragment {

    /**
     * Checked before a space when indexOf splits the current text, so "+1#United States" splits at
     * the #.
     */
    public static final String separator = "#";
    /**
     * Preference key for the last pick, stored as "code name".
     */
    private static final String CACHE_KEY = "phone_zone_cache";

    /**
     * Must stay index-aligned with phoneZoneNames, 141 entries each; some codes repeat, for
     * example +1 on five rows and +7 on two, which is why a name is needed to tell the rows apart.
     */
    public static final String[] phoneZoneCodes = {
            "+93", "+355", "+213", "+376", "+244", "+54", "+374", "+61", "+43", "+994",
            "+973", "+880", "+375", "+32", "+501", "+229", "+591", "+387", "+267", "+55",
            "+673", "+359", "+855", "+237", "+1", "+56", "+86", "+57", "+506", "+385",
            "+53", "+357", "+420", "+45", "+1", "+593", "+20", "+503", "+372", "+251",
            "+358", "+33", "+995", "+49", "+233", "+30", "+502", "+504", "+852", "+36",
            "+354", "+91", "+62", "+98", "+964", "+353", "+972", "+39", "+225", "+1",
            "+81", "+962", "+7", "+254", "+965", "+996", "+856", "+371", "+961", "+218",
            "+423", "+370", "+352", "+853", "+389", "+261", "+60", "+960", "+223", "+356",
            "+52", "+373", "+377", "+976", "+382", "+212", "+258", "+95", "+264", "+977",
            "+31", "+64", "+505", "+234", "+47", "+968", "+92", "+507", "+595", "+51",
            "+63", "+48", "+351", "+1", "+974", "+40", "+7", "+250", "+966", "+221",
            "+381", "+65", "+421", "+386", "+27", "+82", "+34", "+94", "+249", "+46",
            "+41", "+963", "+886", "+992", "+255", "+66", "+216", "+90", "+993", "+256",
            "+380", "+971", "+44", "+1", "+598", "+998", "+58", "+84", "+967", "+260",
            "+263"};

    /**
     * Entry i names the country for phoneZoneCodes[i]; names may contain spaces, for example
     * "United Kingdom".
     */
    public static final String[] phoneZoneNames = {
            "Afghanistan", "Albania", "Algeria", "Andorra", "Angola", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan",
            "Bahrain", "Bangladesh", "Belarus", "Belgium", "Belize", "Benin", "Bolivia", "Bosnia and Herzegovina", "Botswana", "Brazil",
            "Brunei", "Bulgaria", "Cambodia", "Cameroon", "Canada", "Chile", "China", "Colombia", "Costa Rica", "Croatia",
            "Cuba", "Cyprus", "Czech Republic", "Denmark", "Dominican Republic", "Ecuador", "Egypt", "El Salvador", "Estonia", "Ethiopia",
            "Finland", "France", "Georgia", "Germany", "Ghana", "Greece", "Guatemala", "Honduras", "Hong Kong", "Hungary",
            "Iceland", "India", "Indonesia", "Iran", "Iraq", "Ireland", "Israel", "Italy", "Ivory Coast", "Jamaica",
            "Japan", "Jordan", "Kazakhstan", "Kenya", "Kuwait", "Kyrgyzstan", "Laos", "Latvia", "Lebanon", "Libya",
            "Liechtenstein", "Lithuania", "Luxembourg", "Macau", "North Macedonia", "Madagascar", "Malaysia", "Maldives", "Mali", "Malta",
            "Mexico", "Moldova", "Monaco", "Mongolia", "Montenegro", "Morocco", "Mozambique", "Myanmar", "Namibia", "Nepal",
            "Netherlands", "New Zealand", "Nicaragua", "Nigeria", "Norway", "Oman", "Pakistan", "Panama", "Paraguay", "Peru",
            "Philippines", "Poland", "Portugal", "Puerto Rico", "Qatar", "Romania", "Russia", "Rwanda", "Saudi Arabia", "Senegal",
            "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "South Korea", "Spain", "Sri Lanka", "Sudan", "Sweden",
            "Switzerland", "Syria", "Taiwan", "Tajikistan", "Tanzania", "Thailand", "Tunisia", "Turkey", "Turkmenistan", "Uganda",
            "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "Uzbekistan", "Venezuela", "Vietnam", "Yemen", "Zambia",
            "Zimbabwe"};

    public interface IChoosePhoneZoneCallBack {
        void onResult(String code, String name);
    }

    LocalTextView commonBarTitle;
    ListView choosePhoneZoneListview;

    private Unbinder unbinder;
    private IChoosePhoneZoneCallBack callBack;

    /**
     * current is the raw zone text, such as "+44", "+44 United Kingdom" or "+1#Canada"; null or
     * empty marks no row.
     */
    public static ChoosePhoneZoneFragment newInstance(String current) {
        ChoosePhoneZoneFragment fragment = new ChoosePhoneZoneFragment();
        Bundle args = new Bundle();
        args.putString("current", current);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The last picked zone as "code name", or "" when none was picked yet.
     */
    public static String getCachePhoneZone() {
        // The only writer of this key in this class is toResult.
        return PreferenceUtil.Exists(CACHE_KEY) ? PreferenceUtil.Str(CACHE_KEY) : "";
    }

    /**
     * Held only in a field; toResult skips it when it was never set.
     */
    public void setCallBack(IChoosePhoneZoneCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.choose_phone_zone_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.change_phone_zone_hint));
        // Rows are added in array order, so list position i matches array index i; toResult
        // depends on this.
        ArrayList<String> rows = new ArrayList<String>();
        for (int i = 0; i < phoneZoneCodes.length; i++) {
            rows.add(phoneZoneCodes[i] + " " + phoneZoneNames[i]);
        }
        TimePhoneZoneAdapter adapter = new TimePhoneZoneAdapter(getContext(), rows);
        // Arguments may be absent when the fragment was built without newInstance; a null current
        // then gives -1.
        int index = indexOf(getArguments() == null ? null : getArguments().getString("current"));
        if (index >= 0) {
            // The adapter receives the matching row's text, not its number.
            adapter.setIndex(rows.get(index));
        }
        choosePhoneZoneListview.setAdapter(adapter);
        if (index >= 0) {
            // Scrolls the list so that the marked row is in view; with no match the list stays at
            // the top.
            choosePhoneZoneListview.setSelection(index);
        }
    }

    /**
     * Row of "code", "code name" or "code#name"; with no name the first row of that code.
     */
    static int indexOf(String current) {
        // Example traces: "+1" gives row 24 (Canada, the first +1 row); "+1 United States" gives
        // row 133; "+7#Russia" gives row 106; "+999" gives -1.
        if (TextUtils.isEmpty(current)) {
            return -1;
        }
        String code = current, name = null;
        int sep = current.indexOf(separator);
        if (sep < 0) {
            // With no # the split is at the first space, so a name with spaces, such as "United
            // Kingdom", stays whole.
            sep = current.indexOf(" ");
        }
        if (sep >= 0) {
            code = current.substring(0, sep).trim();
            name = current.substring(sep + 1).trim();
        }
        // Remembers the first row whose code matches, returned when no name matches or none was
        // given.
        int first = -1;
        for (int i = 0; i < phoneZoneCodes.length; i++) {
            if (phoneZoneCodes[i].equals(code)) {
                if (first < 0) {
                    first = i;
                }
                // The name must match exactly; a name that differs only in case falls back to
                // first.
                if (phoneZoneNames[i].equals(name)) {
                    return i;
                }
            }
        }
        return first;
    }

    public void toResult(AdapterView<?> parent, View view, int position, long id) {
        // The cache is written before the callback in the same "code name" form, so the next
        // opening finds this row through indexOf.
        PreferenceUtil.Put(CACHE_KEY, phoneZoneCodes[position] + " " + phoneZoneNames[position]);
        if (callBack != null) {
            // Code and name are passed separately; ChangePhoneFragment joins them with a space.
            callBack.onResult(phoneZoneCodes[position], phoneZoneNames[position]);
        }
        // Closes after every pick, with or without a callback.
        close();
    }

    public void close() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views when the fragment's view is destroyed.
        unbinder.unbind();
    }
}
