package smartcity.util.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import cn.welnovel.app.BMapApiDemoApp;
import smartcity.homeui.bean.HistoryCity;

/**
 * The app's ORMLite database (smartcity.db); holds the city search history.
 */
public class ToolDatabase extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "smartcity.db";
	private static final int DATABASE_VERSION = 1;
	private static ToolDatabase instance;

	private ToolDatabase() {
		super(BMapApiDemoApp.gainContext(), DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized ToolDatabase gainInstance() {
		if (instance == null) {
			instance = new ToolDatabase();
		}
		return instance;
	}

	/** Closes the database; the next gainInstance opens it again. */
	public static synchronized void releaseAll() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTableIfNotExists(connectionSource, HistoryCity.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
	}
}
