/*
 * Binds a list of branch records to rows that show the agent and owner text, each with its own
 * button. getView inflates a row only when no recycled one is offered, caches its child views in a
 * Holder stored as the row's tag, and rebinds that Holder on reuse. Pressing a row's button sends
 * a CommonItemDao holding the row position and type "CELL" to the SelectListItemListener that the
 * caller places in the public field.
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
import kr.co.misarix.app.base.dao.BranchItemDao;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.listener.SelectListItemListener;

public class BranchListAdapter extends BaseAdapter {
    private Context _context;
    private ArrayList<BranchItemDao> _list;
    private LayoutInflater _inflater;
    private int _layout;

    /**
     * Set by the caller after construction; while it is null, button presses do nothing.
     */
    public SelectListItemListener mSelectListItemListener;

    /**
     * Leaves every field unset, so getCount and getView work only on instances built with the
     * three-argument constructor.
     */
    public BranchListAdapter() {}

    public BranchListAdapter(Context context, int layout, ArrayList<BranchItemDao> arrayList) {
        this._context = context;
        // The caller's list is held by reference, so later edits to it show up after
        // notifyDataSetChanged.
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

    /**
     * The id is just the position, so ids shift when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("StringFormatInvalid")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        Holder holder;

        // A null convertView means there is no row to reuse; the findViewById lookups run only
        // here.
        if (v==null) {
            v = this._inflater.inflate(this._layout, parent, false);
            holder = new Holder();
            holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
            holder.tv_owner = (TextView) v.findViewById(R.id.tv_owner);
            holder.btn_cell = (Button) v.findViewById(R.id.btn_cell);

            holder.bottomGap = v.findViewById(R.id.bottomGap);
            holder.bottomMargine = v.findViewById(R.id.bottomMargine);

            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }

        BranchItemDao dao = this._list.get(position);

        holder.tv_title.setText(dao.agent);

        holder.tv_owner.setText(dao.owner);

        // The position is written to the button's tag on every bind and read back on click, so a
        // recycled row reports its current index: a row reused for position 5 sends 5, not its
        // earlier one.
        holder.btn_cell.setTag(position);
        holder.btn_cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int)v.getTag();
                if(mSelectListItemListener != null){
                    CommonItemDao dao = new CommonItemDao();
                    dao.position = pos;
                    dao.type = "CELL";
                    mSelectListItemListener.onSelectItem(dao);
                }
            }
        });

        return v;
    }
    public static class Holder {
        public RelativeLayout itemGroup;
        public TextView tv_title;
        public TextView tv_owner;
        public Button btn_cell;
        public View bottomGap;
        public View bottomMargine;
    }
}
