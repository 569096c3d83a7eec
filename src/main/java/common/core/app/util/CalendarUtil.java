/*
 * Writes reminder events into the device calendar through the CalendarContract provider and
 * deletes them by title. addCalendarEvent first gets a calendar id from
 * checkAndAddCalendarAccount. That method reuses the first calendar findCalendarAccount sees, or
 * inserts a local one as a sync adapter. addCalendarEvent then inserts the event, and finally an
 * alert reminder tied to the new event's id. getReminderTime gives callers a 10:00 local start
 * time to pass as startMillis. The add and delete methods catch failures and return false.
 */
package common.core.app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Adds and removes reminder events in the device calendar (needs the calendar permissions).
 */
public class CalendarUtil {

    private static final String ACCOUNT_NAME = "jubaopen";
    private static final String ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;
    // Reminder events start at 10:00 and last 30 minutes.
    private static final int REMINDER_HOUR = 10;
    /**
     * 1,800,000 ms; each event's DTEND is its start plus this.
     */
    private static final long EVENT_LENGTH = 30 * 60 * 1000L;

    /** Start time of the reminder dayOffset days from today. */
    public static long getReminderTime(int dayOffset) {
        // Days are added before the hour is set, so month and year rollover is left to Calendar.
        // Example: at 15:42 with dayOffset 1 this gives tomorrow 10:00:00.000 local; with 0 it
        // gives today 10:00, which may already be past.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, REMINDER_HOUR);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Adds one event with an alert previousMinutes before it starts. Returns false when no
     * calendar account can be found or made, or the provider refuses.
     */
    public static boolean addCalendarEvent(Context context, String title, String description, long startMillis, int previousMinutes) {
        if (context == null) {
            return false;
        }
        try {
            // A negative id means no calendar was found or inserted; exceptions thrown by the
            // lookup land in the catch below.
            long calendarId = checkAndAddCalendarAccount(context);
            if (calendarId < 0) {
                return false;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.DTSTART, startMillis);
            event.put(CalendarContract.Events.DTEND, startMillis + EVENT_LENGTH);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The provider requires an event time zone on insert; the device default is used.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (newEvent == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // The new event's row id is the last path segment of the returned URI. If that segment
            // is not a number, parseLong throws and the catch returns false.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(newEvent.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.MINUTES, previousMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // The event row already exists here, so false at this step leaves an event without its
            // alert.
            return context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes every event whose title contains the given text. */
    public static boolean deleteCalendarEvent(Context context, String title) {
        if (context == null) {
            return false;
        }
        try {
            // LIKE with % on both sides matches the title anywhere, so "abc" also removes "xabcx";
            // true only means at least one row went.
            int rows = context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + " LIKE ?", new String[]{"%" + title + "%"});
            return rows > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static long checkAndAddCalendarAccount(Context context) {
        // Takes the first row of the calendar query, whichever account owns it.
        long id = findCalendarAccount(context);
        if (id >= 0) {
            return id;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        // Inserting a calendar needs the caller marked as a sync adapter, with the account name
        // and type in the URI; the provider rejects the insert otherwise.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(uri, values);
        return result == null ? -1 : Long.parseLong(result.getLastPathSegment());
    }

    private static long findCalendarAccount(Context context) {
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            // A null cursor and an empty table both give -1; try-with-resources closes the cursor
            // either way.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return -1;
    }
}
