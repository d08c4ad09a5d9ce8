/*
 * Shows DeviceInfo entries as rows with a shortened name, a shortened number and a radio button,
 * keeping a single selection in the public states map keyed by position. getView inflates a new
 * row on every call, fills it through truncateName, attaches the check listener, and then sets the
 * button from states. Checking a row rewrites states and refreshes the list, and that refresh
 * calls getView again, so the map is the only place the selection is kept.
 */
package com.zalrivan.care.location.viewAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalrivan.care.location.R;
import com.zalrivan.care.location.support.DeviceInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TerminalsListAdapter extends BaseAdapter {

    private Context mContext;
    private List list;

    public TerminalsListAdapter(Context context, List terminalDeviceList) {
        mContext = context;
        list = terminalDeviceList;
    }
    
    /**
     * Weighs each char as 2 if it lies in 0x4E00–0x9FBB and 1 otherwise; a weight over 11 gives
     * the first two chars, "...", then a tail collected backwards until its weight reaches 9 and
     * reversed back into order. Example: "abcdefghijkl" weighs 12, the tail collects l down to d,
     * and the result is "ab...defghijkl". Seven chars in the range weigh 14 and keep their last
     * five. name must be non-null.
     */
    private String truncateName(String name) {
        String newName = name; 
        int charNum_bit = 0;
        int charNum_bj = 0;
        int max_char_bit = 11;
        int cutLen = 9;
        int len = name.length();
        for (int i = 0; i < len; i++) {
            char ch = name.charAt(i);
            if (ch >= 0x4E00 && ch <= 0x9FBB ) { //中文
                charNum_bit = charNum_bit + 2;
            } else {
                charNum_bit = charNum_bit + 1;
            }
        }
        if(charNum_bit > max_char_bit) { // 超过最大长度
            StringBuffer retName = new StringBuffer();
            for(int i = len - 1; i > 0; i--) {
                char ch = name.charAt(i);
                if (charNum_bj >= cutLen) {
                    break;
                } else { // 判断中英文
                    if (ch >= 0x4E00 && ch <= 0x9FBB ) { //中文
                        charNum_bj = charNum_bj + 2;
                    } else {
                        charNum_bj = charNum_bj + 1;
                    }
                }
                retName.append(ch);
            }
            newName = name.substring(0, 2) + "..." + TextUtils.getReverse(retName.toString(), 0, retName.length());
        }
        return newName;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Position to Boolean checked; a position with no entry counts as unchecked.
     */
    public HashMap states=new HashMap();
    private int index=-1;

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated each time and convertView is not reused, so no listener from an
        // earlier row comes along with it.
        View v = LayoutInflater.from(mContext).inflate(R.layout.terminal_list_layout_radiobutton_item, null);
        TextView phone_name_txt = (TextView) v.findViewById(R.id.phone_name);
        TextView phone_no_txt = (TextView) v.findViewById(R.id.phone_no);
        RadioButton phone_select = (RadioButton)v.findViewById(R.id.phone_select);

        String phoneName = ((DeviceInfo)list.get(position)).getPhoneName();
        String phoneNo = ((DeviceInfo)list.get(position)).getPhoneNo();
        // 名称截取
        phone_name_txt.setText(truncateName(phoneName));
        phone_no_txt.setText(truncateName(phoneNo));

        // The listener is attached before the setChecked calls below, so setting a recorded row to
        // checked runs it too.
        phone_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Single selection: checking a row first sets every recorded position to false,
                // then marks this one, and refreshes so the other rows redraw unchecked.
                // Unchecking, and redrawing the row already selected, are not handled here.
                if(isChecked && !Boolean.TRUE.equals(states.get(position))){  
                    Iterator it=states.keySet().iterator();  
                    while(it.hasNext()){  
                        Integer key = (Integer) it.next();
                        states.put(key, false);  
                    }  
                    // isChecked is always true at this point, so this marks the clicked row as the
                    // selection.
                    states.put(position, isChecked);  
                    // The refresh redraws each visible row from states. Example: with 2 selected,
                    // states is {0:false, 1:false, 2:true}; checking 0 sets all three to false and
                    // then 0 to true.
                    notifyDataSetChanged();
                }
            }
        });
        // Storing false the first time a position is shown gives the clearing loop above a key to
        // reset later.
        if(states.get(position) == null || (Boolean) states.get(position)==false){
            states.put(position, false);  
            phone_select.setChecked(false);  
        }else{  
            phone_select.setChecked(true);  
        }  
        return v;
    }
}
