package pe.brisalin.cinemark.domain;

/**
 * An element of GetNotifications ("group_by_notifications"). No member is read by the present
 * callers.
 */
public class GroupByNotification {
}
