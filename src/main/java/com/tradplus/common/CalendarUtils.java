/*
 * Writes daily-repeating reminders into the Android Calendar provider and deletes them again,
 * using a Context stored by init. addCalendarEventRemind first finds or creates a calendar through
 * checkAndAddCalendarAccounts, which uses checkCalendarAccounts and addCalendarAccount. It then
 * looks for a matching event with queryCalendarEvent, inserts a new event through
 * insertCalendarEvent only if none is found, and finally adds an alert reminder row. Each add ends
 * in at most one CalendarRemindListener callback, reporting success or the stage that failed.
 * deleteCalendarEventRemind scans the events table and deletes rows matched by title and
 * description. remindTimeCalculator turns date fields into the millisecond times these methods
 * take.
 */
package com.tradplus.common;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class CalendarUtils {

    /**
     * Set by init and used by every public method, while the private helpers receive it as a
     * parameter; a public method called before init fails on the null context.
     */
    private static Context context;

    public static void init(Context context){
        CalendarUtils.context = context;
    }
    /**
     * 系统日历表 :(calendars)
     * 事件表 :(event)
     * 提醒表 :(remind)
     * CalendarContract.Events.CONTENT_URI
     */

    private static String calanderURL;

    private static String calanderEventURL;

    private static String calanderRemiderURL;


    static {
        // Chooses the provider authority once, at class load; the calendars, events and reminders
        // URIs always share the same prefix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {//这是安卓用于判断系统版本的一个属性
            calanderURL = "content://com.android.calendar/calendars";
            calanderEventURL = "content://com.android.calendar/events";
            calanderRemiderURL = "content://com.android.calendar/reminders";
        } else {
            calanderURL = "content://calendar/calendars";
            calanderEventURL = "content://calendar/events";
            calanderRemiderURL = "content://calendar/reminders";
        }
    }

    /**
     * 添加日历账户，没有账户的时候必须建立一个日历账户
     */
    private static String CALENDARS_NAME = "XXXX";
    /**
     * Together with CALENDARS_NAME, these values describe the calendar this class creates; the
     * account name and type are also sent as URI query parameters on insert, and the account name
     * doubles as the owner account.
     */
    private static String CALENDARS_ACCOUNT_NAME = "XXXX";
    private static String CALENDARS_ACCOUNT_TYPE = "XXXXX";
    private static String CALENDARS_DISPLAY_NAME = "XXXXX";




    /**
     * 注册回调监听
     */
    public interface CalendarRemindListener {
        /**
         * Names the stage that failed: finding or creating the calendar, inserting the event, or
         * inserting the reminder; deleteCalendarEventRemind also uses REMIND_ERROR for a failed
         * delete.
         */
        public enum Status {
            CALENDAR_ERROR, EVENT_ERROR, REMIND_ERROR
        }

        public void onSuccess();

        public void onFailed(Status status);
    }

    /**
     * 创建日历账户
     *
     * @return 添加帐户账户时返回的id号, <0 添加失败
     */
    private static int checkAndAddCalendarAccounts(Context context) {
        // Reuses an existing calendar when there is one. Otherwise it creates a calendar and
        // queries again instead of using addId, so the result is whichever calendar sorts last in
        // that query. It returns -1 when the insert fails or the second query finds nothing.
        int oldId = checkCalendarAccounts(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                return checkCalendarAccounts(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 检查是否存在已有的日历帐户账户
     *
     * @return int < 0表示没有可用的日历账户, 否则返回账户在日历中的id
     */
    private static int checkCalendarAccounts(Context context) {
        // Rows are sorted by access level ascending, so moveToLast below takes a calendar with the
        // highest access level, such as an owner calendar over a read-only one; a calendar of any
        // account qualifies, not only the one created here.
        Cursor calendarCursor = context.getContentResolver().query(Uri.parse(calanderURL), null, null, null,
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " ASC ");

        if (calendarCursor == null) {
            if (calendarCursor != null)
                calendarCursor.close();
            return -1;
        }
        try {
            int count = calendarCursor.getCount();
            // 存在现有账户，取最后一个账户的id返回
            if (count > 0) {
                calendarCursor.moveToLast();
                return calendarCursor.getInt(calendarCursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (calendarCursor != null) {
                calendarCursor.close();
            }
        }
    }

    /**
     * 添加日历账户，账户创建成功则返回账户id，否则返回-1
     */

    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calanderURL);
        // The Calendar provider only lets a sync adapter create calendars, and it expects the
        // account name and type in the URI. The values above make the calendar visible, owned by
        // this account, synced and set to the device's default time zone.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // Gives -1 when the provider rejects the insert, otherwise the new row id taken from the
        // last URI segment.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 插入日历事件
     *
     * @return 插入成功，则返回事件id
     */
    private static Uri insertCalendarEvent(Context context, long calId, String title, String description, long dtStart, long dtEnd) {

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.DTSTART, dtStart);
        event.put(CalendarContract.Events.DTEND, dtEnd);
        // HAS_ALARM only flags the event as having reminders; the reminder row itself is added
        // afterwards by addCalendarEventRemind.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        // 每天重复
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;INTERVAL=1");

        // dtStart and dtEnd are epoch milliseconds. Returns the new event's URI, or null on
        // failure; the caller parses the event id from it.
        return context.getContentResolver().insert(Uri.parse(calanderEventURL), event);
    }

    public static boolean CheckIsGetCalendarPermission(){
        // Only WRITE_CALENDAR is checked, and it is checked against the context stored by init.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED){
            return  false;
        }else {
            return true;
        }
    }

    /**
     * 查询提醒事件
     *
     * @return 返回event_id, 提醒已经存在返回事件id，不存在返回空字符串
     */
    private static String queryCalendarEvent(Context context, long calId, String title, String description, long dtStart, long dtEnd) {
        /**
         * 判断提醒是否存在，根据标题、描述、日历id与开始时间进行判断
         */
        String eventId = "";
        // 只查询期望范围内的，减少遍历次数
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // An Instances URI takes the begin and end milliseconds as path segments, so only
        // occurrences overlapping dtStart..dtEnd come back, including daily repeats of events
        // created earlier.
        ContentUris.appendId(builder, dtStart);
        ContentUris.appendId(builder, dtEnd);


        Cursor existRemind = context.getContentResolver().query(builder.build(), null, null, null, null);
        // A null cursor finds nothing; the cursor is closed once the search ends.
        if (existRemind != null && existRemind.moveToFirst()) {
            do {
                // 查询指定范围内的提醒事件，如果已经存在了，不再重复创建
                String tempTitle = existRemind.getString(existRemind.getColumnIndex(CalendarContract.Events.TITLE));
                String tempDes = existRemind.getString(existRemind.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                long tempCalId = existRemind.getLong(existRemind.getColumnIndex(CalendarContract.Events.CALENDAR_ID));
                long tempDtStart = existRemind.getLong(existRemind.getColumnIndex(CalendarContract.Events.DTSTART));
                // A match needs the same title, description and calendar, and the event's original
                // DTSTART. For example, if a daily event was first added with start S, a later
                // call with start S matches it, but a call with S plus one day does not.
                if (TextUtils.equals(title, tempTitle) && TextUtils.equals(description, tempDes) && calId == tempCalId && tempDtStart == dtStart) {
                    // 已经存在了
                    eventId = existRemind.getString(existRemind.getColumnIndex(CalendarContract.Instances.EVENT_ID));
                    break;
                }
            } while (existRemind.moveToNext());
        }
        if (existRemind != null) {
            existRemind.close();
        }

        // An empty string means no match; addCalendarEventRemind tests it with TextUtils.isEmpty
        // to decide whether to insert a new event or reuse this one.
        return eventId;
    }

    /**
     * 添加相同时间间隔不同时间点提醒
     * @param title 提醒标题
     * @param description 提醒描述
     */

    public static void addRepeatDifferTimeSameCalendarEventRemind(String title, String description,
                                                                  List<Long> dtStarts,
                                                                  List<Long> dtEnds,
                                                                  int advanceTime,

                                                                  CalendarRemindListener listener) {
        // Every start/end pair is added. dtEnds must be at least as long as dtStarts.
        for (int i = 0; i < dtStarts.size(); i++) {
            // The listener is called once per pair, so three start times produce three onSuccess
            // or onFailed calls.
            addCalendarEventRemind(title, description, dtStarts.get(i), dtEnds.get(i), advanceTime, listener);
        }

    }


    /**
     * 添加日历提醒
     *
     * @param title       提醒标题
     * @param description 提醒描述
     * @param dtStart     提醒发生时间（毫秒）
     * @param dtEnd       提醒发生时间（毫秒）
     * @param advanceTime 提醒提前时间（分钟）
     * @param listener    添加结果回调
     */
    public static void addCalendarEventRemind(String title, String description, long dtStart, long dtEnd, final int advanceTime, CalendarRemindListener listener) {

        // Uses the static context stored by init; an id below 0 means no calendar could be found
        // or created.
        int calID = checkAndAddCalendarAccounts(context); // 获取日历账户的id
        if (calID < 0) { // 获取账户id失败直接返回，添加日历事件失败
            if (listener != null) {
                listener.onFailed(CalendarRemindListener.Status.CALENDAR_ERROR);
            }
            return;
        }

        String event_id = "";
        // A matching event is reused instead of duplicated, but in both cases a new reminder row
        // is added below.
        event_id = queryCalendarEvent(context, calID, title, description, dtStart, dtEnd);


        if (TextUtils.isEmpty(event_id)) {
            //没有相同的日历提醒，在日历指定位置插入创建新的系统日历提醒事件
            Uri newEvent = insertCalendarEvent(context, calID, title, description, dtStart, dtEnd);
            if (newEvent == null) { // 添加日历提醒事件失败直接返回
                if (listener != null) {
                    listener.onFailed(CalendarRemindListener.Status.EVENT_ERROR);
                }
                return;
            } else {
                //系统已经成功创建了提醒日历事件，获取此系统日历事件的ID
                event_id = "" + ContentUris.parseId(newEvent);
            }
        }

        // 添加闹钟提醒
        ContentValues values = new ContentValues();
        // The reminder fires advanceTime minutes before each occurrence; for example, 10 gives an
        // alert ten minutes before the start. The event id is stored in its string form.
        values.put(CalendarContract.Reminders.EVENT_ID, event_id);
        values.put(CalendarContract.Reminders.MINUTES, advanceTime);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri = context.getContentResolver().insert(Uri.parse(calanderRemiderURL), values);
        if (uri == null) { // 添加闹钟提醒失败直接返回
            if (listener != null) {
                listener.onFailed(CalendarRemindListener.Status.REMIND_ERROR);
            }
        } else {
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    /**
     * 删除指定日历事件提醒
     */
    public static void deleteCalendarEventRemind(String title, String description, long dtStart, CalendarRemindListener listener){
        // Queries every event in every calendar, with no selection, so all matching is done row by
        // row below.
        Cursor eventsCursor = context.getContentResolver().query(Uri.parse(calanderEventURL), null, null, null, null);
        // A null cursor returns without calling the listener.
        if (eventsCursor == null) {//查询返回空值
            if (eventsCursor != null)
                eventsCursor.close();
            return;
        }
        try {
            int count = eventsCursor.getCount();
            if (count > 0) {
                // 存在现有事件
                eventsCursor.moveToFirst();
                String tempTitle, tempDes;
                long tempDtStart;
                while (!eventsCursor.isAfterLast()) {
                    tempTitle = eventsCursor.getString(eventsCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    tempDes = eventsCursor.getString(eventsCursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                    tempDtStart = eventsCursor.getLong(eventsCursor.getColumnIndex(CalendarContract.Events.DTSTART));

                    // A row matches on equal, non-empty title and description alone, so an empty
                    // title or description deletes nothing.
                    if (!TextUtils.isEmpty(title) && title.equals(tempTitle) &&
                            !TextUtils.isEmpty(description) && description.equals(tempDes)) {
                        int eventId = eventsCursor.getInt(eventsCursor.getColumnIndex(CalendarContract.Events._ID));
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(calanderEventURL), eventId);
                        // Each deleted match triggers onSuccess, so several matches produce
                        // several calls. The first failed delete reports REMIND_ERROR and stops
                        // the scan, and no match produces no callback.
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows <= 0) {
                            //事件删除失败
                            if (listener != null) {
                                listener.onFailed(CalendarRemindListener.Status.REMIND_ERROR);
                            }
                            return;
                        }else {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    }
                    eventsCursor.moveToNext();
                }
            }
        } finally {
            if (eventsCursor != null) {
                eventsCursor.close();
            }
        }
    }

    /**
     * 一天中明确提醒时间=day+hourOfDay+min
     *
     * @return 指定年、月、日、时、分对应的毫秒时间
     */
    public static long remindTimeCalculator(int year, int month, int day, int hourOfDay, int min) {
        Calendar c = Calendar.getInstance();
        // month is 1-based here and is shifted to Calendar's 0-based field, so month 3 becomes 2
        // (March). Seconds are set to 0, milliseconds keep the value from getInstance, and the
        // time is read in the default time zone.
        c.set(year, month - 1, day, hourOfDay, min, 0);
        return c.getTimeInMillis();
    }

}
