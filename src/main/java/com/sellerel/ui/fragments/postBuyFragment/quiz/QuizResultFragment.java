package com.sellerel.ui.fragments.postBuyFragment.quiz;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.model.TimeConvetor;
import com.sellerel.model.postByModel.quiz.PreviousData;
import com.sellerel.model.postByModel.quiz.SummaryData;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

/**
 * Shows a previous attempt's score from the "summary_data" argument, in a score pie and a
 * correct/incorrect/skipped pie.
 */
public class QuizResultFragment extends Fragment implements OnChartValueSelectedListener {

    private TextView txtAttempted;
    private TextView txtTotalTime;
    private TextView txtAverageTime;
    private PieChart pieChart;
    private PieChart performancePieChart;
    private View rootView;
    private TextView txtCorrect;
    private TextView txtIncorrect;
    private TextView txtSkipped;
    private PreviousData previousData;

    /**
     * Order matches entry indices: correct 0, incorrect 1, skipped 2.
     */
    private int[] performanceColors = {Color.parseColor("#4ec54f"), Color.parseColor("#e44949"), Color.parseColor("#e57b47")};
    /**
     * Slice colours for entries 0 and 1 of the score pie.
     */
    private int[] summaryColors = {Color.parseColor("#466991"), Color.parseColor("#A2B4c8")};

    /**
     * Share of correct among answered questions, excluding skipped ones. 7 correct and 3 incorrect
     * give "70%". With none answered, 0/0 is NaN, which rounds to 0, giving "0%".
     */
    private String getAttemptedPercent() {
        return Math.round(Math.round(((double) previousData.getCorrect() / (previousData.getCorrect() + previousData.getIncorrect())) * 100)) + "%";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.quizintro_attempted, container, false);
        bindViews();
        return rootView;
    }

    private void bindViews() {
        txtCorrect = (TextView) rootView.findViewById(R.id.txt_correct);
        txtIncorrect = (TextView) rootView.findViewById(R.id.txt_incorrect);
        txtSkipped = (TextView) rootView.findViewById(R.id.txt_skipped);
        txtTotalTime = (TextView) rootView.findViewById(R.id.txtTotaltimetaken);
        txtAverageTime = (TextView) rootView.findViewById(R.id.txtAverageTimeTaken);
        txtAttempted = (TextView) rootView.findViewById(R.id.txtattempted);
        pieChart = (PieChart) rootView.findViewById(R.id.piechart);
        performancePieChart = (PieChart) rootView.findViewById(R.id.performance_piechart);

        pieChart.setDrawHoleEnabled(false);
        pieChart.setTouchEnabled(false);
        pieChart.setUsePercentValues(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.setCenterTextSize(18);

        performancePieChart.setDrawHoleEnabled(true);
        performancePieChart.setHoleRadius(76);

        performancePieChart.setTouchEnabled(false);
        performancePieChart.getLegend().setEnabled(false);
        performancePieChart.setCenterTextSize(14);

    }

    private void populateCharts(SummaryData summaryData) {

        try {
            previousData = summaryData.getPreviousData();

            txtAttempted.setText(previousData.getMarksScored() + "/" + previousData.getTotalMarks());
            txtTotalTime.setText(TimeConvetor.getInstance().formatDuration(previousData.getAnsweredTimeTaken()));
            // Average per answered question: 600 s over 10 answers formats 60 s. With no answers
            // it shows "0 Sec" instead of dividing by zero.
            txtAverageTime.setText((previousData.getIncorrect() + previousData.getCorrect()) > 0 ? TimeConvetor.getInstance().formatDuration(previousData.getAnsweredTimeTaken() / (previousData.getIncorrect() + previousData.getCorrect())) : "0 Sec");

            pieChart.setCenterTextColor(getActivity().getResources().getColor(R.color.white));
            pieChart.setCenterText(this.getAttemptedPercent());

            ArrayList<Entry> entries = new ArrayList<>();
            entries.add(new Entry(previousData.getCorrect(), 0));

            if (previousData.getCorrect() == 0 && previousData.getIncorrect() == 0) {
                entries.add(new Entry(1, 1));

            } else {
                entries.add(new Entry(previousData.getIncorrect(), 1));
            }

            PieDataSet pieDataSet = new PieDataSet(entries, "");

            // One blank x label per entry, matched by entry index, so slices show no labels.
            ArrayList<String> xAxis = new ArrayList<>();
            xAxis.add("");
            xAxis.add("");

            PieData pieData = new PieData(xAxis, pieDataSet);
            pieChart.setData(pieData);
            pieChart.setDescription(null);
            pieChart.setTransparentCircleRadius(70f);
            pieChart.setHoleRadius(76);
            pieDataSet.setColors(ColorTemplate.createColors(summaryColors));
            // A size of 0 hides slice values. The counts appear in the text views instead.
            pieData.setValueTextSize(0);

            // 6 correct, 3 incorrect and 1 skipped show "10\nQuestions".
            performancePieChart.setCenterText(previousData.getCorrect() + previousData.getIncorrect() + previousData.getSkipped() + "\nQuestions");

            entries = new ArrayList<>();
            entries.add(new Entry(previousData.getCorrect(), 0));
            entries.add(new Entry(previousData.getIncorrect(), 1));
            entries.add(new Entry(previousData.getSkipped(), 2));

            pieDataSet = new PieDataSet(entries, "");

            xAxis = new ArrayList<>();
            xAxis.add("");
            xAxis.add("");
            xAxis.add("");
            pieData = new PieData(xAxis, pieDataSet);
            performancePieChart.setData(pieData);
            performancePieChart.setDescription(null);
            performancePieChart.setTransparentCircleRadius(70f);
            pieDataSet.setColors(ColorTemplate.createColors(performanceColors));
            pieData.setValueTextSize(0);
            txtSkipped.setText(previousData.getSkipped() + " Skipped");
            txtIncorrect.setText(previousData.getIncorrect() + " Incorrect");
            txtCorrect.setText(previousData.getCorrect() + " Correct");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight) {

    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Filled here rather than in onCreate because the views are bound in onCreateView, which
        // runs earlier.
        Bundle bundle = getArguments();
        if (bundle != null) {
            SummaryData summaryData = (SummaryData) bundle.getSerializable("summary_data");
            populateCharts(summaryData);

        }
    }

}
