package com.sellerel.ui.fragments.postBuyFragment.player;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.edureka.app.R;

import com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt.ModuleDetails;

/**
 * Confirmation shown after a query or note is submitted. "whichJobHasBeenDone" picks the message
 * and "noteTitle" fills the header.
 */
public class QuerySubmittedFragment extends Fragment {

  // this fragment view is visible in raise query and add notes mode
  private String  jobDone;
  private String noteTitle;
  private LinearLayout successLayout;
  private Boolean isVideo =false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Every argument is optional. A missing key leaves its field null or false, and the matching
    // part of the view is left as inflated.
    Bundle bundle= getArguments();
    if (bundle!= null)
    {
      noteTitle=bundle.getString("noteTitle");
      jobDone=bundle.getString("whichJobHasBeenDone");
      isVideo=bundle.getBoolean("isVideo");
    }
    return
        inflater.inflate(R.layout.fragment_fragment_query_submitted, container, false);
  }

  @Override public void onDetach() {
    super.onDetach();
  }

  //to replace the url span with a clickable span
  protected void replaceUrlSpan(SpannableStringBuilder spanRange, URLSpan urlSpan) {
    // Start, end and flags are read before the URLSpan is removed, so the new span covers the same
    // text with the same flags.
    int spanStart = spanRange.getSpanStart(urlSpan);
    int spanEnd = spanRange.getSpanEnd(urlSpan);
    int spanFlags = spanRange.getSpanFlags(urlSpan);
    ClickableSpan clickableSpan = new ClickableSpan() {
      // The host must be a ModuleDetails; any other host throws ClassCastException when the link
      // is tapped.
      @Override public void onClick(View widget) {
        ((ModuleDetails) getActivity()).showNotes();
      }

      // link color without underline
      @Override public void updateDrawState(TextPaint ds) {
        ds.setColor(getContext().getResources().getColor(R.color.module_bottom_text));
        ds.setUnderlineText(false);
      }
    };
    //sets the clickable span in place of the url span
    spanRange.setSpan(clickableSpan, spanStart, spanEnd, spanFlags);
    spanRange.removeSpan(urlSpan);
  }
  //used to set the string which has the clickable element in it
  protected void setLinkedHtmlText(TextView view, String htmlText) {
    Spanned htmlSpanned = Html.fromHtml(htmlText);
    SpannableStringBuilder htmlText2 = new SpannableStringBuilder(htmlSpanned);
    // Spans are copied into an array first, so replacing them does not disturb the loop.
    URLSpan[] urlSpans =
        htmlText2.getSpans(0, htmlSpanned.length(), URLSpan.class);
    for (URLSpan urlSpan : urlSpans) {
      replaceUrlSpan(htmlText2, urlSpan);
    }

    view.setText(htmlText2);
    // Without LinkMovementMethod the ClickableSpan receives no taps.
    view.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @Override   //After the fragment is created connect all the views
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    TextView successfullyMessage = getActivity().findViewById(R.id.txtSuccessfullyMessage);
    TextView furtherLink = getActivity().findViewById(R.id.vNoteSubmissionSuccessHeader);
    successLayout=getActivity().findViewById(R.id.ll_sucess);

    //Shows the next note title in the header
    if (noteTitle!=null && !noteTitle.isEmpty()) {
      // Shows the next number: "Note-3" becomes "Note-4", and a title without '-' becomes
      // "title-0". The text after the first '-' must be an integer, or parseInt throws.
      String[] context=  this.noteTitle.split("-");
      int number = (context.length>1) ?  (Integer.parseInt(context[1]) +1): (0);
      String noteTitle = context[0] + "-"+number;
      furtherLink.setText(noteTitle);
      if (!isVideo)
      {
        furtherLink.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ppt,0,0,0);
      }
    }

    if (jobDone!= null && !jobDone.isEmpty()) {
      // jobDone is compared with localized resource strings, so the sender must pass exactly the
      // same text.
      if (jobDone.equals(getString(R.string.query_submission))) {

        //this is the case when user just raises query and not updates any note
        successLayout.setVisibility(View.GONE);
        successfullyMessage.setText(getString(R.string.query_submitted_sucessfully));
      }
      else if (jobDone.equals(getString(R.string.note_creation))) {

        //this is the case for a user who has just submitted note
        successLayout.setVisibility(View.VISIBLE);
        // The empty href only makes Html.fromHtml produce a URLSpan, which setLinkedHtmlText then
        // swaps for the notes link.
        String header = " Your note has been successfully created. You can view them in <a href='' style='text-decoration:none;'>notes</a> section.";
        setLinkedHtmlText(successfullyMessage, header);
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }
}
