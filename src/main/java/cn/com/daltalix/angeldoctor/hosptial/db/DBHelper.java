/*
 * Opens the app's SQLite database through ORMLite and keeps one table, mapped from
 * NotificationInfo. onCreate builds the table on a fresh install. onUpgrade runs when
 * DATABASE_VERSION is above the installed version; it drops the table and builds it again, so
 * stored notifications are lost on upgrade.
 */
package cn.com.daltalix.angeldoctor.hosptial.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import cn.com.daltalix.angeldoctor.hosptial.bean.NotificationInfo;

/**
 * The app's local database: the push notifications kept for the advisory screens.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "angel_doctor.db";
    /**
     * Raising this makes the framework call onUpgrade on existing installs, which empties the
     * notification table.
     */
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, NotificationInfo.class);
        } catch (SQLException e) {
            throw new RuntimeException("cannot create the notification table", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag makes ORMLite ignore errors, so the upgrade still goes on when the
            // table is absent.
            TableUtils.dropTable(connectionSource, NotificationInfo.class, true);
        } catch (SQLException e) {
            throw new RuntimeException("cannot drop the notification table", e);
        }
        onCreate(database, connectionSource);
    }
}
