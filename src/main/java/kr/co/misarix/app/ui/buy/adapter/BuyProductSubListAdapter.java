/*
 * Binds product records to rows that show the model name, a remote image loaded with Glide, and up
 * to eight name/value spec lines. A row is inflated only when no recycled one is given, with its
 * child views cached in a Holder tag. The spec area is emptied and rebuilt on every bind from the
 * field1..field8 pairs, in that order. Tapping the row's itemGroup reports a CommonItemDao with
 * the position and type "SELECT" to the caller-set listener.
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
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.dao.ProductItemDao;
import kr.co.misarix.app.base.listener.SelectListItemListener;

public class BuyProductSubListAdapter extends BaseAdapter {
    private Context _context;
    private ArrayList<ProductItemDao> _list;
    private LayoutInflater _inflater;
    private int _layout;

    /**
     * Stays null until the caller sets it; taps are ignored meanwhile.
     */
    public SelectListItemListener mSelectListItemListener;

    /**
     * Leaves the list, inflater and context null; the three-argument constructor is needed for the
     * adapter to bind rows.
     */
    public BuyProductSubListAdapter() {}

    public BuyProductSubListAdapter(Context context, int layout, ArrayList<ProductItemDao> arrayList) {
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
        // Ids are plain positions and shift with inserts or removals.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("StringFormatInvalid")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        Holder holder;

        // View lookups, including specGroup, happen only for freshly inflated rows.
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

        // The position rides in the tag so the click handler reports the row's current index after
        // reuse.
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

        // Glide ties the request to the ImageView and replaces any earlier request on it, so a
        // recycled row's old load does not land over the new item.
        Glide.with(this._context).load(dao.imageNameM).into(holder.iv_photo);

        // A recycled row still holds the spec lines of its previous item; without clearing, each
        // bind would append another set.
        holder.specGroup.removeAllViews();
        // A spec line is added only when its name is neither the empty string nor the literal text
        // "null"; a Java null passes both checks and is treated as present. Each line is inflated
        // from inc_product_info without a parent and then attached by addView.
        if(!"".equals(dao.field1) && !("null".equals(dao.field1))) {
            LinearLayout ll = (LinearLayout)this._inflater.inflate(R.layout.inc_product_info, null, false);
            TextView tv_name = (TextView)ll.findViewById(R.id.tv_name);
            TextView tv_value = (TextView)ll.findViewById(R.id.tv_value);

            tv_name.setText(dao.field1);
            // The two value checks are complements, so exactly one runs: with field1 "Weight" and
            // field1Val "null", the line shows "Weight" with an empty value.
            if("".equals(dao.field1Val) || "null".equals(dao.field1Val)) {
                tv_value.setText("");
            }
            if(!"".equals(dao.field1Val) && !"null".equals(dao.field1Val)) {
                tv_value.setText(dao.field1Val);
            }
            holder.specGroup.addView(ll);
        }
        // Same rule for the second pair; a skipped pair leaves no gap, so later lines move up.
        if(!"".equals(dao.field2) && !("null".equals(dao.field2))) {
            LinearLayout ll = (LinearLayout)this._inflater.inflate(R.layout.inc_product_info, null, false);
            TextView tv_name = (TextView)ll.findViewById(R.id.tv_name);
            TextView tv_value = (TextView)ll.findViewById(R.id.tv_value);

            tv_name.setText(dao.field2);
            if("".equals(dao.field2Val) || "null".equals(dao.field2Val)) {
                tv_value.setText("");
            }
            if(!"".equals(dao.field2Val) && !"null".equals(dao.field2Val)) {
                tv_value.setText(dao.field2Val);
            }
            holder.specGroup.addView(ll);
        }
        // Third pair, added after the first two so lines keep field order.
        if(!"".equals(dao.field3) && !("null".equals(dao.field3))) {
            LinearLayout ll = (LinearLayout)this._inflater.inflate(R.layout.inc_product_info, null, false);
            TextView tv_name = (TextView)ll.findViewById(R.id.tv_name);
            TextView tv_value = (TextView)ll.findViewById(R.id.tv_value);

            tv_name.setText(dao.field3);
            if("".equals(dao.field3Val) || "null".equals(dao.field3Val)) {
                tv_value.setText("");
            }
            if(!"".equals(dao.field3Val) && !"null".equals(dao.field3Val)) {
                tv_value.setText(dao.field3Val);
            }
            holder.specGroup.addView(ll);
        }
        // Fourth pair, same name and value rules as above.
        if(!"".equals(dao.field4) && !("null".equals(dao.field4))) {
            LinearLayout ll = (LinearLayout)this._inflater.inflate(R.layout.inc_product_info, null, false);
            TextView tv_name = (TextView)ll.findViewById(R.id.tv_name);
            TextView tv_value = (TextView)ll.findViewById(R.id.tv_value);

            tv_name.setText(dao.field4);
            if("".equals(dao.field4Val) || "null".equals(dao.field4Val)) {
                tv_value.setText("");
            }
            if(!"".equals(dao.field4Val) && !"null".equals(dao.field4Val)) {
                tv_value.setText(dao.field4Val);
            }
            holder.specGroup.addView(ll);
        }
        // Fifth pair; an empty value still yields a line as long as the name is present.
        if(!"".equals(dao.field5) && !("null".equals(dao.field5))) {
            LinearLayout ll = (LinearLayout)this._inflater.inflate(R.layout.inc_product_info, null, false);
            TextView tv_name = (TextView)ll.findViewById(R.id.tv_name);
            TextView tv_value = (TextView)ll.findViewById(R.id.tv_value);

            tv_name.setText(dao.field5);
            if("".equals(dao.field5Val) || "null".equals(dao.field5Val)) {
                tv_value.setText("");
            }
            if(!"".equals(dao.field5Val) && !"null".equals(dao.field5Val)) {
                tv_value.setText(dao.field5Val);
            }
            holder.specGroup.addView(ll);
        }
        // Sixth pair, following the same checks.
        if(!"".equals(dao.field6) && !("null".equals(dao.field6))) {
            LinearLayout ll = (LinearLayout)this._inflater.inflate(R.layout.inc_product_info, null, false);
            TextView tv_name = (TextView)ll.findViewById(R.id.tv_name);
            TextView tv_value = (TextView)ll.findViewById(R.id.tv_value);

            tv_name.setText(dao.field6);
            if("".equals(dao.field6Val) || "null".equals(dao.field6Val)) {
                tv_value.setText("");
            }
            if(!"".equals(dao.field6Val) && !"null".equals(dao.field6Val)) {
                tv_value.setText(dao.field6Val);
            }
            holder.specGroup.addView(ll);
        }
        // Seventh pair, following the same checks.
        if(!"".equals(dao.field7) && !("null".equals(dao.field7))) {
            LinearLayout ll = (LinearLayout)this._inflater.inflate(R.layout.inc_product_info, null, false);
            TextView tv_name = (TextView)ll.findViewById(R.id.tv_name);
            TextView tv_value = (TextView)ll.findViewById(R.id.tv_value);

            tv_name.setText(dao.field7);
            if("".equals(dao.field7Val) || "null".equals(dao.field7Val)) {
                tv_value.setText("");
            }
            if(!"".equals(dao.field7Val) && !"null".equals(dao.field7Val)) {
                tv_value.setText(dao.field7Val);
            }
            holder.specGroup.addView(ll);
        }
        // Eighth and last pair, so a row gets between zero and eight spec lines.
        if(!"".equals(dao.field8) && !("null".equals(dao.field8))) {
            LinearLayout ll = (LinearLayout)this._inflater.inflate(R.layout.inc_product_info, null, false);
            TextView tv_name = (TextView)ll.findViewById(R.id.tv_name);
            TextView tv_value = (TextView)ll.findViewById(R.id.tv_value);

            tv_name.setText(dao.field8);
            if("".equals(dao.field8Val) || "null".equals(dao.field8Val)) {
                tv_value.setText("");
            }
            if(!"".equals(dao.field8Val) && !"null".equals(dao.field8Val)) {
                tv_value.setText(dao.field8Val);
            }
            holder.specGroup.addView(ll);
        }

        return v;
    }
    public static class Holder {
        public RelativeLayout itemGroup;

        public ImageView iv_photo;
        public TextView tv_title;
        public LinearLayout specGroup;
    }
}
