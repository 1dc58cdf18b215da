/*
 * Shows a summary while a quiz is paused: a grid of question states, how many were attempted, and
 * the remaining time. Its buttons end the quiz, resume it or raise a doubt. onAttach takes the end
 * listener from the activity, while setCallbacks sets both listeners. The paused listener exists
 * only if setCallbacks was called. Arguments are read in onActivityCreated, after initViews has
 * bound the views that populateSummary fills.
 */
package com.sellerel.ui.fragments.postBuyFragment.quiz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sellerel.f.quiz.QuizPausedAdapter;
import com.sellerel.callbacks.LoadCallbacks;
import com.sellerel.callbacks.PlaybackCallbacks;
import com.sellerel.model.TimeConvetor;
import com.sellerel.model.postByModel.quiz.QuizPausedModuleData;
import com.sellerel.ui.custom_view.WrappingGridView;
import com.sellerel.utils.AppUtils;

import java.util.ArrayList;

public class QuizPausedFragment extends Fragment implements View.OnClickListener {

    private TextView txtDuration, tvDoubt, tvNoQuestions, txtQNo, tvDuration;
    private WrappingGridView dynamicNumberOfQus;
    private Button btnEnd, btnResume;
    private ArrayList<QuizPausedModuleData> al;
    
    private View mRootView;

    private PlaybackCallbacks quizEndListener;
    private LoadCallbacks pausedListener;

    /**
     * Passed unchanged to TimeConvetor.formatDuration for display.
     */
    private long time_remain;

    /**
     * Sent to onQuizEnded when the user ends the quiz.
     */
    private long quiz_time_id;
    private void initViews() {

        tvDoubt = mRootView.findViewById(co.edureka.app.R.id.tv_doubt);
        tvDuration = mRootView.findViewById(co.edureka.app.R.id.tvDuration);
        tvNoQuestions = mRootView.findViewById(co.edureka.app.R.id.tvNoQuestion);
        txtDuration = mRootView.findViewById(co.edureka.app.R.id.txtDuration);
        txtQNo = mRootView.findViewById(co.edureka.app.R.id.txtQNo);
        btnEnd = mRootView.findViewById(co.edureka.app.R.id.btn_end);
        btnResume = mRootView.findViewById(co.edureka.app.R.id.btn_resume);
        btnEnd.setOnClickListener(this);
        btnResume.setOnClickListener(this);
        tvDoubt.setOnClickListener(this);
        dynamicNumberOfQus = mRootView.findViewById(co.edureka.app.R.id.dynamicNumberOfQus);

    }
    /**
     * Counts entries whose status is 2 as attempted. For example, statuses [2, 1, 2] show "2/3".
     * The same list backs the grid adapter.
     */
    private void populateSummary(ArrayList<QuizPausedModuleData> arrayList) {

        dynamicNumberOfQus.setAdapter(new QuizPausedAdapter(getActivity(),arrayList));
        int countAnswered = 0;
        for(int i = 0; i < arrayList.size(); i++){
            if(arrayList.get(i).getCurrentStatus() == 2){
                countAnswered++;
            }
        }
        tvNoQuestions.setText("Questions Attempted");
        tvDuration.setText("Time Remaining");
        txtQNo.setText(countAnswered+"/"+arrayList.size());

        String timeToDisplay = TimeConvetor.getInstance().formatDuration(time_remain);
        txtDuration.setText(timeToDisplay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(co.edureka.app.R.layout.quiz_paused, container, false);
        initViews();
        return mRootView;
    }

    public void setCallbacks(LoadCallbacks pausedListener, PlaybackCallbacks quizEndListener) {
        this.pausedListener = pausedListener;
        this.quizEndListener = quizEndListener;
    }

    @Override
    public void onClick(View v) {
        // With no network, every tap here is ignored, so the overlay cannot be dismissed offline.
        if (AppUtils.isNetworkConnected(getActivity())) {
            switch (v.getId()) {
                case co.edureka.app.R.id.btn_end:
                    // The listener is notified before this fragment removes itself, through a
                    // transaction on the activity's fragment manager.
                    quizEndListener.onQuizEnded(quiz_time_id);
                    FragmentTransaction fragmentTransactionHelper = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransactionHelper.remove(this);
                    fragmentTransactionHelper.commit();
                    break;
                case co.edureka.app.R.id.btn_resume:
                    // Resume reports through onFailed and then removes the overlay, while a doubt
                    // tap calls onReady and leaves the overlay shown.
                    pausedListener.onFailed();
                    FragmentTransaction fragmentTransactionHelper1 = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransactionHelper1.remove(this);
                    fragmentTransactionHelper1.commit();
                    break;
                case co.edureka.app.R.id.tv_doubt:
                    pausedListener.onReady();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the grid and labels stay unfilled, and time_remain and quiz_time_id
        // stay 0.
        if (bundle != null) {
            time_remain = bundle.getLong("time_remain");
            quiz_time_id = bundle.getLong("quiz_time_id");
            al = bundle.getParcelableArrayList("arraylist");
            populateSummary(al);
        }

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This runs on every attach. A setCallbacks call made before the fragment is attached has
        // its end listener replaced by the activity, and an activity that is not a
        // PlaybackCallbacks throws ClassCastException here.
        quizEndListener = ((PlaybackCallbacks) getActivity());

    }
}
