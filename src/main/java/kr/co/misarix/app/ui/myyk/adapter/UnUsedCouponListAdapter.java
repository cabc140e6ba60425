/*
 * Feeds a ListView with one row per unused coupon, taken from a CouponUnUsedItemDao list held by
 * reference. The constructor caches an inflater and the display date format. getView reuses or
 * inflates a row, then fills the coupon number, the name and a validity range, showing "-" for any
 * missing field. Because the list is the caller's own object, the caller must call
 * notifyDataSetChanged after changing it.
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
import kr.co.misarix.app.base.dao.CouponUnUsedItemDao;
import kr.co.misarix.app.base.listener.SelectListItemListener;

/**
 * 미사용 쿠폰
 */
public class UnUsedCouponListAdapter extends BaseAdapter {

    /**
     * getCount, getItem and getView all read this list directly, so the adapter needs the
     * three-argument constructor before it is attached to a list.
     */
    private ArrayList<CouponUnUsedItemDao> _list;
    private Context _context;
    private LayoutInflater _inflater;
    private int _layout;
    public SelectListItemListener mSelectListItemListener;

    /**
     * Keeps a row's child views in the row's tag, so a recycled row is rebound without repeated
     * findViewById lookups.
     */
    public static class Holder {
        public LinearLayout itemGroup;
        public TextView tv_coupon_num, tv_coupon_name, tv_date;
    }

    /**
     * Display format shared by both ends of the date range, even though the two ends are parsed
     * from different input shapes.
     */
    private SimpleDateFormat mSDF;

    public UnUsedCouponListAdapter() {
    }

    public UnUsedCouponListAdapter(Context context, int layout, ArrayList<CouponUnUsedItemDao> list) {
        this._context = context;
        this._list = list;
        this._layout = layout;
        this._inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mSDF = new SimpleDateFormat("yyyy년 MM월 dd일");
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
        // The id is the row position itself, so ids change whenever entries are inserted or
        // removed.
        return position;
    }

    @SuppressLint("StringFormatInvalid")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder _holder;
        // A null convertView means no recycled row is available: inflate one and attach a new
        // Holder. Otherwise, reuse the Holder stored on the recycled row.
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

        // position is expected to lie between 0 and getCount() - 1.
        CouponUnUsedItemDao dao = _list.get(position);

        // An empty string and null are both shown as "-", so the cell is never blank.
        String manageSeq = dao.manageSeq;
        if (manageSeq == null || "".equals(manageSeq))
            manageSeq = "-";
        _holder.tv_coupon_num.setText(manageSeq);

        String couponName = dao.couponName;
        if (couponName == null || "".equals(couponName))
            couponName = "-";
        _holder.tv_coupon_name.setText(couponName);

        String issueDt = dao.issueDt;
        String usableDt = dao.usableDt;

        // issueDt is expected as eight digits in yyyyMMdd order and is reformatted through mSDF. A
        // null value makes parse throw, which also lands in the catch.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            Date d = simpleDateFormat.parse(issueDt);
            issueDt = mSDF.format(d);
        } catch (Exception e) {
            issueDt = dao.issueDt;
            if (issueDt == null || "".equals(issueDt))
                issueDt  = "-";

        }

        // usableDt arrives in a different shape, a full date-time with seconds, and mSDF drops the
        // time part.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = simpleDateFormat.parse(usableDt);
            usableDt = mSDF.format(d);
        } catch (Exception e) {
            usableDt = dao.usableDt;
            if (usableDt == null || "".equals(usableDt))
                usableDt  = "-";
        }

        // The two ends are parsed independently, so one end can be formatted while the other is
        // raw text or "-".
        _holder.tv_date.setText(issueDt + "~" + usableDt);

        return convertView;
    }
}
