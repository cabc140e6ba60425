/*
 * Binds a list of BranchItemDao to rows showing each center's name and area, and reports taps on a
 * row's info button through mSelectListItemListener. Each tap is sent as a CommonItemDao with type
 * "INFO" and the row's position. Row views are reused, and each reused row keeps its child views
 * in a Holder stored as the view's tag.
 */
package kr.co.misarix.app.ui.myyk.servicecenter;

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

/**
 * 서비스센터 찾기 > 센터 전체 리스트보기
 */
public class ServiceCenterListAdapter extends BaseAdapter {
    private Context _context;
    /**
     * Stores the caller's list reference, so rows added or cleared by the caller show up after
     * notifyDataSetChanged.
     */
    private ArrayList<BranchItemDao> _list;
    private int _layout;
    private LayoutInflater _inflater;

    /**
     * 어댑터와 데이터를 받기 위한 초기화
     */
    public ServiceCenterListAdapter() {
    }

    /**
     * 어댑터와 데이터를 받기 위한 초기화
     *
     * @param context
     * @param layout
     * @param list
     */
    public ServiceCenterListAdapter(Context context, int layout, ArrayList<BranchItemDao> list) {
        _context = context;
        _list = list;
        _layout = layout;
        // The inflater is fetched once here and reused for every new row.
        _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The row position doubles as the id, because the items carry no numeric key.
        return position;
    }

    // 뷰홀더를 이용한 효율적인 작성법
    public static class Holder {
        public RelativeLayout itemGroup;
        public View bottomGap;
        public TextView tv_title;
        public TextView tv_area;
        public Button btn_info;
    }

    public SelectListItemListener mSelectListItemListener;

    @SuppressLint("StringFormatInvalid")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;

        // Only a new row is inflated and looked up; a recycled row already has its Holder in the
        // tag.
        if (convertView == null) {
            // 여기서 Layout 을 정의한다.
            convertView = _inflater.inflate(_layout, parent, false);
            holder = new Holder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
            holder.btn_info = (Button) convertView.findViewById(R.id.btn_info);
			holder.bottomGap = convertView.findViewById(R.id.bottomGap);

            convertView.setTag(holder); // holder 을 태그에 담는다.
        } else {
            holder = (Holder) convertView.getTag();
        }

        BranchItemDao item = _list.get(position);

        holder.tv_title.setText(item.orgNmKor);
        holder.tv_area.setText(item.areaNm);

        // Set on every bind, because a recycled button may still carry the position of the row it
        // showed before; the click reads the position back from this tag.
        holder.btn_info.setTag(position);
        holder.btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (Integer) view.getTag();

                // With no listener set, taps are ignored.
                if (mSelectListItemListener != null) {
                    CommonItemDao dao = new CommonItemDao();
                    dao.position = position;
                    dao.type = "INFO";
                    mSelectListItemListener.onSelectItem(dao);
                }
            }
        });

        // Only the last row hides its bottom gap: with 3 rows, positions 0 and 1 show it and
        // position 2 hides it.
        if(position < _list.size() - 1){
			holder.bottomGap.setVisibility(View.VISIBLE);
		}else{
			holder.bottomGap.setVisibility(View.GONE);
		}

        return convertView;
    }


}
