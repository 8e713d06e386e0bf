/*
 * Serves one SQLite database through a content provider whose tables come from the Entity
 * annotations on the classes in ENTITIES. The static block turns each annotated class into a
 * UriMatcher path plus entries in entityMap and entityProjectMap. Every CRUD method looks up the
 * table by match code and throws IllegalArgumentException when none exists. Insert, update and
 * delete scope rows to the current user through a userName column filled from the savepass
 * preferences, except for two exempt entities, while query adds no such filter. DatabaseHelper
 * builds and upgrades the schema by running named SQL scripts one version step at a time.
 */
package com.garterex.oa.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.garterex.amanborimsdk.provider.AmanboCompany;
import com.garterex.amanborimsdk.provider.AmanboContact;
import com.garterex.amanborimsdk.provider.AmanboContactGroup;
import com.garterex.amanborimsdk.provider.AmanboProduct;
import com.garterex.oa.im.improvider.ChatId;
import com.garterex.oa.im.improvider.Entity;
import com.garterex.oa.im.improvider.ImGroupMember;
import com.garterex.oa.im.improvider.ImIcon;
import com.garterex.oa.im.improvider.ImLocation;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.ImNewContact;
import com.garterex.oa.im.improvider.ImNotification;
import com.garterex.oa.im.improvider.ImPersonalContact;
import com.garterex.oa.im.improvider.ImUnifyContact;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.improvider.MyGroup;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.improvider.RecentChat;
import com.garterex.oa.im.improvider.Sign;
import com.garterex.oa.im.improvider.SignInOut;
import com.garterex.oa.im.improvider.UserContactsRoot;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.platform.job.store.JobItem;

import java.util.HashMap;
import java.util.Map;

public class OaProviders extends ContentProvider implements IOaInterface{

	private static final UriMatcher sUriMatcher;
	public static final String AUTHORITY = "com.garterex.oa.provider.OaProviders";
	/**
	 * Raising this number makes onUpgrade run one script per step from the installed version, and
	 * a script named createsq<from>to<to> is looked up for each step.
	 */
	public static final int DATABASE_VERSION = 21;
	public static final String DATABASE_NAME = "rightIM.db";
	/**
	 * Installs upgraded from this version or lower have their contacts cleared in onUpgrade.
	 */
	public static final int REMOVE_PERSONAL_CONTACT_VERSION = 11;// 去掉PersonalContact
	public static final int BEFROE_PERSONAL_VERSION = 12;
	public static final int UPDATE_FILE_STATUSE = 15;
	public static final int CUSTOMER_BASE_DATA = 16;

	@Override
	public boolean onCreate() {
		// The helper opens the database only on the first getWritableDatabase or
		// getReadableDatabase call. Every CRUD method relies on this field being set here.
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	/** 在查询参数末尾追加当前用户名 */
	private static String[] appendUserNameArg(String[] selectionArgs, String uuid) {
		// The uuid goes last because the callers append "userName = ?" at the end of the
		// selection, so it must bind to the last placeholder. Example: ["a"] becomes ["a", uuid],
		// and null becomes [uuid] for a selection that had no placeholders.
		if (selectionArgs == null) {
			return new String[] { uuid };
		}
		String[] args = new String[selectionArgs.length + 1];
		System.arraycopy(selectionArgs, 0, args, 0, selectionArgs.length);
		args[selectionArgs.length] = uuid;
		return args;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SharedPreferences mPreference = getContext().getSharedPreferences(
				"savepass", Context.MODE_PRIVATE);
		// The fallback string is used when no user is stored, so operations then match or stamp
		// rows with that fallback value.
		String uuid = mPreference.getString("uuid", "unexsit_userName");
		// The extra condition is ANDed onto the caller's selection. Example: "type = ?" with ["2"]
		// becomes "type = ? and userName = ?" with ["2", uuid]. This check runs before the URI is
		// validated, so an unknown URI (code -1) also gets the condition and is then rejected
		// below.
		if (isAppendUsername(sUriMatcher.match(uri))) {
			if (TextUtils.isEmpty(selection)) {
				selection = "userName = ?";
			} else {
				selection = selection + " and userName = ?";
			}
			selectionArgs = appendUserNameArg(selectionArgs, uuid);
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int match = sUriMatcher.match(uri);
		Entity entity = entityMap.get(match);
		int count;
		if (entity != null) {
			count = db.delete(entity.table(), selection, selectionArgs);
		} else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers of the given URI are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);

		// Only an exact match of the employee URI also notifies the employee view's URI. A URI
		// with an appended id does not trigger that extra notification.
		if (uri.equals(Employee.CONTENT_URI)) {
			getContext().getContentResolver().notifyChange(
					Employee.EmployeeView.CONTENT_URI, null);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SharedPreferences mPreference = getContext().getSharedPreferences(
				"savepass", Context.MODE_PRIVATE);
		String uuid = mPreference.getString("uuid", "unexsit_userName");

		ContentValues initialValues;
		// userName is put into the caller's own values object before the copy, so the caller sees
		// that entry afterwards, and every matched row's userName column is rewritten to the
		// current user. Null values give an empty ContentValues, which SQLiteDatabase.update
		// rejects with IllegalArgumentException.
		if (values != null) {
			if (isAppendUsername(sUriMatcher.match(uri))) {
				values.put("userName", uuid);
			}
			initialValues = new ContentValues(values);
		} else {
			initialValues = new ContentValues();
		}
		if (isAppendUsername(sUriMatcher.match(uri))) {
			if (TextUtils.isEmpty(selection)) {
				selection = "userName = ?";
			} else {
				selection = selection + " and userName = ?";
			}
			selectionArgs = appendUserNameArg(selectionArgs, uuid);
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int match = sUriMatcher.match(uri);
		Entity entity = entityMap.get(match);
		int count;
		if (entity != null) {
			count = db.update(entity.table(), initialValues, selection,
					selectionArgs);
		} else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		if (uri.equals(Employee.CONTENT_URI)) {
			getContext().getContentResolver().notifyChange(
					Employee.EmployeeView.CONTENT_URI, null);
		}
		return count;
	}

	/**
	 * Returns false only for the match codes of AmanboContactGroup and AmanboProduct, read from
	 * their annotations on each call. Every other code, including NO_MATCH, gets the userName
	 * handling.
	 */
	private boolean isAppendUsername(int match) {
		if (match == AmanboContactGroup.class.getAnnotation(Entity.class)
				.uriIdentity()
				|| match == AmanboProduct.class.getAnnotation(Entity.class)
						.uriIdentity()) {
			Log.d("RIM_log", "mark:" + match
					+ "  AmanboContactGroup.class.getAnnotation(Entity.class).uriIdentity():"
					+ AmanboContactGroup.class.getAnnotation(Entity.class)
							.uriIdentity());
			return false;
		}
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SharedPreferences mPreference = getContext().getSharedPreferences(
				"savepass", Context.MODE_PRIVATE);
		String uuid = mPreference.getString("uuid", "unexsit_userName");

		ContentValues initialValues;
		if (values != null) {
			// User stamping works as in update: the caller's values object gains the userName
			// entry.
			if (isAppendUsername(sUriMatcher.match(uri))) {
				values.put("userName", uuid);
			}
			initialValues = new ContentValues(values);
		} else {
			initialValues = new ContentValues();
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		int match = sUriMatcher.match(uri);
		Entity entity = entityMap.get(match);
		if (entity != null) {
			long rowId = db.insert(entity.table(), // The table to query
					"", initialValues);
			if (rowId > 0) {
				Uri rowUri = ContentUris.withAppendedId(
						Uri.parse("content://" + AUTHORITY + "/"
								+ entity.table()), rowId);
				getContext().getContentResolver().notifyChange(rowUri, null);
				return rowUri;
			}

		} else {
			throw new IllegalArgumentException("Uri 无效" + uri.toString());
		}
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Log.d("RIM_log", "uri:" + uri);
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		SharedPreferences mPreference = getContext().getSharedPreferences(
				"savepass", Context.MODE_PRIVATE);
		mPreference.getString("uuid", "unexsit_userName");

		// No userName condition is added here, so the caller's selection alone decides whose rows
		// are returned.
		int match = sUriMatcher.match(uri);
		Entity entity = entityMap.get(match);
		String[] pp = projection;
		if (null != entity) {
			// A null projection selects the entity's declared fields rather than every column.
			// Requested columns are resolved through a map that sends each declared field to
			// itself.
			if (projection == null) {
				pp = entity.fields();
			}
			qb.setTables(entity.table());
			qb.setProjectionMap(entityProjectMap.get(entity.uriIdentity()));
		} else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			// The default order is by _id, so any table queried without a sortOrder needs an _id
			// column.
			orderBy = "_id";
		} else {
			orderBy = sortOrder;
		}

		Cursor c = qb.query(db, // The database to query
				pp, // The columns to return from the query
				selection, // The columns for the where clause
				selectionArgs, // The values for the where clause
				null, // don't group the rows
				null, // don't filter by row groups
				orderBy // The sort order
				);

		// Ties the cursor to the queried URI, so notifyChange calls from delete and update on that
		// same URI make it refresh.
		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	@Override
	public String getType(Uri uri) {
		/**
		 * We don't support any type now
		 */
		return null;
	}

	/**
	 * Both maps are keyed by uriIdentity and filled only by the static block below, which writes
	 * into them, so they must be declared before it.
	 */
	private static final Map<Integer, Entity> entityMap = new HashMap<Integer, Entity>();
	private static final Map<Integer, Map<String, String>> entityProjectMap = new HashMap<Integer, Map<String, String>>();

	/**
	 * The constructor stores the context in the outer static mContext, which onUpgrade needs to
	 * clear contacts.
	 */
	static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.d("Zuo", "@@@@@@@@onCreate(SQLiteDatabase db");
			try {
				// A fresh database runs the base script and then every step script from version 2
				// up, so it ends with the same schema as an upgraded install. Example: with
				// version 21, createsq2to3 through createsq20to21 run, 19 scripts in all. Any
				// exception is printed and not rethrown, so a failing script leaves only the
				// scripts before it applied.
				ServiceSql.newInstance().executeSql(db, "createsq");
				updateDb(db, 2, DATABASE_VERSION);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		private void updateDb(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Nothing runs when newVersion is not above oldVersion. Step i runs the script
			// createsq<old+i>to<old+i+1> in ascending order, so each script can depend on the ones
			// before it.
			if ((newVersion - oldVersion) <= 0) {

				return;
			}
			for (int i = 0; i < (newVersion - oldVersion); i++) {
				int fromVersion = oldVersion + i;
				int toVersion = oldVersion + i + 1;
				String createsql = "createsq" + fromVersion + "to" + toVersion;

				ServiceSql.newInstance().executeSql(db, createsql);

			}

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.d("Zuo", "@@@@@@@@pdateDb(SQLiteDatabas");
			// Unlike onCreate, exceptions here are not caught. Example: upgrading from 10 to 21
			// runs createsq10to11 through createsq20to21 and then clears contacts, because 10 is
			// at most 11.
			updateDb(db, oldVersion, newVersion);

			if (oldVersion <= REMOVE_PERSONAL_CONTACT_VERSION) {
				Contact.clearContact(mContext);
			}
		}
	}

	/**
	 * A class listed here is registered only if it carries the Entity annotation. Its table name
	 * becomes the URI path and its uriIdentity the match code, so when two classes share an
	 * identity, the later one replaces the earlier one in both maps.
	 */
	public static final Class[] ENTITIES = { Contact.class,ContactData.class,FollowUp.class,
					// domains
					AreaCustomer.class, IndustryCustomer.class,
					FollowAddPhotoList.class,
					UserPermission.class,
					CustomerConfigurationMenu.class,
					CustomerConfigurationMenuShow.class,
					UserDefinedBaseData.class,
					CustomerSubrConfigurationMenuShow.class,
					ImMessage.class,RecentChat.class,MyGroup.class, ChatId.class,
					UserContactsRoot.class,ImUnifyContact.class,
					LecterBaseType.class,
					LecterBaseSource.class,
					LecterBaseStatus.class,
					RosterIcon.class,
					ImLocation.class,
					MessageBlob.class,
					PendTransferFile.class,
					JobItem.class,
					ImSign.class,
					ImIcon.class,
					ImNewContact.class,
					PersonalContact.class,ImGroupMember.class,ImPersonalContact.class,
					ImNotification.class, RecordTime.class,
					RecordTimeFile.class,
					PlanRemind.class,
					Sign.class, SignInOut.class,
					AmanboContact.class, AmanboContactGroup.class,
					AmanboCompany.class, AmanboProduct.class
	};

	static {
		// Paths that were never registered match NO_MATCH (-1), which the CRUD methods then reject
		// when entityMap has no entry for it.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		Class entityClass = null;
		for (int i = 0, count = ENTITIES.length; i < count; i++) {
			entityClass = ENTITIES[i];
			if (entityClass.isAnnotationPresent(Entity.class)) {
				Entity entity = (Entity) entityClass
						.getAnnotation(Entity.class);
				sUriMatcher.addURI(AUTHORITY, entity.table(),
						entity.uriIdentity());
				entityMap.put(entity.uriIdentity(), entity);
				Map<String, String> projections = new HashMap<String, String>();
				// Each declared field maps to itself, so the projection map neither renames nor
				// adds columns.
				for (String field : entity.fields()) {
					projections.put(field, field);
				}

				entityProjectMap.put(entity.uriIdentity(), projections);
			}
		}

	}

	public DatabaseHelper mOpenHelper;
	/**
	 * Static, and set by each DatabaseHelper constructor, so it stays null until the provider's
	 * onCreate has built the helper.
	 */
	private static Context mContext = null;

}
