/*
 * Lists library entries in a RecyclerView, reading each `TypeData` type code: 1 is a folder, 2 a
 * file and 3 a link, with a fallback for any other code. Binding picks a title, an optional second
 * line and an icon per type. The view holder turns taps into actions: opening or downloading a
 * file, launching a web view, posting a sticky EventBus event to open a folder, or showing a popup
 * menu. Popup actions need a network connection, and rename, remove and download are delegated to
 * whichever of two library fragment classes hosts the adapter. `context` is only set in
 * `onCreateViewHolder`, so every other method that uses it runs after at least one holder exists.
 */
package com.sellerel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.callbacks.ContentInfo;
import com.sellerel.callbacks.Refreshable;
import com.sellerel.model.postByModel.fullCirriculumModel.TypeData;
import com.sellerel.ui.activities.ShowWebViewActivity;
import com.sellerel.utils.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.LibraryViewHolder> {

    /**
     * Held by reference, so positions index straight into the caller's list; the caller must
     * notify the adapter after changing it.
     */
    private List<TypeData> items;
    private Context context;
    /**
     * `iconRes`, `title` and `link` are scratch values overwritten on every bind; they mean
     * something only during one `onBindViewHolder` call.
     */
    private int iconRes;
    private String title;
    private String link;
    private Fragment fragment;
    /**
     * Taken from the fragment once, at construction, and later handed to `AppUtils.openFile`.
     */
    private Activity activity;
    /**
     * Receives `onRefresh()` from the holder's `tvDownLoad`, `tvView`, `tvRemove` and `tvRename`
     * click cases.
     */
    private Refreshable callback;





    public LibraryAdapter(Fragment fragment, List<TypeData> items) {
        this.fragment = fragment;
        this.items = items;
        // fails early on a null list
        items.size();
        // The activity is read here, so the fragment's attachment state at construction decides
        // this value.
        activity = fragment.getActivity();

    }

    @NonNull
    @Override
    public LibraryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured from the parent so popups, toasts, colours and `openWebView` can use it later.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View contactView = inflater.inflate(R.layout.item_personal_lib, parent, false);
        LibraryViewHolder viewHolder = new LibraryViewHolder(contactView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull LibraryViewHolder holder, final int position) {

        // Only the final row shows the divider; with 5 items, position 4 shows it and positions
        // 0–3 hide it. Both branches are needed because holders are recycled.
        if(position == getItemCount() -1){
            holder.divider.setVisibility(View.VISIBLE);
        }else{
            holder.divider.setVisibility(View.GONE);
        }
        if (items.get(position).getType() == 1) {
            title = items.get(position).getTitle();
            link = null;

            iconRes = R.drawable.ic_lib_folder_s;
        } else if (items.get(position).getType() == 2) {
            title = items.get(position).getTitle();

            link = null;
            // The extension match is case-sensitive on the title, so "photo.JPG" gets the generic
            // icon while "photo.jpg" gets the image icon.
            if(title.endsWith(".jpg") || title.endsWith(".jpeg") || title.endsWith(".png")){
                iconRes = R.drawable.ic_lib_jpg;
            }else if(title.endsWith(".doc") || title.endsWith(".docx") ){
                iconRes = R.drawable.ic_lib_doc;
            }else if(title.endsWith(".exe")){
                iconRes = R.drawable.ic_lib_exe;
            }else if(title.endsWith(".mp4")){
                 iconRes = R.drawable.ic_lib_mp4;
            }else if(title.endsWith(".ppt") || title.endsWith(".pptx")){
                iconRes = R.drawable.ic_lib_ppt;
            }else if(title.endsWith(".pdf")){
                iconRes = R.drawable.ic_lib_pdf;
            }else if(title.endsWith(".zip")){
                iconRes = R.drawable.ic_lib_zip;
            }else if(title.endsWith(".xls") || title.endsWith(".xlsx")){
                iconRes = R.drawable.ic_lib_xls;
            }else{
                iconRes = R.drawable.ic_lib_icon;
            }

        } else if ( items.get(position).getType() == 3) {
            // Link rows use the path as their visible title and the description as the second
            // line.
            title = items.get(position).getPath();
            link = items.get(position).getDescription();
            iconRes = R.drawable.ic_lib_icon_link;
        }else{
            // Any type other than 1, 2 or 3 shows a fixed placeholder title with the generic icon.
            title = "No Titles";
            link = null;
            iconRes = R.drawable.ic_lib_icon;
        }
        // The icon is drawn to the left of the name; the zeros clear the other three compound
        // drawables.
        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);

        if(items.get(position).getType() == 3  ){
            holder.nameText.setTextColor(context.getResources().getColor(R.color.selected_color));
        }else{
            holder.nameText.setTextColor(context.getResources().getColor(R.color.de));
        }
        holder.nameText.setText(title.trim());

        // Only type 3 can make `link` non-null, so the description line appears for link rows
        // alone. It is explicitly hidden otherwise, for recycled holders.
        if (link != null) {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(link);
        } else {
            holder.descText.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * One holder listens to its own name, row and more icon, and routes every tap through
     * `onClick` by view id.
     */
    public class LibraryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText, descText;
        RelativeLayout mainLayout;
        View divider;
        public ImageView moreIcon;

        public LibraryViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            nameText = itemView.findViewById(R.id.tvlibName);
            descText = itemView.findViewById(R.id.tvDes);
            moreIcon = itemView.findViewById(R.id.moreView);
            nameText.setOnClickListener(this);
            moreIcon.setOnClickListener(this);
            mainLayout.setOnClickListener(this);
            nameText.setOnClickListener(this);
            divider = itemView.findViewById(R.id.view_id);
        }

        /**
         * Builds a popup anchored to the more icon, choosing its menu from the entry type: type 1
         * uses the base menu, type 2 the type-2 menu, and any other type the type-3 menu. Every
         * action checks the network first. When offline it only shows a toast, and `dismiss()` is
         * called only on the connected path.
         */
        public void showPopupMenu() {

            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.popupLib);
            final PopupMenu popup = new PopupMenu(wrapper, moreIcon);
            popup.setGravity(Gravity.BOTTOM);

            // This default equals the type-1 menu, so the first branch below re-assigns the same
            // value.
            int menuRes = R.menu.lib_menu_popup;
            if (items.get(getAdapterPosition()).getType() == 1) {
                menuRes = R.menu.lib_menu_popup;
            } else if (items.get(getAdapterPosition()).getType() == 2) {
                menuRes = R.menu.lib_menu_popup_type2;
            } else {
                menuRes = R.menu.lib_menu_popup_type3;
            }


            popup.getMenuInflater().inflate(menuRes, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (AppUtils.isNetworkConnected(context)) {
                        switch (item.getItemId()) {
                            case R.id.tvViewMenu:
                                // The position is read when the item is tapped, not when the popup
                                // was built, so it reflects any moves since then.
                                onItemClick(getAdapterPosition());
                                break;
                            case R.id.tvDownLoadMenu:
                                downloadItem(getAdapterPosition());
                                break;
                            case R.id.tvRenameMenu:
                                // Rename is handled only when the host is
                                // `PersonalLibraryFragment`; with any other host this item does
                                // nothing.
                                if (fragment instanceof com.sellerel.ui.fragments.postBuyFragment.PersonalLibraryFragment) {
                                    ((com.sellerel.ui.fragments.postBuyFragment.PersonalLibraryFragment) fragment).showEditDialog(items.get(getAdapterPosition()).getId(),items.get(getAdapterPosition()).getTitle());
                                }
                                break;
                            case R.id.tvRemoveMenu:

                                // Any host that is not `PersonalLibraryFragment` is assumed to be
                                // `PersonalLibFragment`; the cast throws `ClassCastException` for
                                // a host of neither type.
                                if (fragment instanceof com.sellerel.ui.fragments.postBuyFragment.PersonalLibraryFragment) {
                                    ((com.sellerel.ui.fragments.postBuyFragment.PersonalLibraryFragment) fragment).deleteElement(getAdapterPosition(), items.get(getAdapterPosition()).getId());
                                } else {
                                    ((com.sellerel.ui.fragments.postBuyFragment.PersonalLibFragment) fragment).deleteElement(getAdapterPosition(), items.get(getAdapterPosition()).getId());
                                }

                                break;

                        }
                        popup.dismiss();
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_internet_connection),
                                Toast.LENGTH_SHORT).show();
                    }
                    // Returning true marks the click consumed, including when the offline toast
                    // was shown.
                    return true;
                }
            });
            // Reads PopupMenu's field "mPopup" by reflection and calls setForceShowIcon(true) on it so
            // that menu icons appear. Any reflection failure lands in the catch.
            try {
                Field field = PopupMenu.class.getDeclaredField("mPopup");
                field.setAccessible(true);
                Object menuPopupHelper = field.get(popup);
                Method method = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", new Class[]{boolean.class});
                method.invoke(menuPopupHelper, Boolean.TRUE);
            } catch (Exception e) {
                // icons can't be forced, so the menu is shown without them
                popup.show();
            }

            popup.show();
            popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    // Respond to menu being dismissed.
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Tapping the name opens the item by type, while tapping the row calls `openFolder`
            // for any type. The more icon shows the popup, and the remaining ids only call
            // `callback.onRefresh()`, with remove and rename requiring a network connection.
            switch (v.getId()) {
                case R.id.tvlibName:
                    onItemClick(getAdapterPosition());
                    break;
                case R.id.mainLayout:
                    openFolder(getAdapterPosition());
                    break;
                case R.id.moreView:
                    showPopupMenu();
                    break;
                case R.id.tvDownLoad:
                    callback.onRefresh();
                    break;
                case R.id.tvView:
                    callback.onRefresh();
                    break;
                case R.id.tvRemove:
                    if(AppUtils.isNetworkConnected(context)){
                        callback.onRefresh();
                        break;
                    }
                    Toast.makeText(context, context.getString(R.string.no_internet_connection),
                            Toast.LENGTH_SHORT).show();
                    break;
                case R.id.tvRename:
                    if(AppUtils.isNetworkConnected(context)){
                        callback.onRefresh();
                        break;
                    }
                    Toast.makeText(context, context.getString(R.string.no_internet_connection),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Type 1 opens the folder. Type 2 opens the file locally if its path ends, case-insensitively,
     * in a supported extension, otherwise it is downloaded. For example, "Notes.PDF" lowercases to
     * ".pdf" and opens, while "setup.exe" downloads. Every other type opens in a web view, but
     * only when online.
     */
    private void onItemClick(int position) {
        if (items.get(position).getType() == 1) {
            openFolder(position);
        } else if (items.get(position).getType() == 2) {
            String localImagePath = items.get(position).getPath();
            if (localImagePath.toLowerCase().endsWith(".doc") || localImagePath.toLowerCase().endsWith(".docx")
                    || localImagePath.toLowerCase().endsWith(".pdf") || localImagePath.toLowerCase().endsWith(".ppt")
                    || localImagePath.toLowerCase().endsWith(".xls") || localImagePath.toLowerCase().endsWith(".xlsx")
                    || localImagePath.toLowerCase().endsWith(".pptx") || localImagePath.toLowerCase().endsWith(".jpeg")
                    || localImagePath.toLowerCase().endsWith(".jpg") || localImagePath.toLowerCase().endsWith(".png")
                    || localImagePath.toLowerCase().endsWith(".gif") || localImagePath.toLowerCase().endsWith(".mp4")) {
                AppUtils.openFile(activity, localImagePath, items.get(position).getTitle());
            } else {
                downloadItem(position);
            }
        } else {
            //open Webview
            if (AppUtils.isNetworkConnected(context)) {
                openWebView(items.get(position).getPath(), items.get(position).getType(),items.get(position).getDescription());
            } else {
                Toast.makeText(context, context.getString(R.string.no_internet_connection),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The "title" extra keeps the path exactly as given, before any scheme is added.
     */
    private void openWebView(String path, int type, String data) {
        Intent mIntent = new Intent(context, ShowWebViewActivity.class);
        // Needed because `context` may not be an Activity; starting an activity from a
        // non-Activity context requires this flag.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("title", path);
        if (path != null && !path.startsWith("http")) {
            path = "http://" + path;
        }
        if(type == 2){
            // Type 2 URL-encodes the path and embeds it as a query parameter of a document-viewer
            // page; other types load the path directly.
            mIntent.putExtra("data", "https://docs.google.com/viewer?url=" + Uri.encode(path));
        }else{
            mIntent.putExtra("data",path);
        }

        context.startActivity(mIntent);
    }

    /**
     * Posts a sticky `ContentInfo` whose content id marks a folder-open request and whose title
     * carries the entry id. Because it is sticky, a subscriber that registers later still receives
     * the latest one.
     */
    private void openFolder(int position) {
        ContentInfo mInfo = new ContentInfo();
        mInfo.setContentId("OPEN_INSIDE_FOLDER");
        mInfo.setTitle(items.get(position).getId());
        EventBus.getDefault().postSticky(mInfo);
    }

    /**
     * Passes path and title to the host fragment's `setDownloadInfo`. A host of neither known
     * class is silently ignored, and offline calls only show a toast.
     */
    private void downloadItem(int position) {
        if(AppUtils.isNetworkConnected(context)) {
            if (fragment instanceof com.sellerel.ui.fragments.postBuyFragment.PersonalLibraryFragment) {
                ((com.sellerel.ui.fragments.postBuyFragment.PersonalLibraryFragment) fragment).setDownloadInfo(items.get(position).getPath(), items.get(position).getTitle());
            } else if (fragment instanceof com.sellerel.ui.fragments.postBuyFragment.PersonalLibFragment) {
                ((com.sellerel.ui.fragments.postBuyFragment.PersonalLibFragment) fragment).setDownloadInfo(items.get(position).getPath(), items.get(position).getTitle());
            }
        }else{
            Toast.makeText(context, context.getString(R.string.no_internet_connection),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
