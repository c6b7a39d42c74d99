/*
 * Maps ShareEntity objects to rows of a six-column text table keyed by the entity's code. The
 * static createTable and dropTable hold the DDL that DaoMaster runs. The instance hooks move data
 * in both directions: bindValues writes the six fields into parameters 1 to 6, and readKey and
 * both readEntity forms read columns 0 to 5 after the cursor offset. Properties ordinals, DDL
 * order, bind indexes (ordinal plus one) and cursor offsets line up, so a column change has to
 * touch all four.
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
 * DAO for table "SHARE_ENTITY".
 */
public class ShareEntityDao extends AbstractDao<ShareEntity, String> {

    /**
     * Table name as used in the quoted DDL strings below.
     */
    public static final String TABLENAME = "SHARE_ENTITY";

    /**
     * Properties of entity ShareEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks CODE as the primary key; every other column is a nullable TEXT.
         */
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property SubTitle = new Property(2, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property Img = new Property(3, String.class, "img", false, "IMG");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property RedirectUrl = new Property(5, String.class, "redirectUrl", false, "REDIRECT_URL");
    }


    public ShareEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ShareEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix gives a plain CREATE TABLE, which fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CODE is a text primary key, so insertOrReplace of a setting replaces the stored one.
        db.execSQL("CREATE TABLE " + constraint + "\"SHARE_ENTITY\" (" + //
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: code
                "\"TITLE\" TEXT," + // 1: title
                "\"SUB_TITLE\" TEXT," + // 2: subTitle
                "\"IMG\" TEXT," + // 3: img
                "\"URL\" TEXT," + // 4: url
                "\"REDIRECT_URL\" TEXT);"); // 5: redirectUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Quoting the name matches the quoted name used in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHARE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShareEntity entity) {
        // Clearing comes first because the statement is reused. For example, an entity with only
        // code and title set binds 1 and 2, and parameters 3 to 6 stay cleared. The row then
        // stores NULL for SUB_TITLE, IMG, URL and REDIRECT_URL rather than the previous entity's
        // values.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            // A null code leaves the key parameter unbound.
            stmt.bindString(1, code);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(3, subTitle);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(4, img);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String redirectUrl = entity.getRedirectUrl();
        if (redirectUrl != null) {
            // Every field here is a String, so, unlike tables with int columns, no value is bound
            // unconditionally.
            stmt.bindString(6, redirectUrl);
        }
    }

    /**
     * Same binding for greenDAO's raw SQLiteStatement path; keep the two overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShareEntity entity) {
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(3, subTitle);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(4, img);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String redirectUrl = entity.getRedirectUrl();
        if (redirectUrl != null) {
            stmt.bindString(6, redirectUrl);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The column at offset is CODE; a NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShareEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order code, title, subTitle, img, url, redirectUrl. Each
        // NULL column becomes null, so a row stored from the example above comes back with the
        // same four fields null.
        ShareEntity entity = new ShareEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // img
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // redirectUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShareEntity entity, int offset) {
        // Fills an existing instance instead of creating one; every field is overwritten, nulls
        // included.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRedirectUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ShareEntity entity, long rowId) {
        // The key is the code itself, not SQLite's rowid, so rowId is ignored.
        return entity.getCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ShareEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShareEntity entity) {
        // An entity whose code was never set counts as having no key.
        return entity.getCode() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update and refresh existing rows of this entity by their code.
        return true;
    }

}
