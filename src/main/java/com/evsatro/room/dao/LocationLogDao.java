/*
 * Insert-only Room DAO; each call adds one row, and its id is generated when left 0.
 */
package com.evsatro.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;

import com.evsatro.room.entity.LocationLogEntity;

@Dao
public interface LocationLogDao {
    @Insert
    void insert(LocationLogEntity locationLog);
}
