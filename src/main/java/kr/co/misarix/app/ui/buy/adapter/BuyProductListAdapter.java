/*
 * Binds product records to rows that show the product name over a local picture picked by row
 * position rather than by item. A row is inflated only when none is recycled, and its child views
 * are cached in a Holder kept as the row's tag. Tapping a row's itemGroup sends a CommonItemDao
 * with the position and type "SELECT" to the listener the caller assigns. A top spacer appears
 * only on positions 0 and 1.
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

import java.util.ArrayList;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.dao.ProductItemDao;
import kr.co.misarix.app.base.listener.SelectListItemListener;

public class BuyProductListAdapter extends BaseAdapter {
    private Context _context;
    private ArrayList<ProductItemDao> _list;
    private LayoutInflater _inflater;
    private int _layout;

    /**
     * Null until the caller assigns it; taps made before then are dropped.
     */
    public SelectListItemListener mSelectListItemListener;

    /**
     * Builds an empty adapter whose list and inflater stay null, so the three-argument constructor
     * must be used before the adapter is attached to a view.
     */
    public BuyProductListAdapter() {}

    public BuyProductListAdapter(Context context, int layout, ArrayList<ProductItemDao> arrayList) {
        this._context = context;
        this._list = arrayList;
        this._layout = layout;
        this._inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this._list.size();
    }

    @Override
    public Object getItem(int position) {
        return this._list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and are not tied to the items themselves.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("StringFormatInvalid")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        Holder holder;

        // Only new rows do the view lookups; reused rows take the cached Holder from their tag.
        if (v==null) {
            v = this._inflater.inflate(this._layout, parent, false);
            holder = new Holder();
            holder.itemGroup = (RelativeLayout) v.findViewById(R.id.itemGroup);
            holder.topGap = v.findViewById(R.id.topGap);

            holder.iv_photo = (ImageView) v.findViewById(R.id.iv_photo);
            holder.tv_title = (TextView) v.findViewById(R.id.tv_title);

            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }

        ProductItemDao dao = this._list.get(position);

        holder.tv_title.setText(dao.name);

        // The tag is refreshed on each bind so the click handler reads the position the row shows
        // now, not the one it was first built for.
        holder.itemGroup.setTag(position);
        holder.itemGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int)v.getTag();
                if(mSelectListItemListener != null){
                    CommonItemDao dao = new CommonItemDao();
                    dao.position = pos;
                    dao.type = "SELECT";
                    mSelectListItemListener.onSelectItem(dao);
                }
            }
        });

        // Each check is independent and at most one matches: position 0 takes img_product1,
        // position 3 takes img_product4, position 7 takes img_product8; positions 8 and above get
        // no background set here.
        if(position == 0) {
            holder.iv_photo.setBackgroundResource(R.drawable.img_product1);
        }
        if(position == 1) {
            holder.iv_photo.setBackgroundResource(R.drawable.img_product2);
        }
        if(position == 2) {
            holder.iv_photo.setBackgroundResource(R.drawable.img_product3);
        }
        if(position == 3) {
            holder.iv_photo.setBackgroundResource(R.drawable.img_product4);
        }
        if(position == 4) {
            holder.iv_photo.setBackgroundResource(R.drawable.img_product5);
        }
        if(position == 5) {
            holder.iv_photo.setBackgroundResource(R.drawable.img_product6);
        }
        if(position == 6) {
            holder.iv_photo.setBackgroundResource(R.drawable.img_product7);
        }
        if(position == 7) {
            holder.iv_photo.setBackgroundResource(R.drawable.img_product8);
        }
        // Both branches set visibility because a recycled row may arrive from position 0 or 1 with
        // the spacer shown; a row reused for position 4 is switched to GONE.
        if (position == 0 || position == 1) {
            holder.topGap.setVisibility(View.VISIBLE);
        } else {
            holder.topGap.setVisibility(View.GONE);
        }

        return v;
    }
    public static class Holder {
        public RelativeLayout itemGroup;
        public View topGap;

        public ImageView iv_photo;
        public TextView tv_title;
    }
}
