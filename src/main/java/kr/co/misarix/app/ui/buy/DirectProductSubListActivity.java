/*
 * Shows a list of products for one listing type. The list is loaded from the server and then
 * narrowed again on the device. onCreate wires the views, shows an info popup, places a new
 * FilterDao in DataShareUtils.FILTER_ITEM and fetches the model names that the filter popup
 * offers. onResume then calls refresh, which empties mData and calls requestData, so the list is
 * fetched again each time the screen comes to the front. The filter popup's confirm button copies
 * its choices into the string filter fields that are sent as request parameters, then calls
 * refresh. Tapping a row opens UsedProductSubViewActivity for that product.
 */
package kr.co.misarix.app.ui.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.UIApplication;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.dao.FilterDao;
import kr.co.misarix.app.base.dao.ProductItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.listener.SelectListItemListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.base.utils.DataShareUtils;
import kr.co.misarix.app.ui.buy.adapter.UsedProductSubListAdapter;
import kr.co.misarix.app.ui.popup.DirectInfoPopup;
import kr.co.misarix.app.ui.popup.FilterPopup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 *     kr.co.misarix.app.ui.buy
 *       |_ DirectProductSubListActivity.java
 * </pre>
 *
 */
public class DirectProductSubListActivity extends BaseActivity {
    
    
    // Data
    private ArrayList<ProductItemDao> mData;
    
    /**
     * The on-device exclusion in requestData reads its model and bounds from this object. onCreate
     * puts this same instance in DataShareUtils.FILTER_ITEM, so its fields are whatever that
     * shared object holds when a response arrives.
     */
    private FilterDao mFilterDao;
    
    // UI
    private TextView tv_navigation_title;
    private ImageButton btn_navigation_back;
    
    private ListView listView;
    
    /**
     * Empty-state view. It is shown when a code-1000 response leaves mData empty and hidden when
     * rows remain.
     */
    private LinearLayout infoGroup;
    
    private Button btn_filter;
    
    
    // Popup
    private FilterPopup mFilterPopup;
    private DirectInfoPopup mDirectInfoPopup;
    
    // Adapter
    private UsedProductSubListAdapter mAdapter;
    
    // Filter state
    private int mType = 0;
    /**
     * Filter values sent to the server, where an empty string means no bound. Only the filter
     * popup's confirm handler sets them, so the first load sends all of them empty.
     */
    private String mModelName = "";
    private String mStartYear = "";
    private String mEndYear = "";
    private String mStartPrice = "";
    private String mEndPrice = "";
    /**
     * Model names offered by the filter popup, always headed by the "전체" entry. onCreate creates
     * it and requestModelList refills it.
     */
    private ArrayList<String> mModelList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(getClass());
        addActivity();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_buy_product_used_sub_list);
    
        // mType stays 0 unless the launching intent carries "type". It goes with every list
        // request and is passed on to the detail screen.
        if (getIntent().hasExtra("type")) {
            mType = getIntent().getIntExtra("type", 0);
        }
    
        tv_navigation_title = (TextView)findViewById(R.id.tv_navigation_title);
        tv_navigation_title.setText(getString(R.string.text_direct_title));
        btn_navigation_back = (ImageButton)findViewById(R.id.btn_navigation_back);
        btn_navigation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DirectProductSubListActivity.this.onBackPressed();
            }
        });
        ((ImageButton)findViewById(R.id.btn_navigation_home)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIApplication.gotoHome(getApplicationContext());
            }
        });
    
        infoGroup = (LinearLayout)findViewById(R.id.infoGroup);
        listView = (ListView)findViewById(R.id.listView);
        mData = new ArrayList<ProductItemDao>();
        // mData is handed to the adapter, and every later change to mData below is followed by
        // notifyDataSetChanged.
        mAdapter = new UsedProductSubListAdapter(getApplicationContext(), R.layout.item_product_used_sub_list, mData);
        listView.setAdapter(mAdapter);
        mAdapter.mSelectListItemListener = new SelectListItemListener() {
            @Override
            public void onSelectItem(String mode) {
        
            }
    
            @Override
            public void onSelectItem(CommonItemDao dao) {
                // dao.position indexes mData. An out-of-range index, or any failure to start the
                // activity, is caught and only logged.
                try {
                    Intent _intent = new Intent();
                    _intent.putExtra("code", mData.get(dao.position).no);
                    _intent.putExtra("name", mData.get(dao.position).modelName);
                    _intent.putExtra("type", mType);
            
                    _intent.setClass(getBaseContext(), UsedProductSubViewActivity.class);
                    // If the detail screen is already on top of the task, it is reused rather than
                    // stacked a second time.
                    _intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(_intent);
                } catch (Exception e) {
                    CommonUtils.log(UsedProductSubViewActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                }
            }
        };
    
        btn_filter = (Button)findViewById(R.id.btn_filter);
        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press replaces any open popup with a new one that receives mModelList as it
                // is at that moment.
                if (null != mFilterPopup) {
                    mFilterPopup.dismiss();
                }
        
                mFilterPopup = new FilterPopup(DirectProductSubListActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFilterPopup.dismiss();
            
                        FilterDao _filterDao = mFilterPopup.getFilter();
                        // "전체", "" and "-" all mean no model filter, and each is sent as an empty
                        // modelName.
                        if ("전체".equals(_filterDao.modelName) || "".equals(_filterDao.modelName) || "-".equals(_filterDao.modelName)) {
                            mModelName = "";
                        } else {
                            mModelName = _filterDao.modelName;
                        }
            
                        // A zero year or price means unset. For example, sYear 0 sends startYear
                        // "", while sYear 2015 sends "2015".
                        if (0 == _filterDao.sYear) {
                            mStartYear = "";
                        } else {
                            mStartYear = "" + _filterDao.sYear;
                        }
            
                        if (0 == _filterDao.eYear) {
                            mEndYear = "";
                        } else {
                            mEndYear = "" + _filterDao.eYear;
                        }
            
                        if (0 == _filterDao.sPrice) {
                            mStartPrice = "";
                        } else {
                            mStartPrice = "" + _filterDao.sPrice;
                        }
            
                        if (0 == _filterDao.ePrice) {
                            mEndPrice = "";
                        } else {
                            mEndPrice = "" + _filterDao.ePrice;
                        }
            
            
                        // refresh clears the current rows before the filtered request goes out.
                        refresh();
                    }
                }, mModelList);
                mFilterPopup.show();
            }
        });
    
        mDirectInfoPopup = new DirectInfoPopup(DirectProductSubListActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDirectInfoPopup.dismiss();
            }
        });
        // The info popup appears each time onCreate runs, before any product data loads.
        mDirectInfoPopup.show();
    
        mModelList = new ArrayList<String>();
        mModelList.add("전체");
    
        // The exclusion in requestData reads this instance, so it must exist before the first
        // refresh; onCreate runs before onResume, so it does.
        mFilterDao = new FilterDao();
        DataShareUtils.FILTER_ITEM = mFilterDao;
    
    
        // Only the model names are fetched here. The product list first loads from onResume.
        requestModelList();
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again whenever the screen returns, for example from the detail
        // screen, so the rows are always fetched again rather than reused.
        refresh();
    }
    
    /**
     * The null checks matter only before onCreate assigns mData and mAdapter. Clearing and
     * notifying first removes the old rows while the new request is in flight.
     */
    private void refresh() {
        if (null != mData) {
            mData.clear();
        }
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    
        requestData();
    }
    
    private void requestData() {
        // When offline, nothing is requested, and the alert's button leaves the screen through
        // onBackPressed.
        if (!mConnection.isConnectingToInternet()) {
            openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertPopup.dismiss();
                    onBackPressed();
                }
            }, false);
            return;
        }
    
        showLoadingDialog();
    
        Http _http = new Http();
        HashMap<String, String> _param = new HashMap<>();
        // Every value is sent as a string. Unset filters go as "", and type goes as the decimal
        // form of mType, for example "0".
        _param.put("type", "" + mType);
        _param.put("modelName", "" + mModelName);
        _param.put("startYear", "" + mStartYear);
        _param.put("endYear", "" + mEndYear);
        _param.put("startPrice", "" + mStartPrice);
        _param.put("endPrice", "" + mEndPrice);
    
        _http.requestDataWithLaw(new RequestListener() {
            @Override
            public void onRequestSuccess(String response) {
                CommonUtils.log(response);
                hiddenLoadingDialog();
                try {
                    JSONObject _jsonObject = new JSONObject(response);
                    // Only code 1000 fills the list. Any other code leaves mData as refresh
                    // emptied it and does not change infoGroup. The message value is never used,
                    // but getString throws if that key is missing, which sends control to the
                    // catch.
                    int _code = _jsonObject.getInt("code");
                    _jsonObject.getString("message");
                    
                    if (1000 == _code) {
    
                        JSONArray _jsonArray = _jsonObject.getJSONArray("productList");
                        int _size = _jsonArray.length();
                        for (int i = 0; i < _size; i++) {
                            JSONObject _product = _jsonArray.getJSONObject(i);
    
                            ProductItemDao _productItemDao = new ProductItemDao();
                            // Each key is required. A missing one throws and ends processing of
                            // the whole response in the outer catch, which refreshes the list
                            // with the items kept so far; the empty-state update below is skipped.
                            _productItemDao.no = _product.getString("no");
                            _productItemDao.modelName = _product.getString("modelName");
                            _productItemDao.imageNameM = _product.getString("imageNameM");
                            _productItemDao.modelYear = _product.getString("modelYear");
                            _productItemDao.price = _product.getString("price");
                            
                            
                            long _price = 0;
                            int _modelYear = 0;
                            
                            try {
                                // Commas are stripped before parsing, so "12,500" becomes 12500.
                                // If the price fails to parse, modelYear is never parsed and both
                                // stay 0. If only the year fails, the parsed price is kept.
                                _price = Long.parseLong(_productItemDao.price.replaceAll(",", ""));
                                _modelYear = Integer.parseInt(_productItemDao.modelYear);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            
                            // Exclude items outside the current filter
                            boolean _isEx = false;
                            
                            // This check reads mFilterDao, not the string fields sent as
                            // parameters. With any model name other than "전체", only rows whose
                            // modelName equals it exactly are kept.
                            if ("전체".equals(mFilterDao.modelName)) {
                                
                            } else {
                                if (!mFilterDao.modelName.equals(_productItemDao.modelName)) {
                                    _isEx = true;
                                }
                            }
                            
                            // A bound applies only when its position field is non-zero, and the
                            // end price only when it is non-zero too ("1억 이상" leaves it 0, no
                            // bound). The comparisons are inclusive: with sPrice 10000, an item
                            // priced 10000 is kept and 9999 is dropped.
                            if (0 != mFilterDao.sPricePosition) {
                                if (mFilterDao.sPrice > _price) {
                                    _isEx = true;
                                }
                            }
    
                            if (0 != mFilterDao.ePricePosition && 0 != mFilterDao.ePrice) {
                                if (mFilterDao.ePrice < _price) {
                                    _isEx = true;
                                }
                            }
                            
                            // A year that failed to parse counts as 0. So with a start year bound
                            // such as sYear 2015, that row is dropped.
                            if (0 != mFilterDao.sYearPosition) {
                                if (mFilterDao.sYear > _modelYear) {
                                    _isEx = true;
                                }
                            }
    
                            if (0 != mFilterDao.eYearPosition) {
                                if (mFilterDao.eYear < _modelYear) {
                                    _isEx = true;
                                }
                            }
                            
                            
                            
                            if (!_isEx) {
                                mData.add(_productItemDao);
                            }
                        }
    
                        // Notifying once after the loop updates the list for all rows added by
                        // this response.
                        mAdapter.notifyDataSetChanged();
    
                        if (mData.size() == 0) {
                            infoGroup.setVisibility(View.VISIBLE);
                        } else {
                            infoGroup.setVisibility(View.GONE);
                        }
                    }
                    
                } catch (Exception e) {
                    // This is also reached when the body is not JSON or lacks code, message or
                    // productList. In those cases mData stays as refresh emptied it.
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                }
            }
    
            @Override
            public void onRequestFail(int errorCode) {
                // A failed request only hides the dialog. The list stays empty from refresh and no
                // message is shown.
                hiddenLoadingDialog();
            }
    
            @Override
            public void onRequestFail() {
                hiddenLoadingDialog();
            }
        }, BaseConst.getURL(BaseConst.URL_MAIN_USEDPRODUCT_LIST), HttpBaseService.getJsonString(_param));
        
    }
    
    /**
     * Fills mModelList for the filter popup, with the same offline handling as requestData.
     */
    private void requestModelList() {
        if (!mConnection.isConnectingToInternet()) {
            openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertPopup.dismiss();
                    onBackPressed();
                }
            }, false);
            return;
        }
        
        showLoadingDialog();
    
        Http _http = new Http();
        HashMap<String, String> _param = new HashMap<>();
        // The model list is always requested with type "2", whatever mType this screen was opened
        // with.
        _param.put("type", "2");
    
        _http.requestDataWithLaw(new RequestListener() {
        
            @Override
            public void onRequestSuccess(String response) {
                CommonUtils.log(response);
                hiddenLoadingDialog();
                try {
                    JSONObject _jsonObject = new JSONObject(response);
                    int _code = _jsonObject.getInt("code");
                    _jsonObject.getString("message");
                
                    if (1000 == _code) {
                    
                        JSONArray _jsonArray = _jsonObject.getJSONArray("modelNmList");
                        // The names are reset only after a code-1000 response with a modelNmList
                        // array arrives, so a failed request keeps the earlier names. An entry
                        // without modelName stops the loop and leaves only the names read before
                        // it.
                        mModelList.clear();
                        mModelList.add("전체");
                        
                        int _size = _jsonArray.length();
                        for (int i = 0; i < _size; i++) {
                            JSONObject _model = _jsonArray.getJSONObject(i);
                        
                            String _modelName = _model.getString("modelName");
                            mModelList.add(_modelName);
                        }

                    }
                
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        
            @Override
            public void onRequestFail(int errorCode) {
                hiddenLoadingDialog();
            }
        
            @Override
            public void onRequestFail() {
                hiddenLoadingDialog();
            }
        }, BaseConst.getURL(BaseConst.URL_MODEL_LIST_FILTER), HttpBaseService.getJsonString(_param));
    
    }
}
