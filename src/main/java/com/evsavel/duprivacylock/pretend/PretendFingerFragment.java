/*
 * Shows a fake fingerprint-scan screen: the first finger button stays visible, the other three are
 * hidden, and the banner and scan images get translate and alpha animations from resources. All
 * four finger buttons share clickListener, which passes each click to the host's
 * FingerFragmentListener.onButtonFinger while the fragment is attached. onAttach takes the host as
 * that listener or throws, and onDetach clears it. newInstance and onCreate carry two strings
 * through the argument bundle into param1 and param2.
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

public class PretendFingerFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    FingerFragmentListener listener;
    /**
     * One shared listener serves all four buttons; the host tells them apart by the View passed to
     * onButtonFinger, and a click while detached finds listener null and is ignored.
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

    public PretendFingerFragment() {
    }

    public static PretendFingerFragment newInstance(String param1, String param2) {
        PretendFingerFragment fragment = new PretendFingerFragment();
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
        View view = inflater.inflate(R.layout.pretend_fragment_finger, container, false);
        initViews(view);
        return view;
    }

    /**
     * Called from onCreateView on every inflation, so a recreated view gets its listeners and
     * animations again; each id must exist in pretend_fragment_finger, or findViewById returns
     * null and the next call throws NullPointerException.
     */
    private void initViews(View view) {
        Button btn1 = (Button) view.findViewById(R.id.pretend_finger_btn_finger1);
        btn1.setOnClickListener(clickListener);
        Button btn2 = (Button) view.findViewById(R.id.pretend_finger_btn_finger2);
        btn2.setOnClickListener(clickListener);
        // btn2 to btn4 keep the shared click listener, but while GONE they take no layout space
        // and cannot be clicked.
        btn2.setVisibility(View.GONE);
        Button btn3 = (Button) view.findViewById(R.id.pretend_finger_btn_finger3);
        btn3.setOnClickListener(clickListener);
        btn3.setVisibility(View.GONE);
        Button btn4 = (Button) view.findViewById(R.id.pretend_finger_btn_finger4);
        btn4.setOnClickListener(clickListener);
        btn4.setVisibility(View.GONE);
        ImageView img = (ImageView) view.findViewById(R.id.pretend_finger_banner_img);
        Animation anim = AnimationUtils.loadAnimation(view.getContext(),
                R.anim.pretend_finger_translate);
        // The banner and the scan image each get their own Animation instance loaded from
        // resources, so the two animations run independently of each other.
        img.setAnimation(anim);
        ImageView logo = (ImageView) view.findViewById(R.id.pretend_finger_scan_img);
        Animation alphaAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.pretend_finger_alpha);
        logo.setAnimation(alphaAnim);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement FingerFragmentListener fails here at attach time; the
            // new exception carries the activity's toString in its message.
            listener = (FingerFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops clicks after detach from reaching an activity that is no
        // longer attached.
        listener = null;
    }
}
