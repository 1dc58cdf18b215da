/*
 * Maps a user profile from JSON with Gson, binding each snake_case key to a camelCase field
 * through SerializedName. Most values are strings, some are untyped Objects, and one is a Boolean,
 * so callers read them as Gson produced them, with no conversion here. Only the names, id, image
 * name and username have getters, and each returns null when the JSON lacked that key.
 */
package com.sellerel.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    /**
     * Fields typed Object take whatever JSON type arrives: Gson gives a String, a Double, a
     * Boolean, a LinkedTreeMap or an ArrayList, or null. A JSON 5, for example, comes back as the
     * Double 5.0, so callers must check the runtime type before casting.
     */
    @SerializedName("access_token")
    @Expose
    private Object accessToken;
    @SerializedName("add1")
    @Expose
    private String add1;
    @SerializedName("add2")
    @Expose
    private String add2;
    @SerializedName("allowedDomain")
    @Expose
    private Object allowedDomain;
    @SerializedName("allowedIP")
    @Expose
    private Object allowedIP;
    @SerializedName("branch")
    @Expose
    private String branch;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("code")
    @Expose
    private Object code;
    /**
     * Renaming the Java field is harmless because the key comes from the annotation. Changing the
     * annotation string breaks the mapping, and the field then silently stays null.
     */
    @SerializedName("college_id")
    @Expose
    private String collegeId;
    @SerializedName("company")
    @Expose
    private Object company;
    @SerializedName("corp_id")
    @Expose
    private String corpId;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Timestamps such as created, modified and date are kept as the raw JSON text. Nothing here
     * parses them, so formats are whatever the server sends.
     */
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("customer_status")
    @Expose
    private String customerStatus;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("domain")
    @Expose
    private String domain;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("facebook_id")
    @Expose
    private Object facebookId;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("first_utm_campaign")
    @Expose
    private String firstUtmCampaign;
    @SerializedName("first_utm_medium")
    @Expose
    private String firstUtmMedium;
    @SerializedName("first_utm_source")
    @Expose
    private String firstUtmSource;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image_name")
    @Expose
    private String imageName;
    @SerializedName("industry_exp")
    @Expose
    private Object industryExp;
    @SerializedName("instructor_profiles_id")
    @Expose
    private Object instructorProfilesId;
    /**
     * Flags like is_corp, is_instructor and verified are strings, so compare them as text. A JSON
     * true or 1 arrives as "true" or "1", not as a boolean or int.
     */
    @SerializedName("is_corp")
    @Expose
    private String isCorp;
    @SerializedName("is_instructor")
    @Expose
    private String isInstructor;
    @SerializedName("joinurl")
    @Expose
    private Object joinurl;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("last_referel_pop")
    @Expose
    private String lastReferelPop;
    @SerializedName("location")
    @Expose
    private Object location;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("modified")
    @Expose
    private String modified;
    @SerializedName("otp")
    @Expose
    private Object otp;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("preferred_days")
    @Expose
    private String preferredDays;
    @SerializedName("preferred_time")
    @Expose
    private String preferredTime;
    @SerializedName("preferred_timezone")
    @Expose
    private String preferredTimezone;
    /**
     * These keys must match the JSON spelling exactly as written. If no key matches, Gson leaves
     * the field null without raising an error.
     */
    @SerializedName("preffered_country")
    @Expose
    private Object prefferedCountry;
    @SerializedName("preffered_currency")
    @Expose
    private Object prefferedCurrency;
    @SerializedName("profession")
    @Expose
    private Object profession;
    @SerializedName("profile_link")
    @Expose
    private String profileLink;
    @SerializedName("role")
    @Expose
    private String role;
    /**
     * shareProfile is the only boxed Boolean, so a missing key leaves it null. Unboxing it into a
     * boolean would then throw a NullPointerException.
     */
    @SerializedName("share_profile")
    @Expose
    private Boolean shareProfile;
    @SerializedName("social_media")
    @Expose
    private String socialMedia;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("technology")
    @Expose
    private String technology;
    @SerializedName("timezone")
    @Expose
    private Object timezone;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("utm_campaign")
    @Expose
    private String utmCampaign;
    @SerializedName("utm_medium")
    @Expose
    private String utmMedium;
    @SerializedName("utm_source")
    @Expose
    private String utmSource;
    @SerializedName("verification_code")
    @Expose
    private String verificationCode;
    @SerializedName("verified")
    @Expose
    private String verified;
    @SerializedName("verified_date")
    @Expose
    private Object verifiedDate;
    @SerializedName("webinarid")
    @Expose
    private Object webinarid;

    /**
     * 
     * @return
     *     The firstName
     */
    public String getFirstName() {
        // The name getters do no fallback. If only displayName arrives, getFirstName and
        // getLastName still return null, so callers choose which name to show.
        return firstName;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @return
     *     The imageName
     */
    public String getImageName() {
        return imageName;
    }

    /**
     * 
     * @return
     *     The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * 
     * @return
     *     The displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * 
     * @return
     *     The username
     */
    public String getUsername() {
        return username;
    }

}
