/*
 * Drawer menu fragment that only inflates its layout; it holds no menu data or logic, and its
 * reload hook does nothing.
 */
package kr.co.misarix.app.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseFragment;
import kr.co.misarix.app.base.utils.CommonUtils;

public class SlideDrawerMenuFragment extends BaseFragment{
    /**
     * Points to this instance once onCreate has run and is null before that; nothing here reads
     * it.
     */
    public SlideDrawerMenuFragment mSlideDrawerMenuFragment = null;

    /** -------------------------------------------------------------------------------------------- **/
    /** SlideDrawerMenuFragment **/
    /** -------------------------------------------------------------------------------------------- **/
    public static SlideDrawerMenuFragment newInstance() {
        // Attaches an empty argument bundle, so getArguments() returns a bundle with no keys.
        SlideDrawerMenuFragment fragment = new SlideDrawerMenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(getClass());
        super.onCreate(savedInstanceState);
        mSlideDrawerMenuFragment = this;
    }

    /**
     * Holds the inflated view; each onCreateView replaces it, and detaching does not clear it.
     */
    private View _view = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.frg_menu_drawer, container, false);
        return _view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Empty, so a reload requested through the base class leaves the drawer unchanged.
     */
    @Override
    public void reload() {

    }
}
