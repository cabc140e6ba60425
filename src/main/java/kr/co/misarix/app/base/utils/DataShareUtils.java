package kr.co.misarix.app.base.utils;

import java.util.ArrayList;

import kr.co.misarix.app.base.dao.FilterDao;
import kr.co.misarix.app.base.dao.MaintenanceHistoryItemDao;
import kr.co.misarix.app.base.dao.NoticeItemDao;

/**
 * Values handed from one screen to the next.
 */
public class DataShareUtils {
    private static DataShareUtils _shared = null;

    /** The price steps that SplashActivity builds for FilterPopup. */
    public static ArrayList<String> FILTER_PRICE_LIST = new ArrayList<>();
    /** The filter of the used or direct product list that FilterPopup edits. */
    public static FilterDao FILTER_ITEM = null;
    /** The slip whose lines EquipmentInoutHistoryPopupActivity shows. */
    public static MaintenanceHistoryItemDao MAINTENANCE_HISTORY_DAO = null;

    /** The notice that NoticeViewActivity shows. */
    public NoticeItemDao NOTICE_SELECT_ITEM = null;
    /** Set when signing in succeeded, so that Home opens the signed-in screen. */
    public boolean AUTHFICATION_SUCCESS = false;

    public static synchronized DataShareUtils shared() {
        if (_shared == null) {
            _shared = new DataShareUtils();
        }
        return _shared;
    }
}
