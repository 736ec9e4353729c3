/*
 * Maps VideoObj entities to the VIDEO_OBJ table. Properties fixes each field's ordinal and column,
 * and createTable and dropTable emit the DDL. The two bind methods write an entity into statement
 * slots 1 to 3, and the cursor readers rebuild keys and entities from columns offset+0 to offset+2
 * in that same order.
 */
package com.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import c.a.a.a.c_2;
import c.a.a.a_2;
import c.a.a.g;

import com.quatetix.launcher.datas.VideoObj;

/** 
 * DAO for table "VIDEO_OBJ".
*/
public class VideoObjDao extends a_2<VideoObj, Long> {

    public static final String TABLENAME = "VIDEO_OBJ";

    /**
     * Properties of entity VideoObj.
     */
    public static class Properties {
        public final static g id = new g(0, Long.class, "id", true, "_id");
        public final static g url = new g(1, String.class, "url", false, "URL");
        public final static g fileOk = new g(2, boolean.class, "fileOk", false, "FILE_OK");
    }


    public VideoObjDao(c.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(c.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"VIDEO_OBJ\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT NOT NULL UNIQUE ," + // 1: url
                "\"FILE_OK\" INTEGER NOT NULL );"); // 2: fileOk
    }

    /** Drops the underlying database table. */
    public static void dropTable(c.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_OBJ\"";
        db.a(sql);
    }

    @Override
    protected final void a(c_2 stmt, VideoObj entity) {
        stmt.a();
 
        Long id = entity.getId();
        // Slots match the SQLiteStatement variant below: 1 id, 2 url, 3 fileOk as 1 or 0.
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getUrl());
        stmt.a(3, entity.isFileOk() ? 1L: 0L);
    }

    @Override
    protected final void a(SQLiteStatement stmt, VideoObj entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound after clearBindings, so it binds NULL and SQLite assigns
        // the AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUrl());
        stmt.bindLong(3, entity.isFileOk() ? 1L: 0L);
    }

    @Override
    public Long b(Cursor cursor, int offset) {
        // Returns null when the _id column is NULL, otherwise the boxed long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VideoObj a(Cursor cursor, int offset) {
        // fileOk, stored as 1 or 0, is read back as true for any nonzero value.
        VideoObj entity = new VideoObj(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // url
            cursor.getShort(offset + 2) != 0 // fileOk
        );
        return entity;
    }
    
    @Override
    protected final Long a(VideoObj entity, long rowId) {
        // Writes the row id into the entity so a later key lookup through d() sees it, and returns
        // it boxed.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long d(VideoObj entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
}
