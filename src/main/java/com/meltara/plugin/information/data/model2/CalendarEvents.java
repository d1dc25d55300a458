/*
 * Groups the calendar EventBus payloads as static nested classes inside a holder that cannot be
 * instantiated. Subscribers tell the messages apart by class. An add request carries the whole
 * item, success and removal carry the item id with the device reminder id, and failure carries
 * nothing.
 */
package com.meltara.plugin.information.data.model2;

import com.meltara.plugin.information.data.model.CalendarItem;

/**
 * EventBus messages about reminders in the device calendar: a request for the calendar
 * permission, and the results of adding or removing a reminder.
 */
public final class CalendarEvents {

    /**
     * Private, so the holder only serves as a namespace for the message classes.
     */
    private CalendarEvents() {
    }

    /**
     * Asks the calendar screen to request the permission and then add the item.
     */
    public static final class CalendarAddRequest {
        private final CalendarItem calendarItem;

        public CalendarAddRequest(CalendarItem calendarItem) {
            this.calendarItem = calendarItem;
        }

        public CalendarItem getCalendarItem() {
            return calendarItem;
        }
    }

    public static final class CalendarAddSuccess {
        /**
         * itemId matches CalendarItem.getId(), and reminderId is the device event id. Together
         * they fit the arguments of CalendarAdapter.updateReminder, which stores the reminder id
         * as the item's index on "create".
         */
        private final int itemId;
        private final int reminderId;

        public CalendarAddSuccess(int itemId, int reminderId) {
            this.itemId = itemId;
            this.reminderId = reminderId;
        }

        public int getItemId() {
            return itemId;
        }

        public int getReminderId() {
            return reminderId;
        }
    }

    /**
     * Carries no data; the arrival of this class is the whole message.
     */
    public static final class CalendarAddFailed {
        public CalendarAddFailed() {
        }
    }

    /**
     * Same pair as CalendarAddSuccess, but for a reminder that was deleted; the item's index goes
     * back to 0 in that case.
     */
    public static final class CalendarRemoved {
        private final int itemId;
        private final int reminderId;

        public CalendarRemoved(int itemId, int reminderId) {
            this.itemId = itemId;
            this.reminderId = reminderId;
        }

        public int getItemId() {
            return itemId;
        }

        public int getReminderId() {
            return reminderId;
        }
    }
}
