/*
 * Holds an action's id, name, start date, alarm hour and a 100-slot records array.
 */
package com.norvilor;

import android.support.annotation.NonNull;

import java.util.Date;
import java.util.UUID;

public class Action {

        private UUID id;
        private String actionName;

        private Date start;
        private int alarmingHour = 0;

        @NonNull
        private String[] records = new String[100];
}
