/*
 * Maps SearchHistoryEntity to SEARCH_HISTORY_ENTITY for greenDAO, with a long _id primary key
 * declared AUTOINCREMENT. Property ordinals 0 to 4 fix the column order as content, city id, type,
 * time and id. Binds use the ordinal plus one and reads use the offset plus the ordinal, so the
 * key sits at offset+4 rather than first. Type, time and id are primitives in NOT NULL columns, so
 * they are bound and read without null checks.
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
 * DAO for table "SEARCH_HISTORY_ENTITY".
 */
public class SearchHistoryEntityDao extends AbstractDao<SearchHistoryEntity, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY_ENTITY";

    /**
     * Properties of entity SearchHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Content is ordinal 0, which leaves the key, _id, last at ordinal 4.
         */
        public final static Property Content = new Property(0, String.class, "content", false, "CONTENT");
        public final static Property CityId = new Property(1, String.class, "cityId", false, "CITY_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property TimeMillis = new Property(3, long.class, "timeMillis", false, "TIME_MILLIS");
        /**
         * The true flag marks _id as the key; as a primitive long it can never be null.
         */
        public final static Property Id = new Property(4, long.class, "id", true, "_id");
    }


    public SearchHistoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the create does nothing on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_ENTITY\" (" + //
                "\"CONTENT\" TEXT," + // 0: content
                "\"CITY_ID\" TEXT," + // 1: cityId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"TIME_MILLIS\" INTEGER NOT NULL ," + // 3: timeMillis
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL );"); // 4: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryEntity entity) {
        // Cleared first so that a null content or city id stays NULL instead of keeping the last
        // entity's value.
        stmt.clearBindings();
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(1, content);
        }
 
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(2, cityId);
        }
        // Primitives are bound unconditionally, so a zero type or time is stored as 0, not NULL.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getTimeMillis());
        // The id is always bound, so SQLite stores the entity's id value as given rather than
        // choosing one itself.
        stmt.bindLong(5, entity.getId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryEntity entity) {
        // Same binding for the raw Android statement type; both overloads must stay in step.
        stmt.clearBindings();
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(1, content);
        }
 
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(2, cityId);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getTimeMillis());
        stmt.bindLong(5, entity.getId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from offset+4 because _id is the last column.
        return cursor.getLong(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public SearchHistoryEntity readEntity(Cursor cursor, int offset) {
        SearchHistoryEntity entity = new SearchHistoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // content
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityId
            cursor.getInt(offset + 2), // type
            cursor.getLong(offset + 3), // timeMillis
            cursor.getLong(offset + 4) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchHistoryEntity entity, int offset) {
        // Refills an existing instance in place, in the same column order as the constructor form
        // above.
        entity.setContent(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCityId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setTimeMillis(cursor.getLong(offset + 3));
        entity.setId(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryEntity entity, long rowId) {
        // Copies the SQLite row id into the entity so its key matches the stored row after an
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchHistoryEntity entity) {
        if(entity != null) {
            // The primitive id is boxed to Long here.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistoryEntity entity) {
        // Every call throws, so nothing may ask this DAO whether an entity has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() rewrite an existing row by its _id, as the history helper
        // does.
        return true;
    }

}
