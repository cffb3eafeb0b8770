/*
 * One row per location result, with the id generated when left 0. The test reads location as
 * longitude,latitude and locationString as the address, or as an error-code text when locating
 * failed.
 */
package com.evsatro.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "location_log")
public class LocationLogEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String create_time;
    public boolean is_location_success;
    public String location;
    public String locationString;
    public String network_status;
    public boolean has_permission;
    public boolean has_background_permission;
    public boolean is_open_gps;
    public String phone_mode;
    public String android_version;
    public String app_version;
    public String user_status;
    public String app_status;
    public String device_id;
}
