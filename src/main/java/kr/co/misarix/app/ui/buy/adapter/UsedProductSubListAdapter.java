/*
 * Fills product rows with the model name, model year and price from each ProductItemDao, and loads
 * its image into the photo view through Glide. Views are cached in a Holder stored as the row's
 * tag, so recycled rows skip the view lookups. A tap anywhere on a row is passed to
 * mSelectListItemListener as a CommonItemDao with the row position and type "SELECT". Taps are
 * dropped while no listener is set.
 */
package kr.co.misarix.app.ui.buy.adapter;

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

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.dao.ProductItemDao;
import kr.co.misarix.app.base.listener.SelectListItemListener;

public class UsedProductSubListAdapter extends BaseAdapter {

	private LayoutInflater _inflater;
	private ArrayList<ProductItemDao> _list;
	private int _layout;
	private Context _context;
    
	/**
	 * Optional receiver of row taps; while it is null, taps do nothing.
	 */
	public SelectListItemListener mSelectListItemListener;
	
	/**
	 * Leaves the list, inflater and context null, and getCount and getView depend on all three.
	 */
	public UsedProductSubListAdapter() {

	}

	public UsedProductSubListAdapter(Context context, int layout, ArrayList<ProductItemDao> list) {
		_context = context;
		_list = list;
		_layout = layout;
		_inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return _list.size();
	}

	public Object getItem(int position) {
		return _list.get(position);
	}

	/**
	 * The row index doubles as the id, so ids change whenever rows move.
	 */
	public long getItemId(int position) {
		return position;
	}

	public static class Holder {
    	public RelativeLayout itemGroup;
    	public TextView tv_title;
    	public TextView tv_used_old;
    	public TextView tv_used_price;
    	public ImageView iv_photo;
	}

	@SuppressLint("StringFormatInvalid")
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		Holder holder = null;
		if (v == null) {
			v = _inflater.inflate(_layout, parent, false);
			holder = new Holder();

			// The whole row group is the tap target, unlike the separate buttons in the company
			// list.
			holder.itemGroup = (RelativeLayout)v.findViewById(R.id.itemGroup);
			holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
			holder.tv_used_old = (TextView) v.findViewById(R.id.tv_used_old);
			holder.tv_used_price = (TextView) v.findViewById(R.id.tv_used_price);
			holder.iv_photo = (ImageView) v.findViewById(R.id.iv_photo);
			
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}

		ProductItemDao item = _list.get(position);
		holder.tv_title.setText(item.modelName);
		holder.tv_used_old.setText(item.modelYear);
		holder.tv_used_price.setText(item.price);
		// The handler reads the index back from this tag at click time, and each bind rewrites it,
		// so a recycled row reports its current position.
		holder.itemGroup.setTag(position);
		holder.itemGroup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				int position = (int) v.getTag();
				// The null check means a tap made before the owner sets the listener is ignored
				// instead of failing.
				if (mSelectListItemListener != null) {
					CommonItemDao dao = new CommonItemDao();
					dao.position = position;
					dao.type = "SELECT";

					mSelectListItemListener.onSelectItem(dao);
				}
			}
		});
		
		// Glide is bound to the adapter's context, and loading into a recycled ImageView replaces
		// that view's earlier request, so a scrolled row does not show a previous item's photo.
		Glide.with(_context).load(item.imageNameM).into(holder.iv_photo);
		return v;
	}
}
