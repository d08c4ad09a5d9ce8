/*
 * Shows the current terminal's messages in a pull-to-refresh list with swipeable rows, and lets
 * the user delete all messages or open the control-settings and system-notification screens. The
 * list object comes from the MessageManager singleton and is held in msgInfoList. The adapter is
 * rebuilt over that list on delete-all and whenever a "get_new_message_action" broadcast arrives,
 * while pulls only ask the manager to refresh. The receiver lives from onStart to onStop,
 * isForeground follows onResume and onPause, and AppContext.terminalMsgAty points here from
 * initWidget until onDestroy. On creation it also stores the content carried by the launching
 * intent's extras as a new message.
 */
package com.zalrivan.care.location.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalrivan.care.location.AppContext;
import com.zalrivan.care.location.R;
import com.zalrivan.care.location.jpush.MyMediaPlyayer;
import com.zalrivan.care.location.support.MessageManager;
import com.zalrivan.care.location.viewAdapter.MsgListAdapter;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.List;

import org.kymjs.aframe.KJLoger;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.BaseActivity;
import org.kymjs.aframe.ui.widget.UIAlertDialog;
import org.kymjs.aframe.utils.StringUtils;
import org.kymjs.aframe.utils.SystemTool;

public class TerminalMsgAty extends BaseActivity
{
    @BindView(id = R.id.control_msg_listView)
    PullToRefreshListView listView;

    /**
     * Raw list taken from MessageManager in initWidget. Every adapter this screen builds wraps
     * this same object, so clearing it empties what the list shows.
     */
    List msgInfoList;

    MsgListAdapter msgListAdapter;

    @BindView(id = R.id.msg_delete_all, click = true)
    private ImageView deleteAllBtn;

    @BindView(id = R.id.control_contorl_left, click = true)
    private ImageView controlSettingBtn;

    @BindView(id = R.id.control_msg_left, click = true)
    private ImageView systemNotify;

    /**
     * Badge attached to the system-notification button. It is created in initWidget, so
     * addMsgBadger and clearMsgBadger need initWidget to have run first.
     */
    private BadgeView notifyBadge;

    private MsgInfoReciver msgInfoReciver;

    private String terminalId;

    /**
     * True only between onResume and onPause. Because it is static, it can be read without a
     * reference to this screen.
     */
    public static boolean isForeground = false;

    /**
     * These fields are filled from the launching intent's extras by receiveJPushAndSet; content
     * becomes the body of the stored message.
     */
    String title ;
    String content ;
    String type ;
    String json ;
    String notificationId ;
    String file ;

    @BindView(id=R.id.msg_control_back)
    private ImageView backMsg ;


    private void deleteAllMsg() {
        final UIAlertDialog dialog = new UIAlertDialog(this);
        dialog.setTitle("您是否确认删除所有消息？");
        dialog.setCancelButton(getResources().getString(R.string.cancel));
        dialog.setActionButton(getResources().getString(R.string.ensure),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh adapter is set over the shared list, the database rows are
                        // deleted, and then the in-memory list is cleared. notifyDataSetChanged
                        // must come after clear() so the view redraws from the emptied list and
                        // the empty view appears. The unread count is reset last, after the dialog
                        // closes.
                        msgListAdapter = new MsgListAdapter(TerminalMsgAty.this,msgInfoList);
                        listView.setAdapter(msgListAdapter);
                        MessageManager.getInstance().deleteAllMsgFromDb();
                        msgInfoList.clear();
                        msgListAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                        MessageManager.getInstance().clearUnreadCount();
                    }
                });
        dialog.show();
    }

    private void registerMessageBroadCast() {
        msgInfoReciver = new MsgInfoReciver();
        IntentFilter filter = new IntentFilter();
        // The filter matches only this custom action. A new receiver object is registered on every
        // onStart and removed in onStop.
        filter.addAction("get_new_message_action");
        registerReceiver(msgInfoReciver, filter);
    }

    public void addMsgBadger(String text) {
        notifyBadge.setText(text);
        // The argument to show is the animate flag: the badge animates in only when it was hidden,
        // and only its text changes when it is already visible.
        notifyBadge.show(!notifyBadge.isShown());
    }

    public void clearMsgBadger () {
        if (notifyBadge.isShown()) {
            notifyBadge.hide(true);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // A static reference, so other code can reach this screen from its creation until its
        // destruction.
        AppContext.terminalMsgAty = this;

        backMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        // A reload is requested before the list is taken, and the first adapter is built over
        // whatever getMsgInfoList then returns.
        MessageManager.getInstance().refreshMsgInfoList();
        notifyBadge = new BadgeView(this, systemNotify);
        msgInfoList = MessageManager.getInstance().getMsgInfoList();
        msgListAdapter=new MsgListAdapter(this,msgInfoList);
        // Single mode lets only one row be swiped open at a time.
        msgListAdapter.setMode(SwipeItemMangerImpl.Mode.Single);
        listView.setAdapter(msgListAdapter);

        // BOTH enables both pull-down and pull-up. Neither handler ends the refreshing state
        // itself; listView.onRefreshComplete is called only by MsgInfoReciver.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 下拉Pulling Down
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // The header is stamped with the current date and time in abbreviated form, and
                // then a refresh is requested from the manager.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                MessageManager.getInstance().refreshMsgInfoList();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 上拉Pulling Up
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Pull-up puts the timestamp into the pull label rather than the last-updated
                // label, and it calls dRefreshMsgInfoList instead of refreshMsgInfoList.
                refreshView.getLoadingLayoutProxy().setPullLabel(label);
                // Do work to refresh the list here.
                MessageManager.getInstance().dRefreshMsgInfoList();

            }

        });

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View emptyView = layoutInflater.inflate(R.layout.empty_msg_view,
                null, false);
        // The pull-to-refresh view shows this whenever the adapter has no rows, for example right
        // after delete-all.
        listView.setEmptyView(emptyView);

        // Runs after the list is wired up. It returns early, storing nothing, when the intent has
        // no extras.
        receiveJPushAndSet();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        // In every case terminalId ends equal to AppContext.currentTerminalId. For example, null
        // becomes "T1", "T1" stays "T1", and "T1" becomes "T2" once the current terminal is "T2".
        if (StringUtils.isEmpty(terminalId) || !terminalId.equals(AppContext
                .currentTerminalId)) {
            terminalId = AppContext.currentTerminalId;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregisterReceiver in onStop, so the receiver only runs while the screen is
        // started.
        registerMessageBroadCast();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(msgInfoReciver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only if it still points to this instance, so destroying
        // an older instance does not wipe a newer one's reference.
        if (AppContext.terminalMsgAty == this) {
            AppContext.terminalMsgAty = null;
        }
    }


    public  void  receiveJPushAndSet(){

        try {

            Intent intent = getIntent() ;
            // getExtras returns null when the intent carries no extras. The getString call then
            // throws, the catch returns, and neither the service stop nor the message store
            // happens.
            Bundle bundle = intent.getExtras() ;

            title = bundle.getString("TITLE") ;
            content = bundle.getString("CONTENT") ;
            type =  bundle.getString("TYPE") ;
            json =  bundle.getString("JSON") ;
            notificationId = bundle .getString("NOTIFICATIONID") ;
            file =  bundle.getString("file") ;
        }catch (Exception e){

            return  ;
        }

        // 暂停异常信息的播放
        stopService(new Intent(this,MyMediaPlyayer.class));

        String timeShow = SystemTool.getDataTime("yyyy-MM-dd HH:mm:ss");


        // The type argument is always the constant ALARM_SET_PROTECTED, whatever TYPE extra
        // arrived. The time is the local clock formatted as yyyy-MM-dd HH:mm:ss.
        MessageManager.getInstance().addMessage("ALARM_SET_PROTECTED",content,timeShow);

        MessageManager.getInstance().initMsgInfoList();

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.control_aty_msg);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Clicks for the three views bound with click = true arrive here. The back button has its
        // own listener set in initWidget.
        switch (v.getId()) {
            // 删除所有消息
            case R.id.msg_delete_all:
                deleteAllMsg();
                break;
            case R.id.control_contorl_left:
                showActivity(this, ControlSettingsAty.class);
                break;
            case R.id.control_msg_left:
                showActivity(this, SystemNotifyAty.class);
                break;
        }
    }

    class MsgInfoReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the adapter over the same msgInfoList instead of notifying the old one,
            // then ends any pull-to-refresh in progress. The intent's contents are not read.
            KJLoger.debug("reciver list"+msgInfoList.toString());
            msgListAdapter=new MsgListAdapter(TerminalMsgAty.this,msgInfoList);
            listView.setAdapter(msgListAdapter);
            listView.onRefreshComplete();
        }
    }
}
