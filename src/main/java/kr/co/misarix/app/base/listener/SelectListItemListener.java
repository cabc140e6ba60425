package kr.co.misarix.app.base.listener;

import kr.co.misarix.app.base.dao.CommonItemDao;

/**
 * Tells the owner of a list or popup which item was chosen, by tag or by item.
 */
public interface SelectListItemListener {
    void onSelectItem(String tag);

    void onSelectItem(CommonItemDao item);
}
