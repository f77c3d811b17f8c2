/*
 * Adds a list of notification groups to the fields of BaseResponseNottifica; the accessors are
 * named getNotifications and setNotifications but work on the field group_by_notifications.
 */
package pe.brisalin.cinemark.net.responses;

import java.util.ArrayList;

import pe.brisalin.cinemark.domain.GroupByNotification;

public class GetNotifications extends BaseResponseNottifica {

    ArrayList<GroupByNotification> group_by_notifications;

    public ArrayList<GroupByNotification> getNotifications() {
        return group_by_notifications;
    }

    public void setNotifications(ArrayList<GroupByNotification> group_by_notifications) {
        this.group_by_notifications = group_by_notifications;
    }

}
