/*
 * Checks CalendarUtils and the Unity calendar calls against a test calendar provider: events and
 * reminders written for each begin/end pair, deletion on request, the permission request made when
 * access is missing, reuse of a matching event, the status reported when an insert is refused, and
 * the closing of the instances cursors it queries. The nested providers are installed per test
 * through Robolectric, and rows() reads tables back through the content resolver so they can be
 * compared as plain strings.
 */
package com.tradplus.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tradplus.common.CalendarUtils.CalendarRemindListener;

import example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.CalendarProvider;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    static final String READ = "android.permission.READ_CALENDAR", WRITE = "android.permission.WRITE_CALENDAR";

    /**
     * Collects ok for each success and the Status of each failure, in callback order.
     */
    final List<Object> results = new ArrayList<>();
    final CalendarRemindListener listener = new CalendarRemindListener() {
        public void onSuccess() {
            results.add("ok");
        }

        public void onFailed(Status status) {
            results.add(status);
        }
    };

    /** The calendar stand-in, refusing inserts into one table. */
    public static class Refusing extends CalendarProvider {
        /**
         * Static because Robolectric creates the provider from its class, so the test sets the
         * refused table before setting it up.
         */
        static String table;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A refusal shows up as null: an insert into the named table returns no Uri.
            return uri.getPathSegments().get(0).equals(table) ? null : super.insert(uri, values);
        }
    }

    /** The calendar stand-in, keeping the instances cursors it hands out; null ones while noInstances is set. */
    public static class Instances extends CalendarProvider {
        /**
         * Every instances query is recorded, null replies included, so the test can count the
         * queries and check that each cursor was closed.
         */
        final List<Cursor> given = new ArrayList<>();
        boolean noInstances;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (!uri.getPathSegments().get(0).equals("instances")) {
                return super.query(uri, projection, selection, selectionArgs, sortOrder);
            }
            Cursor c = noInstances ? null : super.query(uri, projection, selection, selectionArgs, sortOrder);
            given.add(c);
            return c;
        }
    }

    /** Each row of the table as its columns' values joined by spaces. */
    static List<String> rows(String table, String... columns) {
        List<String> found = new ArrayList<>();
        // try-with-resources closes the cursor; rows come back in the provider's order.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.android.calendar/" + table), null, null, null, null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (String column : columns) {
                    // A space goes only between values, so a row reads like 1 t 1000 1500.
                    row.append(row.length() > 0 ? " " : "").append(c.getString(c.getColumnIndexOrThrow(column)));
                }
                found.add(row.toString());
            }
        }
        return found;
    }

    @Test
    public void remindersAreAddedForEveryPairAndDeleted() throws Exception {
        UnityPlayerActivity a = Host.launch();
        // With both permissions granted, the permission call replies true and reminders can be
        // written.
        Host.grant(READ, WRITE);
        a.GotoGetCalenderPermissions();
        assertEquals(Arrays.asList("true"), Host.replies("GotoGetCalenderPermissions"));
        // Three begin/end pairs make three events, ids 1 to 3, each repeating daily with an alarm
        // and a 5-minute reminder; the direct call then adds id 4 without a listener.
        a.GotoSetCalenderReminder("{title:'t',description:'d',remind_minutes:5,begintimes:[1000,2000,3000],endtimes:[1500,2500,3500]}");
        CalendarUtils.addCalendarEventRemind("other", "d", 1000, 1500, 5, null);
        String daily = " FREQ=DAILY;INTERVAL=1 1";
        assertEquals(Arrays.asList("1 t 1000 1500" + daily, "2 t 2000 2500" + daily, "3 t 3000 3500" + daily, "4 other 1000 1500" + daily),
                rows("events", "_id", "title", "dtstart", "dtend", "rrule", "hasAlarm"));
        assertEquals(Arrays.asList("1 5 1", "2 5 1", "3 5 1", "4 5 1"), rows("reminders", "event_id", "minutes", "method"));

        // Only the pair 1000/1500 is named, yet all three t events are removed and only other
        // remains.
        a.DeleteCalenderReminder("{title:'t',description:'d',begintimes:[1000],endtimes:[1500]}");
        assertEquals(Arrays.asList("other"), rows("events", "title"));
    }

    @Test
    public void withoutPermissionTheRequestIsMadeInstead() throws Exception {
        UnityPlayerActivity a = Host.launch();
        // Without permission, setting a reminder requests both permissions with code 233, replies
        // false and writes no event.
        a.GotoSetCalenderReminder("{title:'t',description:'d',remind_minutes:5,begintimes:[1000],endtimes:[1500]}");
        assertEquals(233, shadowOf(a).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {READ, WRITE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertEquals(Arrays.asList("false"), Host.replies("GotoGetCalenderPermissions"));
        assertTrue(rows("events", "title").isEmpty());
        // Granting afterwards delivers a second reply, true.
        Host.grant(READ, WRITE);
        assertEquals(Arrays.asList("false", "true"), Host.replies("GotoGetCalenderPermissions"));
    }

    @Test
    public void anExistingEventIsReused() throws Exception {
        Host.launch();
        CalendarUtils.addCalendarEventRemind("t", "d", 1000, 1500, 5, listener);
        // The same title and times twice: the second call finds the existing event, so one event
        // carries reminders of 5 and 10 minutes.
        CalendarUtils.addCalendarEventRemind("t", "d", 1000, 1500, 10, listener);
        assertEquals(Arrays.asList("ok", "ok"), results);
        assertEquals(1, rows("events", "title").size());
        assertEquals(Arrays.asList("1 5", "1 10"), rows("reminders", "event_id", "minutes"));
    }

    @Test
    public void aFailedInsertReportsItsStatus() throws Exception {
        Host.launch();
        // Each pass sets up a new provider that refuses one table, giving CALENDAR_ERROR,
        // EVENT_ERROR and REMIND_ERROR in that order.
        for (String table : new String[] {"calendars", "events", "reminders"}) {
            Refusing.table = table;
            Robolectric.setupContentProvider(Refusing.class, "com.android.calendar");
            CalendarUtils.addCalendarEventRemind("t", "d", 1000, 1500, 5, listener);
        }
        assertEquals(Arrays.asList(CalendarRemindListener.Status.CALENDAR_ERROR, CalendarRemindListener.Status.EVENT_ERROR,
                CalendarRemindListener.Status.REMIND_ERROR), results);
        // The pass that refused reminders had already inserted its event, which is the one left.
        assertEquals(1, rows("events", "title").size());
    }

    @Test
    public void theInstancesCursorIsClosedAndMayBeNull() throws Exception {
        Host.launch();
        // Installing Instances replaces the provider serving the calendar authority for this test.
        Instances provider = Robolectric.setupContentProvider(Instances.class, "com.android.calendar");
        CalendarUtils.addCalendarEventRemind("t", "d", 1000, 1500, 5, listener);
        CalendarUtils.addCalendarEventRemind("t", "d", 1000, 1500, 10, listener);
        // From here on, instances queries return null; the add must cope with that and still
        // insert the event at 2000.
        provider.noInstances = true;
        CalendarUtils.addCalendarEventRemind("t", "d", 2000, 2500, 5, listener);
        assertEquals(Arrays.asList("ok", "ok", "ok"), results);
        assertEquals(Arrays.asList("t 1000", "t 2000"), rows("events", "title", "dtstart"));
        // One instances query per add, and the two real cursors were closed.
        assertEquals(3, provider.given.size());
        for (Cursor c : provider.given.subList(0, 2)) {
            assertTrue(c.isClosed());
        }
    }
}
