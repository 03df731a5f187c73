/*
 * Shows the fingerprint-style lock screen from pretend_lock_fragment_finger, with all four finger
 * buttons visible and wired to one shared click listener, plus translate and alpha animations on
 * the banner and scan images. Each click goes to the host's
 * LockFingerFragmentListener.onButtonFinger while the fragment is attached. onAttach takes the
 * host as that listener or throws, and onDetach clears it. newInstance and onCreate move two
 * strings through the argument bundle into param1 and param2.
 */
package com.evsavel.duprivacylock.pretend;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.evsavel.duprivacylock.R;

public class PretendLockFingerFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    LockFingerFragmentListener listener;
    /**
     * Shared by the four buttons; the View argument tells the host which one was pressed, and a
     * null listener turns the click into a no-op.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onButtonFinger(view);
            }
        }
    };
    private String param1;
    private String param2;

    public PretendLockFingerFragment() {
    }

    public static PretendLockFingerFragment newInstance(String param1, String param2) {
        PretendLockFingerFragment fragment = new PretendLockFingerFragment();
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
        View view = inflater.inflate(R.layout.pretend_lock_fragment_finger, container, false);
        initViews(view);
        return view;
    }

    /**
     * Uses the same view ids as PretendFingerFragment but leaves every finger button visible and
     * clickable; a missing id in this layout makes findViewById return null and the following call
     * throw NullPointerException.
     */
    private void initViews(View view) {
        Button btn1 = (Button) view.findViewById(R.id.pretend_finger_btn_finger1);
        btn1.setOnClickListener(clickListener);
        Button btn2 = (Button) view.findViewById(R.id.pretend_finger_btn_finger2);
        btn2.setOnClickListener(clickListener);
        Button btn3 = (Button) view.findViewById(R.id.pretend_finger_btn_finger3);
        btn3.setOnClickListener(clickListener);
        Button btn4 = (Button) view.findViewById(R.id.pretend_finger_btn_finger4);
        btn4.setOnClickListener(clickListener);
        // Each image gets a freshly loaded Animation, so the banner and the scan image do not
        // share timing state.
        ImageView img = (ImageView) view.findViewById(R.id.pretend_finger_banner_img);
        Animation anim = AnimationUtils.loadAnimation(view.getContext(),
                R.anim.pretend_finger_translate);
        img.setAnimation(anim);
        ImageView logo = (ImageView) view.findViewById(R.id.pretend_finger_scan_img);
        Animation alphaAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.pretend_finger_alpha);
        logo.setAnimation(alphaAnim);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Throws at attach time when the host lacks LockFingerFragmentListener, rather than
            // failing later on a click.
            listener = (LockFingerFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference here makes later clicks find listener null and do nothing.
        listener = null;
    }
}
