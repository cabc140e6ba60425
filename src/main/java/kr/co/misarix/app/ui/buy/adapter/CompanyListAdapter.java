/*
 * Backs a list of rental companies: getView inflates the row layout only when no recycled row is
 * given, caches the child views in a Holder kept as the row's tag, then fills title, owner,
 * location and the model button from the RentalCompanyItemDao at that position, with "-" in place
 * of null or empty text. Both buttons send taps to mSelectListItemListener as a CommonItemDao
 * holding the row position and a type of "MODEL" or "INFO". The list is kept by reference, not
 * copied, so the caller's later changes to it show up on the next bind.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.dao.RentalCompanyItemDao;
import kr.co.misarix.app.base.listener.SelectListItemListener;

public class CompanyListAdapter extends BaseAdapter {
	private LayoutInflater _inflater;
	private ArrayList<RentalCompanyItemDao> _list;
	private int _layout;
	private Context _context;

	/**
	 * Receives both button taps; it is public and set by the owner after construction, and the
	 * click handlers call it without a null check.
	 */
	public SelectListItemListener mSelectListItemListener;

	/**
	 * Leaves every field null, while getCount and getView read fields that only the three-argument
	 * constructor sets.
	 */
	public CompanyListAdapter() {}
	public CompanyListAdapter(Context context, int layout, ArrayList<RentalCompanyItemDao> list) {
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
	 * The id is just the row index, so ids are not stable when the list is reordered or changed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public static class Holder {
		public RelativeLayout itemGroup;
		public TextView tv_title;
		public TextView tv_owner;
		public View bottomGap;
		public TextView tv_location;
		public Button btn_model_info;
		public Button btn_company_info;
	}

	@SuppressLint("StringFormatInvalid")
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Holder holder = null;
		if (v == null) {
			// Inflating with the parent but attachToRoot false lets the layout's own LayoutParams
			// apply while the ListView attaches the row itself.
			v = _inflater.inflate(_layout, parent, false);
			holder = new Holder();
			holder.tv_title = (TextView)v.findViewById(R.id.tv_title);
			holder.tv_owner = (TextView)v.findViewById(R.id.tv_owner);
			holder.bottomGap = v.findViewById(R.id.bottomGap);
			holder.tv_location = (TextView)v.findViewById(R.id.tv_location);
			holder.btn_model_info = (Button)v.findViewById(R.id.btn_model_info);
			holder.btn_company_info = (Button)v.findViewById(R.id.btn_company_info);
			// Storing the holder as the tag means a recycled row skips every findViewById call on
			// later binds.
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}

		RentalCompanyItemDao item = _list.get(position);

		String compNm = item.compNm;
		if (compNm == null || "".equals(compNm)) {
			compNm = "-";
		}
		holder.tv_title.setText(compNm);

		String ceoNm = item.ceoNm;
		if (ceoNm == null || "".equals(ceoNm)) {
			ceoNm = "-";
		}
		holder.tv_owner.setText(ceoNm);

		// The location falls back from sub-area to area and then to "-"; for example, subAreaNm ""
		// with areaNm "Seoul" shows "Seoul", and both empty shows "-".
		String subAreaNm = item.subAreaNm;
		String areaNm = item.areaNm;
		if (subAreaNm == null || "".equals(subAreaNm)) {
			subAreaNm = areaNm;
		}
		if (subAreaNm == null || "".equals(subAreaNm)) {
			subAreaNm = "-";
		}
		holder.tv_location.setText(subAreaNm);

		String codeId = item.codeId;
		if (codeId == null || "".equals(codeId)) {
			codeId = "-";
		}
		holder.btn_model_info.setText(codeId);
		// The handler reads the index from the tag, and each bind overwrites it, so a recycled
		// button reports the row it now shows.
		holder.btn_model_info.setTag(position);
		holder.btn_model_info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int position = (int)v.getTag();

				CommonItemDao dao = new CommonItemDao();
				dao.position = position;
				dao.type = "MODEL";

				mSelectListItemListener.onSelectItem(dao);
			}
		});
		// This button gets no text here, only the position tag and a listener that reports type
		// "INFO".
		holder.btn_company_info.setTag(position);
		holder.btn_company_info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int position = (int)v.getTag();

				CommonItemDao dao = new CommonItemDao();
				dao.position = position;
				dao.type = "INFO";

				mSelectListItemListener.onSelectItem(dao);
			}
		});

		return v;
	}
}
