/*
 * Lists maintenance history entries, each with a date, a center name, a running time and a status
 * label. getView reuses rows through a Holder kept in the row's tag. It turns the compact date
 * into year/month/day text and formats the lifetime with an "hr" suffix. It maps ipcase codes 1 to
 * 4 to status strings. Tapping a row passes its position, as a decimal string, to
 * mSelectListItemListener.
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

import java.util.ArrayList;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.dao.MaintenanceHistoryItemDao;
import kr.co.misarix.app.base.listener.SelectListItemListener;
import kr.co.misarix.app.base.utils.CommonUtils;

public class MaintenanceHistoryListAdapter extends BaseAdapter {

    public SelectListItemListener mSelectListItemListener;
    private Context _context;
    private ArrayList<MaintenanceHistoryItemDao> _list;
    private int _layout;
    private LayoutInflater _inflater;

    public MaintenanceHistoryListAdapter(){

    }

    public MaintenanceHistoryListAdapter(Context context, int layout, ArrayList<MaintenanceHistoryItemDao> list){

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

        // A row is inflated and its children are looked up only when no recycled row is offered.
        if (convertView == null) {

            convertView = _inflater.inflate(_layout, parent, false);

            holder = new Holder();
            holder.itemGroup = (LinearLayout) convertView.findViewById(R.id.itemGroup);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_center_name = (TextView) convertView.findViewById(R.id.tv_center_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MaintenanceHistoryItemDao data = _list.get(position);

        // The position in the tag is refreshed on every bind, so a tap on a recycled row reports
        // the row it now shows. The listener must be assigned before any tap.
        holder.itemGroup.setTag(position);
        holder.itemGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = (int) v.getTag();

                mSelectListItemListener.onSelectItem(String.valueOf(position));

            }
        });

        String dateid = data.ipdateid;
        if(dateid == null || "".equals(dateid)){
            dateid = "-";
        }
        // A non-dash ipdateid needs at least 8 characters with digits at indices 4 to 7. parseInt
        // drops leading zeros, so month "06" and day "01" print as 6월 and 1일.
        if(!"-".equals(dateid)) {
            dateid = dateid.substring(0, 4) + "년 " + Integer.parseInt(dateid.substring(4, 6)) + "월 " + Integer.parseInt(dateid.substring(6, 8)) + "일";
        }
        holder.tv_date.setText(dateid);

        String centername = data.orgNmKor;
        if(centername == null || "".equals(centername)){
            centername = "-";
        }
        holder.tv_center_name.setText(centername);

        String time = data.lifetime;
        // Null, empty or "0" shows "-"; every other value is passed to getDecimalFormat and gets
        // "hr" appended.
        if(time == null || "".equals(time) || "0".equals(time)){
            time = "-";
        }else{
            time = CommonUtils.getDecimalFormat(time)+"hr";
        }
        holder.tv_time.setText(time);

        // Codes "1" to "4" map in order to text_maintenance_history_13 to 16. Any other value,
        // null included, shows "-", so every branch overwrites the text of a recycled row.
        if("1".equals(data.ipcase)){
            holder.tv_status.setText(_context.getString(R.string.text_maintenance_history_13));
        }else if("2".equals(data.ipcase)){
            holder.tv_status.setText(_context.getString(R.string.text_maintenance_history_14));
        }else if("3".equals(data.ipcase)){
            holder.tv_status.setText(_context.getString(R.string.text_maintenance_history_15));
        }else if("4".equals(data.ipcase)){
            holder.tv_status.setText(_context.getString(R.string.text_maintenance_history_16));
        }else{
            holder.tv_status.setText("-");
        }

        return convertView;
    }

    /**
     * Holds the row's child views for reuse; it is created once per inflated row and stored as its
     * tag.
     */
    public static class Holder{

        public LinearLayout itemGroup;
        public TextView tv_date;
        public TextView tv_center_name;
        public TextView tv_time;
        public TextView tv_status;

    }
}
