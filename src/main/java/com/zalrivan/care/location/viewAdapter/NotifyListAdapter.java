/*
 * Backs a swipeable list of SystemNotify entries: generateView builds each row once and wires the
 * swipe-open animation and the row click, while fillValues binds the text, read/unread style,
 * timestamp and delete button for a position. The row click finds its entry through the view tag
 * that fillValues sets, so a row must be bound before it can be clicked. Opening an unread entry
 * and deleting an entry both update SystemNotifyManager's unread count and stored copy along with
 * the in-memory list, then call notifyDataSetChanged to redraw.
 */
package com.zalrivan.care.location.viewAdapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivan.care.location.R;
import com.zalrivan.care.location.domain.SystemNotify;
import com.zalrivan.care.location.support.SystemNotifyManager;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import org.kymjs.aframe.ui.widget.CustomAlertDialog;

import java.util.List;

public class NotifyListAdapter extends BaseSwipeAdapter {

    Context mContext;
    /**
     * Holds the caller's list by reference, so the remove in the delete handler also shrinks the
     * list the caller passed in.
     */
    List notifyList;

    public NotifyListAdapter(Context context, List notifyList) {
        this.mContext = context;
        this.notifyList = notifyList;
    }

    @Override
    public int getCount() {
        return notifyList.size();
    }

    @Override
    public Object getItem(int position) {
        return notifyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after a delete every later row reports an id one lower
        // than before.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id; generateView and fillValues both look the
        // SwipeLayout up through this method.
        return R.id.terminal_list_notify_item;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.terminal_list_layout_notify_item, null);
        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                // Each time the row is swiped open, the delete icon plays a Tada animation lasting
                // 500 ms after a 100 ms delay.
                YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.item_delete));
            }
        });

        // 设置item条目点击事件
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position comes from the tag set in fillValues, not from the position
                // captured by generateView; the cast fails if the row was never bound.
                SystemNotify sysNotify = (SystemNotify) getItem((Integer) v.getTag());
                // 在消息未读状态下操作
                if(sysNotify.isUnread()) {
                    // Only the first open of an unread entry lowers the count, so clicking a
                    // message that is already read leaves the count alone.
                    sysNotify.setUnread(false);
                    // 刷新列表
                    notifyDataSetChanged();
                    // 未读消息数目减1
                    SystemNotifyManager.getInstance().releaseUnreadCount();
                    // 更新到DB
                    SystemNotifyManager.getInstance().updateNotifyToDb(
                            sysNotify);
                }

                // The dialog is shown on every click, read or not, with the full content and a
                // single acknowledge button.
                CustomAlertDialog sysMsgDialog = new CustomAlertDialog(mContext);
                LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
                View sysMsgDialogView = inflater.inflate(R.layout.dialog_custom_system_message, null);  
                sysMsgDialog.setCustomView(sysMsgDialogView);
                TextView sysMsgDialogTxt = (TextView) sysMsgDialogView.findViewById(R.id.terminal_system_message_txt); 
                sysMsgDialogTxt.setText(sysNotify.getContent());
                sysMsgDialog.setOneButton();  
                sysMsgDialog.setActionButton(mContext.getResources().getString(R.string.notify_i_kown));
                sysMsgDialog.show();
            }
        });

        return v;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        // Declared final so the delete handler below can close this row's swipe.
        final SwipeLayout sl = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        SystemNotify sysNotify = (SystemNotify) getItem(position);
        // The row's click reads the position it shows now.
        convertView.setTag(position);
        // 填充内容
        TextView content = (TextView) convertView.findViewById(R.id.title_text);
        content.setText(sysNotify.getContent());
        TextView timestamp = (TextView) convertView.findViewById(R.id.terminal_item_delete_timestamp_txt);
        TextView delete_txt = (TextView) convertView.findViewById(R.id.terminal_item_delete_txt);
        // All three texts switch together: bold for unread, normal once read.
        if(sysNotify.isUnread()) {// 未读
            content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); 
            timestamp.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); 
            delete_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); 
        } else {// 已读
            content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)); 
            timestamp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)); 
            delete_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)); 
        }
        // 时间戳
        timestamp.setText(sysNotify.getTimestamp());

        // 侧滑删除
        ImageView deleteImg = (ImageView) convertView.findViewById(R.id.item_delete);
        // The listener is replaced on every bind and keeps the position of that bind.
        deleteImg.setOnClickListener(new View.OnClickListener() {

            // The unread check and deleteNotify run before the removal, because both still fetch
            // the entry by this position.
            @Override
            public void onClick(View v) {
                // 关闭侧滑
                sl.close();
                // 是否为未读消息
                if(((SystemNotify)notifyList.get(position)).isUnread()) {
                    // 未读消息数目减1
                    SystemNotifyManager.getInstance().releaseUnreadCount();
                }
                // 数据库删除消息
                SystemNotifyManager.getInstance().deleteNotify(
                        (SystemNotify) notifyList.get(position));
                // 数据集删除消息
                notifyList.remove(position);

                // Removing shifts every later entry down one place; the refresh rebinds rows so
                // their tags and delete listeners pick up the new positions.
                notifyDataSetChanged();

            }
        });

    }

}
