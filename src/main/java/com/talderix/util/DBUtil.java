/*
 * Opens a single xUtils database lazily, turns on write-ahead logging when it opens, and wraps
 * save, update, delete and select so that DbException is swallowed and callers get false or null.
 * Upgrades step one version at a time through upgrade2Next; moving from 1 to 2 sets
 * FavItemV2.needCopyFromV1, and getDbManager then copies every FavItem row into FavItemV2 right
 * after opening.
 */
package com.talderix.util;

import android.util.Log;

import com.talderix.dbmodel.FavItem;
import com.talderix.dbmodel.FavItemV2;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DBUtil {
    private static DbManager db;

    private static DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("dk_loan_db.db")
            .setDbVersion(IndividuationValue.db_version)
            .setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    //开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                }
            })
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    try {
                        // Steps one version at a time: from 1 to 3 it goes 1 to 2 (setting the
                        // copy flag) and then 2 to 3 by the default branch.
                        while (oldVersion < newVersion) {
                            oldVersion = upgrade2Next(db, oldVersion);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            });

    private static int upgrade2Next(DbManager db, int oldVersion) throws DbException {
        int newVersion;
        switch (oldVersion) {
            case 1:
                newVersion = 2;
                FavItemV2.needCopyFromV1 = true;
                break;
            default:
                newVersion = ++oldVersion;
                break;
        }
        return newVersion;
    }

    public static DbManager getDbManager() {
        if (db == null) {
            db = x.getDb(daoConfig);
            Log.e("db_version", String.valueOf(IndividuationValue.db_version));
            // x.getDb has already run any upgrade, so the flag is current here; db is already
            // assigned, so saveBindingId's own getDbManager call returns this same instance
            // instead of recursing.
            if (FavItemV2.needCopyFromV1) {
                List<FavItem> filist = FavItem.findAll();
                for (FavItem fi : filist) {
                    FavItemV2 fiv2 = new FavItemV2(fi);
                    saveBindingId(fiv2);
                }
            }
        }
        return db;
    }

    /**
     * Returns false when saving fails, with no error reported.
     */
    public static boolean saveBindingId(Object entity) {
        DbManager db = getDbManager();
        boolean saved = false;
        try {
            saved = db.saveBindingId(entity);
        } catch (DbException e) {
        }
        return saved;
    }

    public static void update(Object entity) {
        DbManager db = getDbManager();
        try {
            db.saveOrUpdate(entity);
        } catch (DbException e) {
        }
    }

    public static void delete(Object entity) {
        DbManager db = getDbManager();
        try {
            db.delete(entity);
        } catch (DbException e) {
        }

    }

    /**
     * Returns null on failure rather than an empty list, so callers must check for null.
     */
    public static <T> List<T> findAll(Class<T> entityType, String orderBy, boolean desc) {
        DbManager db = getDbManager();
        List<T> list = null;
        try {
            list = db.selector(entityType).orderBy(orderBy, desc).findAll();
        } catch (DbException e) {
        }
        return list;
    }

    public static <T> T queryEntity(Class<T> entityType, String key, String value) {
        DbManager db = getDbManager();
        T result = null;
        try {
            // Compares key with value by equality and returns the first match, or null when
            // nothing matches or the query fails.
            result = db.selector(entityType).where(key, "=", value)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }
}
