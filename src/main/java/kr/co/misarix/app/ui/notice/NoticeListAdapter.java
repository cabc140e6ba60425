/*
 * Binds NoticeItemDao entries to list rows, caching each row's views in a Holder kept in the row's
 * tag. A tap on a row is reported to mSelectListItemListener as a CommonItemDao carrying the row
 * position and type "SELECT". Rows whose nFixYn is "Y" get a different background, a visible hold
 * icon and a hidden date.
 */
package kr.co.misarix.app.ui.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.dao.NoticeItemDao;
import kr.co.misarix.app.base.listener.SelectListItemListener;

public class NoticeListAdapter extends BaseAdapter {

	private Context _context;
	private LayoutInflater _inflater;
	private ArrayList<NoticeItemDao> _list;
	private int _layout;
	
	public SelectListItemListener mSelectListItemListener;
	
	/**
	 * Only the three-argument constructor sets the list and the inflater. An adapter built with
	 * this constructor has neither.
	 */
	public NoticeListAdapter() {

	}
	
	public NoticeListAdapter(Context context, int layout, ArrayList<NoticeItemDao> list) {
		_context = context;
		// The caller's list is kept by reference, so items the caller adds show after
		// notifyDataSetChanged.
		_list = list;
		_layout = layout;
		
		_inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return _list.size();
	}

	@Override
	public Object getItem(int position) {
		return _list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("StringFormatInvalid")
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// A recycled row already carries its Holder in its tag, so views are looked up only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = _inflater.inflate(_layout, parent, false);
			
			holder = new Holder();
			holder.itemGroup = convertView.findViewById(R.id.itemGroup);
			holder.iv_notice_hold = convertView.findViewById(R.id.iv_notice_hold);
			holder.tv_title = convertView.findViewById(R.id.tv_title);
			holder.tv_date = convertView.findViewById(R.id.tv_date);
			
			convertView.setTag(holder);
		}
		else {
			holder = (Holder) convertView.getTag();
		}
		
		
		NoticeItemDao item = _list.get(position);
		
		holder.tv_title.setText(item.nNm);
		holder.tv_date.setText(item.nCreateTime);
		
		// The row's current position is stored on the view and read back on click. A recycled row
		// then reports the position it is bound to now, not the one it had when first created.
		holder.itemGroup.setTag(position);
		holder.itemGroup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = (int)v.getTag();
				// With no listener set, clicks are ignored.
				if (mSelectListItemListener != null) {
					CommonItemDao item = new CommonItemDao();
					item.position = position;
					item.type = "SELECT";
					mSelectListItemListener.onSelectItem(item);
				}
			}
		});
		
		// Only an exact "Y" marks a pinned notice; "N", "y" or null all take the else branch. Both
		// branches set all three properties, so a recycled row never keeps the look of its
		// previous item.
		if ("Y".equals(item.nFixYn)) {
			holder.itemGroup.setBackgroundResource(R.drawable.btn_notice_item_a);
			holder.iv_notice_hold.setVisibility(View.VISIBLE);
			holder.tv_date.setVisibility(View.GONE);
		}
		else {
			holder.itemGroup.setBackgroundResource(R.drawable.btn_notice_item_b);
			holder.iv_notice_hold.setVisibility(View.GONE);
			holder.tv_date.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Holds one row's view references so getView avoids repeated findViewById calls on recycled
	 * rows.
	 */
	public static class Holder {
		
		public ImageView iv_notice_hold;
		
		public TextView tv_title;
		public TextView tv_date;
		
		public RelativeLayout itemGroup;
	}
}
