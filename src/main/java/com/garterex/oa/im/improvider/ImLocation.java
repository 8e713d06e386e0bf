/*
 * Models a sign-in location point and manages the ImLocation table of the app's content provider.
 * Points are inserted with save and read back with getImLocationItemList, which keeps only
 * complete rows and deletes incomplete ones that carry a location id. getGeoTraceItemList turns
 * those points into GeoTraceItem objects, update marks matching rows synced and then deletes them,
 * and getSignChatCount counts rows not yet synced. Times are stored as DateUtil strings, so
 * pointRepit finds an existing point by exact string match on the time column.
 */
package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.garterex.im.extension.packet.GeoTraceItem;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.interfaces.IOaInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 用户签到数据
 *
 */
@Entity(fields = {"_id",
		ImLocation.LOCATION_ID, ImLocation.METER_ID, ImLocation.IM_LATITUDE,
		ImLocation.IM_LONGITUDE, ImLocation.TIME, ImLocation.WAS_SYNC,
		ImLocation.PRECISION, "userName" }, table = ImLocation.TABLE_NAME, uriIdentity = 24)
public class ImLocation implements IOaInterface, Serializable {

	public static final String TABLE_NAME = "ImLocation";

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.garterex.oa.provider.OaProviders/ImLocation");

	// Provider row _id, filled only when a point is read back by getImLocationItemList;
	// toContentValues does not write it.
	private long id;

	public static final String LOCATION_ID = "locationId";

	public static final String METER_ID = "meterId";

	public static final String IM_LATITUDE = "imLatitude";

	public static final String IM_LONGITUDE = "imLongitude";

	public static final String TIME = "time";

	public static final String WAS_SYNC = "wasSync";

	public static final String PRECISION = "precision";

	public static final String[] PROJECTION = new String[] {
			"_id", LOCATION_ID, METER_ID, IM_LATITUDE,
			IM_LONGITUDE, TIME, WAS_SYNC, PRECISION, "userName" };

	private String locationId;

	// Holds a UUID string that getGeoTraceItemList parses into the trace session id.
	private String meterId;

	// 纬度
	private double imLatitude;

	// 经度
	private double imLongitude;

	// 时间
	private Date time;

	// 是否同步
	private boolean wasSync;

	// 精度
	private Float precision;


	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getMeterId() {
		return meterId;
	}

	public void setMeterId(String meterId) {
		this.meterId = meterId;
	}

	public double getImLatitude() {
		return imLatitude;
	}

	public void setImLatitude(double imLatitude) {
		this.imLatitude = imLatitude;
	}

	public double getImLongitude() {
		return imLongitude;
	}

	public void setImLongitude(double imLongitude) {
		this.imLongitude = imLongitude;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public boolean isWasSync() {
		return wasSync;
	}

	public void setWasSync(boolean wasSync) {
		this.wasSync = wasSync;
	}

	public Float getPrecision() {
		return precision;
	}

	public void setPrecision(Float precision) {
		this.precision = precision;
	}

	/**
	 * 存入数据时调用的接口
	 *
	 * @param context
	 * @return
	 */
	public Uri save(Context context) throws Exception {
		// Returns null when context is null or the insert throws; that exception is swallowed, but
		// toContentValues runs before the try, so an exception from it still reaches the caller.
		Uri result = null;
		if (context == null) {
			return null;
		}
		ContentValues contentValues = toContentValues();
		try {
			result = context.getContentResolver()
					.insert(CONTENT_URI, contentValues);
		} catch (Exception e) {
		}
		
		return result;
	}

	// Returns true when at least one row's time column equals nowDate formatted by
	// DateUtil.dateToString; only _id is queried, and finding a first row is enough.
	public static boolean pointRepit(Context context, Date nowDate)
			throws Exception {
		Cursor cursor = null;
		boolean repit = false;
		String stringData = DateUtil.dateToString(nowDate);
		String where = "time = " + "\"" + stringData + "\"";
		cursor = context.getContentResolver().query(ImLocation.CONTENT_URI,
				new String[] { "_id" }, where, null, null);
		if (cursor != null && cursor.moveToNext()) {
			repit = true;
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			cursor = null;
		}
		return repit;
	}

	private ContentValues toContentValues() throws Exception {
		ContentValues values = new ContentValues();
		values.put(LOCATION_ID, locationId);
		values.put(METER_ID, meterId);
		values.put(IM_LATITUDE, imLatitude);
		values.put(IM_LONGITUDE, imLongitude);
		// Time is written as a DateUtil string, the same form that pointRepit compares against and
		// getImLocationItemList parses back.
		values.put(TIME, DateUtil.dateToString(time));
		values.put(WAS_SYNC, wasSync);
		values.put(PRECISION, precision);
		return values;
	}

	/**
	 *
	 * 获取签到轨迹 (转化成geoTraceItem list)
	 *
	 * @param traceList
	 * @return
	 */
	public static List<GeoTraceItem> getGeoTraceItemList(
			ArrayList<ImLocation> traceList) throws Exception {
		List<GeoTraceItem> traceItemList = new ArrayList<GeoTraceItem>();
		if (traceList != null) {
			for (ImLocation trace : traceList) {
				// 状态判别
				if (TextUtils.isEmpty(trace.getMeterId())) {
					continue;
				}
				if (trace.getTime() == null) {
					continue;
				}
				GeoTraceItem geoTraceItem = new GeoTraceItem();
				// UUID.fromString throws IllegalArgumentException when meterId is not in UUID
				// form, which ends the whole conversion.
				geoTraceItem.setTraceSessionId(UUID.fromString(trace
						.getMeterId()));
				geoTraceItem.setTraceTime(trace.getTime());
				// Degrees become integer millionths by truncation: 31.2304567 gives 31230456.
				geoTraceItem.setLatitude((int) (trace.getImLatitude() * 1E6));
				geoTraceItem.setLongitude((int) (trace.getImLongitude() * 1E6));
				// Precision is scaled by 100 and truncated, so 12.345 gives 1234.
				geoTraceItem.setAccuracy((int) (trace.getPrecision() * 100.0)); // 返回100倍精度
				if (geoTraceItem.getTraceSessionId() != null) {
					traceItemList.add(geoTraceItem);
				}
			}
		}
		return traceItemList;
	}


	/**
	 * 根据查询条件，查询符合条件的点的集合。
	 *
	 * @param context
	 * @param where
	 * @param order
	 * @return
	 */
	public static ArrayList<ImLocation> getImLocationItemList(Context context,
			String where, String order) throws Exception {
		ArrayList<ImLocation> resultList = new ArrayList<ImLocation>();
		// A null projection returns all columns; where and order go straight to the provider, so
		// they must use its column names.
		Cursor c = context.getContentResolver().query(CONTENT_URI,
				null, where, null, order);
		ImLocation trace = null;
		if (c != null) {
			while (c.moveToNext()) {
				trace = new ImLocation();
				trace.setMeterId(c.getString(c
						.getColumnIndex(METER_ID)));
				trace.setLocationId(c.getString(c
						.getColumnIndex(LOCATION_ID)));
				trace.setTime(DateUtil.stringToDate(c.getString(c
						.getColumnIndex(TIME))));
				trace.setImLatitude(c.getDouble(c
						.getColumnIndex(IM_LATITUDE)));
				trace.setImLongitude(c.getDouble(c
						.getColumnIndex(IM_LONGITUDE)));
				trace.setPrecision(c.getFloat(c
						.getColumnIndex(PRECISION)));
				// wasSync is read as an integer, and any value above 0 means synced.
				trace.setWasSync((c.getInt(c.getColumnIndex(WAS_SYNC)) > 0));
				trace.setId(c.getLong(c
						.getColumnIndex("_id")));
				// 状态判别
				if (!TextUtils.isEmpty(trace.getLocationId())
						&& !TextUtils.isEmpty(trace.getMeterId())
						&& null != trace.getTime()) {
					resultList.add(trace);
				} else {
					// 删除该条错误数据。
					if (!TextUtils.isEmpty(trace.getLocationId())) {
						context.getContentResolver().delete(CONTENT_URI,
								CursorUtil.getWhere(LOCATION_ID, trace.getLocationId()), null);
					}
				}
			}
		}
		if (c != null && !c.isClosed()) {
			c.close();
			c = null;
		}
		return resultList;
	}

	/**
	 * 同步轨迹成功后，标记已同步并删除该轨迹
	 *
	 * @param context
	 * @param idWhere
	 */
	public static void update(Context context, String idWhere) {
		// Both calls use the same idWhere, so the rows just marked synced are then removed; any
		// failure is printed and not rethrown.
		try {
			ContentValues cv = new ContentValues();
			cv.put(WAS_SYNC, true);
			context.getContentResolver().update(
					CONTENT_URI, cv, idWhere, null);
			context.getContentResolver().delete(CONTENT_URI, idWhere, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getSignChatCount(Context context) throws Exception {
		// Counts rows whose wasSync matches "0", which are the unsynced ones, querying only _id;
		// the finally block hands the cursor to CursorUtil.close on every path, including the
		// early return.
		String where = CursorUtil.getWhere(WAS_SYNC, "0");
		Cursor c = null;
		try {
			c = context.getContentResolver().query(
					ImLocation.CONTENT_URI, new String[] { "_id" },
					where, null, null);
			if (c == null) {
				return 0;
			} else
				return c.getCount();
		} finally {
			CursorUtil.close(c);
		}
	}

	@Override
	public String toString() {
		return "ImLocation{" +
				"locationId='" + locationId + '\'' +
				", meterId='" + meterId + '\'' +
				", imLatitude=" + imLatitude +
				", imLongitude=" + imLongitude +
				", time=" + time +
				", wasSync=" + wasSync +
				", precision=" + precision +
				'}';
	}
}
