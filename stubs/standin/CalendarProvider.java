// Stand-in for the device calendar (com.android.calendar): calendars, events, reminders and instances in in-memory SQLite.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * Only the columns CalendarUtils uses. Register with
 * Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar").
 */
public class CalendarProvider extends ContentProvider {

    private static final List<String> TABLES = Arrays.asList("calendars", "events", "reminders");
    private static final long DAY = 86400000L;

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name, account_name,"
                + " account_type, calendar_displayName, visible, calendar_color, calendar_access_level,"
                + " sync_events, calendar_timezone, ownerAccount, canOrganizerRespond)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, title, description,"
                + " calendar_id INTEGER, dtstart INTEGER, dtend INTEGER, hasAlarm, eventTimezone, rrule)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
                + " minutes, method)");
        return true;
    }

    /** "instances/when/<begin>/<end>" lists the events with an occurrence in the window (rrule means daily). */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        // Android's calendar provider returns one row per occurrence, each with its own begin and
        // end, and follows the full RRULE. Here each matching event gives a single row with its
        // original dtstart, and any rrule counts as daily.
        if (path.size() == 4 && path.get(0).equals("instances")) {
            // First daily occurrence ending at or after begin, then whether it starts by end.
            return db.rawQuery("SELECT _id AS event_id, title, description, calendar_id, dtstart FROM events,"
                    + " (SELECT CAST(? AS INTEGER) AS b, CAST(? AS INTEGER) AS e) WHERE CASE WHEN rrule IS NULL"
                    + " THEN dtstart <= e AND dtend >= b"
                    + " ELSE dtstart + MAX(0, (b - dtend + " + (DAY - 1) + ") / " + DAY + ") * " + DAY + " <= e END",
                    new String[] {path.get(2), path.get(3)});
        }
        if (!TABLES.contains(path.get(0))) {
            return null;
        }
        return db.query(path.get(0), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPathSegments().get(0);
        if (!TABLES.contains(table)) {
            return null;
        }
        long id = db.insert(table, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/" + table), id);
    }

    /** "events/<id>" deletes that event and its reminders. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        if (path.size() != 2 || !path.get(0).equals("events")) {
            return 0;
        }
        db.delete("reminders", "event_id = ?", new String[] {path.get(1)});
        return db.delete("events", "_id = ?", new String[] {path.get(1)});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This always returns 0 and changes nothing, unlike Android's calendar provider, which
        // applies the update.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
