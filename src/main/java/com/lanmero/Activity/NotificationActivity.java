/*
 * Shows the in-app notifications stored in the local SQLite database "rsgio.db". onCreate builds a
 * vertical list and fills it once from readNotifications, which creates the table if needed and
 * reads every row, newest first. It closes the cursor and the database before returning. The list
 * is not refreshed while the screen stays open. This screen uses the menu without a Notification
 * item, so Up simply finishes and Logout opens the login screen.
 */
package com.lanmero.Activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.Adapter.Adapter;
import com.lanmero.R;
import com.lanmero.response.NotificationModelClass;
import com.lanmero.utils.StaticMethodClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the notifications that MyReceiver stored in rsgio.db, newest (highest ID) first. A tap
 * opens the notification's link through Adapter.
 */
public class NotificationActivity extends AppCompatActivity {

    private RecyclerView notification_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        StaticMethodClass.loadbanner(this, "0");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Notifications");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        notification_view = findViewById(R.id.notification_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        notification_view.setLayoutManager(layoutManager);

        // The rows are read synchronously on the main thread before the adapter is set.
        Adapter adapter = new Adapter(readNotifications(), getApplicationContext());
        notification_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads Title, Message and Link of every stored row. The table is created the way MyReceiver
     * creates it, so before the first fetch the list is simply empty.
     */
    private List<NotificationModelClass> readNotifications() {
        List<NotificationModelClass> list = new ArrayList<>();
        // Opens the file in this app's private database directory, creating it on first use.
        SQLiteDatabase db = openOrCreateDatabase("rsgio.db", Context.MODE_PRIVATE, null);
        try {
            // IF NOT EXISTS leaves an existing table and its rows untouched.
            db.execSQL("CREATE TABLE IF NOT EXISTS InAppNotification (Message VARCHAR,Logo VARCHAR,Title VARCHAR,Link VARCHAR,timett VARCHAR ,datedd Datetime,ID  integer)");
            // Columns come back in the selected order, so indexes 0, 1 and 2 are Title, Message
            // and Link; in SQLite a descending sort puts rows with a null ID last.
            Cursor cursor = db.rawQuery("SELECT Title, Message, Link FROM InAppNotification ORDER BY ID DESC", null);
            try {
                while (cursor.moveToNext()) {
                    list.add(new NotificationModelClass(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
        return list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menuwithoutnotification, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes instead of starting an activity, which returns to whichever screen
            // opened this one.
            finish();
            return true;
        }
        if (item.getItemId() == R.id.Logout) {
            // Logout goes to MainActivity, which clears the stored login when it opens.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
