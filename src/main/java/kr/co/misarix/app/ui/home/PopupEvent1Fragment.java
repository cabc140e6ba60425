/*
 * Shows a full-screen event dialog with three buttons. Close dismisses it, "not today" has
 * HomeActivity save the event date, and the display button has HomeActivity open the second event
 * popup. The two last buttons do this before dismissing. Both reach the activity through the
 * static HomeActivity.mContext cast, so that field must hold a HomeActivity when they are tapped.
 */
package kr.co.misarix.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import kr.co.misarix.app.R;

public class PopupEvent1Fragment extends DialogFragment
{
    public static final String TAG = "PopupEvent1Fragment";


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Full-screen theme with no title bar, applied in onCreate before the dialog is built.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with no parent, so the layout root's own layout parameters are not applied.
        return inflater.inflate(R.layout.popup_event, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here because getView() only returns the view once onCreateView has
        // run.
        ImageButton closeBtn = (ImageButton)getView().findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        ImageButton notTodayBtn = (ImageButton)getView().findViewById(R.id.notTodayBtn);
        notTodayBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((HomeActivity)HomeActivity.mContext).saveEventDate();
                // Runs after saveEventDate, so the date is recorded before the dialog closes.
                dismiss();
            }
        });


        ImageButton displayEventBtn = (ImageButton)getView().findViewById(R.id.displayEventBtn);
        displayEventBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((HomeActivity)HomeActivity.mContext).popEvent2();
                // popEvent2 is asked to show the next popup before this one closes.
                dismiss();
            }
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
