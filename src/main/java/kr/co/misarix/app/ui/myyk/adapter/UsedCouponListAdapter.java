/*
 * Feeds a ListView with one row per used coupon, showing its number, its name and the single use
 * date. Rows are recycled through a view holder. Each bind installs a click listener that reports
 * the tapped row to mSelectListItemListener as a CommonItemDao of type "SELECT". The adapter only
 * reads the caller's list, so the caller must call notifyDataSetChanged after changing it.
 */
package kr.co.misarix.app.ui.myyk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.dao.CouponUsedItemDao;
import kr.co.misarix.app.base.listener.SelectListItemListener;

/**
 * 사용 쿠폰
 */
public class UsedCouponListAdapter extends BaseAdapter {

    /**
     * Read directly by getCount, getItem and getView, so the three-argument constructor must have
     * set it before the adapter is used.
     */
    private ArrayList<CouponUsedItemDao> _list;
    private Context _context;
    private LayoutInflater _inflater;
    private int _layout;
    /**
     * Optional receiver of row clicks; it can be assigned or replaced at any time, because the
     * click handler reads it only when a click happens.
     */
    public SelectListItemListener mSelectListItemListener;

    public static class Holder {
        public LinearLayout itemGroup;
        public TextView tv_coupon_num, tv_coupon_name, tv_date;
    }

    /**
     * Parses useDt in its server form, a date-time with seconds. The display format is built
     * separately in getView.
     */
    private SimpleDateFormat sdf;

    public UsedCouponListAdapter() {
    }

    public UsedCouponListAdapter(Context context, int layout, ArrayList<CouponUsedItemDao> list) {
        this._context = context;
        this._list = list;
        this._layout = layout;
        this._inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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
        // The id equals the position, so it is not stable across list changes.
        return position;
    }

    @SuppressLint("StringFormatInvalid")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder _holder;
        // Inflate a row only when none is recycled, storing the Holder in its tag; a recycled row
        // already carries one.
        if (convertView == null) {
            convertView = _inflater.inflate(_layout, parent, false);
            _holder = new Holder();
            _holder.itemGroup = (LinearLayout) convertView.findViewById(R.id.itemGroup);
            _holder.tv_coupon_num = (TextView) convertView.findViewById(R.id.tv_coupon_num);
            _holder.tv_coupon_name = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            _holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

            convertView.setTag(_holder);

        } else {
            _holder = (Holder) convertView.getTag();
        }

        CouponUsedItemDao dao = _list.get(position);

        // Null or empty values are shown as "-".
        String manageSeq = dao.manageSeq;
        if (manageSeq == null || "".equals(manageSeq))
            manageSeq = "-";
        _holder.tv_coupon_num.setText(manageSeq);

        String couponName = dao.couponName;
        if (couponName == null || "".equals(couponName))
            couponName = "-";
        _holder.tv_coupon_name.setText(couponName);

        String useDt = dao.useDt;
        String date = null;
        // A new display formatter is created on each bind, so the date is shown as year, month and
        // day without the time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy년 MM월 dd일");
        try {

            // A null or malformed useDt throws here; the catch then shows the raw text, or "-"
            // when it is null or empty.
            Date d = sdf.parse(useDt);
            date = dateFormat.format(d);

        } catch (Exception e) {
            date = dao.useDt;
            if (date == null || "".equals(date))
                date = "-";
        }

        _holder.tv_date.setText(date);

        //리스트 클릭 이벤트
        _holder.itemGroup.setTag(position);

        // A new listener replaces the previous one on every bind. It reads the index from the tag
        // set just above, so a recycled row always reports the position it currently shows.
        _holder.itemGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setTag boxed the int into an Integer, and this cast unboxes it.
                int index = (int)v.getTag();

                // The event carries only the type and the index; the receiver looks up the coupon
                // itself.
                CommonItemDao dao = new CommonItemDao();
                dao.type = "SELECT";
                dao.position = index;

                // Without a listener the click is dropped.
                if (mSelectListItemListener != null)
                    mSelectListItemListener.onSelectItem(dao);
            }
        });

        return convertView;
    }
}
