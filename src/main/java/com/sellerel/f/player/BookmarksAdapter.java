/*
 * Binds a list of BookMark rows into swipeable RecyclerView items that can seek the player, be
 * edited in place or be deleted. Each row's UI mode lives in itemStates, a list parallel to
 * bookmarks and indexed by adapter position, and onBindViewHolder restores the swipe and edit
 * views from it on every bind. A click on the front layout seeks through BookmarkActionListener,
 * while save and delete write to BookMarkTable and then ask the listener to refresh. When the list
 * is empty the adapter still reports one item and binds it as a locked placeholder row showing
 * noBookText.
 */
package com.sellerel.f.player;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.sellerel.application.EdurekaApp;
import com.sellerel.db.BookMarkTable;
import com.sellerel.model.db.BookMark;
import com.sellerel.ui.presenter.BookmarkActionListener;
import com.sellerel.utils.AppUtils;

import app.db.BaseDao;
import app.common.time.TimeFormatter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BookmarksAdapter extends RecyclerView.Adapter<BookmarksAdapter.BookmarkViewHolder>
{
    /**
     * Backing rows for the list. itemStates is indexed by the same positions, so it has to be
     * rebuilt through initStates whenever this list changes size, or itemStates.get(position) in
     * bind can go out of range.
     */
    List<BookMark> bookmarks;
    Context context;
    BookmarkActionListener actionListener;
    /**
     * Records the position of the row whose swipe layout opened last.
     */
    int selectedPosition;

    /**
     * When true, only position 0 shows the new-bookmark indicator. The first edit click sets it
     * back to false, so later binds hide it.
     */
    boolean showNewIndicator=false;
    // per-item UI state: normal, swiped open or being edited
    private ArrayList<Integer> itemStates;
    /**
     * Tracks the open or closed state of each SwipeRevealLayout under its position as a string, so
     * that state survives view recycling. initStates replaces it.
     */
    private ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Passed unchanged with every edit and play analytics event.
     */
    HashMap<String, Object> analyticsParams=new HashMap<>();
    /**
     * The three values stored in itemStates for each row.
     */
    private int stateNormal=0, stateOpened=1, stateEditing=2;


    /**
     * initStates creates one normal state per bookmark, so the list passed in must already hold
     * its rows.
     */
    public BookmarksAdapter(List<BookMark> bookmarks, Context context, BookmarkActionListener actionListener, boolean showNewIndicator, HashMap<String, Object> analyticsParams)
    {
        this.bookmarks = bookmarks;
        this.context=context;
        this.actionListener=actionListener;
        this.showNewIndicator=showNewIndicator;
        this.analyticsParams=analyticsParams;
        initStates();
    }

    /**
     * Looks up every view of bookmark_view once, when the row is created, so binding needs no
     * findViewById calls.
     */
    static class BookmarkViewHolder extends RecyclerView.ViewHolder
    {
        SwipeRevealLayout swipeLayout;
        ImageView editButton,deleteButton;
        TextView saveButton,timeText,titleText,descText,noBookText;
        EditText titleEdit,descEdit;
        View frontLayout;
        RelativeLayout editLayout;
        ImageView thumbnail,editThumbnail;
        View newIndicator,divider;

        public BookmarkViewHolder(View view)
        {
            super(view);
            swipeLayout=(SwipeRevealLayout)view.findViewById(R.id.revealLayout);

            editButton=(ImageView) view.findViewById(R.id.edit);
            editLayout=(RelativeLayout) view.findViewById(R.id.bookmark_edit_layout);
            saveButton=(TextView) view.findViewById(R.id.save_bookmark);

            deleteButton=(ImageView) view.findViewById(R.id.delete);
            timeText=(TextView) view.findViewById(R.id.bookmark_time);

            frontLayout=(View) view.findViewById(R.id.front_layout);
            editThumbnail=(ImageView)view.findViewById(R.id.bookmark_thumbnail_edit);
            thumbnail=(ImageView)view.findViewById(R.id.bookmark_thumbnail);
            noBookText=(TextView)view.findViewById(R.id.no_book);
            divider=(View)view.findViewById(R.id.grey_divider2);
            titleEdit=(EditText)view.findViewById(R.id.bookmark_title_edit);
            titleText=(TextView)view.findViewById(R.id.bookmark_title);
            descEdit=(EditText)view.findViewById(R.id.bookmark_desc_edit);
            descText=(TextView)view.findViewById(R.id.bookmark_desc);
            newIndicator=(View)view.findViewById(R.id.new_bookmark_indicator);

        }
    }

    /**
     * Removes the thumbnail file first and then the database row. The lookup takes get(0), so a
     * missing row throws, and that exception is only logged.
     */
    private void deleteBookmark(int bookId)
    {
        //delete thumbnail
        BookMarkTable bmTable =new BookMarkTable(EdurekaApp.getInstance(),  "bookmarks");
        BookMark bookmark;
        try
        {
            bookmark=(BookMark) bmTable.getBookMarks(BookMarkTable.idColumn+" =?", new String[]{bookId+""}).get(0);
            String existing_name=bookmark.getLocalThumbNailPath();

            File file = new File(AppUtils.getBookmarkThumbnailDir(context)+existing_name);
            if (file.exists())
            {
                file.delete();
            }
        }
        catch (Exception e)
        {
            Log.e("BookmarksAdapter",e.getMessage());
        }


        // Sits outside the try, so the row is removed even when reading the bookmark or deleting
        // its file failed.
        bmTable.deleteRows(BookMarkTable.idColumn+" =?", new String[]{bookId+""});
    }


    private void trackBookmarkEdit(HashMap<String, Object> analyticsParams)
    {
        AppUtils.pushEvent(context,"Bookmark Edit",analyticsParams);
    }
    private void trackBookmarkPlay(HashMap<String, Object> analyticsParams)
    {
        AppUtils.pushEvent(context,"Bookmark Play",analyticsParams);

    }

    /**
     * Resets every row to stateNormal, one entry per current bookmark. It also swaps in a new
     * binder helper, which drops the old open or closed keys. setOpenOnlyOne(true) makes opening
     * one row close any other row that is open.
     */
    public void initStates()
    {
        itemStates = new ArrayList<>();

        for (BookMark bm : bookmarks)
        {
            itemStates.add(stateNormal);

        }
        viewBinderHelper=new ViewBinderHelper();
        viewBinderHelper.setOpenOnlyOne(true);


    }


    /**
     * Works in two modes. With bookmarks present, it restores the row from itemStates, wires the
     * click and swipe listeners for this position, and loads the texts and thumbnails. With no
     * bookmarks, it binds the single placeholder row that getItemCount reports.
     */
    @Override
    public void onBindViewHolder(final BookmarkViewHolder holder, final int position)
    {
        if (bookmarks.size()>0)
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The height is fixed at 180 pixels. The visibility resets that follow undo the
            // placeholder bind, in case this holder was last used for the placeholder.
            layoutParams.height = 180;
            holder.itemView.setLayoutParams(layoutParams);

            holder.descText.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.noBookText.setVisibility(View.GONE);
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.swipeLayout.setLockDrag(false);

            // This bind has to come before the open and close calls below, so the helper tracks
            // this layout under its position key.
            viewBinderHelper.bind(holder.swipeLayout, position + "");
            if(position==0 && showNewIndicator)
                holder.newIndicator.setVisibility(View.VISIBLE);
            else
            holder.newIndicator.setVisibility(View.GONE);

            // close(false) and open(false) jump to the stored state without animation. Without
            // them, a recycled holder would briefly show the swipe state of the row it displayed
            // before.
            if (itemStates.get(position) == stateNormal)
            {
                holder.editLayout.setVisibility(View.GONE);
                holder.swipeLayout.close(false);
                holder.swipeLayout.setVisibility(View.VISIBLE);

            }
            else if (itemStates.get(position) == stateOpened)
            {
                holder.editLayout.setVisibility(View.GONE);
                holder.swipeLayout.setVisibility(View.VISIBLE);
                holder.swipeLayout.open(false);
            }
            else if (itemStates.get(position) == stateEditing)
            {
                holder.editLayout.setVisibility(View.VISIBLE);
                holder.swipeLayout.close(false);
            }


            holder.frontLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Uses the position captured at bind time to pick the bookmark whose player
                    // position is sought.
                    actionListener.seekTo(bookmarks.get(position).getPlayerPosition());
                    trackBookmarkPlay(analyticsParams);

                }
            });

            holder.editButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    trackBookmarkEdit(analyticsParams);

                    // Removing and then adding at the same index replaces this row's entry, the
                    // same as set(position, stateEditing).
                    itemStates.remove(position);
                    itemStates.add(position, stateEditing);
                    // Whenever onClosed fires for this close, it finds stateEditing and leaves it
                    // alone, because that callback only resets stateOpened.
                    holder.swipeLayout.close(true);
                    holder.editLayout.setVisibility(View.VISIBLE);
                    holder.swipeLayout.setVisibility(View.GONE);
                    holder.newIndicator.setVisibility(View.GONE);
                    holder.titleEdit.requestFocus();


                    // Saving an empty title stores the text "Bookmark title". That text is cleared
                    // here and shown as a hint instead, so the user does not have to delete it.
                    // The description gets the same treatment below.
                    if(holder.titleEdit.getText().toString().equals("Bookmark title")) {

                        holder.titleEdit.setText("");
                        holder.titleEdit.setHint("Bookmark Title");
                        holder.titleEdit.setHintTextColor(Color.parseColor("#ffffff"));

                    }

                    if(holder.descEdit.getText().toString().equals("Bookmark description")) {

                        holder.descEdit.setText("");
                        holder.descEdit.setHint("Bookmark description");
                        holder.descEdit.setHintTextColor(Color.parseColor("#78849e"));

                    }


                    // Puts the cursor at the end of the title. SHOW_FORCED raises the keyboard
                    // even though the focus came from code rather than a tap.
                    holder.titleEdit.setSelection(holder.titleEdit.getText().length());
                    InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.showSoftInput(holder.titleEdit, InputMethodManager.SHOW_FORCED);

                    showNewIndicator = false;
                }
            });

            // Captured by the save and delete listeners to supply the row id.
            final BookMark bookmark = bookmarks.get(position);

            holder.saveButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Saving returns the row to the normal state and closes its swipe key before
                    // the views switch back.
                    itemStates.remove(position);
                    itemStates.add(position, stateNormal);

                    viewBinderHelper.closeLayout(position + "");


                    holder.editLayout.setVisibility(View.GONE);
                    holder.swipeLayout.setVisibility(View.VISIBLE);

                    //check updated name and save it
                    ContentValues vals=new ContentValues();
                    // Editor contents are compared with the displayed TextViews, which bind filled
                    // from the stored bookmark, and only changed fields go into vals. Example: the
                    // title is unchanged and the description goes from "notes" to "". vals then
                    // gets description "Bookmark description", plus updatedAt below.
                    String newBundleTitle=holder.titleEdit.getText().toString();
                    if(!holder.titleText.getText().toString().equals(newBundleTitle)) {
                        if(newBundleTitle.equals("")) {
                            newBundleTitle = "Bookmark title";
                        }
                        vals.put(BookMarkTable.titleColumn, newBundleTitle);
                    }

                    String oldDescription= holder.descText.getText().toString();
                    String newDescription=holder.descEdit.getText().toString();
                    if(!oldDescription.equals(newDescription))
                    {
                        if(newDescription.equals(""))
                            newDescription="Bookmark description";

                        vals.put(BookMarkTable.descriptionColumn,newDescription);
                    }

                    // When neither field changed, nothing is written and no refresh is requested.
                    if(vals.size()>0)
                    {
                        int bookId = bookmark.getId();
                        BaseDao bmTable = new BookMarkTable(EdurekaApp.getInstance(), "bookmarks");
                        String[] idArgs = new String[]{bookId+""};

                        Date date=new Date();
                        // The timestamp is the device's local time, formatted as year-month-day
                        // hours:minutes:seconds.
                        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String updt=format.format(date);

                        vals.put(BookMarkTable.updatedAtColumn,updt);

                        bmTable.updateRows(vals, BookMarkTable.idColumn + " =?", idArgs);
                        actionListener.refreshBookmarks(false);
                    }


                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    int bookId = bookmark.getId();

                    // After the bookmark and its thumbnail are deleted, the listener reloads the
                    // list. The list passed back in must go through initStates before it is bound
                    // again.
                    deleteBookmark(bookId);

                    actionListener.refreshBookmarks(false);

                }
            });

            //set texts and thumbnail
            BookMark bm = bookmarks.get(position);

            holder.titleText.setText(bm.getTitle());
            holder.titleEdit.setText(bm.getTitle());

            holder.descText.setText(bm.getDescription());
            holder.descEdit.setText(bm.getDescription());

            // The player position is divided by 1000L before formatting, so 95000 becomes 95.
            holder.timeText.setText(TimeFormatter.formatSeconds(bm.getPlayerPosition()/1000L));

            String localThumbPath=bm.getLocalThumbNailPath();
            // A null local path means no saved thumbnail file exists, so the remote URL is loaded.
            // Otherwise the file under the download directory's bookmark_thumbnails folder is
            // used. Each ImageView gets its own request, and both fall back to ic_default_course
            // while loading and on error.
            if(localThumbPath==null)
            {
                String thumbUrl=bm.getThumbnailUrl();
                RequestCreator request = Picasso.with(context).load(thumbUrl);
                request.placeholder(R.drawable.ic_default_course);
                request.error(R.drawable.ic_default_course);
                request.into(holder.thumbnail);

                RequestCreator request2 = Picasso.with(context).load(thumbUrl);
                request2.placeholder(R.drawable.ic_default_course);
                request2.error(R.drawable.ic_default_course);
                request2.into(holder.editThumbnail);

            }
            else
            {
                String localThumbFullPath=AppUtils.getDownloadDir(context)+"bookmark_thumbnails/"+localThumbPath;
                File thumb=new File(localThumbFullPath);
                RequestCreator request = Picasso.with(context).load(thumb);
                request.placeholder(R.drawable.ic_default_course);
                request.error(R.drawable.ic_default_course);
                request.into(holder.thumbnail);

                RequestCreator request2 = Picasso.with(context).load(thumb);
                request2.placeholder(R.drawable.ic_default_course);
                request2.error(R.drawable.ic_default_course);
                request2.into(holder.editThumbnail);

            }


            holder.swipeLayout.setSwipeListener(new SwipeRevealLayout.SwipeListener()
            {
                @Override
                public void onSlide(SwipeRevealLayout view, float xOffset)
                {
                    Log.d("BookmarksAdapter", "onSlide: ");
                }

                @Override
                public void onOpened(SwipeRevealLayout view)
                {
                    // Marks this row as opened, replacing whatever state it had.
                    selectedPosition=position;
                    itemStates.remove(position);
                    itemStates.add(position, stateOpened);

                    // close the bookmark that is still being edited, if any
                    int i = 0;
                    int toClosePos = -1;
                    for (Integer n : itemStates)
                    {
                        if (n == stateEditing)
                            toClosePos = i;
                        i++;
                    }

                    if (toClosePos != -1)
                    {
                        itemStates.remove(toClosePos);
                        itemStates.add(toClosePos, stateNormal);
                        viewBinderHelper.closeLayout(toClosePos + "");

                        notifyItemChanged(toClosePos);
                    }

                    Log.d("BookmarksAdapter", "onOpened: ");

                }

                @Override
                public void onClosed(SwipeRevealLayout view)
                {
                    Log.d("BookmarksAdapter", "onClosed: ");
                    // The size check guards against a position left over after the list shrank.
                    // Only stateOpened is reset, so the close triggered by the edit click keeps
                    // stateEditing.
                    if (position < itemStates.size() && itemStates.get(position) == stateOpened)
                    {
                        itemStates.remove(position);
                        itemStates.add(position, stateNormal);
                    }

                }
            });
        }
       else
       {
           // This branch runs only for the single row that getItemCount reports when bookmarks is
           // empty. Locking drag stops the placeholder from being swiped open.
           holder.editLayout.setVisibility(View.INVISIBLE);
            holder.descText.setVisibility(View.INVISIBLE);
           holder.timeText.setVisibility(View.INVISIBLE);
           holder.titleText.setVisibility(View.INVISIBLE);

           holder.noBookText.setVisibility(View.VISIBLE);
           holder.thumbnail.setVisibility(View.INVISIBLE);
           holder.newIndicator.setVisibility(View.INVISIBLE);
           holder.swipeLayout.setLockDrag(true);
           holder.divider.setVisibility(View.INVISIBLE);



       }
    }



    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view =inflater.inflate(R.layout.bookmark_view, parent, false);
        return new BookmarkViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        // An empty list still reports one row, so the placeholder gets bound. For example, 0
        // bookmarks give 1 and 3 bookmarks give 3.
        if(bookmarks.size()>0)
            return bookmarks.size();
        else
            return 1;
    }

}
