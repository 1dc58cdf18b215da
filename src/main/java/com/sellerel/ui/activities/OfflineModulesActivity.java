/*
 * Lists the modules of one downloaded course from the local file_details table and lets the user
 * open or delete them. reloadModules reads the course's units and each unit's modules, and the
 * adapter flattens them into one list in unit order; when no units are found the activity sets
 * result 1 and finishes. Tapping a row plays a media module from the download directory or opens
 * other modules in ViewContentActivity. The delete menu item starts an action mode that puts the
 * adapter into checkbox mode and collects module ids. After confirmation the rows and files are
 * deleted, the list is reloaded and RESULT_OK is set.
 */
package com.sellerel.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.view.ActionMode;

import co.edureka.app.R;

import com.sellerel.db.FileDetailsTable;
import com.sellerel.exoplayer.PlayerActivity;
import com.sellerel.model.db.FileDetails;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.model.mycoursedetails.Unit;
import com.sellerel.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class OfflineModulesActivity extends EdurekaBaseActivity
{

    /**
     * This adapter is replaced on every reload. The click listener and ModuleActionCallback read
     * the field at call time, so they always use the current adapter.
     */
    private ModuleAdapter moduleAdapter;
    private String offlineCourseId;
    private ListView moduleList;
    private ArrayList<Unit> units;
    /**
     * The activity and its adapter each open their own FileDetailsTable on the same "file_details"
     * table.
     */
    private FileDetailsTable offlineDb;
    private String courseName;
    private MenuItem deleteMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_modules);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        // The "data" extra carries the course id that every table query below is keyed on.
        offlineCourseId = intent.getStringExtra("data");
        courseName = intent.getStringExtra("name");
        if (courseName != null)
        {
            // Superscript tags are stripped before the name is used as the title and passed to
            // opened modules. For example, "Java<sup>2</sup>" becomes "Java2".
            courseName = courseName.replace("<sup>", "");
            courseName = courseName.replace("</sup>", "");
            getSupportActionBar().setTitle(Html.fromHtml("<b>" + courseName + "</b>"));
        }
        moduleList = findViewById(R.id.module_list);

        offlineDb = new FileDetailsTable(getApplication(), "file_details");
        reloadModules();

        moduleList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                moduleAdapter.openModule(position);
            }
        });
        AppUtils.trackScreen(this, "Offline Ready Content Module List");

    }

    public void reloadModules()
    {
        // Reads the units again on every call, so deletions made in the confirm dialog show up.
        units = offlineDb.getUnitsByCourse(offlineCourseId);

        if (units == null || units.size() == 0)
        {
            // finish() does not return early, so the adapter lines below still run; an empty list
            // yields an adapter with no rows.
            setResult(1);
            finish();
        }
        else
        {
            for (int i = 0; i < units.size(); i++)
            {
                Unit unit = units.get(i);
                // Each unit's module list is replaced by what the table holds for this course and
                // unit. flattenModules relies on that list.
                ArrayList<Module> offlineModules = offlineDb.getModulesByCourseAndUnit(offlineCourseId, unit.getId());
                unit.setModule(offlineModules);
            }
        }
        // A fresh adapter starts with selectionMode off and an empty selection.
        moduleAdapter = new ModuleAdapter(units, this, offlineCourseId, courseName);
        moduleList.setAdapter(moduleAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_offline_modules, menu);
        deleteMenuItem = menu.findItem(R.id.action_delete);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_delete:
                // The action mode callback switches the rows into checkbox mode; the deletion
                // itself happens from the action mode's own menu.
                startSupportActionMode(new ModuleActionCallback());
                return true;
            default:
                return super.onOptionsItemSelected(item);
            // The order of case labels does not matter in a Java switch, so the home case is still
            // matched even though it follows default.
            case android.R.id.home:
                finish();
                return true;
        }
    }

    /**
     * Adapter over a flat list of modules. Each row shows either a type icon or, in selection
     * mode, a checkbox whose state is tracked by module id in selectedIds.
     */
    private class ModuleAdapter extends BaseAdapter
    {
        private ArrayList<Module> modules;
        private Context context;
        private LayoutInflater inflater;
        private FileDetailsTable offlineDb;
        private String courseId;
        /**
         * Set by ModuleActionCallback and read in getView. The callback re-sets the adapter on the
         * list after each change so the visible rows rebind.
         */
        private boolean selectionMode = false;
        private String courseName;
        /**
         * Holds module ids rather than row positions, so a checked state stays with its module
         * when rows are recycled. The check listener keeps duplicates out.
         */
        private ArrayList<String> selectedIds;

        public ModuleAdapter(ArrayList<Unit> units, Context ctx, String courseId, String courseName)
        {
            context = ctx;
            this.courseId = courseId;
            this.courseName = courseName;
            inflater = LayoutInflater.from(context);
            offlineDb = new FileDetailsTable(((Activity) context).getApplication(), "file_details");
            modules = flattenModules(units);
            selectedIds = new ArrayList<>();
        }

        /**
         * Concatenates the module lists in unit order. For example, unit A with m1 and m2 plus
         * unit B with m3 gives m1, m2, m3, and that index is the row position used by getView and
         * openModule. Each unit needs a non-null module list.
         */
        private ArrayList<Module> flattenModules(ArrayList<Unit> units)
        {
            ArrayList<Module> tempModules = new ArrayList<Module>();
            for (int i = 0; i < units.size(); i++)
            {
                for (int j = 0; j < units.get(i).getModule().size(); j++)
                {
                    tempModules.add(units.get(i).getModule().get(j));
                }
            }
            return tempModules;
        }

        private void openModule(int position)
        {
            Module module = modules.get(position);
            String contentType = module.getModuleTypeId();
            // Type ids "2" and "6" are treated as media and need a downloaded file row. If no row
            // exists, the tap does nothing. Every other type opens ViewContentActivity.
            switch (contentType)
            {
                case "2":
                case "6":
                    // Media modules are played from the downloaded file
                    FileDetails video = offlineDb.getByModuleId(module.getId());
                    if (video != null)
                    {
                        // The path is the download directory string followed directly by the
                        // stored file name.
                        String FullvideoPath =
                                AppUtils.getDownloadDir(context) +
                                        video.getFileName();
                        File videoFile = new File(FullvideoPath);
                        Uri uri = Uri.fromFile(videoFile);
                        Intent intent = new Intent(context, PlayerActivity.class)
                                .setData(uri)
                                .putExtra("content_type", 3);
                        intent.putExtra("course_id", courseId);
                        intent.putExtra("data", module);
                        intent.putExtra("course_name", courseName);
                        intent.putExtra("unit_name", "");
                        intent.putExtra("module_name", module.getTitle());
                        intent.putExtra("from", "from-offline-content");
                        context.startActivity(intent);
                    }
                    break;
                default:
                    Intent intent = new Intent(context, ViewContentActivity.class);
                    // The Module object itself is passed as the "data" extra.
                    intent.putExtra("data", module);
                    intent.putExtra("course_id", courseId);
                    intent.putExtra("course_name", courseName);
                    intent.putExtra("from", "from-offline-content");
                    context.startActivity(intent);
                    break;
            }
        }

        @Override
        public int getCount()
        {
            return modules.size();
        }

        @Override
        public Object getItem(int position)
        {
            return modules.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Positions double as ids, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Rows are recycled, so the icon, the checkbox visibility and the check listener are
            // set on every bind, for the module now at this position.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.list_item_offline_module, parent, false);
                holder = new ViewHolder();
                holder.titleView = convertView.findViewById(R.id.txtModule);
                holder.iconView = convertView.findViewById(R.id.btn_view);
                holder.checkBox = convertView.findViewById(R.id.checkbox_del);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            Module module = modules.get(position);
            // Icon drawable resource ids per content type
            switch (module.getModuleTypeId())
            {
                case "2":
                case "6":
                    holder.iconView.setImageResource(R.drawable.ic_module_video);
                    break;
                case "3":
                    holder.iconView.setImageResource(R.drawable.ic_module_pdf);
                    break;
                case "4":
                    holder.iconView.setImageResource(R.drawable.ic_module_ppt);
                    break;
                case "7":
                    holder.iconView.setImageResource(R.drawable.ic_module_other);
                    break;
                case "5":
                default:
                    holder.iconView.setImageResource(R.drawable.ic_module_document);
                    break;
            }
            // In selection mode the checkbox takes the icon's place in the row.
            if (selectionMode)
            {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
            }
            else
            {
                holder.checkBox.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
            }

            new HashSet<>(selectedIds);

            // The old listener is detached before setChecked. Otherwise restoring a recycled row's
            // checked state would fire the listener of the module that row showed before, and add
            // or remove the wrong id.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(selectedIds.contains(module.getId()));
            // The listener captures this bind's position and looks the module id up from it each
            // time it fires.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (!isChecked)
                    {
                        // indexOf gives -1 for an id that is not selected, so the contains check
                        // keeps remove from being called with -1.
                        int index = selectedIds.indexOf(modules.get(position).getId());
                        if (selectedIds.contains(modules.get(position).getId()))
                        {
                            selectedIds.remove(index);
                        }
                    }
                    else
                    {
                        if (isChecked)
                        {

                            // An id that is already selected is not added a second time.
                            if (selectedIds.contains(modules.get(position).getId()))
                            {
                                return;
                            }
                            selectedIds.add(modules.get(position).getId());
                        }
                    }
                }
            });

            holder.titleView.setText(modules.get(position).getTitle());
            return convertView;
        }

        private void confirmDelete(ArrayList<String> listIds, final ActionMode actionMode)
        {
            // Duplicate ids are dropped through the set. The message still depends on the size of
            // the original list: exactly one gives the single-module text, and anything else gives
            // the other.
            HashSet<String> set = new HashSet<>(listIds);
            final String title = context.getString(R.string.delete);
            String message;
            if (listIds.size() == 1)
            {
                message = getString(R.string.do_u_want_to_delete_one_module);
            }
            else
            {
                message = getString(R.string.do_u_want_to_delete_this_module);
            }
            // The dialog works on this copy, taken when it opened, not on selectedIds itself.
            final ArrayList<String> listIdsSet = new ArrayList<>(set);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.quiz_dialog_ok),
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                    for (int i = 0; i < listIdsSet.size(); i++)
                                    {
                                        String moduleId = listIdsSet.get(i);
                                        // Each module's table row and its downloaded file are
                                        // removed together, keyed by module id.
                                        offlineDb.deleteByModule(moduleId);
                                        AppUtils.deleteDownloadedFile(context, moduleId);

                                    }
                                    // Reloading rebuilds the adapter from the table. If the course
                                    // has no units left, the activity finishes.
                                    reloadModules();
                                    setResult(Activity.RESULT_OK);
                                    actionMode.finish();
                                }
                            }).setNegativeButton(context.getString(R.string.quiz_dialog_cancel),
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Cancel only ends the action mode, and ending it clears the
                                    // selection.
                                    actionMode.finish();
                                }
                            });
            alertDialog.create().show();
        }

        class ViewHolder
        {
            private TextView titleView;
            private ImageView iconView;
            private CheckBox checkBox;
        }
    }

    /**
     * Drives selection mode. onCreateActionMode turns on the checkboxes, onActionItemClicked
     * handles delete, and onDestroyActionMode restores normal rows and clears the selection.
     */
    class ModuleActionCallback implements ActionMode.Callback
    {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            // The same menu is inflated into the action mode, so its delete item is the one
            // handled in onActionItemClicked.
            getMenuInflater().inflate(R.menu.menu_offline_modules, menu);
            moduleAdapter.selectionMode = true;
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // A 50 ms vibration marks the switch into selection mode.
            v.vibrate(50);
            // Setting the same adapter again forces every visible row to rebind, so the checkboxes
            // appear.
            moduleList.setAdapter(moduleAdapter);
            mode.setTitle("Delete Modules");
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            // The action mode menu never changes after creation, so nothing is updated here.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            switch (item.getItemId())
            {
                case R.id.action_delete:
                    // With nothing selected, delete does nothing and the mode stays open.
                    if (moduleAdapter.selectedIds.size() != 0)
                    {
                        moduleAdapter.confirmDelete(moduleAdapter.selectedIds, mode);
                    }
                    break;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode)
        {
            moduleAdapter.selectionMode = false;
            // Rebinding restores the icons before the selection is cleared. A new action mode
            // therefore starts with no ids selected.
            moduleList.setAdapter(moduleAdapter);
            moduleAdapter.selectedIds.clear();
        }
    }
}
