/*
 * Maps CurrencyInfoEntity to the CURRENCY_INFO_ENTITY table for greenDAO, with the city id string
 * as primary key. Ordinals in Properties (0 city id, 1 currency) must agree with the column order
 * in createTable, with the bind indexes, which are one higher, and with the cursor offsets in the
 * read methods. AbstractDao calls bindValues when writing and readKey or readEntity when turning a
 * result row into an object.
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
 * DAO for table "CURRENCY_INFO_ENTITY".
 */
public class CurrencyInfoEntityDao extends AbstractDao<CurrencyInfoEntity, String> {

    public static final String TABLENAME = "CURRENCY_INFO_ENTITY";

    /**
     * Properties of entity CurrencyInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 gives the cursor offset in reads, and the true flag marks CITY_ID as the
         * primary key.
         */
        public final static Property CityId = new Property(0, String.class, "cityId", true, "CITY_ID");
        public final static Property Currency = new Property(1, String.class, "currency", false, "CURRENCY");
    }


    public CurrencyInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CurrencyInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CURRENCY_INFO_ENTITY\" (" + //
                "\"CITY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: cityId
                "\"CURRENCY\" TEXT);"); // 1: currency
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CURRENCY_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CurrencyInfoEntity entity) {
        // The statement is reused, so bindings are cleared first; a null field is skipped and
        // stays bound as SQL NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        String cityId = entity.getCityId();
        if (cityId != null) {
            // SQLite parameters are 1-based, so property 0 binds at index 1 and property 1 at
            // index 2.
            stmt.bindString(1, cityId);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(2, currency);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CurrencyInfoEntity entity) {
        // Same binding for the raw Android statement type; both overloads must stay in step.
        stmt.clearBindings();
 
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(1, cityId);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(2, currency);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the row, and the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CurrencyInfoEntity readEntity(Cursor cursor, int offset) {
        CurrencyInfoEntity entity = new CurrencyInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cityId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // currency
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CurrencyInfoEntity entity, int offset) {
        // Refills an existing instance in place, column for column like the constructor form
        // above.
        entity.setCityId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCurrency(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CurrencyInfoEntity entity, long rowId) {
        // The key is the city id string, so the SQLite row id is ignored.
        return entity.getCityId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CurrencyInfoEntity entity) {
        if(entity != null) {
            return entity.getCityId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CurrencyInfoEntity entity) {
        // An entity counts as keyed only when its city id is set.
        return entity.getCityId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() rewrite an existing row found by its city id.
        return true;
    }

}
