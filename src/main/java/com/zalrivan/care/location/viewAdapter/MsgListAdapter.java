/*
 * Swipeable list of terminal messages, backed by the list the caller passes in, which deletions
 * change in place. generateView builds each row once, with a swipe animation and a click handler.
 * fillValues binds a position's message and stores that position in the view's tag for the click
 * handler to read. Clicking an unread message marks it read, lowers the unread count, updates the
 * store and shows the message in a dialog. The trash icon deletes the message through
 * MessageManager and from the list.
 */
package com.zalrivan.care.location.viewAdapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivan.care.location.R;
import com.zalrivan.care.location.domain.TerminalMsgInfo;
import com.zalrivan.care.location.support.MessageManager;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.List;

import org.kymjs.aframe.ui.widget.CustomAlertDialog;

public class MsgListAdapter extends BaseSwipeAdapter {

	Context mContext;
	/**
	 * Raw list of TerminalMsgInfo; each element is cast on read.
	 */
	List msgInfoList;

	public MsgListAdapter(Context context, List msgList) {
		this.mContext = context;
		msgInfoList = msgList;
	}

	@Override
	public void fillValues(final int position, View convertView) {
		final SwipeLayout layout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
		final TerminalMsgInfo item = (TerminalMsgInfo) getItem(position);
		// The row's click reads the position it shows now.
		convertView.setTag(position);
		TextView t = (TextView) convertView.findViewById(R.id.msgContentTV);
		t.setText(item.getContent());

		TextView timeTV = (TextView) convertView.findViewById(R.id.msgTimeTV);
		TextView unreadTV = (TextView) convertView.findViewById(R.id.unreadTV);

		// Unread messages are shown in bold, and the else branch resets recycled rows to normal.
		if (item.isUnRead()) {
			t.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			timeTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			unreadTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} else {
			t.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			timeTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			unreadTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
		timeTV.setText(item.getTime());

		ImageView trash = (ImageView) convertView.findViewById(R.id.trash);
		// Replaced on each bind, so its captured position matches the data this row currently
		// shows.
		trash.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the swipe so the recycled row does not stay open.
				layout.close();
				// unread delete
				if (((TerminalMsgInfo) msgInfoList.get(position)).isUnRead())
					MessageManager.getInstance().releaseUnreadCount();
				MessageManager.getInstance().deleteMsg((TerminalMsgInfo) msgInfoList.get(position));
				// An int argument removes by index. notifyDataSetChanged then rebinds the rows,
				// which refreshes the positions captured by the listeners.
				msgInfoList.remove(position);
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public View generateView(final int position, final ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.msg_list_row_layout, null);
		SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
				// Plays the shake animation on the trash icon whenever a row is swiped open.
				YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.trash));
			}
		});

		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TerminalMsgInfo item = (TerminalMsgInfo) getItem((Integer) v.getTag());
				if (item.isUnRead()) {
					// Marked read before notifyDataSetChanged so the rebind shows the normal
					// typeface.
					item.setUnRead(false);
					notifyDataSetChanged();
					MessageManager.getInstance().releaseUnreadCount();
					// update db
					MessageManager.getInstance().updateMsgToDb(item);
				}

				CustomAlertDialog alert = new CustomAlertDialog(mContext);

				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The dialog reuses this layout for its msgContentTV view, which shows the full
				// message.
				View contentView = inflater.inflate(R.layout.login_findpwd_dialog, null);
				alert.setCustomView(contentView);
				TextView contentTV = (TextView) contentView.findViewById(R.id.msgContentTV);
				contentTV.setText(item.getContent());

				alert.setOneButton();
				alert.setActionButton(mContext.getResources().getString(R.string.sure));

				alert.show();
			}
		});

		return v;
	}

	@Override
	public int getCount() {
		return msgInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every row uses the same swipe layout id.
		return R.id.swipe;
	}
}
