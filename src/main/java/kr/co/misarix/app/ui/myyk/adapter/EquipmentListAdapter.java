/*
 * Feeds a ListView of equipment rows, and each row shows either a compact summary or an expanded
 * detail panel depending on the item's isOpen flag. getView inflates a row or reuses one, keeps
 * its child views in a Holder stored as the row's tag, fills missing values with "-", and wires
 * the click handlers. The open and close handlers change isOpen on the shared list items and call
 * notifyDataSetChanged. That makes the list re-bind, and the visibility switch near the end of
 * getView then shows the new state. The four action buttons change no state; they report the row
 * position and a button type string to mSelectListItemListener.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.dao.EquipmentItemDao;
import kr.co.misarix.app.base.listener.SelectListItemListener;

public class EquipmentListAdapter extends BaseAdapter {

    /**
     * Called directly by buttons A to D without a null check, so it must be assigned before any of
     * those buttons can be tapped.
     */
    public SelectListItemListener mSelectListItemListener;
    private Context _context;
    /**
     * The open/close handlers write isOpen straight onto these items, so the expanded state lives
     * in the data, not in the recycled views.
     */
    private ArrayList<EquipmentItemDao> _list;
    private int _layout;
    private LayoutInflater _inflater;

    /**
     * Sets no fields; getCount and getView read _list and _inflater, which only the three-argument
     * constructor assigns.
     */
    public EquipmentListAdapter(){

    }

    /**
     * The list is kept by reference, so the caller's later changes appear after
     * notifyDataSetChanged. Each row is inflated from layout.
     */
    public EquipmentListAdapter(Context context, int layout, ArrayList<EquipmentItemDao> list){

        _context = context;
        _list = list;
        _layout = layout;

        // Fetched once and reused for every newly inflated row.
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
        // The id is the index itself, so it is not stable when items are inserted or removed.
        return position;
    }

    @SuppressLint("StringFormatInvalid")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;

        // A null convertView means no row is free for recycling, so a new one is inflated and its
        // children are looked up once; otherwise the cached Holder saves the findViewById calls.
        if (convertView == null) {

            // Passing parent with attachToRoot false gives the row the parent's layout params
            // while leaving it to the ListView to add the row.
            convertView = _inflater.inflate(_layout, parent, false);

            holder = new Holder();
            holder.simpleGroup = (RelativeLayout) convertView.findViewById(R.id.simpleGroup);
            holder.detailGroup = (LinearLayout) convertView.findViewById(R.id.detailGroup);
            holder.detailHeaderGroup = (LinearLayout) convertView.findViewById(R.id.detailHeaderGroup);
            holder.itemGroup = (RelativeLayout) convertView.findViewById(R.id.itemGroup);
            holder.tv_model1 = (TextView) convertView.findViewById(R.id.tv_model1);
            holder.tv_serial_num1 = (TextView) convertView.findViewById(R.id.tv_serial_num1);
            holder.tv_model = (TextView) convertView.findViewById(R.id.tv_model);
            holder.tv_serial_num = (TextView) convertView.findViewById(R.id.tv_serial_num);
            holder.ll_detail_info = (LinearLayout) convertView.findViewById(R.id.ll_detail_info);
            holder.tv_date1 = (TextView) convertView.findViewById(R.id.tv_date1);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_center_name = (TextView) convertView.findViewById(R.id.tv_center_name);
            holder.tv_cap = (TextView) convertView.findViewById(R.id.tv_cap);
            holder.btn_open = (ImageButton) convertView.findViewById(R.id.btn_open);
            holder.btn_close = (ImageButton) convertView.findViewById(R.id.btn_close);
            holder.ll_button = (LinearLayout) convertView.findViewById(R.id.ll_button);
            holder.btn_a = (Button) convertView.findViewById(R.id.btn_a);
            holder.btn_b = (Button) convertView.findViewById(R.id.btn_b);
            holder.btn_c = (Button) convertView.findViewById(R.id.btn_c);
            holder.btn_d = (Button) convertView.findViewById(R.id.btn_d);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        EquipmentItemDao data = _list.get(position);

        String codeid = data.codeId;
        if (codeid == null || "".equals(codeid)) {
            codeid = "-";
        }
        // Both the compact TextViews (suffix 1) and the detail TextViews get the same value, so
        // whichever group becomes visible is already current.
        holder.tv_model1.setText(codeid);
        holder.tv_model.setText(codeid);

        String bodyno = data.bodyNo;
        if (bodyno == null || "".equals(bodyno)) {
            bodyno = "-";
        }
        holder.tv_serial_num1.setText(bodyno);
        holder.tv_serial_num.setText(bodyno);

        String saledate = data.saledate;
        if (saledate == null || "".equals(saledate)) {
            saledate = "-";
        }
        // A non-dash date must have at least 8 characters with digits at indices 4 to 7. The first
        // four characters are kept as given, while month and day go through Integer.parseInt,
        // which drops leading zeros: a month "03" and day "09" print as 3월 and 9일.
        if(!"-".equals(saledate)) {
            saledate = saledate.substring(0, 4) + "년 " + Integer.parseInt(saledate.substring(4, 6)) + "월 " + Integer.parseInt(saledate.substring(6, 8)) + "일";
        }
        holder.tv_date.setText(saledate);
        holder.tv_date1.setText(saledate);

        String centername = data.orgNmKor;
        if(centername == null || "".equals(centername)){
            centername = "-";
        }
        holder.tv_center_name.setText(centername);

        // Any capUseYn other than exactly "Y", null included, shows text_equipment_12.
        String cap = _context.getString(R.string.text_equipment_12);
        if("Y".equals(data.capUseYn)){
            cap = _context.getString(R.string.text_equipment_11);
        }
        holder.tv_cap.setText(cap);

        // Each handler reads the row index from the clicked view's tag, and the tag is rewritten
        // on every bind, so a recycled view always acts on the row it currently shows.
        holder.btn_open.setTag(position);
        holder.btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = (int) v.getTag();

                // Clearing every item first means that after this handler only the tapped row is
                // open; the re-bind from notifyDataSetChanged collapses any other visible row.
                for(EquipmentItemDao data:_list){

                    data.isOpen = false;

                }

                EquipmentItemDao item = _list.get(position);
                item.isOpen = true;

                notifyDataSetChanged();

            }
        });

        holder.simpleGroup.setTag(position);
        // Tapping the compact summary expands the row exactly as btn_open does.
        holder.simpleGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = (int) v.getTag();

                for(EquipmentItemDao item:_list){

                    item.isOpen = false;

                }

                EquipmentItemDao data = _list.get(position);
                data.isOpen = true;

                notifyDataSetChanged();

            }
        });

        holder.btn_close.setTag(position);
        holder.btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = (int) v.getTag();

                // Collapses only this row; the isOpen flags of the other items are left as they
                // are.
                EquipmentItemDao data = _list.get(position);
                data.isOpen = false;

                notifyDataSetChanged();

            }
        });

        holder.detailHeaderGroup.setTag(position);
        // Tapping the detail header collapses the row the same way btn_close does.
        holder.detailHeaderGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = (int) v.getTag();

                EquipmentItemDao data = _list.get(position);
                data.isOpen = false;

                notifyDataSetChanged();

            }
        });

        holder.btn_a.setTag(position);
        holder.btn_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = (int) v.getTag();

                // Each tap builds a fresh CommonItemDao. The listener can tell the four buttons
                // apart only by the type string: BUTTON_A to BUTTON_D.
                CommonItemDao item = new CommonItemDao();
                item.position = position;
                item.type = "BUTTON_A";

                mSelectListItemListener.onSelectItem(item);

            }
        });

        holder.btn_b.setTag(position);
        holder.btn_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = (int) v.getTag();

                CommonItemDao item = new CommonItemDao();
                item.position = position;
                item.type = "BUTTON_B";

                mSelectListItemListener.onSelectItem(item);

            }
        });

        holder.btn_c.setTag(position);
        holder.btn_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = (int) v.getTag();

                CommonItemDao item = new CommonItemDao();
                item.position = position;
                item.type = "BUTTON_C";

                mSelectListItemListener.onSelectItem(item);

            }
        });

        holder.btn_d.setTag(position);
        holder.btn_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = (int) v.getTag();

                CommonItemDao item = new CommonItemDao();
                item.position = position;
                item.type = "BUTTON_D";

                mSelectListItemListener.onSelectItem(item);

            }
        });

        // Both branches set both groups on every bind, so a recycled row never shows the summary
        // and the detail at once.
        if(data.isOpen){

            holder.simpleGroup.setVisibility(View.GONE);
            holder.detailGroup.setVisibility(View.VISIBLE);

        }else{

            holder.simpleGroup.setVisibility(View.VISIBLE);
            holder.detailGroup.setVisibility(View.GONE);

        }

        // When sarYn is "Y", gpsType is not consulted at all.
        if ("Y".equals(data.sarYn)) {

            holder.btn_a.setBackgroundResource(R.drawable.btn_com_d);

            // Only an empty sarStatus gives text_gps_title; a null or any other value falls to
            // text_gps_2, because "".equals(null) is false.
            if ("".equals(data.sarStatus)) {
                holder.btn_a.setText(_context.getString(R.string.text_gps_title));
            } else {
                holder.btn_a.setText(_context.getString(R.string.text_gps_2));
            }
        } else {
            // "S" and "Y" show the GPS button; "", "N", a null or any other gpsType show it as not
            // used, so a recycled view never keeps the previous row's state.
            if (!"S".equals(data.gpsType) && !"Y".equals(data.gpsType)) {//사용하지 않음

                holder.btn_a.setText(_context.getString(R.string.text_gps_1));
                holder.btn_a.setBackgroundResource(R.drawable.btn_com_f);

            } else {

                holder.btn_a.setText(_context.getString(R.string.text_gps_title));
                holder.btn_a.setBackgroundResource(R.drawable.btn_com_d);
            }
        }

        return convertView;
    }

    /**
     * One instance per inflated row. It is stored as the row's tag and read back when that row is
     * recycled.
     */
    public static class Holder{

        public RelativeLayout simpleGroup;
        public LinearLayout detailGroup;
        public LinearLayout detailHeaderGroup;
        public RelativeLayout itemGroup;
        public TextView tv_model1;
        public TextView tv_serial_num1;
        public TextView tv_date1;
        public TextView tv_model;
        public TextView tv_serial_num;
        public LinearLayout ll_detail_info;
        public TextView tv_date;
        public TextView tv_center_name;
        public TextView tv_cap;
        public ImageButton btn_open;
        public ImageButton btn_close;
        public LinearLayout ll_button;
        public Button btn_a;
        public Button btn_b;
        public Button btn_c;
        public Button btn_d;

    }
}
