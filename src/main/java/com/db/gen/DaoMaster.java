/*
 * Sets up the schema at version 1. Static helpers create or drop both entity tables, and the open
 * helpers run those helpers with the version constant. The constructor registers both DAO classes
 * before newSession hands the inherited state to a new DaoSession.
 */
package com.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import c.a.a.a.a_2;
import c.a.a.a.d;
import c.a.a.b_2;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends b_2 {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(a_2 db, boolean ifNotExists) {
        // Tables are created in a fixed order, VIDEO_OBJ first; with ifNotExists true, a repeat
        // call leaves existing tables in place.
        VideoObjDao.createTable(db, ifNotExists);
        AppObjDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(a_2 db, boolean ifExists) {
        VideoObjDao.dropTable(db, ifExists);
        AppObjDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends c.a.a.a.b_2 {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void a(a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false here, so the CREATE statements carry no IF NOT EXISTS clause.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void a(a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping must come before recreating, because a(db) creates without IF NOT EXISTS;
            // every stored row is lost whatever the old and new versions are.
            dropAllTables(db, true);
            a(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw SQLiteDatabase in d and delegates to the constructor below.
        this(new d(db));
    }

    public DaoMaster(a_2 db) {
        super(db, SCHEMA_VERSION);
        a(VideoObjDao.class);
        a(AppObjDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(a, c.a.a.b.d.Session, c_4);
    }
    
}
