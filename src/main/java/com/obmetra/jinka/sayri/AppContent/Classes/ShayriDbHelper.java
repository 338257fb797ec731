/*
 * Opens a database named shayridb, which SQLiteAssetHelper supplies from the app's packaged assets
 * at version 1, and reads it into plain lists. getCategories turns every row of the named table
 * into Category objects built from its cat_id and cat_name columns. getStatuses returns the text
 * column of the rows matching one category id, sorted descending by that text. Each call opens the
 * database, reads the cursor fully and then closes both, so no connection is held between calls.
 */
package com.obmetra.jinka.sayri.AppContent.Classes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class ShayriDbHelper extends SQLiteAssetHelper {

    public ShayriDbHelper(Context context) {
        super(context, "shayridb", null, 1);
    }

    public ArrayList<Category> getCategories(String table){

        ArrayList<Category> mList = new ArrayList<>();
        String selectQueryAll = "SELECT * FROM " + table;

        SQLiteDatabase mDb = getWritableDatabase();
        Cursor cursor = mDb.rawQuery(selectQueryAll, null);
        // moveToFirst is false for an empty result, so the loop is skipped and an empty list is
        // returned.
        if(cursor.moveToFirst()){
            do {
                mList.add(new Category(cursor.getString(cursor.getColumnIndex("cat_id")),
                        cursor.getString(cursor.getColumnIndex("cat_name"))));

            }while (cursor.moveToNext());
        }
        cursor.close();
        mDb.close();
        return mList;
    }

    public ArrayList<String> getStatuses(String table, int catId){

        ArrayList<String> mList = new ArrayList<>();

        String columnName = "";
        // The punjabi_status table keeps its text in a message column; every other table is read
        // through a status column, both for sorting and for reading.
        if (table.equals("punjabi_status")) {
            columnName = "message";
        } else {
            columnName = "status";
        }

        String selectQuery = "SELECT * FROM " + table + " where cat_id = '" + catId + "'" + "Order by " + columnName + " desc";

        SQLiteDatabase mDb = getWritableDatabase();
        Cursor cursor = mDb.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                String message = "";
                if (table.equals("punjabi_status")) {
                    message = cursor.getString(cursor.getColumnIndex("message"));
                } else {
                    message = cursor.getString(cursor.getColumnIndex("status"));
                }
                mList.add(message);

            } while (cursor.moveToNext());
        }
        cursor.close();
        mDb.close();
        return mList;
    }
}
