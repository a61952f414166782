package at.dradatro.server.comm.resources.data.apps;

// Stand-in for the app's server data class (not available); members are those the app calls.

import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import java.util.List;

public class MeResponse {
    private List<Notification> notifications;
    private RedeemPromoCodeResponse promotion;

    public List<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    public RedeemPromoCodeResponse getPromotion() {
        return promotion;
    }

    public void setPromotion(RedeemPromoCodeResponse promotion) {
        this.promotion = promotion;
    }
}
