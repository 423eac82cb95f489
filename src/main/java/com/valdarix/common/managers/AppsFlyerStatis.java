/*
 * Holds AppsFlyer reporting rules as two lists, one for phones and one for pads. Each item pairs a
 * minimum time with the event names attached to it. The lists stay null until set, and nothing in
 * this class reads or applies the rules.
 */
package com.valdarix.common.managers;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <pre>
 *     desc   : af上报规则
 * </pre>
 */
@Keep
public class AppsFlyerStatis implements Serializable {

    private ArrayList<EventItem> phone;
    private ArrayList<EventItem> pad;

    public ArrayList<EventItem> getPhone() {
        return phone;
    }

    public void setPhone( ArrayList<EventItem> phone ) {
        this.phone = phone;
    }

    public ArrayList<EventItem> getPad() {
        return pad;
    }

    public void setPad( ArrayList<EventItem> pad ) {
        this.pad = pad;
    }

    /**
     * Must itself be Serializable because the phone and pad lists hold EventItem values. minTime
     * is a boxed Double, so it can be null when the source leaves it out.
     */
    public static class EventItem implements Serializable {
        private Double minTime;

        private ArrayList<String> events;

        public Double getMinTime() {
            return minTime;
        }

        public void setMinTime( Double minTime ) {
            this.minTime = minTime;
        }

        public ArrayList<String> getEvents() {
            return events;
        }

        public void setEvents( ArrayList<String> events ) {
            this.events = events;
        }
    }
}
