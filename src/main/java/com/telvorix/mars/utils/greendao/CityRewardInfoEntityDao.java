/*
 * Maps CityRewardInfoEntity to a two-column SQLite table through greenDAO: a text ID key and a
 * text TIP. The static createTable and dropTable set up and remove the schema. bindValues writes
 * an entity's fields into an insert or update statement, and readKey and readEntity build the key
 * and the entity back from a cursor row, starting at a given column offset. The key is the
 * entity's own id string, not the SQLite row id, so it stays as set through inserts.
 */
package com.telvorix.mars.utils.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY_REWARD_INFO_ENTITY".
 */
public class CityRewardInfoEntityDao extends AbstractDao<CityRewardInfoEntity, String> {

    public static final String TABLENAME = "CITY_REWARD_INFO_ENTITY";

    /**
     * Properties of entity CityRewardInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 are the column offsets readEntity adds to its offset; Id is flagged as
         * the primary key, in column ID.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Tip = new Property(1, String.class, "tip", false, "TIP");
    }


    public CityRewardInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CityRewardInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table instead of failing with
        // an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID (the city id) is a text primary key, so insertOrReplace of a city replaces its row.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_REWARD_INFO_ENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TIP\" TEXT);"); // 1: tip
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_REWARD_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityRewardInfoEntity entity) {
        // A null field is skipped below, so without clearing, a reused statement would keep the
        // previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based: 1 is ID and 2 is TIP, in the column order of createTable.
            stmt.bindString(1, id);
        }
 
        String tip = entity.getTip();
        if (tip != null) {
            stmt.bindString(2, tip);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityRewardInfoEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String tip = entity.getTip();
        if (tip != null) {
            stmt.bindString(2, tip);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; it is nonzero when the cursor
        // holds other columns before them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CityRewardInfoEntity readEntity(Cursor cursor, int offset) {
        CityRewardInfoEntity entity = new CityRewardInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // tip
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CityRewardInfoEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTip(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CityRewardInfoEntity entity, long rowId) {
        // rowId is ignored because the key is the text id the entity already carries.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CityRewardInfoEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CityRewardInfoEntity entity) {
        // An entity with a null id counts as having no key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True because the entity has setters, so readEntity(cursor, entity, offset) can refresh
        // an existing object in place.
        return true;
    }

}
