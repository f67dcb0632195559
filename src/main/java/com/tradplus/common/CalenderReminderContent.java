/*
 * Holds one reminder request: start and end time lists, lead minutes, title and description.
 */
package com.tradplus.common;

import java.util.List;

public class CalenderReminderContent {

    public List<Long> begintimes;
    public List<Long> endtimes;
    public int remind_minutes;
    public String title;
    public String description;

}
