/*
 * Maps SearchRecommendEntity objects to rows of a four-column table keyed by the entity's string
 * id. The static createTable and dropTable hold the DDL that DaoMaster runs. The instance methods
 * are greenDAO's hooks: bindValues copies fields into statement parameters 1 to 4, while readKey
 * and both readEntity forms copy cursor columns from offset onward back out. Column order is
 * shared by the Properties ordinals, the DDL, the bind indexes (ordinal plus one) and the cursor
 * offsets. Adding or moving a column therefore means changing all four together.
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
 * DAO for table "SEARCH_RECOMMEND_ENTITY".
 */
public class SearchRecommendEntityDao extends AbstractDao<SearchRecommendEntity, String> {

    /**
     * Table name as used in the quoted DDL strings below.
     */
    public static final String TABLENAME = "SEARCH_RECOMMEND_ENTITY";

    /**
     * Properties of entity SearchRecommendEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is this column's position after the cursor offset and one less than its bind
         * index; true marks ID as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property CityId = new Property(2, String.class, "cityId", false, "CITY_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
    }


    public SearchRecommendEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SearchRecommendEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix gives a plain CREATE TABLE, which fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID (the id of the suggested object) is a text primary key, so insertOrReplace of an
        // already stored object replaces its row.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_RECOMMEND_ENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"CITY_ID\" TEXT," + // 2: cityId
                "\"TYPE\" INTEGER NOT NULL );"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Quoting the name matches the quoted name used in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_RECOMMEND_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchRecommendEntity entity) {
        // Statements are reused, so clearing comes first. A null field is skipped below; without
        // the clear, its parameter would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(3, cityId);
        }
        // type is a primitive int, so it is always bound; an unset type is stored as 0, which
        // satisfies TYPE NOT NULL.
        stmt.bindLong(4, entity.getType());
    }

    /**
     * Same binding for greenDAO's raw SQLiteStatement path; both overloads must stay in step when
     * columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchRecommendEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(3, cityId);
        }
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The column at offset is ID; a NULL column yields a null key rather than an empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchRecommendEntity readEntity(Cursor cursor, int offset) {
        // Constructor argument order matches the column order: id, content, cityId, type.
        SearchRecommendEntity entity = new SearchRecommendEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cityId
            cursor.getInt(offset + 3) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchRecommendEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // TYPE is declared NOT NULL, so it is read without the null check the text columns get.
        entity.setType(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SearchRecommendEntity entity, long rowId) {
        // The key is the entity's own id, not SQLite's rowid, so rowId is ignored and nothing is
        // written back after an insert.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SearchRecommendEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchRecommendEntity entity) {
        // An entity whose id was never set counts as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update and refresh existing rows of this entity by their key.
        return true;
    }

}
