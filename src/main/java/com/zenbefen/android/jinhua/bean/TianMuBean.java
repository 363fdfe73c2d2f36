/*
 * A mutable bean that holds one event's details in two groups. One group describes the event
 * itself: its name, page type, object, and channel class. The other group holds $-prefixed app,
 * device, and network details. Every field has a plain getter and setter that store and return the
 * value exactly as given, with no validation, trimming, or defaults.
 */
package com.zenbefen.android.jinhua.bean;

public class TianMuBean {

    /**
     * Unset String fields stay null, because nothing in this class fills them in.
     */
    private String eventChannelClassId;
    private String eventChannelClassName;
    private String eventName;
    private String eventObjectName;
    private String eventObjectType;
    private String pageType;
    private String selfObjectId;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getSelfObjectId() {
        return selfObjectId;
    }

    public void setSelfObjectId(String selfObjectId) {
        this.selfObjectId = selfObjectId;
    }

    public String getEventChannelClassId() {
        return eventChannelClassId;
    }

    public void setEventChannelClassId(String eventChannelClassId) {
        this.eventChannelClassId = eventChannelClassId;
    }

    public String getEventChannelClassName() {
        return eventChannelClassName;
    }

    public void setEventChannelClassName(String eventChannelClassName) {
        this.eventChannelClassName = eventChannelClassName;
    }

    public String getEventObjectName() {
        return eventObjectName;
    }

    public void setEventObjectName(String eventObjectName) {
        this.eventObjectName = eventObjectName;
    }

    public String getEventObjectType() {
        return eventObjectType;
    }

    public void setEventObjectType(String eventObjectType) {
        this.eventObjectType = eventObjectType;
    }

    /**
     * The $ prefix is legal in Java identifiers and is kept in the accessor names, as in
     * get$channelId. Property names derived from these accessors therefore keep the prefix as
     * well.
     */
    private String $channelId;

    private String $app_version;
    private String $lib_version;
    private String $manufacturer;
    private String $model;
    private String $os;
    private String $os_version;
    /**
     * The screen sizes default to 0 and the wifi flag defaults to false until they are set. A
     * caller therefore cannot tell an unset value from a real 0 or false.
     */
    private int $screen_height;
    private int $screen_width;
    private boolean $wifi;

    /**
     * The network type and carrier are free-form strings, separate from $wifi. Nothing here keeps
     * them consistent with that flag.
     */
    private String $network_type;
    private String $carrier;
    /**
     * Held as a String, so no date or time format is enforced.
     */
    private String $firstvisittime;



    public String get$app_version() {
        return $app_version;
    }

    public void set$app_version(String $app_version) {
        this.$app_version = $app_version;
    }

    public String get$channelId() {
        return $channelId;
    }

    public void set$channelId(String $channelId) {
        this.$channelId = $channelId;
    }

    public String get$lib_version() {
        return $lib_version;
    }

    public void set$lib_version(String $lib_version) {
        this.$lib_version = $lib_version;
    }

    public String get$manufacturer() {
        return $manufacturer;
    }

    public void set$manufacturer(String $manufacturer) {
        this.$manufacturer = $manufacturer;
    }

    public String get$model() {
        return $model;
    }

    public void set$model(String $model) {
        this.$model = $model;
    }

    public String get$os() {
        return $os;
    }

    public void set$os(String $os) {
        this.$os = $os;
    }

    public String get$os_version() {
        return $os_version;
    }

    public void set$os_version(String $os_version) {
        this.$os_version = $os_version;
    }

    public int get$screen_height() {
        return $screen_height;
    }

    public void set$screen_height(int $screen_height) {
        this.$screen_height = $screen_height;
    }

    public int get$screen_width() {
        return $screen_width;
    }

    public void set$screen_width(int $screen_width) {
        this.$screen_width = $screen_width;
    }

    /**
     * This boolean accessor uses the is prefix rather than get, following the bean convention for
     * boolean properties.
     */
    public boolean is$wifi() {
        return $wifi;
    }

    public void set$wifi(boolean $wifi) {
        this.$wifi = $wifi;
    }

    public String get$network_type() {
        return $network_type;
    }

    public void set$network_type(String $network_type) {
        this.$network_type = $network_type;
    }

    public String get$carrier() {
        return $carrier;
    }

    public void set$carrier(String $carrier) {
        this.$carrier = $carrier;
    }

    public String get$firstvisittime() {
        return $firstvisittime;
    }

    public void set$firstvisittime(String $firstvisittime) {
        this.$firstvisittime = $firstvisittime;
    }

}
