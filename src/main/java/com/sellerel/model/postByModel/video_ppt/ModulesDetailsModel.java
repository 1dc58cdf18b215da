/*
 * Response for a module's video or slide details, built as a tree of inner classes: data holds the
 * content repository and the module, and the module holds its video properties. Callers go through
 * getData, then getModules or getContentRepositories, then getVideoProperty, and any level may be
 * null if the source lacked that object.
 */
package com.sellerel.model.postByModel.video_ppt;

import com.sellerel.model.Response;
import com.sellerel.model.mycoursedetails.Assets;

import java.io.Serializable;
import java.util.ArrayList;

public class ModulesDetailsModel extends Response implements Serializable {

    private String status;
    private int code;
    private String message;


    /**
     * Null until filled; getData returns it as is.
     */
    private Video_PPT_Data data;

    public Video_PPT_Data getData(){
        return data;
    }
    /**
     * Non-static inner class, so each instance belongs to an enclosing ModulesDetailsModel; it
     * pairs the file location with the module metadata and the last watched video.
     */
    public class Video_PPT_Data{

        private Video_PPT_ContentRepositories ContentRepositories;
        /**
         * Primitive int, so an absent value reads as 0.
         */
        private int lastVideoWatched;

        public Video_PPT_Modules getModules() {
            return Modules;
        }

        private Video_PPT_Modules Modules;

        public Video_PPT_ContentRepositories getContentRepositories(){
            return ContentRepositories;
        }
        public int getLastVideoWatched(){
            return lastVideoWatched;
        }

        /**
         * Where the module's files live: dir and filename strings plus the Assets list; type has
         * no getter.
         */
        public class Video_PPT_ContentRepositories{

            private String dir;
            private String type;
            /**
             * Declared as a concrete ArrayList, so getAssets hands back that list itself, or null
             * if it was never set.
             */
            private ArrayList<Assets> assets;
            private String filename;

            public ArrayList<Assets> getAssets() {
                return assets;
            }
            public String getDir(){
                return dir;
            }
            public String getFilename() {
                return filename;
            }
        }

        /**
         * Metadata of a single module: numeric ids, titles at course, unit and module level,
         * description, text content and an optional VideoProperty.
         */
        public class Video_PPT_Modules{

            private String title;
            private String file_name;
            private int length;
            /**
             * The ids are long, so values beyond int range still fit, and an absent value reads as
             * 0.
             */
            private long id;
            private long unit_id;
            private long module_type_id;
            private String description;
            private String text_content;

            public String getCourse_title() {
                return course_title;
            }

            private String course_title;
            /**
             * downloadStatus, like file_name, length and unit_id, has no getter and is only kept.
             */
            private String downloadStatus;

            public String getUnit_title() {
                return unit_title;
            }

            private String unit_title;

            public String getWistia_download() {
                return wistia_download;
            }

            private String wistia_download;

            private VideoProperty videoProperty;



            public long getId(){
                return id;
            }
            public long getModuleTypeId(){
                return module_type_id;
            }
            public String getTextContent(){
                return text_content;
            }
            public String getDescription(){
                return description;
            }

            public String getTitle() {
                return title;
            }

            public VideoProperty getVideoProperty() {
                return videoProperty;
            }

            /**
             * Video source details; videocode and source have getters, while embedurl is kept
             * without one.
             */
            public class VideoProperty{

                private String videocode;
                private String source;
                private String embedurl;

                public String getVideoCode() {
                    return videocode;
                }
                public String getSource() {
                    return source;
                }
            }
        }
    }
}
