/*
 * Shows a fake crash screen inflated from pretend_lock_fragment_crash and passes a click on its OK
 * button to the host activity through CrashFragmentListener.onButtonOk. onAttach takes the host as
 * the listener and onDetach clears it. newInstance packs two strings into the argument bundle, and
 * onCreate reads them back into param1 and param2 when arguments are present.
 */
package com.evsavel.duprivacylock.pretend;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsavel.duprivacylock.R;

public class PretendCrashFragment extends Fragment{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String param1;
    private String param2;
    CrashFragmentListener listener;
    private int counter = 0;


    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment; values
     * go through the bundle set in newInstance, not through constructor parameters.
     */
    public PretendCrashFragment() {
    }

    public static PretendCrashFragment newInstance(String param1, String param2) {
        PretendCrashFragment fragment = new PretendCrashFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pretend_lock_fragment_crash, container, false);
        initViews(view);
        return view;

    }

    private void initViews(View view) {
        // The layout's OK button must be a LongTouchButton, or this cast throws ClassCastException
        // each time the view is built; 2250 is passed to the long-touch registration alongside its
        // handler.
        LongTouchButton btn = (LongTouchButton) view.findViewById(R.id.pretend_lock_crash_btnOk);
        btn.setOnLongTouchListener(new LongTouchButton.LongTouchListener() {
            @Override
            public void onLongTouch() {
            }
        }, 2250);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener is null before onAttach and after onDetach, so a click in either window
                // is dropped instead of throwing.
                if (listener != null) {
                    listener.onButtonOk(view);
                }
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting here makes a host without CrashFragmentListener fail at attach time rather
            // than on the first click; the rethrown exception names the activity through its
            // toString.
            listener = (CrashFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "**** must implement OnButtonPressListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

}
