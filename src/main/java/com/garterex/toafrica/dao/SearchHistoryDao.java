/*
 * Reads and writes search keywords in three tables of SearchHistoryDB, one per kind of search.
 * Each public method only picks a table and passes it to one of four private helpers, which get
 * the database from the helper object on every call. The flag argument only selects the
 * article-table overload, and its value is never read. add never checks for duplicates, so
 * getSingleHistory can be asked first when a keyword should be stored once.
 */
package com.garterex.toafrica.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garterex.toafrica.database.SearchHistoryDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Search keywords kept in SearchHistoryDB: product searches in serarchinfo, market (article)
 * searches in articlebanner (the overloads taking the market flag) and quote searches in
 * quotesearchinfo. Lists come newest first; the limited lists hold the latest LIMIT entries.
 */
public class SearchHistoryDao {

    private static final String TABLE_SEARCH = "serarchinfo";
    private static final String TABLE_ARTICLE = "articlebanner";
    private static final String TABLE_QUOTE = "quotesearchinfo";
    /**
     * Row cap for the limited queries. SQLite takes it as the string "10".
     */
    private static final int LIMIT = 10;

    private SearchHistoryDB helper;

    public SearchHistoryDao(Context context) {
        helper = new SearchHistoryDB(context);
    }

    public boolean getSingleHistory(String name) {
        return contains(TABLE_SEARCH, name);
    }

    public boolean getSingleHistory(String flag, String name) {
        return contains(TABLE_ARTICLE, name);
    }

    public boolean getQuoteSingleHistory(String name) {
        return contains(TABLE_QUOTE, name);
    }

    public void add(String name) {
        insert(TABLE_SEARCH, name);
    }

    public void add(String flag, String name) {
        insert(TABLE_ARTICLE, name);
    }

    public void addQuote(String name) {
        insert(TABLE_QUOTE, name);
    }

    public List<String> getAllHistory() {
        return query(TABLE_SEARCH, null);
    }

    public List<String> getAllHistory(String flag) {
        return query(TABLE_ARTICLE, null);
    }

    public List<String> getAllQuoteHistory() {
        return query(TABLE_QUOTE, null);
    }

    public List<String> getLimitHistory() {
        return query(TABLE_SEARCH, String.valueOf(LIMIT));
    }

    public List<String> getLimitHistory(String flag) {
        return query(TABLE_ARTICLE, String.valueOf(LIMIT));
    }

    public List<String> getQuoteLimitHistory() {
        return query(TABLE_QUOTE, String.valueOf(LIMIT));
    }

    public void deleteAllHistory() {
        delete(TABLE_SEARCH);
    }

    public void deleteAllHistory(String flag) {
        delete(TABLE_ARTICLE);
    }

    public void deleteAllQuoteHistory() {
        delete(TABLE_QUOTE);
    }

    /**
     * All helpers lock this DAO instance, so calls on one instance run one at a time. Separate
     * instances do not share the lock. The method returns true when at least one row has exactly
     * this name, and it fetches only id because presence is all that is needed.
     */
    private synchronized boolean contains(String table, String name) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(table, new String[]{"id"}, "name = ?", new String[]{name}, null, null, null);
        try {
            // The finally still closes the cursor after this return.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Each call inserts a new row even when the name is already stored, so a repeated keyword
     * appears again in the lists.
     */
    private synchronized void insert(String table, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        helper.getWritableDatabase().insert(table, null, values);
    }

    /**
     * Ordering by id descending puts the last inserted rows first. A null limit adds no LIMIT
     * clause and returns every row. An empty table gives an empty list, never null.
     */
    private synchronized List<String> query(String table, String limit) {
        List<String> names = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(table, new String[]{"name"}, null, null, null, null, "id desc", limit);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    private synchronized void delete(String table) {
        // A null where clause removes every row of the table.
        helper.getWritableDatabase().delete(table, null, null);
    }
}
