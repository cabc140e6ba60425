/*
 * Fills a list of line items, each showing a name, a unit price, a quantity and an amount. Rows
 * have alternating backgrounds and a spacer under every row except the last. getView reuses rows
 * through a Holder kept as the row's tag and turns missing values into "-". Prices and amounts
 * pass through CommonUtils.getDecimalFormat with 원 appended. If that call throws an exception, the
 * unformatted value is shown instead.
 */
package kr.co.misarix.app.ui.myyk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.dao.InoutDetailItemDao;
import kr.co.misarix.app.base.listener.SelectListItemListener;
import kr.co.misarix.app.base.utils.CommonUtils;

public class InoutDetailListAdapter extends BaseAdapter {

    public SelectListItemListener mSelectListItemListener;
    private Context _context;
    private ArrayList<InoutDetailItemDao> _list;
    private int _layout;
    private LayoutInflater _inflater;

    public InoutDetailListAdapter(){

    }

    public InoutDetailListAdapter(Context context, int layout, ArrayList<InoutDetailItemDao> list){

        _context = context;
        _list = list;
        _layout = layout;

        _inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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

        // A new row is inflated and its children are looked up only when no recycled row is
        // offered; otherwise the Holder from the tag is reused.
        if (convertView == null) {

            convertView = _inflater.inflate(_layout, parent, false);

            holder = new Holder();
            holder.itemGroup = (LinearLayout) convertView.findViewById(R.id.itemGroup);
            holder.bottomGap = convertView.findViewById(R.id.bottomGap);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        InoutDetailItemDao data = _list.get(position);

        // Position 0 is white, 1 is light grey, 2 is white again. The colour is set on every bind,
        // so a recycled row takes the colour of its new position.
        if(position % 2 == 0){

            holder.itemGroup.setBackgroundColor(Color.parseColor("#FFFFFF"));

        }else{

            holder.itemGroup.setBackgroundColor(Color.parseColor("#F5F5F5"));

        }

        String nameid = data.nameid;
        if(nameid == null || "".equals(nameid)){
            nameid = "-";
        }
        holder.tv_name.setText(nameid);

        String price = data.priceid;
        if(price == null || "".equals(price)){
            price = "-";
        }
        // If the formatter throws, price keeps its unformatted text without the 원 suffix. The "-"
        // placeholder is also handed to the formatter, so what shows for a missing price depends
        // on how getDecimalFormat treats "-".
        try{
            price = CommonUtils.getDecimalFormat(price)+"원";
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tv_price.setText(price);

        String qty = data.qtyid;
        // Unlike price and amount, a quantity of "0" also shows "-".
        if(qty == null || "".equals(qty) || "0".equals(qty)){
            qty = "-";
        }
        holder.tv_count.setText(qty);

        String amount = data.amount;
        if(amount == null || "".equals(amount)){
            amount = "-";
        }

        // Same fallback as for price: an exception leaves the raw amount with no 원.
        try{
            amount = CommonUtils.getDecimalFormat(amount)+"원";
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tv_amount.setText(amount);

        // The size is read at bind time, so after items are appended the former last row gets its
        // spacer back once it re-binds. Both branches are needed because rows are recycled.
        if(position == _list.size()-1){
            holder.bottomGap.setVisibility(View.GONE);
        }else{
            holder.bottomGap.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public static class Holder{

        public LinearLayout itemGroup;
        public View bottomGap;
        public TextView tv_name;
        public TextView tv_price;
        public TextView tv_count;
        public TextView tv_amount;

    }
}
