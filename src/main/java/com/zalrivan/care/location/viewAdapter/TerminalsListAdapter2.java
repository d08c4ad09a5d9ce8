/*
 * Lists TerminalInfo entries, each with a shortened name, an online or offline icon and a marker
 * showing whether it is the default terminal. getCurTerminal picks the default and may change the
 * data, setting the first entry as default when none is flagged. getView reads the default flag
 * afterwards, so rows drawn after that call show the first entry marked.
 */
package com.zalrivan.care.location.viewAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivan.care.location.R;
import com.zalrivan.care.location.domain.TerminalInfo;

import java.util.Iterator;
import java.util.List;

public class TerminalsListAdapter2 extends BaseAdapter {

    private Context mContext;
    private List list;

    public TerminalsListAdapter2(Context context, List terminalDeviceList) {
        mContext = context;
        list = terminalDeviceList;
    }

    /**
     * Same weighting as the other adapter: a char in 0x4E00–0x9FBB counts 2, any other counts 1,
     * and any name over 11 becomes its first two chars, "..." and a tail weighing at least 9.
     * Example: "ab" followed by six chars in that range weighs 14, so the tail is the last five
     * wide chars.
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

        if(charNum_bit > max_char_bit) { 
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
    
    /**
     * 取到默认的默认终端
     * @return 默认的默认终端
     */
    public TerminalInfo getCurTerminal() {
        // Returns the first entry flagged default. If none is flagged, the first entry is set as
        // default and returned, so this call can change the list's data. An empty list gives null.
        TerminalInfo tmp = null;
        for(Iterator itor = list.iterator(); itor.hasNext();) {
            tmp = (TerminalInfo) itor.next();
            if(tmp.isDefault()) {
                return tmp;
            }
        }
        if(list.size() > 0) {
            tmp = (TerminalInfo) list.get(0);
            tmp.setDefault(true);
        } else {
            return null;
        }
        return tmp;
    }
    
    public String getDefaultName() {
        // getCurTerminal runs twice; if the first call set a default, the second finds that same
        // entry.
        return (getCurTerminal() == null ? null : getCurTerminal().getName());
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, and convertView is not reused.
        View v = LayoutInflater.from(mContext).inflate(R.layout.terminal_list_layout_radiobutton_item2, null);
        ImageView phone_status_img = (ImageView) v.findViewById(R.id.phone_status);// 在线离线状态
        TextView terminal_name_txt = (TextView) v.findViewById(R.id.terminal_name);// 终端名称
        ImageView terminal_default_img = (ImageView)v.findViewById(R.id.terminal_default);// 默认终端
        TextView terminal_online_txt = (TextView) v.findViewById(R.id.terminal_online_status);// 在线状态

        // 名称截取
        terminal_name_txt.setText(truncateName(((TerminalInfo)list.get(position)).getName()));
        // 设置在线离线状态显示
        if("0".equals(((TerminalInfo)list.get(position)).getOnline())) {
            // Only the exact string "0" shows the offline icon; any other value, null included,
            // shows the online icon.
            phone_status_img.setImageResource(R.drawable.terminal_offline);
        } else {
            phone_status_img.setImageResource(R.drawable.terminal_online);
        } 

        // 设置默认显示终端
        if(((TerminalInfo)list.get(position)).isDefault()) {
            // The default marker is drawn as the view's background, not its image source.
            terminal_default_img.setBackgroundResource(R.drawable.device_select);
        } else {
            terminal_default_img.setBackgroundResource(R.drawable.device_unselect);
        }
        return v;
    }
}
