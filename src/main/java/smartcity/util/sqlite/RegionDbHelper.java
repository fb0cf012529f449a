/*
 * Serves region lookups from a SQLite file, region.db, kept in the app's files directory, and
 * copies it from the bundled assets when that copy is missing or empty. Each public query opens
 * the database through getDb, reads GW_Region rows into beans and closes the database. If a query
 * fails, it closes the database and deletes the copy, so the next call copies it again from
 * assets. getProvinces builds the province-to-city tree by passing its own open database into
 * getCities. A separate static method asks a remote service for district data by city name and
 * parses the JSON reply.
 */
package smartcity.util.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.welnovel.util.FileUtil;
import cn.welnovel.util.LogUtil;

import com.alibaba.fastjson.JSON;
import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.bean.BaseResultBean;
import smartcity.businessui.bean.BusinessCity;
import smartcity.mineui.bean.ProvinceBean;

public class RegionDbHelper {

	private Context mContext;

	public RegionDbHelper(Context context) {
		this.mContext = context;
	}

	/**
	 * 获取SqliteDatabase
	 * 
	 * @return SqliteDatabase对象或者null
	 */
	private SQLiteDatabase getDb() {
		// Stays null when no copy exists after the copy attempt or when opening throws, and every
		// public caller checks for null before querying.
		SQLiteDatabase db = null;
		// 把数据库文件拷贝到files目录
		copyBigDataToSD();
		// 获取文件路径
		File fileDir = mContext.getFilesDir();
		File fileSqlite = new File(fileDir, "region.db");

		if (fileSqlite.exists()) {
			try {
				db = SQLiteDatabase.openDatabase(fileSqlite.getAbsolutePath(),
						null, SQLiteDatabase.OPEN_READWRITE);
			} catch (Exception e) {
				LogUtil.e("RegionDbHelper.getDb", e.getMessage());
			}
		}
		return db;
	}

	/**
	 * 获取所有的 省级别的行政区域
	 * 
	 * @return List<ProvinceBean>
	 */
	public List<ProvinceBean> getProvinces() {
		SQLiteDatabase db = getDb();
		List<ProvinceBean> mRegions = null;
		if (db != null) {

			Cursor provinceCursor = null;
			try {
				// Rows with Parent=0 are the top level, and their codes become the parentCode for
				// the city query below.
				String provinceSQL = "select Code,ShortName from GW_Region where Parent=0";
				provinceCursor = db.rawQuery(provinceSQL, null);
				mRegions = new ArrayList<ProvinceBean>();
				String code = null;
				String shortName = null;
				while (provinceCursor.moveToNext()) {
					code = provinceCursor.getString(0);
					shortName = provinceCursor.getString(1);

					ProvinceBean provinceBean = new ProvinceBean();
					provinceBean.setCode(code);
					provinceBean.setShortName(shortName);
					mRegions.add(provinceBean);
				}
				// Closing this cursor before the loop means only one cursor is open while
				// getCities queries the same connection.
				provinceCursor.close();

				for (ProvinceBean region : mRegions) {
					// Passing db makes getCities reuse this connection and leave it open, so it is
					// closed once after all provinces are filled. Failures inside getCities are
					// caught there, so a province then gets a null city list instead of ending
					// this method.
					List<ProvinceBean.City> cities = getCities(db, region.getCode());
					region.setCities(cities);
				}

				db.close();
			} catch (Exception e) {
				LogUtil.e("RegionDbHelper.getRegions", e.getMessage());
				if (provinceCursor != null) {
					provinceCursor.close();
				}
				db.close();
				// Deleting the copy makes copyBigDataToSD fetch a fresh one from assets on the
				// next getDb.
				deleteDb();
				mRegions = null;
			}
		}
		return mRegions;
	}

	/**
	 * 获取指定上级区域下的所有城市
	 * 
	 * @return List<ProvinceBean.City>
	 */
	public List<ProvinceBean.City> getCities(SQLiteDatabase db, String parentCode) {
		// 只关闭本方法自己打开的数据库
		boolean ownDb = (null == db);
		// ownDb is true only when the caller passed null. Only then does this method open and
		// close its own database and delete the copy on failure; a borrowed connection is left
		// open for its owner.
		if (ownDb) {
			db = getDb();
		}
		List<ProvinceBean.City> mRegions = null;
		if (db != null) {

			Cursor provinceCursor = null;
			try {
				String provinceSQL = "select Code,ShortName,Parent from GW_Region where Parent=?";
				provinceCursor = db.rawQuery(provinceSQL,
						new String[] { String.valueOf(parentCode) });
				mRegions = new ArrayList<ProvinceBean.City>();
				String code = null;
				String shortName = null;
				String parent = null;
				while (provinceCursor.moveToNext()) {
					code = provinceCursor.getString(0);
					shortName = provinceCursor.getString(1);
					parent = provinceCursor.getString(2);

					ProvinceBean.City city = new ProvinceBean.City();
					city.setCode(code);
					city.setShortName(shortName);
					city.setParent(parent);
					mRegions.add(city);
				}
				provinceCursor.close();

				if (ownDb) {
					db.close();
				}
			} catch (Exception e) {
				LogUtil.e("RegionDbHelper.getRegions", e.getMessage());
				if (provinceCursor != null) {
					provinceCursor.close();
				}
				if (ownDb) {
					db.close();
					deleteDb();
				}
				mRegions = null;
			}
		}
		return mRegions;
	}

	/**
	 * 根据code获取区域名称
	 * 
	 * @return 区域名称，未找到时为空字符串，出错时为null
	 */
	public String getRegionByCode(String code) {
		SQLiteDatabase db = getDb();
		if (db != null) {
			Cursor provinceCursor = null;
			try {
				String provinceSQL = "select ShortName from GW_Region where code=?";
				provinceCursor = db.rawQuery(provinceSQL,
						new String[] { String.valueOf(code) });
				// Stays empty when no row matches, so an empty string means not found. Null is
				// returned only when the database cannot be opened or the query fails.
				String shortName = "";
				if (provinceCursor.moveToNext()) {
					shortName = provinceCursor.getString(0);
				}
				provinceCursor.close();
				db.close();
				return shortName;
			} catch (Exception e) {
				LogUtil.e("RegionDbHelper.getRegions", e.getMessage());
				if (provinceCursor != null) {
					provinceCursor.close();
				}
				db.close();
				deleteDb();
			}
		}
		return null;
	}

	/**
	 * 删除files目录下的数据库
	 */
	private void deleteDb() {
		String assetsDBName = "region.db";
		String fileDir = mContext.getFilesDir().getAbsolutePath();
		File dbFile = new File(fileDir, assetsDBName);
		if (dbFile.exists()) {
			dbFile.delete();
		}
	}

	/**
	 * 把assets中的数据库文件拷贝到files目录下
	 */
	private void copyBigDataToSD() {
		String assetsDBName = "region.db";
		String fileDir = mContext.getFilesDir().getAbsolutePath();
		OutputStream myOutput = null;

		// files目录下的数据库文件已存在且非空，就不拷贝了
		File dbFile = new File(fileDir, assetsDBName);
		InputStream assetsDB = null;
		// A non-empty earlier copy is kept, while an empty file is written over.
		if (dbFile.exists() && dbFile.length() > 0) {
			return;
		}

		try {
			myOutput = new FileOutputStream(dbFile);
			assetsDB = mContext.getAssets().open(assetsDBName);

			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, so any result that is not positive ends the loop.
			while ((length = assetsDB.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			assetsDB.close();
			myOutput.close();
		} catch (IOException e) {
			e.printStackTrace();
			FileUtil.closeQuietly(assetsDB);
			FileUtil.closeQuietly(myOutput);
			// Removing the partial file makes getDb return null this time and retry the copy on
			// the next call, instead of opening a truncated database.
			dbFile.delete();
		}
	}

	/**
	 * 根据区域名称查询区域信息
	 * 
	 * @return BusinessCity或者null
	 */
	public static BusinessCity getRegion(String name) {
		BusinessCity obj = null;
		try {

		    JSONObject data = new JSONObject();
			data.put("citycode", "");
			data.put("cityname", name);

			JSONObject request = new JSONObject();
			request.put("RCode", "YOUR_RCODE");
			request.put("ClientType", 0);
			request.put("Module", "system");
			request.put("Method", "GetDistrictByCityCode");
			request.put("Data", data);

			// 通信
			String resultStr = HolidayWebServiceHelper.get(request.toString());

			if (TextUtils.isEmpty(resultStr)) {
				// 出错
				return null;
			}

			// The reply is parsed twice: first as the base result to check that the success flag
			// is 1, then as BusinessCity for the payload.
			BaseResultBean resultObj = JSON.parseObject(resultStr,
					BaseResultBean.class);

			// 检查基类
			if (resultObj == null || resultObj.getSuccess() != 1) {
				// 出错
				return null;
			}

			obj = JSON.parseObject(resultStr, BusinessCity.class);
			if (obj != null) {
				// The result takes the searched name as its city and is marked as selected.
				obj.setCity(name);
				obj.setSelect(true);
			}

		} catch (JSONException e) {
			// 出错
			return null;

		}
		return obj;
	}
}
