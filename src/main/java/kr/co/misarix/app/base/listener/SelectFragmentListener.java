package kr.co.misarix.app.base.listener;

/**
 * Asks the hosting activity to act on an action such as ACTION_OPEN_MENU or ACTION_OPEN_HOME.
 */
public interface SelectFragmentListener {
    void onChangeFragment(String action);
}
