/*
 * Lists used products of the type given by the optional "type" intent extra (default 0), narrowed
 * by a model name, a year range and a price range chosen in a FilterPopup. onCreate wires the
 * screen, shows a UsedInfoPopup, stores a new FilterDao in DataShareUtils.FILTER_ITEM and calls
 * requestModelList to fill the filter's model names. The list itself is loaded by refresh, which
 * onResume calls after onCreate and which the filter's confirm button calls again. refresh empties
 * mData, and requestData then appends the server's rows. Tapping a row opens
 * UsedProductSubViewActivity for that product.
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
import kr.co.misarix.app.ui.popup.FilterPopup;
import kr.co.misarix.app.ui.popup.UsedInfoPopup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 * 1. 개요 : 중고제품 > 모델 리스트
 * </pre>
 */
public class UsedProductSubListActivity extends BaseActivity {

	private TextView tv_navigation_title;
	private ImageButton btn_navigation_back;
	private Button btn_filter;
	private LinearLayout infoGroup;

	private ListView listView;

	/**
	 * Shared with mAdapter. requestData only appends to it, so refresh must clear it first.
	 */
	private ArrayList<ProductItemDao> mData;
	private UsedProductSubListAdapter mAdapter;
	
	private UsedInfoPopup mUsedInfoPopup;
	private FilterPopup mFilterPopup;
	
	/**
	 * Model names offered by the filter. The list always starts with "전체", which the filter treats
	 * as no model.
	 */
	private ArrayList<String> mModelList;
	
	/**
	 * Product type from the intent, sent with every list request and passed on to the detail page.
	 */
	private int mType = 0;
	
	/**
	 * Filter values kept as text. An empty string means unset: a zero bound in the filter, or a
	 * model of "전체", "" or "-".
	 */
	private String mModelName = "";
	private String mStartYear = "";
	private String mEndYear   = "";
	private String mStartPrice = "";
	private String mEndPrice   = "";
	
	private FilterDao mFilterDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		CommonUtils.log(getClass());
		this.addActivity();
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.act_buy_product_used_sub_list);
		
		Intent it = getIntent();
		
		if (it.hasExtra("type")) {
			mType = it.getIntExtra("type", 0);
		}
		
		this.tv_navigation_title = (TextView)findViewById(R.id.tv_navigation_title);
		this.tv_navigation_title.setText(getString(R.string.text_ykused_list_title));

		this.btn_navigation_back = (ImageButton)findViewById(R.id.btn_navigation_back);
		this.btn_navigation_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ImageButton btn_navigation_home = (ImageButton)findViewById(R.id.btn_navigation_home);
		btn_navigation_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIApplication.gotoHome(getApplicationContext());
			}
		});


        this.infoGroup = (LinearLayout) this.findViewById(R.id.infoGroup);

		listView = (ListView) this.findViewById(R.id.listView);
		this.mData = new ArrayList<ProductItemDao>();
		this.mAdapter = new UsedProductSubListAdapter(getApplicationContext(), R.layout.item_product_used_sub_list, this.mData);
		listView.setAdapter(this.mAdapter);
		
		mAdapter.mSelectListItemListener = new SelectListItemListener() {
			
			@Override
			public void onSelectItem(String id) {
				
			}
			
			@Override
			public void onSelectItem(CommonItemDao item) {
				
				try {
			    	Intent intent = new Intent();
			        // item.position indexes mData, so mData must match the rows the adapter shows.
			        intent.putExtra("code", mData.get(item.position).no);
			        intent.putExtra("name", mData.get(item.position).modelName);
			        intent.putExtra("type", mType);
			        intent.setClass(getBaseContext(), UsedProductSubViewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			       	startActivity(intent);
			    }
			    catch (Exception e) {
			       	CommonUtils.log(UsedProductSubViewActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
			    }
			}
		};
		
		btn_filter = (Button) this.findViewById(R.id.btn_filter);
		btn_filter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap builds a new popup from the current mModelList, so names loaded after
				// an earlier tap appear; any previous instance is dismissed first.
				if (mFilterPopup != null) {
					mFilterPopup.dismiss();
				}
				
				mFilterPopup = new FilterPopup(UsedProductSubListActivity.this, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mFilterPopup.dismiss();
					
						FilterDao filter = mFilterPopup.getFilter();
						
						// The first list entry "전체", an empty value and "-" all clear the model
						// filter.
						if ("전체".equals(filter.modelName) || "".equals(filter.modelName) || "-".equals(filter.modelName)) {
							mModelName = "";
						} else {
							mModelName = filter.modelName;
						}
						
						// Zero marks an unset bound. For example, sYear 2015 with eYear 0 sends
						// startYear "2015" and endYear "".
						if (filter.sYear == 0) {
							mStartYear = "";
						} else {
							mStartYear = "" + filter.sYear;
						}
						
						if (filter.eYear == 0) {
							mEndYear = "";
						} else {
							mEndYear = "" + filter.eYear;
						}
						
						if (filter.sPrice == 0) {
							mStartPrice = "";
						} else {
							mStartPrice = "" + filter.sPrice;
						}
						
						if (filter.ePrice == 0) {
							mEndPrice = "";
						} else {
							mEndPrice = "" + filter.ePrice;
						}
						
						// Reloads from scratch with the new filter values.
						refresh();
					}
				}, mModelList);
				
				mFilterPopup.show();
			}
		});

		// Shown every time the screen is created, before any data arrives; its button only closes
		// it.
		mUsedInfoPopup = new UsedInfoPopup(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mUsedInfoPopup.dismiss();
			}
		});
		mUsedInfoPopup.show();
		
		mModelList = new ArrayList<String>();
		mModelList.add("전체");
		
		mFilterDao = new FilterDao();
		DataShareUtils.FILTER_ITEM = mFilterDao;
		
		// 필터링을 위한 모델명 리스트를 조회한다.
		requestModelList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// onResume also runs right after onCreate, so this is the first list load. It repeats
		// whenever the screen returns to the front, using the current filter.
		refresh();
	}
	
	/**
	 * Clears the rows and redraws before requesting, so stale rows vanish while the request runs
	 * and requestData's appends start from empty.
	 */
	private void refresh() {
		if (this.mData != null) {
			this.mData.clear();
		}
		if (this.mAdapter != null) {
			this.mAdapter.notifyDataSetChanged();
		}
		
		requestData();
	}

    private void requestData() {
	    
		// Without a connection, an alert is shown whose button closes it and leaves the screen; no
		// request is made.
		if (!mConnection.isConnectingToInternet()) {
			openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mAlertPopup.dismiss();
					
					UsedProductSubListActivity.this.onBackPressed();
				}
			}, false);
			return;
		}
		
		showLoadingDialog();

	    Http http = new Http();

	    HashMap<String,String> params = new HashMap<String,String>();
	    // Every filter is sent each time, with unset ones sent as empty strings.
	    params.put("type" , mType + "");
	    params.put("modelName" , mModelName + "");
	    params.put("startYear" , mStartYear + "");
	    params.put("endYear" , mEndYear + "");
	    params.put("startPrice" , mStartPrice + "");
	    params.put("endPrice" , mEndPrice + "");

	    http.requestDataWithLaw(new RequestListener() {

			@Override
			public void onRequestSuccess(String result) {

				CommonUtils.log(result);

				hiddenLoadingDialog();

				try {
					JSONObject jObj = new JSONObject(result);
					// code is read as an int. message is read only so that a body without it
					// throws into the catch.
					int code = jObj.getInt("code");
					jObj.getString("message");

					// code 1000은 정상적인 response를 받은 경우
					if (1000 == code) {
						// Only a 1000 response fills the list. Any other code leaves the list
						// empty, as refresh left it, and shows no message.
						JSONArray jArr = jObj.getJSONArray("productList");
						int length = jArr.length();

						for (int i = 0; i < length; i++) {
							JSONObject jo = jArr.getJSONObject(i);
							
							ProductItemDao dao = new ProductItemDao();
							// Each field is read with getString, so a row missing any of them
							// throws and ends the loop, leaving only the rows before it in mData.
							dao.no = jo.getString("no");
							dao.modelName = jo.getString("modelName");
							dao.imageNameM = jo.getString("imageNameM");
							dao.modelYear = jo.getString("modelYear");
							dao.price = jo.getString("price");
							
							try {
								Long.parseLong(dao.price.replaceAll(",", ""));
								Integer.parseInt(dao.modelYear);
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							
							mData.add(dao);
						}

						mAdapter.notifyDataSetChanged();
						
						// infoGroup replaces the list when nothing matched.
						if (mData.size() == 0) {
				        	infoGroup.setVisibility(View.VISIBLE);
				        }
				        else {
				        	infoGroup.setVisibility(View.GONE);
				        }
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					// Redraws so that rows added before a parse failure still appear.
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onRequestFail() {
				hiddenLoadingDialog();
			}

			@Override
			public void onRequestFail(int errorCode) {
				hiddenLoadingDialog();
			}
	    }, BaseConst.getURL(BaseConst.URL_MAIN_USEDPRODUCT_LIST), HttpBaseService.getJsonString(params));
    }
    
    /**
     * Loads the model names for the filter. It always sends type "1", whatever mType is.
     */
    private void requestModelList() {
	    
		if (!mConnection.isConnectingToInternet()) {
			openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mAlertPopup.dismiss();
					
					UsedProductSubListActivity.this.onBackPressed();
				}
			}, false);
			return;
		}
		
		showLoadingDialog();

	    Http http = new Http();

	    HashMap<String,String> params = new HashMap<String,String>();
	    params.put("type" , "1");

	    http.requestDataWithLaw(new RequestListener() {

			@Override
			public void onRequestSuccess(String result) {

				CommonUtils.log(result);

				hiddenLoadingDialog();

				try {
					JSONObject jObj = new JSONObject(result);
					int code = jObj.getInt("code");
					jObj.getString("message");

					// code 1000은 정상적인 response를 받은 경우
					if (1000 == code) {
						JSONArray jArr = jObj.getJSONArray("modelNmList");
						int length = jArr.length();
						
						// Rebuilds the list in place with "전체" first, so a FilterPopup opened
						// later sees the new names through the same list object.
						mModelList.clear();
						mModelList.add("전체");

						for (int i = 0; i < length; i++) {
							JSONObject jo = jArr.getJSONObject(i);
							
							String modelName = jo.getString("modelName");
							mModelList.add(modelName);
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRequestFail() {
				hiddenLoadingDialog();
			}

			@Override
			public void onRequestFail(int errorCode) {
				hiddenLoadingDialog();
			}
	    }, BaseConst.getURL(BaseConst.URL_MODEL_LIST_FILTER), HttpBaseService.getJsonString(params));
    }
}
