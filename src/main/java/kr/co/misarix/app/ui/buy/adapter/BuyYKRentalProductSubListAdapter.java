/*
 * Binds product records to rows that show the model name and a remote image fetched with Glide.
 * getView inflates a row only when no recycled one is passed in, caches its child views in a
 * Holder kept as the row's tag, and on every call sets the title and starts the image load for the
 * item at that position.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.dao.ProductItemDao;
import kr.co.misarix.app.base.listener.SelectListItemListener;

public class BuyYKRentalProductSubListAdapter extends BaseAdapter {
    private Context _context;
    private ArrayList<ProductItemDao> _list;
    private LayoutInflater _inflater;
    private int _layout;

    public SelectListItemListener mSelectListItemListener;

    /**
     * Leaves every field null, so rows can be bound only after construction through the
     * three-argument form.
     */
    public BuyYKRentalProductSubListAdapter() {}

    public BuyYKRentalProductSubListAdapter(Context context, int layout, ArrayList<ProductItemDao> arrayList) {
        // Keeps the caller's list by reference; edits to it appear after notifyDataSetChanged.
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
        // The id equals the position, so it is not stable across list changes.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("StringFormatInvalid")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        Holder holder;

        // Only a new row does the inflation and lookups; a reused row takes its Holder from the
        // tag.
        if (v==null) {
            v = this._inflater.inflate(this._layout, parent, false);

            holder = new Holder();
            holder.itemGroup = (RelativeLayout) v.findViewById(R.id.itemGroup);
            holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
            holder.iv_photo = (ImageView) v.findViewById(R.id.iv_photo);
            holder.specGroup = (LinearLayout) v.findViewById(R.id.specGroup);

            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }

        ProductItemDao dao = this._list.get(position);

        holder.tv_title.setText(dao.modelName);

        // Glide replaces any pending request on the same ImageView, so a recycled row ends up
        // showing this item's image rather than the one it showed before.
        Glide.with(this._context).load(dao.imageNameM).into(holder.iv_photo);

        return v;
    }
    public static class Holder {
        public RelativeLayout itemGroup;

        public ImageView iv_photo;
        public TextView tv_title;
        public LinearLayout specGroup;
    }
}
