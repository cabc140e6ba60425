/*
 * A dialog for editing the shared filter in DataShareUtils.FILTER_ITEM: a year range, a price
 * range and a model. onCreate builds the spinners from the year list, the shared price list and
 * the caller's model list. It then restores their selections from the shared filter. Confirm
 * checks that each range with both ends chosen is in order, stops with an alert if not, and writes
 * the positions and parsed bounds into that same object. It then calls the caller's listener with
 * a null view. Since filterDao refers to the shared object, those writes are what getFilter and
 * other readers of FILTER_ITEM see.
 */
package kr.co.misarix.app.ui.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseDialog;
import kr.co.misarix.app.base.dao.FilterDao;
import kr.co.misarix.app.base.utils.DataShareUtils;

public class FilterPopup extends BaseDialog {

    public float dimAmount = 0.5f;

    private Button btn_cancel;
    private Button btn_confirm;
    private ImageButton btn_header_close;

    private Spinner sp_sYear;
    private Spinner sp_eYear;

    private Spinner sp_sPrice;
    private Spinner sp_ePrice;

    private Spinner sp_model;

    /**
     * This is the shared FILTER_ITEM object itself. onCreate skips restoring when it is null, but
     * confirm writes into it and needs it non-null.
     */
    private FilterDao filterDao;

    private View.OnClickListener mOkClickListener;
    private Context mContext;

    /**
     * Index 0 is "-" for no bound, followed by the current year and the nine years before it,
     * newest first.
     */
    private ArrayList<String> mYearList;
    private ArrayList<String> mPriceList;
    private ArrayList<String> mModelList;

    /**
     * modelList must be non-empty. Confirm looks up the selected position in it, and an empty
     * spinner reports position -1.
     */
    public FilterPopup(Context context, View.OnClickListener okClickListener, ArrayList<String> modelList) {
        super(context, R.style.AppTheme_Dialog);
        mContext = context;
        mOkClickListener = okClickListener;
        mModelList = modelList;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // The shared filter is read once, when the dialog is created.
        filterDao = DataShareUtils.FILTER_ITEM;

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = dimAmount;
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.popup_filter);


        btn_header_close = (ImageButton) findViewById(R.id.btn_header_close);
        btn_header_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Year position 0 is "-", meaning no bound, so order is checked only when both
                // ends are chosen. The years run newest first, so if the start position is lower
                // than the end position (a later start year), the alert shows and the dialog keeps
                // its values.
                if (sp_sYear.getSelectedItemPosition() != 0 && sp_eYear.getSelectedItemPosition() != 0) {
                    // For example, a start at position 2 (one year before the current year) and an
                    // end at position 5 (four years before) gives 2 < 5, which means start is
                    // later than end, so the alert shows.
                    if(sp_sYear.getSelectedItemPosition() < sp_eYear.getSelectedItemPosition()) {
                        ((BaseActivity)mContext).openPopup(mContext.getString(R.string.text_com_15), mContext.getString(R.string.text_alert_13),
                                null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((BaseActivity)mContext).mCustomPopup.dismiss();
                                    }
                                }, "", mContext.getString(R.string.text_com_1));

                        return;
                    }
                }

                // The prices run upward, so here a higher start position shows the alert.
                if (sp_sPrice.getSelectedItemPosition() != 0 && sp_ePrice.getSelectedItemPosition() != 0) {
                    // For example, a start at position 4 and an end at position 2 would put the
                    // lower bound above the upper, so the alert shows.
                    if(sp_sPrice.getSelectedItemPosition() > sp_ePrice.getSelectedItemPosition()) {
                        ((BaseActivity)mContext).openPopup(mContext.getString(R.string.text_com_15), mContext.getString(R.string.text_alert_13),
                                null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((BaseActivity)mContext).mCustomPopup.dismiss();
                                    }
                                }, "", mContext.getString(R.string.text_com_1));
                        return;
                    }
                }

                filterDao.modelName = mModelList.get(sp_model.getSelectedItemPosition());

                // The positions are saved so that reopening the dialog restores the same spinner
                // selections.
                filterDao.sYearPosition = sp_sYear.getSelectedItemPosition();
                filterDao.eYearPosition = sp_eYear.getSelectedItemPosition();

                filterDao.sPricePosition = sp_sPrice.getSelectedItemPosition();
                filterDao.ePricePosition = sp_ePrice.getSelectedItemPosition();

                String _sYear = mYearList.get(sp_sYear.getSelectedItemPosition());
                String _eYear = mYearList.get(sp_eYear.getSelectedItemPosition());

                _sYear = _sYear.replaceAll(",", "");
                _eYear = _eYear.replaceAll(",", "");

                // 0 stands for no year bound and is kept when "-" was chosen.
                int tempSYear = 0;
                int tempEYear = 0;

                // With the list "-", Y, Y-1, and so on, position 3 parses to year Y-2.
                if (!"-".equals(_sYear)) {
                    tempSYear = Integer.parseInt(_sYear);
                }

                if (!"-".equals(_eYear)) {
                    tempEYear = Integer.parseInt(_eYear);
                }

                String _sPrice = mPriceList.get(sp_sPrice.getSelectedItemPosition());
                String _ePrice = mPriceList.get(sp_ePrice.getSelectedItemPosition());

                _sPrice = _sPrice.replaceAll(",", "");
                _ePrice = _ePrice.replaceAll(",", "");

                long tempSPrice = 0;
                long tempEPrice = 0;

                // "-" leaves the bound at 0 (none). "1억 이상" is 100,000,000 as the start and no bound
                // as the end. Every other label must be digits with optional commas, or parseLong
                // throws.
                if ("1억 이상".equals(_sPrice)) {
                    tempSPrice = 100000000L;
                } else if (!"-".equals(_sPrice)) {
                    tempSPrice = Long.parseLong(_sPrice);
                }

                if (!"-".equals(_ePrice) && !"1억 이상".equals(_ePrice)) {
                    tempEPrice = Long.parseLong(_ePrice);
                }

                // The parsed bounds are written into the shared filter next to the positions. For
                // both years and prices, 0 means unbounded.
                filterDao.sYear = tempSYear;
                filterDao.eYear = tempEYear;

                filterDao.sPrice = tempSPrice;
                filterDao.ePrice = tempEPrice;

                // The dialog stays open after this call, so the listener must dismiss it if
                // needed.
                if (mOkClickListener != null) {
                    mOkClickListener.onClick(null);
                }
            }
        });

        sp_model = (Spinner) findViewById(R.id.sp_model);

        sp_sYear = (Spinner) findViewById(R.id.sp_sYear);
        sp_eYear = (Spinner) findViewById(R.id.sp_eYear);

        sp_sPrice = (Spinner) findViewById(R.id.sp_sPrice);
        sp_ePrice = (Spinner) findViewById(R.id.sp_ePrice);

        mYearList = new ArrayList<>();
        mYearList.add("-");
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        // The loop runs from nowYear down to nowYear-9, so with "-" the list holds 11 entries.
        for (int i = nowYear; i > nowYear - 10; i--) {
            mYearList.add(String.valueOf(i));
        }
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(mContext, R.layout.inc_spinner_dropdown_item, mYearList);
        // Both year spinners share one adapter, and both price spinners share another, so each
        // pair offers identical positions.
        sp_sYear.setAdapter(yearAdapter);
        sp_eYear.setAdapter(yearAdapter);

        mPriceList = DataShareUtils.FILTER_PRICE_LIST;
        ArrayAdapter<String> priceAdapter = new ArrayAdapter<>(mContext, R.layout.inc_spinner_dropdown_item, mPriceList);
        sp_sPrice.setAdapter(priceAdapter);
        sp_ePrice.setAdapter(priceAdapter);

        ArrayAdapter<String> modelAdapter = new ArrayAdapter<>(mContext, R.layout.inc_spinner_dropdown_item, mModelList);
        sp_model.setAdapter(modelAdapter);

        // Saved positions are restored only when a shared filter exists. Otherwise each spinner
        // starts at position 0.
        if (filterDao != null) {
            sp_sYear.setSelection(filterDao.sYearPosition);
            sp_eYear.setSelection(filterDao.eYearPosition);

            sp_sPrice.setSelection(filterDao.sPricePosition);
            sp_ePrice.setSelection(filterDao.ePricePosition);

            selectModel(filterDao.modelName);
        }
    }

    /**
     * Selects the first model equal to modelName by linear search. If there is no match, or
     * modelName is null, the spinner keeps its current selection.
     */
    private void selectModel(String modelName) {
        int index = 0;
        for (String _modelName : mModelList) {
            if(_modelName.equals(modelName)) {
                sp_model.setSelection(index);
                break;
            }

            index++;
        }
    }

    public void show() {
        super.show();
    }

    /**
     * Returns the shared filter object read in onCreate. It is null before the dialog has been
     * created.
     */
    public FilterDao getFilter() {
        return filterDao;
    }

}
